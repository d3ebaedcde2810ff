/*
 * Fills a RingtoneAdapter.RingtoneViewHolder's play icon, title, duration label and container from
 * an item_ringtone row, and nulls them in unbind. The holder attaches its click listener to the
 * icon and container right after this runs, so both must be bound first.
 */
package com.ralsario.bestenklingeltone.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsario.bestenklingeltone.R;

public class RingtoneAdapter$RingtoneViewHolder_ViewBinding implements Unbinder {
  private RingtoneAdapter.RingtoneViewHolder target;

  @UiThread
  public RingtoneAdapter$RingtoneViewHolder_ViewBinding(RingtoneAdapter.RingtoneViewHolder target,
      View source) {
    this.target = target;
    target.mImgControl = Utils.findRequiredViewAsType(source, R.id.imgControl, "field 'mImgControl'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'mTvTime'", TextView.class);
    // The container is bound as a plain View; the holder only sets its background and click
    // listener.
    target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
  }

  @Override
  public void unbind() {
    target.mImgControl = null;
    target.mTvTitle = null;
    target.mTvTime = null;
    target.mContainer = null;
    target = null;
  }
}
