/*
 * Keeps every wallpaper it was given, the subset now shown, and the ads. show rebuilds one mixed
 * items list from the shown wallpapers, lets RingtoneAdapter.insertAds add the ads into it, and
 * redraws everything. setWallpapers replaces both wallpaper lists, and setAds rebuilds from the
 * current subset. The filter searches the full list and publishes through show. View types,
 * binding and taps all index into items, so every position counts ad rows too.
 */
package com.ralsario.bestenklingeltone.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.ralsario.bestenklingeltone.R;
import com.ralsario.bestenklingeltone.SlideViewWallpaper;
import com.ralsario.bestenklingeltone.model.WallpaperItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Wallpaper grid with native ads mixed in as RingtoneAdapter places them. A tap on a wallpaper
 * opens it in SlideViewWallpaper.
 */
public class WallpapersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * allWallpapers is what the filter searches; shownWallpapers is the list last passed to show.
     */
    private List<WallpaperItem> allWallpapers = new ArrayList<>();
    private List<WallpaperItem> shownWallpapers = new ArrayList<>();
    private List<UnifiedNativeAd> ads = new ArrayList<>();
    private final List<Object> items = new ArrayList<>();
    private Filter filter;

    /**
     * A new list drops any active filter, because the previous query is not applied again.
     */
    public void setWallpapers(List<WallpaperItem> wallpapers) {
        allWallpapers = wallpapers;
        show(wallpapers);
    }

    /**
     * A null or empty list keeps the current ads.
     */
    public void setAds(List<UnifiedNativeAd> ads) {
        if (ads != null && !ads.isEmpty()) {
            this.ads = ads;
            // This rebuilds from shownWallpapers, so a filtered grid stays filtered when ads
            // arrive.
            show(shownWallpapers);
        }
    }

    private void show(List<WallpaperItem> wallpapers) {
        shownWallpapers = wallpapers;
        // items is rebuilt from empty on every call, so ads never pile up across rebuilds.
        items.clear();
        items.addAll(wallpapers);
        RingtoneAdapter.insertAds(items, ads);
        // A full refresh is used because inserting ads shifts every later position.
        notifyDataSetChanged();
    }

    /**
     * 0 marks an ad and 1 a wallpaper, as in RingtoneAdapter.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof UnifiedNativeAd ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            return new RingtoneAdapter.AdViewHolder(inflater.inflate(R.layout.item_ad, parent, false));
        }
        return new WallpaperViewHolder(inflater.inflate(R.layout.item_wallpaper, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        // This holder check matches getItemViewType, because onCreateViewHolder makes an
        // AdViewHolder only for type 0.
        if (holder instanceof RingtoneAdapter.AdViewHolder) {
            ((RingtoneAdapter.AdViewHolder) holder).adView.setNativeAd((UnifiedNativeAd) item);
        } else {
            ImageView imageView = ((WallpaperViewHolder) holder).imageView;
            Glide.with(imageView).load(((WallpaperItem) item).getPath()).centerCrop().into(imageView);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps the wallpapers whose name contains the query, ignoring case; an empty or null query
     * keeps them all.
     */
    @Override
    public Filter getFilter() {
        // The filter is created on first use and reused after that.
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence text) {
                    // Per Filter's contract this runs on a worker thread, and publishResults later
                    // runs on the main thread.
                    List<WallpaperItem> filtered = new ArrayList<>();
                    // Both sides are lower-cased in the default locale, so the query BELL matches
                    // the name Evening Bell.
                    String search = text == null ? "" : text.toString().toLowerCase();
                    for (WallpaperItem wallpaper : allWallpapers) {
                        if (wallpaper.getName().toLowerCase().contains(search)) {
                            filtered.add(wallpaper);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.count = filtered.size();
                    results.values = filtered;
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence text, FilterResults results) {
                    // The cast matches the list that performFiltering stored in values.
                    show((List<WallpaperItem>) results.values);
                }
            };
        }
        return filter;
    }

    class WallpaperViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        WallpaperViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            itemView.setOnClickListener(view -> {
                Intent intent = new Intent(view.getContext(), SlideViewWallpaper.class);
                // Ad rows use the other holder, so the item at a tapped wallpaper's position is a
                // WallpaperItem.
                intent.putExtra("imageWallpaper", (WallpaperItem) items.get(getAdapterPosition()));
                view.getContext().startActivity(intent);
            });
        }
    }
}
