package com.ralsario.bestenklingeltone;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.b.c;

public class FullScreenWallpaper_ViewBinding implements Unbinder {

    /**
     * Assigns the three views by id from the inflated layout. The fields must stay non-private for
     * these assignments.
     */
    @UiThread
    public FullScreenWallpaper_ViewBinding(FullScreenWallpaper target, View source) {
        target.imageView = c.b(source, R.id.full_imageview, "field 'imageView'", ImageView.class);
        target.btnSet = c.b(source, R.id.btn_set, "field 'btnSet'", Button.class);
        target.toolbar = c.b(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

}
