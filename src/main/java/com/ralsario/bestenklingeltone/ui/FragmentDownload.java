/*
 * Shows a grid of wallpaper items that an asynchronous WallpaperLoader hands back through a
 * callback, shows an empty-state layout when that callback delivers none, and opens
 * FullScreenWallpaper for a tapped item. onCreateView binds the views and builds the grid, the
 * backing list and the adapter before any load runs, because loadWallpapers writes into that list
 * and adapter. Loads start from both onViewCreated and onResume, and each callback clears the
 * shared list before refilling it, so a later load replaces the earlier contents instead of
 * appending to them.
 */
package com.ralsario.bestenklingeltone.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsario.bestenklingeltone.FullScreenWallpaper;
import com.ralsario.bestenklingeltone.R;
import com.ralsario.bestenklingeltone.adapter.WallpaperAdapter;
import com.ralsario.bestenklingeltone.loader.WallpaperLoader;
import com.ralsario.bestenklingeltone.model.WallpaperItem;
import com.ralsario.bestenklingeltone.ads.DimensionUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentDownload extends Fragment {
    private RelativeLayout noFavoriteLayout;
    private RecyclerView recyclerView;

    /**
     * The adapter wraps the same list object held in wallpapers, so the grid is refreshed by
     * changing that list in place and calling notifyDataSetChanged.
     */
    private WallpaperAdapter adapter;
    private List<WallpaperItem> wallpapers;

    @Override
    public void onResume() {
        super.onResume();
        loadWallpapers();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment_download, container, false);

        bindViews(view);
        setupRecycler();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadWallpapers();
    }

    private void bindViews(View view) {
        noFavoriteLayout = view.findViewById(R.id.no_favorite_layout);
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    private void setupItemClicks() {
        // The listener copies the id, name and path of the item at the tapped position into a new
        // WallpaperItem and sends it as a Parcelable extra, with FROM naming this screen.
        adapter.setOnItemClickListener(position -> {
            WallpaperItem wallpaper = new WallpaperItem(
                    wallpapers.get(position).getId(),
                    wallpapers.get(position).getName(),
                    wallpapers.get(position).getPath()
            );

            Bundle bundle = new Bundle();
            bundle.putString("FROM", "FragmentDownload");
            bundle.putParcelable("imageWallpaper", wallpaper);
            Intent intent = new Intent(getContext(), FullScreenWallpaper.class);
            intent.putExtras(bundle);
            startActivity(intent);
        });
    }

    private void loadWallpapers() {
        WallpaperLoader loader = new WallpaperLoader(downloadedWallpapers -> {
            wallpapers.clear();
            // The empty-state layout is visible only when the callback delivers zero items; a
            // result of three items hides it.
            noFavoriteLayout.setVisibility(downloadedWallpapers.size() != 0 ? View.GONE : View.VISIBLE);
            wallpapers.addAll(downloadedWallpapers);
            adapter.notifyDataSetChanged();
        }, getContext(), 1, null);
        loader.execute();
    }

    private void setupRecycler() {
        // The column count is computed by DimensionUtils from the context and 110.0F, and the grid
        // uses that many columns.
        int columnSize = DimensionUtils.calculateColumnCount(getContext(), 110.0F);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), columnSize);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        wallpapers = new ArrayList<>();
        adapter = new WallpaperAdapter(getContext(), wallpapers);
        recyclerView.setAdapter(adapter);

        // Click wiring runs last because setupItemClicks dereferences adapter, which is assigned
        // just above.
        setupItemClicks();
    }
}
