// Stand-in for the SDK's interstitial ad: a load fills at once.
package com.google.android.gms.ads;

import android.content.Context;

public class g {
    private a_2 listener;
    private boolean loaded;

    public g(Context context) {
    }

    /** Sets the ad unit id; no ad service is asked here. */
    public void a(String adUnitId) {
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Load: fills at once and tells the listener it is loaded. */
    public void a(c request) {
        loaded = true;
        if (listener != null) {
            listener.d();
        }
    }

    public boolean b() {
        return loaded;
    }

    /** Show: the ad is used up and closes at once. */
    public void c() {
        loaded = false;
        if (listener != null) {
            listener.a();
        }
    }
}
