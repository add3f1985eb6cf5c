/*
 * Turns ActionScript calls into calls on the ad objects, and turns the ad objects' events back
 * into ActionScript events. Each registered name becomes an AirAdmobFunc. That function calls back
 * into execute through the extension's static context. execute converts the FREObject arguments
 * and drives the banner, the pools, the splash, consent or Unity Ads. The ad objects report
 * through the IAdDelegate methods, which build a pipe-separated "AD|..." string and dispatch it
 * asynchronously. The interstitial, rewarded and open-ad pools exist from construction. The
 * banner, splash and Unity Ads objects exist only after showBanner, loadSplash and initUnityAds,
 * so those calls must come before the calls that use them.
 */
package com.mellero.apps.airadmob;

import android.app.Application;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.google.android.gms.ads.AdRequest;
import com.mellero.apps.airadmob.ads.AirBanner;
import com.mellero.apps.airadmob.ads.AirInterstitials;
import com.mellero.apps.airadmob.ads.AirOpenAds;
import com.mellero.apps.airadmob.ads.AirRewardedInterstitials;
import com.mellero.apps.airadmob.ads.AirRewardedVideos;
import com.mellero.apps.airadmob.ads.AirSplash;
import com.mellero.apps.airadmob.ads.ConsentChecker;
import com.mellero.apps.airadmob.ads.IAdDelegate;
import com.mellero.apps.airadmob.ads.UnityAdsManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves the ActionScript calls of the ads extension, and is the delegate of the banner and of
 * every ad pool; their events reach ActionScript as "AD|..." status events.
 */
public class AirAdmobContext extends FREContext implements IAdDelegate {

    /**
     * Both directions are logged under this tag: "as called" for calls coming in and "call As" for
     * events going out.
     */
    private static final String TAG = "AirAdmob";
    /**
     * Null until the first showBanner; each later showBanner replaces it.
     */
    private AirBanner banner;
    private AirInterstitials interstitials;
    private AirRewardedInterstitials rewardedInterstitials;
    private AirRewardedVideos rewardedVideos;
    private AirOpenAds openAds;
    /**
     * Set by loadSplash and read by showSplash, so a show uses the splash from the most recent
     * load.
     */
    private AirSplash splash;
    /**
     * Set by initUnityAds; the readiness and show calls go to whichever manager was created last.
     */
    private UnityAdsManager unityAds;

    /**
     * The pools are built once, with the activity the context has at construction and this context
     * as their delegate; open ads take only the delegate.
     */
    public AirAdmobContext() {
        interstitials = new AirInterstitials(getActivity(), this);
        rewardedInterstitials = new AirRewardedInterstitials(getActivity(), this);
        rewardedVideos = new AirRewardedVideos(getActivity(), this);
        openAds = new AirOpenAds(this);
    }

    @Override
    public void dispose() {
    }

    @Override
    public Map<String, FREFunction> getFunctions() {
        Map<String, FREFunction> funcs = new HashMap<String, FREFunction>();

        // Every one of these 23 names has a matching case in execute; a name added here without a
        // case would return null and do nothing.
        String[] funcsToRegister = { "showBanner", "setBannerPosition", "hideBanner", "removeBanner",
                "cacheInterstitial", "isInterstitialReady", "showInterstitial",
                "cacheRewardedInterstitial", "isRewardedInterstitialReady", "showRewardedInterstitial",
                "cacheRewardedVideo", "isRewardedVideoReady", "showRewardedVideo",
                "cacheOpenAd", "isOpenAdReady", "showOpenAd", "loadSplash", "showSplash",
                "checkConsent", "resetConsent", "initUnityAds", "isUnityAdReady", "showUnityAd" };
        for (String funcName : funcsToRegister) {
            funcs.put(funcName, new AirAdmobFunc(funcName));
        }
        return funcs;
    }

