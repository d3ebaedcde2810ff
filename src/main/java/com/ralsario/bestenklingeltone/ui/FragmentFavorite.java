/*
 * Lists every WallpaperItem stored in the default Realm as a grid, shows an empty-state layout
 * when there are none, and opens FullScreenWallpaper for a tapped item. The Realm is opened in
 * onCreateView before the recycler is set up and closed in onDestroyView, so each view lifetime
 * opens and closes one instance. loadFavorites queries synchronously on onViewCreated and again on
 * every onResume, clearing and refilling the shared list so the grid matches what Realm holds at
 * that moment.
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
import com.ralsario.bestenklingeltone.model.WallpaperItem;
import com.ralsario.bestenklingeltone.ads.DimensionUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class FragmentFavorite extends Fragment {
    private RelativeLayout noFavoriteLayout;
    private RecyclerView recyclerView;

    private WallpaperAdapter adapter;
    private List<WallpaperItem> wallpapers;
    /**
     * Opened in onCreateView and closed in onDestroyView. loadFavorites depends on it being set
     * before it runs.
     */
    private Realm realm;

    @Override
    public void onResume() {
        super.onResume();
        loadFavorites();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment_favorites, container, false);
        realm = Realm.getDefaultInstance();

        bindViews(view);
        setupRecycler();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadFavorites();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The close pairs with getDefaultInstance in onCreateView, so each view lifetime releases
        // the one instance it opened.
        realm.close();
    }

    private void bindViews(View view) {
        noFavoriteLayout = view.findViewById(R.id.no_favorite_layout);
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    private void setupItemClicks() {
        // The tapped entry's id, name and path go into a fresh WallpaperItem instead of parcelling
        // the list element, which came out of a RealmResults; the copy is sent with FROM set to
        // this screen.
        adapter.setOnItemClickListener(position -> {
            WallpaperItem wallpaper = new WallpaperItem(
                    wallpapers.get(position).getId(),
                    wallpapers.get(position).getName(),
                    wallpapers.get(position).getPath()
            );

            Bundle bundle = new Bundle();
            bundle.putString("FROM", "FragmentFavorite");
            bundle.putParcelable("imageWallpaper", wallpaper);
            Intent intent = new Intent(getContext(), FullScreenWallpaper.class);
            intent.putExtras(bundle);
            startActivity(intent);
        });
    }

    private void loadFavorites() {
        wallpapers.clear();
        // findAll with no conditions returns every stored WallpaperItem, and addAll puts those
        // references into the plain list the adapter reads.
        RealmResults<WallpaperItem> results = realm.where(WallpaperItem.class).findAll();
        wallpapers.addAll(results);
        adapter.notifyDataSetChanged();

        // Visibility is set after the list is refilled, so an empty Realm shows the empty-state
        // layout and one or more items hide it.
        noFavoriteLayout.setVisibility(wallpapers.size() > 0 ? View.GONE : View.VISIBLE);
    }

    private void setupRecycler() {
        int columnSize = DimensionUtils.calculateColumnCount(getContext(), 110.0F);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), columnSize);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        wallpapers = new ArrayList<>();
        adapter = new WallpaperAdapter(getContext(), wallpapers);
        recyclerView.setAdapter(adapter);

        setupItemClicks();
    }
}
