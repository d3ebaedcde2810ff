/*
 * Connects FragmentRingtones to its layout: the constructor finds the view_pager and tab_layout
 * views and stores them in the fragment's package-visible fields, and unbind clears both fields
 * and the target.
 */
package com.ralsario.bestenklingeltone.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsario.bestenklingeltone.R;
import com.google.android.material.tabs.TabLayout;

public class FragmentRingtones_ViewBinding implements Unbinder {
  private FragmentRingtones target;

  @UiThread
  public FragmentRingtones_ViewBinding(FragmentRingtones target, View source) {
    this.target = target;
    target.pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'pager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    target.pager = null;
    target.tabLayout = null;
    target = null;
  }
}
