/*
 * Fills RingtoneAdapter.AdViewHolder's ad view and media view from an inflated item_ad row; the
 * holder's constructor then registers the media view with the ad view. unbind sets both fields and
 * the target back to null.
 */
package com.ralsario.bestenklingeltone.adapter;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsario.bestenklingeltone.R;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class RingtoneAdapter$AdViewHolder_ViewBinding implements Unbinder {
  private RingtoneAdapter.AdViewHolder target;

  @UiThread
  public RingtoneAdapter$AdViewHolder_ViewBinding(RingtoneAdapter.AdViewHolder target, View source) {
    this.target = target;
    target.adView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'adView'", UnifiedNativeAdView.class);
    // Both ids must exist in the row layout, or the lookup throws.
    target.mediaView = Utils.findRequiredViewAsType(source, R.id.ad_media, "field 'mediaView'", MediaView.class);
  }

  @Override
  public void unbind() {
    target.adView = null;
    target.mediaView = null;
    target = null;
  }
}
