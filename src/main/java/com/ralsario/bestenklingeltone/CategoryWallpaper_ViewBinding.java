package com.ralsario.bestenklingeltone;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.c;

public class CategoryWallpaper_ViewBinding implements Unbinder {

    /**
     * Fills the activity's fields by view id. Those fields must stay non-private for these
     * assignments to compile.
     */
    @UiThread
    public CategoryWallpaper_ViewBinding(CategoryWallpaper target, View source) {
        target.recyclerView = c.b(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.toolbar = c.b(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

}
