// Stand-in for the SDK's ad request and its builder: no ad service reads a request here.
package com.google.android.gms.ads;

public class c {

    c() {
    }

    public static class a_2 {

        /** Adds a test device id, which only an ad service would use. */
        public a_2 b(String testDeviceId) {
            return this;
        }

        public c a() {
            return new c();
        }
    }
}
