/*
 * Keeps one process-wide set of AdMob ads: an interstitial, a rewarded video and a native-ad
 * loader, all set up once in the private constructor that getInstance runs on first use. Failed
 * loads trigger reloads, capped by per-format counters that the load paths raise and the loaded
 * callbacks reset. Native ads collect in a list that observers receive through LiveData. Each show
 * method stores a single Callback in the shared listener field. Closing either full-screen ad runs
 * that callback and starts loading the next ad, and showRewardedAd falls back to the interstitial
 * when no rewarded ad is ready.
 */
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdManager {
    private static AdManager instance;
    private Application application;
    /**
     * Both full-screen formats share this field, so only the caller of the most recent show that
     * actually displayed an ad is told when it closes.
     */
    @Nullable
    private Callback listener;

    private InterstitialAd interstitialAd;
    private RewardedVideoAd rewardedAd;
    private AdLoader nativeAdLoader;
    /**
     * Every delivered native ad is appended and nothing here removes entries, so a later
     * loadNativeAd call adds to earlier results.
     */
    private List<UnifiedNativeAd> nativeAds = new ArrayList<>();
    private MutableLiveData<List<UnifiedNativeAd>> liveAds = new MutableLiveData<>();

    /**
     * Interstitial and native attempts are counted in their load methods, rewarded retries in its
     * failure handler.
     */
    private int interstitialRetries = 0;
    private int rewardedRetries = 0;
    private int nativeRetries = 0;

    private AdManager(Context context) {
        // Holding the application context keeps the singleton independent of whichever Activity
        // first asked for it.
        application = (Application) context.getApplicationContext();

        // Only the rewarded ad starts loading here; interstitial and native ads wait for explicit
        // loadInterstitialAd or loadNativeAd calls.
        setupRewardedAd(application);

        interstitialAd = new InterstitialAd(application);
        interstitialAd.setAdUnitId(application.getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

                // Reloading before the callback runs means the next interstitial is already being
                // fetched when the caller continues.
                loadInterstitialAd();

                if (listener != null) {
                    listener.onFinished();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

                // Retry loading after an error, up to five times.
                if (interstitialRetries < 5) {
                    // loadInterstitialAd raises the counter itself, so from 0 the attempts count 1
                    // to 5, and a failure at 5 stops the cycle; offline calls request nothing, so
                    // no failure arrives to continue it.
                    loadInterstitialAd();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // Resetting gives the next run of failures its full retry budget.
                interstitialRetries = 0;
            }
        });

        // Observers start with an empty list instead of null.
        liveAds.setValue(Collections.emptyList());

        AdLoader.Builder builder = new AdLoader.Builder(application, application.getString(R.string.native_id));
        builder.forUnifiedNativeAd(nativeAd -> {
            nativeAds.add(nativeAd);

            // Publishes only when nativeAdLoader.isLoading() is false. Each publish is an unmodifiable
            // view of the growing nativeAds list.
            if (!nativeAdLoader.isLoading()) {
                liveAds.setValue(Collections.unmodifiableList(nativeAds));
            }
        });

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("AdUtil", "onAdFailedToLoad: The previous native ad failed to load. Attempting to"
                        + " load another: " + errorCode);

                // isLoading is false once the whole batch requested by loadNativeAd has finished.
                if (!nativeAdLoader.isLoading()) {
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

        // The builder's callbacks read nativeAdLoader only when they fire, and by then this
        // assignment has run.
        nativeAdLoader = builder.build();
    }

    @MainThread
    public static AdManager getInstance(Context context) {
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
        rewardedAd = MobileAds.getRewardedVideoAdInstance(context);
        rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                // The reload after close uses a plain request, without the test devices added to
                // the first load below.
                rewardedAd.loadAd(context.getResources().getString(R.string.rewared_id), new AdRequest.Builder().build());

                if (listener != null) {
                    listener.onFinished();
                }
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoCompleted() {

            }

            @Override
            public void onRewarded(RewardItem rewardItem) {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                // Allows up to five retries after errors; onRewardedVideoAdLoaded() resets the counter.
                if (rewardedRetries < 5) {
                    rewardedRetries++;

                    rewardedAd.loadAd(context.getResources().getString(R.string.rewared_id), new AdRequest.Builder().build());
                }
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                rewardedRetries = 0;
            }
        });

        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        // Test devices are registered on this initial rewarded request only.
        requestBuilder.addTestDevice(App.getInstance().getString(R.string.test_device_lenovo_a2010));
        requestBuilder.addTestDevice("FB0390637BB8266F9C3D59725C2CDD33");
        rewardedAd.loadAd(context.getResources().getString(R.string.rewared_id), requestBuilder.build());
    }

    public void setListener(@Nullable Callback callback) {
        this.listener = callback;
    }

    public void loadInterstitialAd() {
        // When offline, no request is made and the counter stays unchanged.
        if (NetworkUtil.isConnected(application)) {
            interstitialRetries++;
            Log.d("AdUtil", "loadInterstitialAds: " + interstitialRetries);

            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            requestBuilder.addTestDevice(App.getInstance().getString(R.string.test_device_lenovo_a2010));
            requestBuilder.addTestDevice("FB0390637BB8266F9C3D59725C2CDD33");
            requestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            requestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            final AdRequest adRequest = requestBuilder.build();

            interstitialAd.loadAd(adRequest);
        }
    }

    public void showInterstitialAd(@Nullable Callback onShowAdCompleteListener) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            // The callback is stored only when the ad will really show; onAdClosed runs it later.
            setListener(onShowAdCompleteListener);
            interstitialAd.show();

            long time = System.currentTimeMillis();
            // Saves the show time in epoch milliseconds as a long; PrefsManager.init must have run
            // first, because put writes through its editor.
            PrefsManager.getInstance().put("LAST_TIME_SHOW_ADS", time);
        } else {
            // With no ad ready, the callback runs at once so the caller does not wait for a close
            // that never comes.
            if (onShowAdCompleteListener != null) {
                onShowAdCompleteListener.onFinished();
            }
        }
    }

    public void loadNativeAd() {
        if (NetworkUtil.isConnected(application)) {
            nativeRetries++;
            Log.d("AdUtil", "loadNativeAds: " + nativeRetries);

            // Asks for two native ads in one batch; each arrives separately through the
            // forUnifiedNativeAd handler.
            nativeAdLoader.loadAds(new AdRequest.Builder().build(), 2);
        }
    }

    public void showRewardedAd(@Nullable Callback onShowAdCompleteListener) {
        if (rewardedAd != null && rewardedAd.isLoaded()) {
            listener = onShowAdCompleteListener;
            rewardedAd.show();
        } else {
            // The interstitial path either shows that ad or calls the callback right away.
            showInterstitialAd(onShowAdCompleteListener);
        }
    }

    /**
     * Single-method hook run when a full-screen ad closes, or at once when none could be shown.
     */
    @FunctionalInterface
    public interface Callback {
        void onFinished();
    }
}
