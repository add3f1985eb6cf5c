/*
 * Keeps a pool of rewarded ads, each tagged with a mark id, and relays their events to a delegate
 * under the type label "Video2" together with that mark id. cacheAd creates one wrapper whose
 * listener files it into the loaded or failed list as results arrive. isReady retries every failed
 * wrapper and then checks the loaded list. show takes a matching wrapper out of that list before
 * showing it; when that ad reloads after closing, its load callback adds it back.
 */
package com.mellero.apps.airadmob.ads;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AirRewardedVideos {

    private List<AirRewardedVideo> failedAds;
    private List<AirRewardedVideo> loadedAds;

    private IAdDelegate delegate;
    private Activity activity;
    private final String AD_TYPE="Video2";
    public AirRewardedVideos(Activity activity, IAdDelegate delegate)
    {
        this.activity=activity;
        this.delegate=delegate;
        loadedAds=new ArrayList<AirRewardedVideo>();
        failedAds=new ArrayList<AirRewardedVideo>();
    }

    /**
     * The wrapper is not stored here; it starts loading in its constructor and reaches a list only
     * through the listener below.
     */
    public void cacheAd(String adUnitId,String markId)
    {
        new AirRewardedVideo(this.activity, adUnitId, markId, new AirAdListener<AirRewardedVideo>(){

            @Override
            public void doReward(AirRewardedVideo adInstance) {
                super.doReward(adInstance);
                AirRewardedVideos.this.delegate.onAdRewarded(AD_TYPE,adInstance.markId);
            }

            @Override
            public void onAdClose(AirRewardedVideo adInstance) {
                super.onAdClose(adInstance);
                AirRewardedVideos.this.delegate.onAdDismissed(AD_TYPE,adInstance.markId);
            }

            @Override
            public void onAdFailed(AirRewardedVideo adInstance, String reason) {
                super.onAdFailed(adInstance, reason);
                // Failed wrappers wait here until the next isReady call retries them.
                AirRewardedVideos.this.failedAds.add(adInstance);
                AirRewardedVideos.this.delegate.onAdFailed(AD_TYPE,adInstance.markId,reason);
            }

            @Override
            public void onAdLoaded(AirRewardedVideo adInstance) {
                super.onAdLoaded(adInstance);
                AirRewardedVideos.this.loadedAds.add(adInstance);
                AirRewardedVideos.this.delegate.onAdLoaded(AD_TYPE,adInstance.markId);
            }

            @Override
            public void onAdShow(AirRewardedVideo adInstance) {
                super.onAdShow(adInstance);
                AirRewardedVideos.this.delegate.onAdShowed(AD_TYPE,adInstance.markId);
            }
        });
    }

    public boolean isReady(String markId)
    {
        // Retrying is a side effect of checking readiness; after the clear, a retried wrapper
        // rejoins failedAds only if its new load fails again.
        for(AirRewardedVideo failedAd: failedAds) failedAd.retry();
        failedAds.clear();
        if(TextUtils.isEmpty(markId))
        {
            // any ad
            return loadedAds.size()>0;
        }
        for(AirRewardedVideo ad: loadedAds)
        {
            if(ad.markId.equals(markId))
            {
                return true;
            }
        }
        return false;
    }

    public void show(String markId)
    {
        // With a null or empty mark id the first wrapper in loadedAds is taken, so isReady should
        // be checked first: on an empty list get(0) throws IndexOutOfBoundsException.
        if(TextUtils.isEmpty(markId))
        {
        AirRewardedVideo ad=loadedAds.get(0);
        loadedAds.remove(0);
        ad.show();
        }
        else
        {
            for(AirRewardedVideo ad: loadedAds)
            {
                if(ad.markId.equals(markId))
                {
                    // Breaking right after the removal matters, since continuing a for-each over a
                    // list just changed would throw ConcurrentModificationException.
                    loadedAds.remove(ad);
                    ad.show();
                    break;
                }
            }
        }
    }

}
