/*
 * Shows the wallpapers of one category in a grid. The category name is read from the launching
 * intent and used as the toolbar title, a RecyclerView grid is set up, and a WallpaperLoader fills
 * the adapter asynchronously. ButterKnife assigns the views, so binding must happen before any
 * setup method touches the toolbar or the recyclerView.
 */
package com.ralsario.bestenklingeltone;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.ralsario.bestenklingeltone.adapter.WallpapersAdapter;
import com.ralsario.bestenklingeltone.loader.WallpaperLoader;
import com.ralsario.bestenklingeltone.ads.DimensionUtils;

public class CategoryWallpaper extends AppCompatActivity {


    RecyclerView recyclerView;

    Toolbar toolbar;

    private String categoryName;
    /**
     * Created together with the activity, so the loader callback always has an adapter to fill.
     */
    private WallpapersAdapter adapter = new WallpapersAdapter();

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        // categoryName is still null when the intent has no extras, which gives the title a null
        // value.
        getSupportActionBar().setTitle(categoryName);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_white));
        toolbar.setNavigationOnClickListener(view -> finish());
    }

    private void readExtras() {
        Bundle data = getIntent().getExtras();
        if(data != null) {
            categoryName = data.getString("categoryName");

        }
    }

    private void setupRecyclerView() {
        // The column count comes from DimensionUtils, with 110 passed as the per-item size.
        int numberOfColumns = DimensionUtils.calculateColumnCount(this, 110);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, numberOfColumns);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_wallpaper);
        // Must come before the setup calls below, because it assigns recyclerView and toolbar.
        ButterKnife.bind(this);
        // Runs before setupToolbar, which uses categoryName as the title, and before the loader,
        // which filters by it.
        readExtras();
        setupToolbar();
        setupRecyclerView();

        // Started after the adapter is attached, so items passed to setWallpapers render without
        // further wiring.
        new WallpaperLoader(items -> adapter.setWallpapers(items), this, 0, categoryName).execute();

    }


}
