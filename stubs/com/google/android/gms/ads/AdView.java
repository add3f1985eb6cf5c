// Stand-in for the Google Mobile Ads SDK, which no registry serves.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner: a view of its ad size that loads as the full-screen ads do; it draws no creative. */
public final class AdView extends View {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener = new AdListener() {};

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * An unset ad unit id fails through the listener; the SDK throws.
     */
    public void loadAd(AdRequest request) {
        AdNetwork.load(adUnitId, () -> adListener.onAdLoaded(), error -> adListener.onAdFailedToLoad(error));
    }

    /** A load still under way answers no one. */
    public void destroy() {
        adListener = new AdListener() {};
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(adSize.getWidthInPixels(getContext()), adSize.getHeightInPixels(getContext()));
    }
}
