// Stand-in for the SDK's ad listener: empty callbacks to override.
package com.google.android.gms.ads;

public class a_2 {

    /** The ad was closed. */
    public void a() {
    }

    /** The ad failed to load. */
    public void a(int errorCode) {
    }

    /** The ad was loaded. */
    public void d() {
    }
}
