// Stand-in for the SDK's ad request and its builder.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class c {
    private final List<String> testDeviceIds;

    c(List<String> testDeviceIds) {
        this.testDeviceIds = testDeviceIds;
    }

    public static class a_2 {
        private final List<String> testDeviceIds = new ArrayList<>();

        public a_2 b(String testDeviceId) {
            testDeviceIds.add(testDeviceId);
            return this;
        }

        public c a() {
            return new c(new ArrayList<>(testDeviceIds));
        }
    }
}
