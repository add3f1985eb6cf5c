// Not a class of the Google Mobile Ads SDK: the stand-in's full-screen ad, which each format extends.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

/** A loaded ad shows once: showed, the reward where there is one, then dismissed. A second show fails. */
public abstract class FullScreenAd {
    private FullScreenContentCallback callback = new FullScreenContentCallback() {};
    private boolean shown;

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        callback = fullScreenContentCallback;
    }

    protected void present(OnUserEarnedRewardListener rewardListener) {
        boolean again = shown;
        shown = true;
        AdNetwork.post(() -> {
            if (again) {
                callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown"));
                return;
            }
            callback.onAdShowedFullScreenContent();
            if (rewardListener != null) rewardListener.onUserEarnedReward(new RewardItem() {});
            callback.onAdDismissedFullScreenContent();
        });
    }
}
