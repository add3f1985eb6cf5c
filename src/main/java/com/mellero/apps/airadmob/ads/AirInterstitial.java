/*
 * Wraps one interstitial ad unit and acts as its own load callback. It starts a load in the
 * constructor and again after each close or failed show. A successful load stores the ad, attaches
 * the full-screen callback that reports show and close to the listener, and reports the load. A
 * failed load only reports the error, and a new attempt waits for retry. isReady is true from a
 * successful load until the next load starts, and show does nothing outside that window.
 */
package com.mellero.apps.airadmob.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.mellero.apps.airadmob.AirAdmobExtension;

import java.util.ArrayList;

import org.json.JSONObject;

public class AirInterstitial extends InterstitialAdLoadCallback {
    private final String AD_TYPE = "Interstitial";
    private Context context;
    private String adUnitId;
    private AirAdListener listener;
    private InterstitialAd interstitialAd;
    /**
     * Held so that the anonymous full-screen callback can pass this wrapper to the listener.
     */
    private AirInterstitial instance;
    private ArrayList<String> vunglePlacements;

    public String markId;
    public AirInterstitial(Context context, String _adUnitId,String _markId, JSONObject mediation, AirAdListener listener) {
        instance = this;
        this.listener = listener;
        this.context = context;
        this.adUnitId = _adUnitId;
        this.markId = _markId;
        createAndLoad();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        listener.onAdFailed(this, "error " + loadAdError.getMessage());
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        super.onAdLoaded(ad);
        this.interstitialAd = ad;
        this.interstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
        listener.onAdLoaded(this);
    }

    private void createAndLoad() {
        // Clearing the ad first keeps isReady false until the new load succeeds.
        interstitialAd = null;
        Log.d("AirAdmob", "load interstital" + this.adUnitId);
        InterstitialAd.load(context, this.adUnitId, AirAdmobExtension.context.getRequest(), this);
    }


    public boolean isReady() {
        return interstitialAd != null;
    }

    public void show() {
        if (isReady()) {
            // The stored context is cast to Activity here, so it must be one.
            interstitialAd.show((Activity) context);
        }
    }

    public void retry() {
        createAndLoad();
    }

    private FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            listener.onAdClose(instance);
            // Both a dismissal and a failed show report a close and then load a fresh ad, so the
            // wrapper has a new ad for its next show.
            createAndLoad();

        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            listener.onAdClose(instance);
            createAndLoad();

        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            listener.onAdShow(instance);
        }
    };
}
