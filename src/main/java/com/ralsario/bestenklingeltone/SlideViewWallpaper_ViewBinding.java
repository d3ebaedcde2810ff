/*
 * Fills SlideViewWallpaper's six view fields from the inflated layout: two buttons, the toolbar,
 * the name label, the carousel and the bottom-sheet layout. unbind clears them again. The activity
 * reads these fields in its setup methods, so binding must finish first.
 */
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

public class SlideViewWallpaper_ViewBinding implements Unbinder {
  private SlideViewWallpaper target;

  @UiThread
  public SlideViewWallpaper_ViewBinding(SlideViewWallpaper target, View source) {
    this.target = target;
    // Each lookup throws if the layout lacks the id or the view has another type, and the quoted
    // field name appears in the message.
    target.btnFavorite = Utils.findRequiredViewAsType(source, R.id.btn_favorite, "field 'btnFavorite'", FloatingActionButton.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btnShare'", FloatingActionButton.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txtWallpaperName = Utils.findRequiredViewAsType(source, R.id.txt_wallpaper_name, "field 'txtWallpaperName'", TextView.class);
    target.slideView = Utils.findRequiredViewAsType(source, R.id.slide, "field 'slideView'", DiscreteScrollView.class);
    target.bottomSheetLayout = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottomSheetLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    target.btnFavorite = null;
    target.btnShare = null;
    target.toolbar = null;
    target.txtWallpaperName = null;
    target.slideView = null;
    target.bottomSheetLayout = null;
    // Dropping target leaves the binding with no reference to the activity.
    target = null;
  }
}
