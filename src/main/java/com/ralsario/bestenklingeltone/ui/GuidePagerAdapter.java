/*
 * Supplies guide pages to a ViewPager from three parallel resource-id arrays, and each page
 * inflates item_guide and takes its image, title string and background color from the same index.
 * The page count comes from titleIds alone, so imageIds and colorIds must be at least as long; a
 * null titleIds yields zero pages.
 */
package com.ralsario.bestenklingeltone.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ralsario.bestenklingeltone.R;

public class GuidePagerAdapter extends PagerAdapter {
    private int[] titleIds;
    private int[] imageIds;
    private int[] colorIds;

    public GuidePagerAdapter(int[] titleIds, int[] imageIds, int[] colorIds) {
        this.titleIds = titleIds;
        this.imageIds = imageIds;
        this.colorIds = colorIds;
    }


    // Number of guide pages
    @Override
    public int getCount() {
        return titleIds != null ? titleIds.length : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key object, so a page matches only
        // when the view and the key are equal.
        return view.equals(object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Context context = container.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_guide, container, false);
        ImageView imageView = view.findViewById(R.id.imageView);
        TextView textView = view.findViewById(R.id.textView);
        RelativeLayout layout = view.findViewById(R.id.relativeLayout);

        imageView.setImageResource(imageIds[position]);
        textView.setText(context.getString(titleIds[position]));
        layout.setBackgroundColor(context.getResources().getColor(colorIds[position]));

        // The page view is attached here because PagerAdapter leaves that to instantiateItem;
        // destroyItem later removes that same object.
        container.addView(view);

        return view;
    }

    // Removes a page's view from the container
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
        // all pages are destroyed and built again.
        return POSITION_NONE;
    }
}
