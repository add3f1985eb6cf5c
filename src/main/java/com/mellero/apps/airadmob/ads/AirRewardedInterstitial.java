/*
 * Wraps one rewarded interstitial ad unit. It loads in the constructor and again on retry, and
 * reports load results, show, close and earned rewards to its listener. Each load clears the
 * current ad first, so isReady becomes true only once the callback stores a new one. show attaches
 * a new full-screen callback and reward listener every time, and closing does not start a new
 * load.
 */
package com.mellero.apps.airadmob.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.mellero.apps.airadmob.AirAdmobExtension;

public class AirRewardedInterstitial {

    private RewardedInterstitialAd ad;
    private Context context;
    private String adUnitID;
    private String marker;
    private AirAdListener<AirRewardedInterstitial> listener;

    public AirRewardedInterstitial(Context context, String _adUnitID, final String _markId, final AirAdListener<AirRewardedInterstitial> listener) {
        this.context = context;
        this.adUnitID = _adUnitID;
        this.marker = _markId;
        this.listener = listener;

        createAndLoad();
    }

    private void createAndLoad() {
        ad = null;
        // Captured so that the anonymous load callback can pass this wrapper to the listener.
        final AirRewardedInterstitial ins = this;
        RewardedInterstitialAd.load(this.context, this.adUnitID, AirAdmobExtension.context.getRequest(), new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                listener.onAdFailed(ins, loadAdError.getMessage());
            }

            @Override
            public void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd) {
                super.onAdLoaded(rewardedInterstitialAd);
                ad = rewardedInterstitialAd;
                listener.onAdLoaded(ins);
            }
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    public void retry() {
        createAndLoad();
    }

    public void show() {
        // Without a loaded ad this returns without doing anything.
        if (!isReady()) return;
        final AirRewardedInterstitial ins = this;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                listener.onAdShow(ins);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                listener.onAdClose(ins);
            }
        });
        // The context must be an Activity; the listener turns the earned-reward callback into
        // doReward.
        ad.show((Activity) context, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                listener.doReward(ins);
            }

        });
    }
}
