/*
 * Feeds a RecyclerView with one row per category: each row's image is loaded by URL through Glide
 * and its name is set from the item. Taps are reported by position to the CategoryClickListener
 * given at construction. The adapter keeps the caller's list object rather than a copy, so the
 * caller changes that list and then calls refresh.
 */
package com.ralsario.bestenklingeltone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralsario.bestenklingeltone.R;
import com.ralsario.bestenklingeltone.model.ImageItem;

import java.util.List;

/**
 * One preview image and name per category. The list is read live; refresh shows its changes.
 */
public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.ViewHolder> {
    private final Context context;
    private final List<ImageItem> categories;
    private final CategoryClickListener listener;

    public CategoriesAdapter(Context context, List<ImageItem> categories, CategoryClickListener listener) {
        this.context = context;
        this.categories = categories;
        this.listener = listener;
    }

    /**
     * notifyDataSetChanged rebinds every visible row, with no per-item change animations.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Not attached here, because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ImageItem category = categories.get(position);
        holder.textView.setText(category.getName());
        // centerCrop fills the image view and crops whatever overflows.
        Glide.with(context).load(category.getUrl()).centerCrop().into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public interface CategoryClickListener {
        void onCategoryClick(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView textView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            textView = itemView.findViewById(R.id.textView);
            // The listener is called without a null check, so one must be given. During a layout
            // change the position can be RecyclerView.NO_POSITION (-1), and it is passed on as is.
            itemView.setOnClickListener(view -> listener.onCategoryClick(getAdapterPosition()));
        }
    }
}
