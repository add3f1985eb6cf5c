// Stand-in for the Google Mobile Ads SDK, which no registry serves.
package com.google.android.gms.ads;

/** A full-screen ad's show; a subclass overrides the events it needs. */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {}

    public void onAdFailedToShowFullScreenContent(AdError adError) {}

    public void onAdDismissedFullScreenContent() {}
}
