package com.ralsario.bestenklingeltone.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsario.bestenklingeltone.R;

/**
 * Copies the recyclerView view into the recyclerView field, so that field cannot be private.
 */
public class FragmentCategories_ViewBinding implements Unbinder {
  @UiThread
  public FragmentCategories_ViewBinding(FragmentCategories target, View source) {
    target.recyclerView = Utils.b(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }
}
