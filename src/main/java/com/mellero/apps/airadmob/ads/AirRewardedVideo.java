/*
 * Wraps one rewarded ad unit: the constructor builds a load callback and a full-screen callback,
 * then starts the first load at once. A successful load stores the ad, which makes isReady true,
 * and tells the listener. show attaches the full-screen callback and forwards an earned reward to
 * the listener. Dismissal or a failed show tells the listener the ad closed and starts a new load,
 * so one instance keeps cycling through load and show.
 */
package com.mellero.apps.airadmob.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.mellero.apps.airadmob.AirAdmobExtension;

public class AirRewardedVideo {

    private String adUnitID;
    private Activity activity;
    private AirAdListener<AirRewardedVideo> listener;
    private RewardedAd rewardedAd;
    private RewardedAdLoadCallback loadCallback;
    private FullScreenContentCallback rewardedAdCallback;
    public String markId;
    private final String AD_TYPE="Video2";

    public AirRewardedVideo(Context context, String _adUnitID, String _markId, final AirAdListener<AirRewardedVideo> listener)
    {
        this.listener=listener;
        markId=_markId;
        // The context must be an Activity, since both loading and showing take one; any other
        // Context makes this cast throw.
        activity=(Activity)context;
        adUnitID=_adUnitID;
        // Captured so the anonymous callbacks below pass this wrapper, not themselves, to the
        // listener.
        AirRewardedVideo instance=this;
        loadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                listener.onAdFailed(instance, "error " + loadAdError.getMessage());
            }

            @Override
            public void onAdLoaded(RewardedAd ad) {
                super.onAdLoaded(ad);
                rewardedAd = ad;
                listener.onAdLoaded(instance);
            }
        };

        rewardedAdCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                Log.d("AirAdmob", "video closed");
                listener.onAdClose(instance);
                // Reloading here is what brings the instance back to a ready state, and back to
                // the listener's onAdLoaded, for the next show.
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

        // Runs last, after both callbacks exist, because the load result is delivered through
        // loadCallback.
        createAndLoad();

    }

    private void createAndLoad()
    {
        // The ad request comes from the shared extension context, so that context must already be
        // set when any instance is built or retried.
        RewardedAd.load(this.activity,this.adUnitID,AirAdmobExtension.context.getRequest(),loadCallback);
    }

    public boolean isReady() {
        return rewardedAd != null;
    }

    public void retry() {
        createAndLoad();
    }

    public void show()
    {
        if(!isReady())
        {
            return;
        }
        // Attached on each show because every successful load hands over a new RewardedAd object.
        rewardedAd.setFullScreenContentCallback(rewardedAdCallback);
        // The reward lambda runs only when the user earns the reward, so doReward and onAdClose
        // reach the listener as separate calls and a dismissal can come without any reward.
        rewardedAd.show(this.activity, rewardItem -> {
            listener.doReward(this);
            Log.d("Admob","got reward");
        });
    }
}
