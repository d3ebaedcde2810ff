// Stand-in for the SDK's rewarded video ad: a load fills at once.
package com.google.android.gms.ads.p;

public class c {
    private d listener;
    private boolean loaded;

    public void a(d listener) {
        this.listener = listener;
    }

    /** Load: fills at once and tells the listener it is loaded. */
    public void a(String adUnitId, com.google.android.gms.ads.c request) {
        loaded = true;
        if (listener != null) {
            listener.k0();
        }
    }

    public boolean a() {
        return loaded;
    }

    /** Show: the ad is used up, opens and closes at once. */
    public void I() {
        loaded = false;
        if (listener != null) {
            listener.Q();
            listener.T();
        }
    }
}
