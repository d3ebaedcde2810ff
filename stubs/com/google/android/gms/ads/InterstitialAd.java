// Stand-in for the SDK's interstitial ad: a load fills at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /** Sets the ad unit id; no ad service is asked here. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Load: fills at once and tells the listener it is loaded. */
    public void loadAd(AdRequest request) {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Show: the ad is used up and closes at once. */
    public void show() {
        loaded = false;
        if (listener != null) {
            // The SDK calls onAdClosed only after the user dismisses the full-screen ad.
            listener.onAdClosed();
        }
    }
}
