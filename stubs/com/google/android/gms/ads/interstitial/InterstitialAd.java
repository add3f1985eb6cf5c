// Stand-in for the Google Mobile Ads SDK, which no registry serves.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdNetwork;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public final class InterstitialAd extends FullScreenAd {
    private InterstitialAd() {}

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        InterstitialAd ad = new InterstitialAd();
        AdNetwork.load(adUnitId, () -> callback.onAdLoaded(ad), callback::onAdFailedToLoad);
    }

    /**
     * Ignores the activity and shows nothing; the SDK shows the ad over it.
     */
    public void show(Activity activity) {
        present(null);
    }
}
