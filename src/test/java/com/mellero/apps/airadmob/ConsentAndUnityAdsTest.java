/*
 * Drives consent and Unity Ads through the ads extension's functions. The tests count the logged
 * "show form" lines and read the collected "AD|..." events. Each checkConsent is followed by
 * idle(0), so its callback runs before the assertions. The Unity Ads tests first call initUnityAds
 * and let it settle, because readiness and show go to the manager that call creates.
 */
package com.mellero.apps.airadmob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.ump.ConsentInformation;
import com.mellero.apps.papotownmuseum.AirHost;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Consent and Unity Ads through the ads extension's functions, against the UMP and Unity Ads stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ConsentAndUnityAdsTest {
    private AirHost host;

    @Before
    public void setUp() throws Exception {
        AirHost.launch().setup();
        host = new AirHost(new AirAdmobExtension());
    }

    private long formsShown() {
        // Counts the log lines under the Consent tag that equal "show form", one for each time the
        // form is shown.
        return ShadowLog.getLogsForTag("Consent").stream().filter(item -> item.msg.equals("show form")).count();
    }

    private void checkConsent(String testDeviceId) {
        host.call("checkConsent", testDeviceId);
        AirHost.idle(0);
    }

    @Test
    public void consentFormIsShownOnceThenTheCheckReportsAndResetAsksAgain() {
        checkConsent("TEST-DEVICE-HASH");
        assertEquals(1, formsShown());
        assertEquals(Collections.singletonList("AD|Consent|true"), host.events);
        checkConsent("TEST-DEVICE-HASH");
        // The consent already stored means the second check shows no form, but it still reports
        // true.
        assertEquals(1, formsShown());
        host.call("resetConsent");
        checkConsent("TEST-DEVICE-HASH");
        // After resetConsent the stored answer is gone, so the next check shows the form again.
        assertEquals(2, formsShown());
        assertEquals(Arrays.asList("AD|Consent|true", "AD|Consent|true", "AD|Consent|true"), host.events);
    }

    @Test
    public void consentOutsideTheEeaReportsWithNoForm() {
        // With an empty test device id no form is shown, yet the check still reports true.
        checkConsent("");
        assertEquals(0, formsShown());
        assertEquals(Collections.singletonList("AD|Consent|true"), host.events);
    }

    @Test
    public void failedConsentUpdateStillLetsTheAppGoOn() {
        // The failure switch is static, so finally turns it off again even if the check throws,
        // and later tests are not affected.
        ConsentInformation.setUpdateFails(true);
        try {
            checkConsent("TEST-DEVICE-HASH");
        } finally {
            ConsentInformation.setUpdateFails(false);
        }
        assertEquals(0, formsShown());
        // A failed consent update shows no form and still reports true.
        assertEquals(Collections.singletonList("AD|Consent|true"), host.events);
    }

    @Test
    public void unityAdIsShownCompletedAndLoadedAgainForTheNextShow() {
        host.call("initUnityAds", "1234567", "Interstitial_Android", "Rewarded_Android");
        AirHost.idle(0);
        assertTrue(host.ask("isUnityAdReady", "Interstitial_Android"));
        assertTrue(host.ask("isUnityAdReady", "Rewarded_Android"));
        for (int show = 1; show <= 2; show++) {
            host.call("showUnityAd", "Rewarded_Android");
            // Showing takes the placement out of the ready state at once. After the idle it has
            // reported a completed dismissal and is ready again.
            assertFalse(host.ask("isUnityAdReady", "Rewarded_Android"));
            AirHost.idle(0);
            assertEquals(Collections.nCopies(show, "AD|Dismissed|Unity|complete"), host.events);
            assertTrue(host.ask("isUnityAdReady", "Rewarded_Android"));
        }
    }

    @Test
    public void unityAdShownTwiceBeforeItLoadsAgainReportsAnErrorAndLoadsAgain() {
        host.call("initUnityAds", "1234567", "Interstitial_Android", "Rewarded_Android");
        AirHost.idle(0);
        host.call("showUnityAd", "Interstitial_Android");
        host.call("showUnityAd", "Interstitial_Android");
        AirHost.idle(0);
        // The second show of the same placement comes before it has loaded again, so it ends in an
        // error dismissal; the placement loads again afterwards.
        assertEquals(Arrays.asList("AD|Dismissed|Unity|complete", "AD|Dismissed|Unity|error"), host.events);
        assertTrue(host.ask("isUnityAdReady", "Interstitial_Android"));
    }

    @Test
    public void unityAdsWithAnEmptyGameIdMakeNothingReady() {
        host.call("initUnityAds", "", "Interstitial_Android", "Rewarded_Android");
        AirHost.idle(0);
        // With an empty game id neither placement becomes ready.
        assertFalse(host.ask("isUnityAdReady", "Interstitial_Android"));
        assertFalse(host.ask("isUnityAdReady", "Rewarded_Android"));
    }
}
