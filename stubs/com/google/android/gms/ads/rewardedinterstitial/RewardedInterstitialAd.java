// Stand-in for the Google Mobile Ads SDK, which no registry serves.
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdNetwork;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public final class RewardedInterstitialAd extends FullScreenAd {
    private RewardedInterstitialAd() {}

    public static void load(Context context, String adUnitId, AdRequest request, RewardedInterstitialAdLoadCallback callback) {
        RewardedInterstitialAd ad = new RewardedInterstitialAd();
        AdNetwork.load(adUnitId, () -> callback.onAdLoaded(ad), callback::onAdFailedToLoad);
    }

    /**
     * Ignores the activity and shows nothing, unlike the SDK, which shows the ad over it.
     */
    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        present(rewardListener);
    }
}
