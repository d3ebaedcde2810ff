// Stand-in for the SDK's native ad view: a plain frame holding its ad and media view.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    private MediaView mediaView;
    private UnifiedNativeAd nativeAd;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        // This only stores the ad; the SDK's view also registers it for click tracking.
        this.nativeAd = nativeAd;
    }
}