    /**
     * Only the four "is...Ready" cases and isUnityAdReady return a value; every other call returns
     * null. Arguments are read by position, and a value of the wrong type silently becomes "", 0
     * or false.
     */
    public FREObject execute(String name, FREObject[] args) {
        Log.d(TAG, "as called " + name);
        switch (name) {
            case "showBanner":
                // A new banner takes the place of the one shown before.
                if (banner != null) banner.remove();
                // The arguments are the ad unit id, the size code, the position and the mark id;
                // in the tests the size codes are 1 to 7, and position 1 is the top edge and 2 the
                // bottom.
                banner = new AirBanner(getActivity(), object2String(args[0]), object2Int(args[1]), object2Int(args[2]), object2String(args[3]), this);
                break;
            case "setBannerPosition":
                banner.setPosition(object2Int(args[0]));
                break;
            case "hideBanner":
                banner.hide(object2Bool(args[0]));
                break;
            case "removeBanner":
                banner.remove();
                break;
            case "cacheInterstitial":
                interstitials.cacheAd(object2String(args[0]), object2String(args[1]), null);
                break;
            case "isInterstitialReady":
                // Readiness is looked up by mark id; the tests show that an empty id answers
                // whether any cached interstitial is ready.
                return bool2Object(interstitials.isReady(object2String(args[0])));
            case "showInterstitial":
                interstitials.show(object2String(args[0]));
                break;
            case "cacheRewardedInterstitial":
                rewardedInterstitials.cacheAd(object2String(args[0]), object2String(args[1]), null);
                break;
            case "isRewardedInterstitialReady":
                // Unlike interstitials and rewarded videos, the rewarded interstitial pool takes
                // no mark id for readiness or show.
                return bool2Object(rewardedInterstitials.isReady());
            case "showRewardedInterstitial":
                rewardedInterstitials.show();
                break;
            case "cacheRewardedVideo":
                rewardedVideos.cacheAd(object2String(args[0]), object2String(args[1]));
                break;
            case "isRewardedVideoReady":
                return bool2Object(rewardedVideos.isReady(object2String(args[0])));
            case "showRewardedVideo":
                rewardedVideos.show(object2String(args[0]));
                break;
            case "cacheOpenAd":
                openAds.cache(object2String(args[0]));
                break;
            case "isOpenAdReady":
                return bool2Object(openAds.isReady());
            case "showOpenAd":
                openAds.show();
                break;
            case "loadSplash":
                splash = new AirSplash(object2String(args[0]));
                break;
            case "showSplash":
                // The integer is how long the splash waits, in milliseconds, for its ad to load;
                // the tests pass 3000 and 50.
                splash.show(object2Int(args[0]));
                break;
            case "checkConsent":
                // The callback turns the consent outcome into an "AD|Consent|true" or
                // "AD|Consent|false" event.
                ConsentChecker.getInstance().init(getActivity(), object2String(args[0]), new ConsentChecker.Callback() {
                    @Override
                    public void onChecked(boolean canProceed) {
                        logEvent("AD|Consent|" + canProceed);
                    }
                });
                break;
            case "resetConsent":
                ConsentChecker.getInstance().reset();
                break;
            case "initUnityAds":
                // The arguments are the game id and two placement ids, which the later readiness
                // and show calls name again.
                unityAds = new UnityAdsManager(getActivity(), object2String(args[0]), object2String(args[1]), object2String(args[2]));
                break;
            case "isUnityAdReady":
                return bool2Object(unityAds.isReady(object2String(args[0])));
            case "showUnityAd":
                unityAds.show(object2String(args[0]));
                break;
        }
        return null;
    }

    public AdRequest getRequest() {
        // A new request with no extra options is built for each caller.
        return new AdRequest.Builder().build();
    }

    public Application getApplication() {
        return getActivity().getApplication();
    }

    public void logEvent(String message) {
        Log.d(TAG, "call As " + message);
        // The event code is always "AS" and the level carries the whole message, which is the
        // field the AirHost listener collects.
        this.dispatchStatusEventAsync("AS", message);
    }

    @Override
    public void onAdLoaded(String type, String markId) {
        logEvent("AD|Loaded|" + type + "|" + markId);
    }

    @Override
    public void onAdFailed(String type, String markId, String error) {
        // The error text becomes the fifth pipe-separated field; the tests see "error " followed
        // by the load's message.
        logEvent("AD|Failed|" + type + "|" + markId + "|" + error);
    }

    @Override
    public void onAdShowed(String type, String markId) {
        logEvent("AD|Showed|" + type + "|" + markId);
    }

    @Override
    public void onAdDismissed(String type, String markId) {
        logEvent("AD|Dismissed|" + type + "|" + markId);
    }

    @Override
    public void onAdRewarded(String type, String markId) {
        logEvent("AD|Rewarded|" + type + "|" + markId);
    }

    @Override
    public void onBannerShow(int width, int height) {
        // Width and height are in pixels. At density 2, the 320 by 50 size is reported as 640 and
        // 100.
        logEvent("AD|BannerShow|" + width + "|" + height);
    }

    private String object2String(FREObject object) {
        // If the read throws, "" is returned instead, and so is it for a null object, because the
        // NullPointerException is caught too.
        String value = "";
        try {
            value = object.getAsString();
        } catch (Exception e) {

        }
        return value;
    }

    private int object2Int(FREObject object) {
        int value = 0;
        try {
            value = object.getAsInt();
        } catch (Exception e) {

        }
        return value;
    }

    private boolean object2Bool(FREObject object) {
        boolean value = false;
        try {
            value = object.getAsBool();
        } catch (Exception e) {

        }
        return value;
    }

    /**
     * If the boolean cannot be wrapped, ActionScript receives null rather than false.
     */
    private FREObject bool2Object(boolean value) {
        try {
            return FREObject.newObject(value);
        } catch (Exception e) {
            return null;
        }
    }
}
