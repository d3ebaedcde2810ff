/*
 * Shows an onboarding pager with three guide pages, each built from the same index of the title,
 * icon and color arrays, and a circle indicator that follows the current page.
 */
package com.ralsario.bestenklingeltone;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.ralsario.bestenklingeltone.ui.GuidePagerAdapter;
import com.ralsario.bestenklingeltone.utils.indicator.CirclePageIndicator;

public class GuideActivity extends AppCompatActivity {

    ViewPager mViewPager;

    CirclePageIndicator mCirclePageIndicator;

    /**
     * The three arrays are parallel: they must keep the same length and order, because page i uses
     * entry i of each.
     */
    private static final int[] titleIds = {R.string.guide_play_stop, R.string.guide_search, R.string.guide_set_ringtone};
    private static final int[] iconIds = {R.drawable.screen_list, R.drawable.screen_search, R.drawable.screen_set_ringtone};
    private static final int[] colorIds = {R.color.bg_screen1, R.color.bg_screen2, R.color.bg_screen3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);

        GuidePagerAdapter adapter = new GuidePagerAdapter(titleIds, iconIds, colorIds);
        // A limit of the page count minus one keeps every page alive once it is created, so
        // swiping never rebuilds a page.
        mViewPager.setOffscreenPageLimit(titleIds.length - 1);
        mViewPager.setAdapter(adapter);
        mCirclePageIndicator.setViewPager(mViewPager);
    }

}
