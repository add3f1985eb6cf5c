/*
 * Drives Unity Ads for one interstitial and one video placement. The constructor writes app
 * privacy-mode metadata and starts SDK initialization with itself as the listener. Once
 * initialization completes, each non-empty placement id is loaded. Load successes feed loadedIds,
 * which isReady reads. Each show failure or completion is reported to the extension as a dismissal
 * under "Unity" with a reason string, and then that placement is loaded again.
 */
package com.mellero.apps.airadmob.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.mellero.apps.airadmob.AirAdmobExtension;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;
import com.unity3d.ads.metadata.MetaData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Only placements that have reported a load count as ready. A placement leaves the list when it
 * is shown, and is loaded again when its show completes or fails.
 */
public class UnityAdsManager implements IUnityAdsInitializationListener {
    private static final String TAG = "AirUnityAd";
    private List<String> loadedIds;
    private String ad_intersID;
    private String ad_videoID;
    /**
     * Held weakly so this manager does not keep the activity alive; show passes whatever the
     * reference still holds.
     */
    private WeakReference<Activity> activityWeakReference;

    public UnityAdsManager(Activity activity, String gameId, String interstitialID,String videoId) {
        this.activityWeakReference = new WeakReference<>(activity);
        MetaData gdprMetaData = new MetaData(activity);
        gdprMetaData.set("privacy.mode", "app");
        gdprMetaData.commit();
        loadedIds = new ArrayList<>();
        ad_intersID = interstitialID;
        ad_videoID = videoId;
        UnityAds.initialize(activity,  gameId, this);
    }

    public Boolean isReady(String id) {
        // Only an exact placement id reported by onUnityAdsAdLoaded matches; an id never loaded,
        // or one taken out by show, gives false.
        return loadedIds.contains(id);
    }

    public void show(String id) {
        // Removed before the show call so isReady reports false for this placement while it is on
        // screen.
        loadedIds.remove(id);
        UnityAds.show(activityWeakReference.get(), id, new UnityAdsShowOptions(), showListener);
    }

    private IUnityAdsLoadListener loadListener = new IUnityAdsLoadListener() {
        @Override
        public void onUnityAdsAdLoaded(String placementId) {
            Log.d(TAG, "Loaded " + placementId);
            loadedIds.add(placementId);
        }

        @Override
        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
            Log.d(TAG, "failed to load " + message);
        }
    };

    private IUnityAdsShowListener showListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
            // A failed show is still reported as a dismissal, with reason "error", so the
            // extension gets a close event on both outcomes.
            AirAdmobExtension.context.onAdDismissed("Unity", "error");
            UnityAds.load(placementId, loadListener);
        }

        @Override
        public void onUnityAdsShowStart(String placementId) {

        }

        @Override
        public void onUnityAdsShowClick(String placementId) {

        }

        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
            // Maps the completion state to a reason: COMPLETED gives "complete", SKIPPED gives
            // "skip", and any other state keeps "error".
            String reason = "error";
            if(state == UnityAds.UnityAdsShowCompletionState.COMPLETED)
            {
                reason = "complete";
            }
            else if(state==UnityAds.UnityAdsShowCompletionState.SKIPPED){
                reason = "skip";
            }
            AirAdmobExtension.context.onAdDismissed("Unity", reason);
            // Reloading after each show returns the placement to loadedIds once the new load
            // reports success.
            UnityAds.load(placementId, loadListener);
        }
    };

    @Override
    public void onInitializationComplete() {
        // Loads start only after initialization completes; a null or empty id skips that
        // placement.
        if (!TextUtils.isEmpty(ad_intersID)) UnityAds.load(ad_intersID, loadListener);
        if (!TextUtils.isEmpty(ad_videoID)) UnityAds.load(ad_videoID, loadListener);
    }

    @Override
    public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String message) {
        Log.d(TAG, "init failed " + message);
    }
}
