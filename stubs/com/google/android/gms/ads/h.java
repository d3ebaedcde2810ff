// Stand-in for the Mobile Ads SDK entry point (the SDK is not served).
package com.google.android.gms.ads;

import android.content.Context;

public class h {

    /** Initialise: nothing to set up here. */
    public static void a(Context context, String appId) {
    }

    /** A new rewarded-video ad object. */
    public static com.google.android.gms.ads.p.c a(Context context) {
        return new com.google.android.gms.ads.p.c();
    }
}
