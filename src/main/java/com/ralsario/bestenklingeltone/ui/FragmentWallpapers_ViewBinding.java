/*
 * Binds the pager and tabLayout fields of FragmentWallpapers to views found under the given root,
 * failing if either id is missing or has the wrong type, and clears those fields again on unbind.
 */
package com.ralsario.bestenklingeltone.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsario.bestenklingeltone.R;
import com.google.android.material.tabs.TabLayout;

public class FragmentWallpapers_ViewBinding implements Unbinder {
  private FragmentWallpapers target;

  @UiThread
  public FragmentWallpapers_ViewBinding(FragmentWallpapers target, View source) {
    this.target = target;
    target.pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'pager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    target.pager = null;
    target.tabLayout = null;
    // Clearing target drops the fragment reference held by this binding.
    target = null;
  }
}
