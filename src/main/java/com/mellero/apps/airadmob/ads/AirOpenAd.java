/*
 * Wraps one app open ad unit and serves as its own load callback. It loads in the constructor,
 * records the load time, and reports load or failure to the listener. show attaches a full-screen
 * callback and shows the ad on the extension's activity. A dismissal is reported as a close and,
 * unless once is true, starts a new load. isValid treats a loaded ad as stale four hours after
 * loadTime, and reload lets the owning pool start another load.
 */
package com.mellero.apps.airadmob.ads;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.mellero.apps.airadmob.AirAdmobExtension;

public class AirOpenAd extends AppOpenAd.AppOpenAdLoadCallback {
    private String adUnitId;
    /**
     * Four hours in milliseconds: 1000 * 60 * 60 * 4 = 14,400,000.
     */
    private static final long VALID_TIME = 1000 * 60 * 60 * 4;
    private AppOpenAd ad;
    private long loadTime;
    /**
     * When true, the ad is not loaded again after it is dismissed.
     */
    private Boolean once;
    private AirAdListener<AirOpenAd> listener;
    private Boolean loaded;
    private Boolean failed;

    public AirOpenAd(String unitId, Boolean once, AirAdListener<AirOpenAd> listener) {
        this.listener = listener;
        this.adUnitId = unitId;
        this.once = once;
        this.failed = false;
        this.loaded = false;
        createAndLoad();
    }

    private void createAndLoad() {
        AdRequest request = AirAdmobExtension.context.getRequest();
        // The orientation is fixed at landscape, and the application context is used, so loading
        // needs no activity.
        AppOpenAd.load(AirAdmobExtension.context.getApplication(), adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE, this);
    }

    public Boolean isLoaded() {
        return loaded;
    }

    @Override
    public void onAdLoaded(AppOpenAd appOpenAd) {
        super.onAdLoaded(appOpenAd);
        this.loadTime = System.currentTimeMillis();
        // Nothing in this class sets loaded back to false, so isLoaded stays true after the first
        // success.
        this.loaded = true;
        this.ad = appOpenAd;
        this.listener.onAdLoaded(this);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        this.listener.onAdFailed(this, loadAdError.getMessage());
        Log.d("AirAdmob", "failed to load open ad " + loadAdError.getMessage());
    }

    public boolean isValid() {
        // loadTime is 0 before any load, so the difference is huge and an unloaded ad counts as
        // invalid.
        return (System.currentTimeMillis() - this.loadTime) < VALID_TIME;
    }

    private FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            listener.onAdClose(instance);
            if (!once) {
                createAndLoad();
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            // A failed show is only logged; no close event reaches the listener.
            Log.d("AirAdmob", "failed to show open ad : " + adError.getMessage());

        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            listener.onAdShow(instance);
        }
    };
    private AirOpenAd instance;

    /**
     * An ad must already be loaded, because ad is used directly; instance is set here so the
     * callback can pass this wrapper to the listener.
     */
    public void show() {
        instance = this;
        ad.setFullScreenContentCallback(fullScreenContentCallback);
        ad.show(AirAdmobExtension.context.getActivity());
    }

    public void reload() {
        this.createAndLoad();
    }
}
