/*
 * Fills GuideActivity's pager and page-indicator fields from the given root view, and clears them
 * again on unbind.
 */
package com.ralsario.bestenklingeltone;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsario.bestenklingeltone.utils.indicator.CirclePageIndicator;

public class GuideActivity_ViewBinding implements Unbinder {
    private GuideActivity target;

    @UiThread
    public GuideActivity_ViewBinding(GuideActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is absent or the view is of another class, so a
        // layout without either view fails at bind time.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        target.mCirclePageIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mCirclePageIndicator'", CirclePageIndicator.class);
    }

    @Override
    public void unbind() {
        // Nulling the fields and the target leaves the binding holding no views after the screen
        // goes away.
        target.mViewPager = null;
        target.mCirclePageIndicator = null;
        target = null;
    }
}
