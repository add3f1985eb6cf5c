/*
 * Shows an app-open ad as a splash, with a spinner while the ad is still loading. The ad starts
 * loading in the constructor, which records loaded or failed. show then ends at once on failure,
 * shows a loaded ad, or adds a centered ProgressBar and starts a timeout. loadingView doubles as
 * the waiting flag: a load result that arrives while it is set ends the wait, and the timeout acts
 * only if it is still set. The close, failure and timeout paths end in onSplashComplete, which
 * removes the spinner and logs a completion event to the extension.
 */
package com.mellero.apps.airadmob.ads;

import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.adobe.air.AndroidActivityWrapper;
import com.mellero.apps.airadmob.AirAdmobExtension;

public class AirSplash {
    private AirOpenAd ad;
    private ProgressBar loadingView;
    private Boolean loaded=false;
    private Boolean failed=false;

    public AirSplash(String adId) {
        ad=new AirOpenAd(adId, true, new AirAdListener<AirOpenAd>(){
            @Override
            public void onAdClose(AirOpenAd adInstance) {
                super.onAdClose(adInstance);
                onSplashComplete();
            }

            @Override
            public void onAdFailed(AirOpenAd adInstance, String reason) {
                super.onAdFailed(adInstance, reason);
                // Set even when no show is pending, so a later show call ends the splash at once
                // instead of waiting.
                failed=true;
                Log.d("AirAdmob","failed to load splash "+reason);
                if(loadingView!=null) {
                    onSplashComplete();
                }
            }

            @Override
            public void onAdLoaded(AirOpenAd adInstance) {
                super.onAdLoaded(adInstance);
                Log.d("AirAdmob","splash loaded");
                loaded=true;
                // A non-null loadingView means show is already waiting, so the spinner is swapped
                // for the ad; otherwise the ad waits for a show call.
                if(loadingView!=null) {
                    removeLoading();
                    ad.show();
                }
            }

            @Override
            public void onAdShow(AirOpenAd adInstance) {
                super.onAdShow(adInstance);
            }
        });

    }

    /**
     * The timeout is in milliseconds, even though the log below says seconds.
     */
    public void show(int timeoutInMilliseconds)
    {
        Log.d("AirAdmob","show splash in "+timeoutInMilliseconds+"seconds");
        Log.d("AirAdmob","splash status failed?"+failed+",loaded"+loaded);
        if(failed)
        {
            onSplashComplete();
            return;
        }
        if(loaded)
        {
            ad.show();
        }
        else
        {
            createLoading();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // The delayed check moves to the UI thread because ending the splash removes a
                    // view from the layout.
                    AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null loadingView means a load result already ended the wait, so
                            // the timeout does nothing. Example: with 3000 ms and a load after
                            // 1000 ms, the spinner is gone before this check runs.
                            if(loadingView!=null)
                            {
                                onSplashComplete();
                            }
                        }
                    });
                }
            }, timeoutInMilliseconds);
        }
    }

    private void onSplashComplete()
    {
        removeLoading();
        AirAdmobExtension.context.logEvent("AD|SplashComplete");
    }

    private void removeLoading()
    {
        // The null check lets both a load result and the timeout reach here without removing the
        // view twice.
        if(loadingView!=null) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
            loadingView=null;
        }
    }
    private void createLoading()
    {
        Log.d("AirAdmob","create loading");
        loadingView=new ProgressBar(AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity());
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity= Gravity.CENTER;
        // addContentView places the spinner over the activity's existing content rather than
        // replacing it.
        AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity().addContentView(loadingView,params);
        Log.d("AirAdmob","loading view added");
    }
}
