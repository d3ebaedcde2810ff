/*
 * Assigns CategoryWallpaper's recyclerView and toolbar fields to views found by id in the given
 * root, and fails if either view is missing or has the wrong type. unbind clears both fields and
 * drops the reference to the target.
 */
package com.ralsario.bestenklingeltone;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CategoryWallpaper_ViewBinding implements Unbinder {
    private CategoryWallpaper target;

    @UiThread
    public CategoryWallpaper_ViewBinding(CategoryWallpaper target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        target.recyclerView = null;
        target.toolbar = null;
        target = null;
    }
}
