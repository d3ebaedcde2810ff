/*
 * Hosts a two-tab ViewPager, featured and categories, under the activity's action bar, with a
 * search field whose text is forwarded through the Searchable interface to the page held in
 * currentFragment. ButterKnife injects the views in onCreateView, and onViewCreated then builds
 * the pages and registers the listeners. currentFragment is seeded once after the first layout
 * pass and is set again whenever page 0 is selected. Each page change invalidates the options menu
 * so that onPrepareOptionsMenu can hide search away from the first tab.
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
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.Objects;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralsario.bestenklingeltone.R;
import com.ralsario.bestenklingeltone.adapter.TabPagerAdapter;
import com.google.android.material.tabs.TabLayout;

public class FragmentWallpapers extends Fragment {
    @BindView(R.id.view_pager) ViewPager pager;
    @BindView(R.id.tab_layout) TabLayout tabLayout;

    private TabPagerAdapter adapter;
    /**
     * Holds the page that receives search text and stays null until the first layout pass; any
     * page stored here must implement Searchable, or the cast throws ClassCastException.
     */
    private Searchable currentFragment;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                               @Nullable ViewGroup container,
                               @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallpapers, container, false);
        ButterKnife.bind(this, view);

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // The asserts state the expectation of an AppCompatActivity that has a support action bar;
        // with assertions disabled, a null shows up as a NullPointerException on the next line
        // instead.
        assert activity != null;
        ActionBar actionBar = activity.getSupportActionBar();
        assert actionBar != null;
        actionBar.setTitle(getString(R.string.wallpaper));

        // setHasOptionsMenu makes the framework call this fragment's menu callbacks, and
        // setRetainInstance keeps this fragment object across configuration changes while its view
        // is still rebuilt.
        setHasOptionsMenu(true);
        setRetainInstance(true);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupPages();
        setupPageListeners();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        Objects.requireNonNull(getActivity()).getMenuInflater().inflate(R.menu.main_menu, menu);

        SearchView searchView = (SearchView) menu.findItem(R.id.action_search)
                .getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Query submitted: filter the current page
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (currentFragment != null) {
                    Log.d("###", "onQueryTextSubmit: " + currentFragment);
                    currentFragment.filter(query);
                }
                // Returning false lets SearchView carry out its default submit handling after the
                // page has been filtered.
                return false;
            }

            // Query text changed: filter the current page as the user types
            @Override
            public boolean onQueryTextChange(String newText) {
                if (currentFragment != null) {
                    Log.d("###", "onQueryTextChange: " + currentFragment);
                    currentFragment.filter(newText);
                }
                // Returning true marks each text change as handled once it has been passed to the
                // page.
                return true;
            }
        });

        MenuItem sortMenuItem = menu.findItem(R.id.action_sort);
        // The sort action from the shared main_menu resource is hidden on this screen.
        sortMenuItem.setVisible(false);
    }

    // Search is only shown on the first tab
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem menuItemSearch = menu.findItem(R.id.action_search);
        menuItemSearch.setVisible(pager.getCurrentItem() == 0);
    }

    private void setupPages() {
        // The child fragment manager ties the pages to this fragment, and the order of the
        // addFragment calls fixes position 0 as FragmentFeatured and 1 as FragmentCategories,
        // which the position checks rely on.
        adapter = new TabPagerAdapter(getChildFragmentManager());

        adapter.addFragment(new FragmentFeatured(), getContext().getString(R.string.featured));
        adapter.addFragment(new FragmentCategories(), getContext().getString(R.string.categories));
        pager.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the adapter's page titles and keeps tab and page
        // selection in step.
        tabLayout.setupWithViewPager(pager);
    }

    private void setupPageListeners() {
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only position 0 updates currentFragment, so after switching to categories,
                // search text still goes to the featured page.
                if (position == 0) {
                    currentFragment = (Searchable) adapter.getItem(position);
                    Log.d("###", "onPageSelected: " + currentFragment);
                }
                // Invalidating rebuilds the menu so that onPrepareOptionsMenu re-evaluates search
                // visibility for the newly selected page.
                Objects.requireNonNull(getActivity()).invalidateOptionsMenu();
            }
        });

        // ViewPager does not call onPageSelected for the page it starts on, so this layout
        // listener seeds currentFragment from the page currently showing and then unregisters
        // itself so that it runs once.
        pager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (currentFragment == null) {
                    currentFragment = (Searchable) adapter.getItem(pager.getCurrentItem());
                    Log.d("###", "onGlobalLayout: " + currentFragment);
                }

                pager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Contract for pages that accept search text; query may be null.
     */
    public interface Searchable {
        void filter(@Nullable String query);
    }
}
