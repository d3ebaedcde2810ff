package com.ralsario.bestenklingeltone;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

/**
 * Fills SlideViewWallpaper's six view fields. Each R.id must exist in
 * activity_slide_view_wallpaper; the quoted string names the field it fills.
 */
public class SlideViewWallpaper_ViewBinding implements Unbinder {
  @UiThread
  public SlideViewWallpaper_ViewBinding(SlideViewWallpaper target, View source) {
    target.btnFavorite = Utils.b(source, R.id.btn_favorite, "field 'btnFavorite'", FloatingActionButton.class);
    target.btnShare = Utils.b(source, R.id.btn_share, "field 'btnShare'", FloatingActionButton.class);
    target.toolbar = Utils.b(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txtWallpaperName = Utils.b(source, R.id.txt_wallpaper_name, "field 'txtWallpaperName'", TextView.class);
    // The id is "slide", not the field name.
    target.slideView = Utils.b(source, R.id.slide, "field 'slideView'", DiscreteScrollView.class);
    target.bottomSheetLayout = Utils.b(source, R.id.bottom_sheet, "field 'bottomSheetLayout'", LinearLayout.class);
  }
}
