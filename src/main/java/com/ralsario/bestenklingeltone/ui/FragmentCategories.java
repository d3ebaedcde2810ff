/*
 * Shows category images in a two-column grid and opens CategoryWallpaper for the tapped one. The
 * adapter is built around the categories list. AssetImageLoader's callback appends the loaded
 * images to that same list and calls refresh, so the grid fills in once loading completes.
 */
package com.ralsario.bestenklingeltone.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.ralsario.bestenklingeltone.CategoryWallpaper;
import com.ralsario.bestenklingeltone.R;
import com.ralsario.bestenklingeltone.adapter.CategoriesAdapter;
import com.ralsario.bestenklingeltone.loader.AssetImageLoader;
import com.ralsario.bestenklingeltone.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class FragmentCategories extends Fragment implements CategoriesAdapter.CategoryClickListener {
    RecyclerView recyclerView;
    private CategoriesAdapter adapter;
    private List<ImageItem> categories;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_categories, container, false);
        ButterKnife.bind(this, inflate);
        // Must run before the loader is started, because the loader's callback uses both
        // categories and adapter.
        initRecycler();
        new AssetImageLoader(images -> {
            // New items go into the list that was handed to the adapter's constructor, and refresh
            // is then called so the grid shows them.
            categories.addAll(images);
            adapter.refresh();
        }, getContext()).execute();
        return inflate;
    }

    private void initRecycler() {
        categories = new ArrayList<>();
        adapter = new CategoriesAdapter(getContext(), categories, this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCategoryClick(int position) {
        Intent intent = new Intent(getContext(), CategoryWallpaper.class);
        Bundle bundle = new Bundle();
        // The click position indexes the categories list, and only the category name is passed on,
        // under the "categoryName" key.
        bundle.putString("categoryName", categories.get(position).getName());
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
