// Stand-in for the Mobile Ads SDK entry point (the SDK is not served).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    /** Initialise: nothing to set up here. */
    public static void initialize(Context context, String appId) {
    }

    /** A new rewarded-video ad object. */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // This returns a new object on each call, where the SDK hands back one shared instance.
        return new RewardedVideoAd();
    }
}
