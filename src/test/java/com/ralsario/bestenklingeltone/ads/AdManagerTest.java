/*
 * Tests the AdManager singleton against ad classes whose loads fill and whose shows close at once,
 * so every callback runs before the show call returns. Interstitial shows are expected to write
 * LAST_TIME_SHOW_ADS into "my_prefs", and rewarded shows are not. Native ads are expected to reach
 * getAds only once a whole load has ended. Reflection reaches private fields of AdManager and of
 * its native ad loader to force states that loads never reach by themselves.
 */
package com.ralsario.bestenklingeltone.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.Observer;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.ralsario.bestenklingeltone.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final App app = (App) RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("my_prefs", Context.MODE_PRIVATE);
    /**
     * Counts callback runs, and keeps growing across show calls within one test.
     */
    private int calls;

    /** Shows through the given path, checks the callback ran and whether the show time was saved. */
    private void show(boolean rewarded, boolean recordsTime) {
        // Clearing first means a time saved by an earlier show cannot pass the check below.
        prefs.edit().clear().commit();
        long before = System.currentTimeMillis();
        int expected = calls + 1;
        AdManager.Callback callback = () -> calls++;
        if (rewarded) {
            AdManager.getInstance(app).showRewardedAd(callback);
        } else {
            AdManager.getInstance(app).showInterstitialAd(callback);
        }
        // This is checked right after the call, with no looper idling, so the callback must have
        // run synchronously.
        assertEquals(expected, calls);
        // A saved time at or after before means this show wrote it; an absent key reads as 0.
        assertEquals(recordsTime, prefs.getLong("LAST_TIME_SHOW_ADS", 0) >= before);
    }

    @Test
    public void interstitialAndRewardedShowsCallBack() throws Exception {
        show(false, true);
        show(false, true);
        show(true, false);
        show(true, false);

        // No rewarded ad ready: the interstitial is shown instead.
        Field rewardedAd = AdManager.class.getDeclaredField("rewardedAd");
        rewardedAd.setAccessible(true);
        // A new RewardedVideoAd that was never loaded reports not loaded, so the rewarded path has
        // nothing to show.
        rewardedAd.set(AdManager.getInstance(app), new RewardedVideoAd());
        show(true, true);
        // Sets up a rewarded ad again, because the singleton carries its fields into later tests.
        AdManager.getInstance(app).setupRewardedAd(app);
    }

    @Test
    public void appStartPublishesNativeAdsOnceAllArrived() {
        List<Integer> sizes = new ArrayList<>();
        Observer<List<UnifiedNativeAd>> observer = ads -> sizes.add(ads.size());
        AdManager.getInstance(app).getAds().observeForever(observer);
        // The singleton outlives earlier tests' apps: compare with what it held before this start.
        app.onCreate();
        AdManager.getInstance(app).getAds().removeObserver(observer);

        // The held list has at least two ads. Exactly one more value follows, holding two more, so
        // the ads of one load are published together rather than one by one.
        assertTrue(sizes.get(0) >= 2);
        assertEquals(2, sizes.size());
        assertEquals(2, sizes.get(1) - sizes.get(0));
    }

    @Test
    public void nativeAdLoadedBeforeTheLastOneFailsIsPublished() throws Exception {
        AdManager manager = AdManager.getInstance(app);
        List<List<UnifiedNativeAd>> published = new ArrayList<>();
        Observer<List<UnifiedNativeAd>> observer = published::add;
        manager.getAds().observeForever(observer);
        Object loader = field(manager, "nativeAdLoader");
        Field loading = loader.getClass().getDeclaredField("loading");
        loading.setAccessible(true);

        // Of two requested ads the first arrives while the second is pending, then that one fails.
        UnifiedNativeAd ad = new UnifiedNativeAd();
        // The loader reports that more ads are still due, so this arrival alone must not publish.
        loading.set(loader, true);
        ((UnifiedNativeAd.OnUnifiedNativeAdLoadedListener) field(loader, "listener")).onUnifiedNativeAdLoaded(ad);
        // No ad is pending any more, so the failure ends the load and must publish a list that
        // holds the ad that did arrive.
        loading.set(loader, false);
        ((AdListener) field(loader, "adListener")).onAdFailedToLoad(3);
        manager.getAds().removeObserver(observer);

        // One value is the list already held when observing began, and the other comes from the
        // failure.
        assertEquals(2, published.size());
        assertTrue(published.get(1).contains(ad));
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only in the owner's exact class, not in its superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
