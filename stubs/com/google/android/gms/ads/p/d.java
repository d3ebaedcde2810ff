// Stand-in for the SDK's rewarded video ad listener.
package com.google.android.gms.ads.p;

public interface d {
    /** Opened. */
    void Q();

    void R();

    /** Closed. */
    void T();

    void V();

    void W();

    /** Rewarded. */
    void a(b_2 rewardItem);

    /** Failed to load. */
    void b(int errorCode);

    /** Loaded. */
    void k0();
}
