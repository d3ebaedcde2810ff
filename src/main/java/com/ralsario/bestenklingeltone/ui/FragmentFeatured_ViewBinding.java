/*
 * Connects FragmentFeatured to its layout: the constructor finds the recyclerView view and stores
 * it in the fragment's field, and unbind clears both that field and the target.
 */
package com.ralsario.bestenklingeltone.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsario.bestenklingeltone.R;

public class FragmentFeatured_ViewBinding implements Unbinder {
  private FragmentFeatured target;

  @UiThread
  public FragmentFeatured_ViewBinding(FragmentFeatured target, View source) {
    this.target = target;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    target.recyclerView = null;
    target = null;
  }
}
