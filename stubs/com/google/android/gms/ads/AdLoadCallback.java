// Stand-in for the Google Mobile Ads SDK, which no registry serves.
package com.google.android.gms.ads;

/** How a full-screen ad's load ends. */
public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {}

    public void onAdFailedToLoad(LoadAdError loadAdError) {}
}
