/*
 * Connects FragmentTopRingtone to its layout: the constructor finds the recyclerRingtone view and
 * stores it in the fragment's package-visible field, and unbind clears both that field and the
 * target.
 */
package com.ralsario.bestenklingeltone.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsario.bestenklingeltone.R;

public class FragmentTopRingtone_ViewBinding implements Unbinder {
  private FragmentTopRingtone target;

  @UiThread
  public FragmentTopRingtone_ViewBinding(FragmentTopRingtone target, View source) {
    this.target = target;
    target.mRecyclerRingtone = Utils.findRequiredViewAsType(source, R.id.recyclerRingtone, "field 'mRecyclerRingtone'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    target.mRecyclerRingtone = null;
    target = null;
  }
}
