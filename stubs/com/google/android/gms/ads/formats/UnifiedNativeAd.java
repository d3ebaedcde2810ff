// Stand-in for the SDK's native ad: a blank ad with no content.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {

    /** Told of each native ad that is loaded. */
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
