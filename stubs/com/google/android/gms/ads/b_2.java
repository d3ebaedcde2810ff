// Stand-in for the SDK's native ad loader: a load hands over blank native ads at once.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class b_2 {
    private final UnifiedNativeAd.a_2 listener;
    /** Told when an ad of a load fails; loads here never fail, so nothing here calls it. */
    private final com.google.android.gms.ads.a_2 adListener;
    private boolean loading;

    b_2(UnifiedNativeAd.a_2 listener, com.google.android.gms.ads.a_2 adListener) {
        this.listener = listener;
        this.adListener = adListener;
    }

    /** True while more ads of the current load are still to come. */
    public boolean a() {
        return loading;
    }

    public void a(c request, int count) {
        for (int i = 0; i < count; i++) {
            loading = i < count - 1;
            listener.a(new UnifiedNativeAd());
        }
        loading = false;
    }

    public static class a_2 {
        private UnifiedNativeAd.a_2 listener;
        private com.google.android.gms.ads.a_2 adListener;

        public a_2(Context context, String adUnitId) {
        }

        public a_2 a(UnifiedNativeAd.a_2 listener) {
            this.listener = listener;
            return this;
        }

        public a_2 a(com.google.android.gms.ads.a_2 adListener) {
            this.adListener = adListener;
            return this;
        }

        public b_2 a() {
            return new b_2(listener, adListener);
        }
    }
}
