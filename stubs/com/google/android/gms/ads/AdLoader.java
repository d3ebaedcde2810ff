// Stand-in for the SDK's native ad loader: a load hands over blank native ads at once.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;
    /** Told when an ad of a load fails; loads here never fail, so nothing here calls it. */
    private final AdListener adListener;
    private boolean loading;

    AdLoader(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener, AdListener adListener) {
        this.listener = listener;
        this.adListener = adListener;
    }

    /** True while more ads of the current load are still to come. */
    public boolean isLoading() {
        return loading;
    }

    /**
     * Unlike the SDK, which loads over the network and reports later, this delivers count blank
     * ads synchronously. isLoading is true for all but the last ad, and adListener is never
     * called.
     */
    public void loadAds(AdRequest request, int count) {
        for (int i = 0; i < count; i++) {
            loading = i < count - 1;
            listener.onUnifiedNativeAdLoaded(new UnifiedNativeAd());
        }
        loading = false;
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(listener, adListener);
        }
    }
}
