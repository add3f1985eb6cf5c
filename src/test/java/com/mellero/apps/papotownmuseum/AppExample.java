/*
 * Runs the app as the AIR host starts it and prints a trace of calls and events rather than
 * asserting anything. Each extension's context is loaded through AirHost, with its listener
 * replaced by one that prints. Every call is given one second of main-looper time so that its
 * events and log lines print before the next call. The billing calls run first, then the ads
 * calls.
 */
package com.mellero.apps.papotownmuseum;

import android.app.Activity;

import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;
import com.android.billingclient.api.BillingClient;
import com.mellero.android.billing.BillingExt;
import com.mellero.apps.airadmob.AirAdmobExtension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The app started as the AIR host starts it: from the launcher intent, with both extensions'
 * contexts, whose functions are called by name as the app's ActionScript calls them. It prints
 * each status event and log line. Not one of the tests: mvn test -Dtest=AppExample
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {
    private static AirHost load(FREExtension extension) {
        AirHost host = new AirHost(extension);
        // The printing listener replaces the one AirHost set, so host.events stays empty in this
        // run.
        host.context.setStatusEventListener((code, level) -> System.out.println("ActionScript <- " + code + " " + level));
        return host;
    }

    private static void call(AirHost host, String function, Object... args) {
        System.out.println("ActionScript -> " + function);
        FREObject result = host.call(function, args);
        // Only the readiness calls return an object, and their boolean result is printed.
        if (result != null) System.out.println("ActionScript <- " + function + " = " + result.getAsBool());
        // A second of looper time lets loads, shows and dismissals finish before the next call is
        // printed.
        AirHost.idle(1000);
    }

    @Test
    public void run() throws Exception {
        // Robolectric log lines go to standard output, so the extensions' own logging appears
        // among the ActionScript lines.
        ShadowLog.stream = System.out;
        Activity app = AirHost.launch().setup().get();
        System.out.println("started " + app.getClass().getName());

        // The products are offered before the billing context starts, so loadPlayerInventory can
        // list them.
        BillingClient.offer("charge_coins", "$0.99");
        BillingClient.offer("unlock_all", "$4.99");
        AirHost billing = load(new BillingExt());
        call(billing, "startBillingService");
        call(billing, "loadPlayerInventory", (Object) new String[] {"charge_coins", "unlock_all"});
        call(billing, "purchaseItem", "unlock_all");
        call(billing, "log", "billing example done");

        AirHost ads = load(new AirAdmobExtension());
        call(ads, "checkConsent", "EXAMPLE-DEVICE");
        call(ads, "showBanner", "banner-unit", 1, 2, "main");
        call(ads, "cacheInterstitial", "interstitial-unit", "level-end");
        call(ads, "isInterstitialReady", "level-end");
        call(ads, "showInterstitial", "level-end");
        call(ads, "cacheRewardedVideo", "video-unit", "bonus");
        call(ads, "showRewardedVideo", "bonus");
        call(ads, "initUnityAds", "1234567", "Interstitial_Android", "Rewarded_Android");
        call(ads, "isUnityAdReady", "Rewarded_Android");
        call(ads, "showUnityAd", "Rewarded_Android");
        call(ads, "removeBanner");
    }
}
