package com.ralsario.bestenklingeltone.ads;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralsario.bestenklingeltone.App;
import com.ralsario.bestenklingeltone.R;
import com.ralsario.bestenklingeltone.prefs.PrefsManager;
import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.h;
import com.google.android.gms.ads.p.c;
import com.google.android.gms.ads.p.d;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Single holder for the interstitial, rewarded and native ad objects and their retry counters.
 */
public class AdManager {
    private static AdManager instance;
    private Application application;
    @Nullable
    private Callback listener;

    private com.google.android.gms.ads.g interstitialAd;
    private c rewardedAd;
    private b_2 nativeAdLoader;
    private List<UnifiedNativeAd> nativeAds = new ArrayList<>();
    private MutableLiveData<List<UnifiedNativeAd>> liveAds = new MutableLiveData<>();

    private int interstitialRetries = 0;
    private int rewardedRetries = 0;
    private int nativeRetries = 0;

    /**
     * Uses the application context, so the singleton never holds on to an Activity.
     */
    private AdManager(Context context) {
        application = (Application) context.getApplicationContext();

        setupRewardedAd(application);

        interstitialAd = new com.google.android.gms.ads.g(application);
        interstitialAd.a(application.getString(R.string.interstitial_full_screen));
        interstitialAd.a(new a_2() {
            @Override
            public void a() {
                super.a();

                // Starts loading the next interstitial before notifying the listener, so a request
                // is under way for the next show.
                loadInterstitialAd();

                if (listener != null) {
                    listener.onFinished();
                }
            }

            @Override
            public void a(int i) {
                super.a(i);

                // Retry loading after an error, up to five times.
                if (interstitialRetries < 5) {
                    loadInterstitialAd();
                }
            }

            @Override
            public void d() {
                super.d();

                // Resetting here gives the next run of failures five fresh attempts.
                interstitialRetries = 0;
            }
        });

        // Observers see an empty list rather than null before any native ad arrives.
        liveAds.setValue(Collections.emptyList());

        b_2.a_2 builder = new b_2.a_2(application, application.getString(R.string.native_id));
        builder.a((UnifiedNativeAd.a_2) nativeAd -> {
            nativeAds.add(nativeAd);

            // Publishes only when nativeAdLoader.a() is false. Each publish is an unmodifiable
            // view of the growing nativeAds list.
            if (!nativeAdLoader.a()) {
                liveAds.setValue(Collections.unmodifiableList(nativeAds));
            }
        });

        builder.a(new a_2() {
            @Override
            public void a(int errorCode) {
                Log.e("AdUtil", "onAdFailedToLoad: The previous native ad failed to load. Attempting to"
                        + " load another: " + errorCode);

                if (!nativeAdLoader.a()) {
                    // Retries only while no native ad has loaded at all, up to five attempts
                    // counted in loadNativeAd; otherwise publishes the ads that did load.
                    if (nativeAds.isEmpty() && nativeRetries < 5) {
                        loadNativeAd();
                    } else if (!nativeAds.isEmpty()) {
                        liveAds.setValue(Collections.unmodifiableList(nativeAds));
                    }
                }
            }
        });

        nativeAdLoader = builder.a();
    }

    @MainThread
    public static AdManager getInstance(Context context) {
        // There is no locking, so this must only be called from the main thread, as annotated.
        AdManager ref = instance;
        if (ref == null) {
            ref = instance = new AdManager(context);
        }
        return ref;
    }

    public LiveData<List<UnifiedNativeAd>> getAds() {
        return liveAds;
    }

    public void setupRewardedAd(final Context context) {
        rewardedAd = h.a(context);
        rewardedAd.a(new d() {
            @Override
            public void Q() {

            }

            @Override
            public void R() {

            }

            @Override
            public void T() {
                // Requests the next rewarded ad before notifying the listener.
                rewardedAd.a(context.getResources().getString(R.string.rewared_id), new com.google.android.gms.ads.c.a_2().a());

                if (listener != null) {
                    listener.onFinished();
                }
            }

            @Override
            public void V() {

            }

            @Override
            public void W() {

            }

            @Override
            public void a(com.google.android.gms.ads.p.b_2 rewardItem) {

            }

            @Override
            public void b(int i) {
                // Allows up to five retries after errors; k0() resets the counter.
                if (rewardedRetries < 5) {
                    rewardedRetries++;

                    rewardedAd.a(context.getResources().getString(R.string.rewared_id), new com.google.android.gms.ads.c.a_2().a());
                }
            }

            @Override
            public void k0() {
                rewardedRetries = 0;
            }
        });

        com.google.android.gms.ads.c.a_2 requestBuilder = new com.google.android.gms.ads.c.a_2();
        requestBuilder.b(App.getInstance().getString(R.string.test_device_lenovo_a2010));
        requestBuilder.b("FBC9535EBF7DE91910E7D17FE9425BAE");
        rewardedAd.a(context.getResources().getString(R.string.rewared_id), requestBuilder.a());
    }

    public void setListener(@Nullable Callback callback) {
        this.listener = callback;
    }

    public void loadInterstitialAd() {
        // Nothing is requested while offline, and the retry counter only grows when a request is
        // actually made.
        if (NetworkUtil.isConnected(application)) {
            interstitialRetries++;
            Log.d("AdUtil", "loadInterstitialAds: " + interstitialRetries);

            com.google.android.gms.ads.c.a_2 requestBuilder = new com.google.android.gms.ads.c.a_2();
            requestBuilder.b(App.getInstance().getString(R.string.test_device_lenovo_a2010));
            requestBuilder.b("FBC9535EBF7DE91910E7D17FE9425BAE");
            requestBuilder.b("B3EEABB8EE11C2BE770B684D95219ECB");
            requestBuilder.b("B3EEABB8EE11C2BE770B684D95219ECB");
            final com.google.android.gms.ads.c adRequest = requestBuilder.a();

            interstitialAd.a(adRequest);
        }
    }

    public void showInterstitialAd(@Nullable Callback onShowAdCompleteListener) {
        if (interstitialAd != null && interstitialAd.b()) {
            setListener(onShowAdCompleteListener);
            interstitialAd.c();

            // Saved as a Long in milliseconds under LAST_TIME_SHOW_ADS. PrefsManager must already
            // be initialised.
            long time = System.currentTimeMillis();
            PrefsManager.getInstance().put("LAST_TIME_SHOW_ADS", time);
        } else {
            // When no interstitial is ready the callback runs at once, so callers are not left
            // waiting.
            if (onShowAdCompleteListener != null) {
                onShowAdCompleteListener.onFinished();
            }
        }
    }

    public void loadNativeAd() {
        if (NetworkUtil.isConnected(application)) {
            nativeRetries++;
            Log.d("AdUtil", "loadNativeAds: " + nativeRetries);

            nativeAdLoader.a(new com.google.android.gms.ads.c.a_2().a(), 2);
        }
    }

    public void showRewardedAd(@Nullable Callback onShowAdCompleteListener) {
        if (rewardedAd != null && rewardedAd.a()) {
            listener = onShowAdCompleteListener;
            rewardedAd.I();
        } else {
            // Falls back to the interstitial, and from there to calling the callback directly if
            // that is not ready either.
            showInterstitialAd(onShowAdCompleteListener);
        }
    }

    @FunctionalInterface
    public interface Callback {
        void onFinished();
    }
}
