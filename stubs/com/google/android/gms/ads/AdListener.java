// Stand-in for the Google Mobile Ads SDK, which no registry serves.
package com.google.android.gms.ads;

/** A banner's events; a subclass overrides those it needs. */
public abstract class AdListener {
    public void onAdLoaded() {}

    public void onAdFailedToLoad(LoadAdError loadAdError) {}

    public void onAdOpened() {}

    public void onAdClicked() {}

    public void onAdClosed() {}
}
