/*
 * Manages app open ads for the delegate under the type "OpenAd", always with an empty markId.
 * cache creates a wrapper that reloads after each dismissal. Its listener moves the wrapper into
 * loaded on success, into failed on a load error, and out of loaded on close. isReady moves stale
 * loaded ads to failed, reloads every failed one, and reports whether any fresh ad is left; show
 * displays the first loaded ad.
 */
package com.mellero.apps.airadmob.ads;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AirOpenAds {
    private Map<String, AirOpenAd> refs;
    private List<AirOpenAd> loaded;
    private List<AirOpenAd> failed;
    private IAdDelegate delegate;
    private static final String AD_TYPE = "OpenAd";

    public AirOpenAds(IAdDelegate d) {
        delegate = d;
        loaded = new ArrayList<>();
        failed = new ArrayList<>();
        refs = new HashMap<>();
        Log.d("AirAdmob", "create openAds");
    }

    public boolean isReady() {
        // Iterating from the end keeps the remaining indices valid while removing; e.g. with three
        // ads, removing index 2 leaves indices 0 and 1 unchanged.
        for (int i = loaded.size() - 1; i >= 0; i--) {
            if (!loaded.get(i).isValid()) {
                failed.add(loaded.get(i));
                loaded.remove(i);
            }
        }
        List<AirOpenAd> reload = new ArrayList<>();
        reload.addAll(failed);
        failed.clear();
        for (AirOpenAd ad : reload) {
            ad.reload();
        }
        reload.clear();
        return loaded.size() > 0;
    }

    public void show() {
        if (loaded.size() > 0) {
            // The ad leaves loaded when it is dismissed, and its reload after dismiss adds it again.
            loaded.get(0).show();
        }
    }

    public void cache(String unitID) {
        Log.d("AirAdmob", "cache openads with " + unitID);
        // An empty or null unit ID creates no wrapper.
        if (TextUtils.isEmpty(unitID)) return;
        AirOpenAd ad = new AirOpenAd(unitID, false, new AirAdListener<AirOpenAd>() {
            @Override
            public void onAdClose(AirOpenAd adInstance) {
                super.onAdClose(adInstance);
                loaded.remove(adInstance);
                delegate.onAdDismissed(AD_TYPE, "");

            }

            @Override
            public void onAdFailed(AirOpenAd adInstance, String error) {
                super.onAdFailed(adInstance, error);
                failed.add(adInstance);
                delegate.onAdFailed(AD_TYPE, "", error);


            }

            @Override
            public void onAdLoaded(AirOpenAd adInstance) {
                super.onAdLoaded(adInstance);
                loaded.add(adInstance);


                delegate.onAdLoaded(AD_TYPE, "");
            }

            @Override
            public void onAdShow(AirOpenAd adInstance) {
                super.onAdShow(adInstance);
                delegate.onAdShowed(AD_TYPE, "");
            }
        });
        // With one fixed key, each cache call replaces the earlier entry, so refs holds only the
        // latest wrapper.
        refs.put("ad1", ad);
    }

}
