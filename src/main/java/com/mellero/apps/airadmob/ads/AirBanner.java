/*
 * Builds an AdMob banner view for one ad unit, picks its size from an integer code, and adds it to
 * the activity's content over the existing views. The constructor also starts loading it at once.
 * Load, failure, open and close events go to the delegate with the type "Banner" and the caller's
 * markId. Afterwards, setPosition moves the banner between top and bottom, hide toggles it, and
 * remove detaches and destroys it. Once remove has run, or if the size code was unknown, adView is
 * null and every later call does nothing.
 */
package com.mellero.apps.airadmob.ads;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adobe.air.AndroidActivityWrapper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.mellero.apps.airadmob.AirAdmobExtension;

public class AirBanner {
    private final int POSITION_TOP = 1;
    private final int POSITION_BOTTOM = 2;
    private final String AD_TYPE = "Banner";
    private AdView adView;
    private FrameLayout.LayoutParams layoutParams;
    private IAdDelegate delegate;
    public String markId;

    /**
     * The context must be an Activity, because it is cast to one to add the view. An unknown size
     * code returns early with adView null, so no view is added, no load starts and onBannerShow is
     * never sent.
     */
    public AirBanner(Context context, String adUnitID, int _adSize, int _adPosition, final String markId,final IAdDelegate _delegate) {
        this.delegate = _delegate;
        adView = new AdView(context);
        adView.setAdUnitId(adUnitID);
        this.markId = markId;
        AdSize adSize;
        // Codes 1 to 6 map to fixed AdMob sizes; 7 builds an anchored adaptive size from the
        // current screen width.
        switch (_adSize) {
            case 1:
                adSize = AdSize.BANNER;
                break;
            case 2:
                adSize = AdSize.LARGE_BANNER;
                break;
            case 3:
                adSize = AdSize.MEDIUM_RECTANGLE;
                break;
            case 4:
                adSize = AdSize.FULL_BANNER;
                break;
            case 5:
                adSize = AdSize.LEADERBOARD;
                break;
            case 6:
                adSize = AdSize.SMART_BANNER;
                break;
            case 7:
                Display display = AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity().getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                float widthPx = outMetrics.widthPixels;
                float density = outMetrics.density;
                // Pixels are converted to density-independent units, e.g. 1080 px at density 2.75
                // is 392.7, truncated to 392.
                int adWidth = (int) (widthPx / density);
                adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity(), adWidth);
                break;
            default:
                adView = null;
                return;
        }
        adView.setAdSize(adSize);
        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);


        // Any position value other than 1 puts the banner at the bottom.
        if (_adPosition == POSITION_TOP) {
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        } else {
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        }


        Activity activity = (Activity) context;
        activity.addContentView(adView, layoutParams);


        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (delegate != null) delegate.onAdLoaded(AD_TYPE, markId);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.d("Ads", "banner failed to load " + loadAdError.getMessage() + ",code=" + loadAdError.getCode());
                if (delegate != null)
                    delegate.onAdFailed(AD_TYPE, markId, "error " + loadAdError.getMessage());
            }

            @Override
            public void onAdOpened() {
                if (delegate != null) delegate.onAdShowed(AD_TYPE, markId);
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdClosed() {
                if (delegate != null) delegate.onAdDismissed(AD_TYPE, markId);
            }
        });

        // The request comes from the shared extension context, so that context must exist before a
        // banner is built.
        AdRequest adRequest = AirAdmobExtension.context.getRequest();
        adView.loadAd(adRequest);

        // The size reported is the ad size in pixels for this activity, and it is sent right after
        // the load starts rather than after it succeeds.
        if (delegate !=  null) {
            delegate.onBannerShow(adSize.getWidthInPixels(activity),adSize.getHeightInPixels(activity));
        }
    }

    public void setPosition(int _adPosition) {
        if (layoutParams != null && adView != null) {
            int position = Gravity.CENTER_HORIZONTAL;
            if (_adPosition == POSITION_TOP) {
                position |= Gravity.TOP;
            } else {
                position |= Gravity.BOTTOM;
            }
            layoutParams.gravity = position;
            // The new gravity is written into the params already attached to the view, and it
            // takes effect only after the layout pass this requests.
            adView.requestLayout();
        }
    }

    public void hide(boolean value) {
        if (adView != null) {
            // true hides the view and gives up its space (GONE); false shows it again.
            adView.setVisibility(value ? View.GONE : View.VISIBLE);
        }
    }

    public void remove() {
        if (adView != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
            // The view is detached from its parent before it is destroyed, and the field is
            // cleared so repeated calls do nothing.
            adView.destroy();
            adView = null;
        }
    }
}
