package com.mellero.apps.airadmob.ads;

/**
 * Receives the events of the banner and of every ad pool: type is the pool's ad type, and markId
 * the tag that the caller cached the ad with.
 */
public interface IAdDelegate {
    void onAdLoaded(String type, String markId);
    void onAdFailed(String type, String markId, String error);
    void onAdShowed(String type, String markId);
    void onAdDismissed(String type, String markId);
    void onAdRewarded(String type, String markId);
    /**
     * Width and height are in pixels, so at density 2 a 320 by 50 dp banner reports 640 by 100.
     */
    void onBannerShow(int width, int height);
}
