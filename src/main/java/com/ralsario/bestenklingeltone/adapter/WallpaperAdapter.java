/*
 * Shows one cell per wallpaper, loading each item's path through Glide. A tapped cell's position
 * goes to the listener if one is set, and a tap does nothing otherwise.
 */
package com.ralsario.bestenklingeltone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralsario.bestenklingeltone.R;
import com.ralsario.bestenklingeltone.model.WallpaperItem;

import java.util.List;

/**
 * One image per wallpaper of the given list; the list is read live, so callers refill it and
 * notify.
 */
public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.ViewHolder> {
    private final List<WallpaperItem> wallpapers;
    private OnItemClickListener listener;

    /**
     * The context is ignored; rows inflate from the parent's context instead.
     */
    public WallpaperAdapter(Context context, List<WallpaperItem> wallpapers) {
        this(wallpapers);
    }

    public WallpaperAdapter(List<WallpaperItem> wallpapers) {
        this.wallpapers = wallpapers;
    }

    /**
     * Can be set or replaced at any time, even after rows exist, because each tap reads the field
     * anew; null turns taps off.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallpaper, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Glide.with(view) ties the load to the lifecycle of the view's host. centerCrop fills the
        // cell.
        Glide.with(holder.imageView).load(wallpapers.get(position).getPath()).centerCrop().into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return wallpapers.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            itemView.setOnClickListener(view -> {
                if (listener != null) {
                    // During a layout change the position can be NO_POSITION (-1), and it is
                    // passed on unchanged.
                    listener.onItemClick(getAdapterPosition());
                }
            });
        }
    }
}
