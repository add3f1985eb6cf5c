/*
 * Keeps a pool of interstitial wrappers. cacheAd creates each one with its own markId and its own
 * listener, which files the wrapper into loadedAds or failedAds as its load completes and forwards
 * every event to the delegate. isReady first restarts loading of every failed wrapper, then looks
 * for a loaded one: any one, or one with the given markId. show takes a matching wrapper out of
 * loadedAds before showing it. After it closes, the wrapper reloads itself and its listener adds
 * it back on success.
 */
package com.mellero.apps.airadmob.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AirInterstitials {
    private final String AD_TYPE = "Interstitial";
    private Activity activity;
    private List<AirInterstitial> loadedAds;
    private List<AirInterstitial> failedAds;
    private IAdDelegate delegate;

    public AirInterstitials(Activity _activity,IAdDelegate _delegate) {
        this.activity = _activity;
        this.loadedAds = new ArrayList<>();
        this.failedAds = new ArrayList<>();
        this.delegate = _delegate;
    }

    public void cacheAd(String _adUnitId,String _markId,JSONObject mediation) {
        AirAdListener listener = new AirAdListener<AirInterstitial>() {
            @Override
            public void onAdLoaded(AirInterstitial adInstance) {
                super.onAdLoaded(adInstance);
                loadedAds.add(adInstance);
                delegate.onAdLoaded(AD_TYPE,adInstance.markId);
            }

            @Override
            public void onAdFailed(AirInterstitial adInstance, String error) {
                super.onAdFailed(adInstance, error);
                failedAds.add(adInstance);
                delegate.onAdFailed(AD_TYPE,adInstance.markId,error);
            }

            @Override
            public void onAdClose(AirInterstitial adInstance) {
                super.onAdClose(adInstance);
                delegate.onAdDismissed(AD_TYPE,adInstance.markId);
            }

            @Override
            public void onAdShow(AirInterstitial adInstance) {
                super.onAdShow(adInstance);
                delegate.onAdShowed(AD_TYPE,adInstance.markId);
            }
        };
        // The new wrapper is not stored here; it is reached only through the listener callbacks
        // that add it to one of the lists.
        new AirInterstitial(activity, _adUnitId,_markId,mediation,listener);
    }

    public boolean isReady(String markId) {
        // Failed wrappers are copied out and the list is cleared before retrying, so the loop does
        // not run over the list that failure callbacks add to.
        List<AirInterstitial> needRetryInters = new ArrayList<AirInterstitial>();
        needRetryInters.addAll(this.failedAds);
        failedAds.clear();
        for (AirInterstitial ins : needRetryInters) {
            ins.retry();
        }
        failedAds.clear();
        Log.d("AirAdmob", "loaded inters " + loadedAds.size());
        // An empty or null markId matches any loaded ad; otherwise the match must be exact, e.g.
        // "level" does not match "level2".
        if (TextUtils.isEmpty(markId)) {
            return loadedAds.size() > 0;
        } else {
            for(AirInterstitial ins:loadedAds) {
                if (ins.markId.equals(markId)) {
                    return true;
                }
            }
            return false;
        }
    }

    public void show(String markId) {
        if (loadedAds.size() == 0) return;
        if (!TextUtils.isEmpty(markId)) {
            for(AirInterstitial ins:loadedAds) {
                if (ins.markId.equals(markId)) {
                    // The removal inside the for-each is followed at once by return, so iteration
                    // never continues over the changed list.
                    loadedAds.remove(ins);
                    ins.show();
                    return;
                }
            }
           // A markId with no loaded match shows nothing.
           return;
        }
        // Without a markId, the oldest loaded ad is shown first.
        final AirInterstitial ins = loadedAds.get(0);
        loadedAds.remove(ins);
        ins.show();
    }
}
