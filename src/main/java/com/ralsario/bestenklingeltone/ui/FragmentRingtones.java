/*
 * Hosts the top and all ringtone tabs in a ViewPager with a TabLayout, and sends the action bar's
 * search text to whichever tab is showing. currentListener holds that tab. The page change
 * listener updates it on each page switch, and a one-shot global layout listener sets it for the
 * first page, for which no page change fires. The SearchView listener reads currentListener on
 * every query and does nothing while it is null.
 */
package com.ralsario.bestenklingeltone.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.ralsario.bestenklingeltone.R;
import com.ralsario.bestenklingeltone.adapter.TabPagerAdapter;
import com.google.android.material.tabs.TabLayout;

public class FragmentRingtones extends Fragment {

    TabLayout tabLayout;

    ViewPager pager;

    private TabPagerAdapter tabsAdapter;
    /**
     * Null until the first layout pass or page change, and queries typed before then are skipped.
     */
    private SearchQueryListener currentListener;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ringtones, container, false);
        ButterKnife.bind(this, v);

        ((AppCompatActivity) getActivity())
                .getSupportActionBar()
                .setTitle(getString(R.string.ringtone));

        setHasOptionsMenu(true);
        // Retaining keeps this instance, with currentListener and tabsAdapter, across
        // configuration changes.
        setRetainInstance(true);

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        getActivity().getMenuInflater().inflate(R.menu.main_menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) item.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String s) {
                if (currentListener != null){
                    Log.d("###", "onQueryTextChange: " + currentListener);
                    currentListener.filterQuery(s);
                }
                // Returning true marks each text change as handled here.
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                if (currentListener != null){
                    Log.d("###", "onQueryTextSubmit: " + currentListener);
                    currentListener.filterQuery(s);
                }
                // Returning false lets the SearchView run its default submit action after the
                // query has been forwarded.
                return false;
            }
        });
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initTabs must run before initPageListeners, because both listeners read tabsAdapter.
        initTabs();
        initPageListeners();
    }

    private void initPageListeners() {
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The cast requires every fragment added in initTabs to implement
                // SearchQueryListener, and both of them do.
                currentListener = (SearchQueryListener) tabsAdapter.getItem(position);
                Log.d("###", "onPageSelected: " + currentListener);
            }
        });

        pager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (currentListener == null){
                    currentListener = (SearchQueryListener) tabsAdapter.getItem(pager.getCurrentItem());
                    Log.d("###", "onGlobalLayout: " + currentListener);
                }
                // Removing itself makes this listener run only once, after the pager's first
                // layout.
                pager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });}

    private void initTabs() {
        // The child fragment manager nests the tab fragments under this one, and the addFragment
        // order sets the tab order: position 0 is top, position 1 is all.
        tabsAdapter = new TabPagerAdapter(getChildFragmentManager());
        tabsAdapter.addFragment(new FragmentTopRingtone(), getContext().getString(R.string.top_ringtone));
        tabsAdapter.addFragment(new FragmentAllRingtone(), getContext().getString(R.string.all_ringtone));

        pager.setAdapter(tabsAdapter);
        tabLayout.setupWithViewPager(pager);
    }

    public interface SearchQueryListener{
        void filterQuery(@Nullable String query);
    }
}
