/*
 * Pools rewarded interstitial wrappers created by cacheAd. Each wrapper has a listener that files
 * it into loadedAds or failedAds and forwards every event, rewards included, to the delegate under
 * the type "RewardedInterstitial". isReady restarts loading of failed wrappers and reports whether
 * any ad is loaded. show takes the oldest loaded wrapper out of the pool and shows it.
 */
package com.mellero.apps.airadmob.ads;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AirRewardedInterstitials {
    private final String AD_TYPE = "RewardedInterstitial";
    private Activity activity;
    private List<AirRewardedInterstitial> loadedAds;
    private List<AirRewardedInterstitial> failedAds;
    private IAdDelegate delegate;

    public AirRewardedInterstitials(Activity _activity, IAdDelegate _delegate) {
        this.activity = _activity;
        this.loadedAds = new ArrayList<>();
        this.failedAds = new ArrayList<>();
        this.delegate = _delegate;
    }

    public void cacheAd(String _adUnitId, final String _markId, JSONObject mediation) {
        // Every event of the wrapper reaches the delegate under the markId given here.
        AirAdListener listener = new AirAdListener<AirRewardedInterstitial>() {
            @Override
            public void onAdLoaded(AirRewardedInterstitial adInstance) {
                super.onAdLoaded(adInstance);
                loadedAds.add(adInstance);
                delegate.onAdLoaded(AD_TYPE,_markId);
            }

            @Override
            public void onAdFailed(AirRewardedInterstitial adInstance, String error) {
                super.onAdFailed(adInstance, error);
                failedAds.add(adInstance);
                delegate.onAdFailed(AD_TYPE,_markId,error);
            }

            @Override
            public void onAdClose(AirRewardedInterstitial adInstance) {
                super.onAdClose(adInstance);
                delegate.onAdDismissed(AD_TYPE, _markId);
            }

            @Override
            public void onAdShow(AirRewardedInterstitial adInstance) {
                super.onAdShow(adInstance);
                delegate.onAdShowed(AD_TYPE, _markId);
            }

            @Override
            public void doReward(AirRewardedInterstitial adInstance) {
                super.doReward(adInstance);
                delegate.onAdRewarded(AD_TYPE,_markId);
            }
        };
        // The wrapper is kept only through its listener, which adds it to a list when its load
        // completes.
        new AirRewardedInterstitial(activity, _adUnitId, _markId, listener);
    }

    public boolean isReady() {
        List<AirRewardedInterstitial> needRetry = new ArrayList<AirRewardedInterstitial>();
        needRetry.addAll(failedAds);
        // The list is cleared before retrying, so a retry that fails again lands in a fresh list
        // for the next check.
        failedAds.clear();
        for (AirRewardedInterstitial ins : needRetry) {
            ins.retry();
        }
        failedAds.clear();
        Log.d("AirAdmob", "loaded rinters " + loadedAds.size());

        // Readiness ignores markIds; any loaded wrapper counts.
        return loadedAds.size() > 0;
    }

    public void show() {
        // At least one ad must be loaded, so callers check isReady first; a shown wrapper leaves
        // the pool for good, since only failed wrappers are retried.
        final AirRewardedInterstitial ins = loadedAds.get(0);
        loadedAds.remove(ins);
        ins.show();
    }
}
