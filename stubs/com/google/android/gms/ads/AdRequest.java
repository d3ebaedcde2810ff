// Stand-in for the SDK's ad request and its builder: no ad service reads a request here.
package com.google.android.gms.ads;

public class AdRequest {

    AdRequest() {
    }

    public static class Builder {

        /** Adds a test device id, which only an ad service would use. */
        public Builder addTestDevice(String testDeviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
