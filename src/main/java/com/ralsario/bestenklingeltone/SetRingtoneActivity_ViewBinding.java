/*
 * Wires SetRingtoneActivity to its layout: the constructor fills the toolbar and native-ad
 * container fields from the source view, then sends taps on four cards to onSetRingtone,
 * onSetAlarm, onSetNotification and onSetAssignContact. unbind clears what the constructor set.
 * Each lookup throws if the layout lacks the id, and the quoted text names the field or method in
 * that error.
 */
package com.ralsario.bestenklingeltone;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SetRingtoneActivity_ViewBinding implements Unbinder {
  private SetRingtoneActivity target;

  @UiThread
  public SetRingtoneActivity_ViewBinding(SetRingtoneActivity target, View source) {
    this.target = target;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.nativeAdView = Utils.findRequiredViewAsType(source, R.id.nativeAdView, "field 'nativeAdView'", FrameLayout.class);
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap runs the handler once.
    Utils.findRequiredView(source, R.id.cardViewRingtone, "method 'onSetRingtone'")
        .setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
            target.onSetRingtone();
          }
        });
    Utils.findRequiredView(source, R.id.cardViewAlarm, "method 'onSetAlarm'")
        .setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
            target.onSetAlarm();
          }
        });
    Utils.findRequiredView(source, R.id.cardViewNoti, "method 'onSetNotification'")
        .setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
            target.onSetNotification();
          }
        });
    Utils.findRequiredView(source, R.id.cardViewAssign, "method 'onSetAssignContact'")
        .setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
            target.onSetAssignContact();
          }
        });
  }

  /**
   * Only the two view fields and the target reference are cleared; the four click listeners stay
   * on their views.
   */
  @Override
  public void unbind() {
    target.mToolbar = null;
    target.nativeAdView = null;
    target = null;
  }
}
