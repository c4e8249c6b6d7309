/*
 * Keeps a process-wide handle to the application, stores the user's personalized-ads choice in
 * private preferences, and builds every AdMob request from that choice. onCreate must run before
 * any static helper here, because each helper reaches the preferences through the stored instance.
 * GDPR consent handling is also initialized at startup.
 */
package com.evriro.thumbnialdownloader;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.michaelflisar.gdprdialog.GDPR;

public class App extends Application
{
    private static final String TAG = "App";
    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        GDPR.getInstance().init(this);
    }

    public static boolean usePersonalizedAds() {
        // Defaults to true when no choice has ever been saved, so ads stay personalized until
        // consent says otherwise.
        return getInstance().getSharedPreferences("App", Context.MODE_PRIVATE).getBoolean("personalized_ads", true);
    }

    public static  void updatePersonalized(boolean isAllowed){
        getInstance().getSharedPreferences("App", Context.MODE_PRIVATE).edit().putBoolean("personalized_ads", isAllowed).apply();
    }

    public static App getInstance(){
        return instance;
    }

    public static Bundle getGDPRExtract()
    {
        Bundle extras = new Bundle();
        // The "npa" extra asks the AdMob adapter for non-personalized ads.
        if (!usePersonalizedAds())
        {
            extras.putString("npa", "1");
        }
        return extras;
    }

    public static synchronized AdRequest getAdRequest(){
        return new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, getGDPRExtract())
                .build();
    }
}
