/*
 * Assigns FullScreenWallpaper's image view, set button and toolbar to views found by id in the
 * given root, and throws if any is missing or has the wrong type. unbind nulls those three fields
 * and releases the target, so the activity's views are no longer held here.
 */
package com.ralsario.bestenklingeltone;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FullScreenWallpaper_ViewBinding implements Unbinder {
    private FullScreenWallpaper target;

    @UiThread
    public FullScreenWallpaper_ViewBinding(FullScreenWallpaper target, View source) {
        this.target = target;
        target.imageView = Utils.findRequiredViewAsType(source, R.id.full_imageview, "field 'imageView'", ImageView.class);
        target.btnSet = Utils.findRequiredViewAsType(source, R.id.btn_set, "field 'btnSet'", Button.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        target.imageView = null;
        target.btnSet = null;
        target.toolbar = null;
        target = null;
    }
}
