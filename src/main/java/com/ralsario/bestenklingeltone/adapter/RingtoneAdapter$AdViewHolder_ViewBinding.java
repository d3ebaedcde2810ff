package com.ralsario.bestenklingeltone.adapter;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsario.bestenklingeltone.R;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Runs from ButterKnife.bind in AdViewHolder's constructor, so both fields are set before
 * setMediaView reads mediaView.
 */
public class RingtoneAdapter$AdViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public RingtoneAdapter$AdViewHolder_ViewBinding(RingtoneAdapter.AdViewHolder target, View source) {
    target.adView = Utils.b(source, R.id.ad_view, "field 'adView'", UnifiedNativeAdView.class);
    target.mediaView = Utils.b(source, R.id.ad_media, "field 'mediaView'", MediaView.class);
  }
}
