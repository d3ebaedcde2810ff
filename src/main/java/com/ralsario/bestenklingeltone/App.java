/*
 * Application subclass that installs multidex support before anything else runs and stores itself
 * as a static singleton. It then initializes the preferences manager, starts loading the
 * interstitial and native ads, and initializes the mobile ads SDK with the app id string resource.
 */
package com.ralsario.bestenklingeltone;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.ralsario.bestenklingeltone.prefs.PrefsManager;
import com.ralsario.bestenklingeltone.ads.AdManager;
import com.google.android.gms.ads.MobileAds;

public class App extends MultiDexApplication {

    private static App instance;

    public static synchronized App getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Done in attachBaseContext so the extra dex files are installed before onCreate reaches
        // any class inside them.
        MultiDex.install(this);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this assignment has run.
        instance = this;
        PrefsManager.getInstance().init(getApplicationContext());

        AdManager.getInstance(this).loadInterstitialAd();
        AdManager.getInstance(this).loadNativeAd();

        MobileAds.initialize(this, getString(R.string.admob_app_id));
    }

}
