/*
 * Drives the ads extension by function name through AirHost, on a 360 by 640 dp screen at density
 * 2. The tests check the "AD|..." status events, the readiness answers and the views added to the
 * activity's content. loadTime advances the main looper by the network's load delay so that
 * pending loads finish. idle(0) runs only the work already due, such as a show's dismissal. The
 * banner test depends on each showBanner replacing the previous banner, and the splash tests
 * depend on the order of load, show and wait.
 */
package com.mellero.apps.airadmob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdNetwork;
import com.google.android.gms.ads.AdView;
import com.mellero.apps.papotownmuseum.AirHost;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The ads extension's functions as the app's ActionScript calls them, against the Google Mobile Ads stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AdsTest {
    /**
     * The failure message for an empty ad unit id; failure events carry it after "error ".
     */
    private static final String INVALID = "Invalid request: the ad unit id is empty";
    private Activity activity;
    private AirHost host;

    @Before
    public void setUp() throws Exception {
        // The activity is kept so that onScreen can look through its content view.
        activity = AirHost.launch().setup().get();
        host = new AirHost(new AirAdmobExtension());
    }

    private static void loadTime() {
        AirHost.idle(AdNetwork.LOAD_DELAY_MS);
    }

    /**
     * Only direct children of the content view are searched; the first one of the given type is
     * returned, or null if there is none.
     */
    private <T extends View> T onScreen(Class<T> type) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (type.isInstance(content.getChildAt(i))) return type.cast(content.getChildAt(i));
        }
        return null;
    }

    @Test
    public void bannerOfEachSizeSitsCentredAtItsEdgeAndReportsItsPixelSize() {
        // density 2: the fixed sizes doubled; 6 and 7 are the screen's width, 50 dp and 56 dp high
        int[][] pixels = {{640, 100}, {640, 200}, {600, 500}, {936, 120}, {1456, 180}, {720, 100}, {720, 112}};
        // All seven size codes at both edges, 14 banners in all; each one's event list is cleared
        // first.
        for (int size = 1; size <= 7; size++) {
            for (int position = 1; position <= 2; position++) {
                host.events.clear();
                host.call("showBanner", "banner-unit", size, position, "b" + size);
                AdView banner = onScreen(AdView.class);
                int edge = position == 1 ? Gravity.TOP : Gravity.BOTTOM;
                // The gravity is checked before any load time passes, so the position is applied
                // as soon as the banner is created.
                assertEquals(Gravity.CENTER_HORIZONTAL | edge, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
                loadTime();
                // The pixel size is reported before the Loaded event, and the loaded banner is
                // named by its mark id.
                assertEquals(Arrays.asList("AD|BannerShow|" + pixels[size - 1][0] + "|" + pixels[size - 1][1], "AD|Loaded|Banner|b" + size), host.events);
            }
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        // After 14 shows only one child remains, because showBanner removes the banner shown
        // before it.
        assertEquals("each banner takes the place of the last", 1, content.getChildCount());
        AdView banner = onScreen(AdView.class);
        // The last banner was shown at position 2, the bottom; position 1 moves it to the top.
        host.call("setBannerPosition", 1);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        host.call("hideBanner", true);
        // Hiding uses GONE, so the banner also gives up its space in the layout.
        assertEquals(View.GONE, banner.getVisibility());
        host.call("hideBanner", false);
        assertEquals(View.VISIBLE, banner.getVisibility());
        host.call("removeBanner");
        assertNull(onScreen(AdView.class));
    }

    @Test
    public void bannerSizeCodeOutsideOneToSevenAddsNothing() {
        // With size code 8 no view is added and no event is sent. The banner object still exists,
        // so the removeBanner that follows goes through, and a valid banner can be shown
        // afterwards.
        host.call("showBanner", "banner-unit", 8, 1, "b8");
        loadTime();
        assertNull(onScreen(AdView.class));
        assertEquals(Collections.emptyList(), host.events);
        host.call("removeBanner");
        host.call("showBanner", "banner-unit", 1, 2, "b1");
        assertTrue(onScreen(AdView.class) != null);
    }

    @Test
    public void interstitialsAreCachedByMarkIdAndShownOneAtATime() {
        host.call("cacheInterstitial", "inter-unit", "a");
        host.call("cacheInterstitial", "inter-unit", "b");
        // Before the loads finish even the empty id answers false; after them it answers true,
        // because at least one mark is ready.
        assertFalse(host.ask("isInterstitialReady", ""));
        loadTime();
        assertTrue(host.ask("isInterstitialReady", "a"));
        assertFalse(host.ask("isInterstitialReady", "c"));
        assertTrue(host.ask("isInterstitialReady", ""));
        host.events.clear();
        host.call("showInterstitial", "b");
        // Showing takes b out of the pool at once. Its Showed and Dismissed events come on the
        // next idle, and b loads again within one more load time.
        assertFalse(host.ask("isInterstitialReady", "b"));
        AirHost.idle(0);
        assertEquals(Arrays.asList("AD|Showed|Interstitial|b", "AD|Dismissed|Interstitial|b"), host.events);
        loadTime();
        assertEquals("AD|Loaded|Interstitial|b", host.events.get(2));
        assertTrue(host.ask("isInterstitialReady", "b"));
    }

    @Test
    public void failedInterstitialLoadIsTriedAgainOnTheNextReadyCheck() {
        host.call("cacheInterstitial", "", "x");
        loadTime();
        assertEquals(Collections.singletonList("AD|Failed|Interstitial|x|error " + INVALID), host.events);
        // This readiness check is what starts a second load of the failed ad, so the next load
        // time adds exactly one more failure event.
        assertFalse(host.ask("isInterstitialReady", "x"));
        loadTime();
        assertEquals(2, host.events.size());
    }

    @Test
    public void rewardedInterstitialIsShownRewardedAndDismissed() {
        host.call("cacheRewardedInterstitial", "rinter-unit", "r");
        loadTime();
        assertEquals(Collections.singletonList("AD|Loaded|RewardedInterstitial|r"), host.events);
        assertTrue(host.ask("isRewardedInterstitialReady"));
        host.events.clear();
        host.call("showRewardedInterstitial");
        AirHost.idle(0);
        assertEquals(Arrays.asList("AD|Showed|RewardedInterstitial|r", "AD|Rewarded|RewardedInterstitial|r",
                "AD|Dismissed|RewardedInterstitial|r"), host.events);
        // After its dismissal the rewarded interstitial is not ready, because nothing loads it
        // again.
        assertFalse(host.ask("isRewardedInterstitialReady"));
    }

    @Test
    public void rewardedVideoRewardsBeforeItsDismissAndLoadsAgain() {
        host.call("cacheRewardedVideo", "video-unit", "v");
        loadTime();
        assertTrue(host.ask("isRewardedVideoReady", "v"));
        assertFalse(host.ask("isRewardedVideoReady", "w"));
        host.events.clear();
        host.call("showRewardedVideo", "v");
        loadTime();
        // Rewarded videos report under the type "Video2". The reward comes before the dismissal,
        // and the video loads again within the same load time.
        assertEquals(Arrays.asList("AD|Showed|Video2|v", "AD|Rewarded|Video2|v", "AD|Dismissed|Video2|v", "AD|Loaded|Video2|v"), host.events);
        assertTrue(host.ask("isRewardedVideoReady", ""));
    }

    @Test
    public void failedRewardedVideoLoadsAreTriedAgainOnTheNextReadyCheck() {
        host.call("cacheRewardedVideo", "", "x");
        host.call("cacheRewardedVideo", "", "y");
        loadTime();
        // One readiness check retries both failed marks, x and y, so the second round adds one
        // failure for each, in the order they were cached.
        assertFalse(host.ask("isRewardedVideoReady", "x"));
        loadTime();
        assertEquals(Arrays.asList("AD|Failed|Video2|x|error " + INVALID, "AD|Failed|Video2|y|error " + INVALID,
                "AD|Failed|Video2|x|error " + INVALID, "AD|Failed|Video2|y|error " + INVALID), host.events);
    }

    @Test
    public void openAdIsShownDismissedAndLoadedAgain() {
        // An empty unit id gives an open ad that never becomes ready and sends no event at all.
        // This differs from interstitials, and open-ad events carry an empty mark id.
        host.call("cacheOpenAd", "");
        loadTime();
        assertFalse(host.ask("isOpenAdReady"));
        assertEquals(Collections.emptyList(), host.events);
        host.call("cacheOpenAd", "open-unit");
        loadTime();
        assertTrue(host.ask("isOpenAdReady"));
        host.call("showOpenAd");
        AirHost.idle(0);
        assertFalse(host.ask("isOpenAdReady"));
        loadTime();
        assertEquals(Arrays.asList("AD|Loaded|OpenAd|", "AD|Showed|OpenAd|", "AD|Dismissed|OpenAd|", "AD|Loaded|OpenAd|"), host.events);
        assertTrue(host.ask("isOpenAdReady"));
    }

    @Test
    public void splashLoadedBeforeItsShowIsShownAndCompletesOnDismiss() {
        host.call("loadSplash", "splash-unit");
        loadTime();
        // The ad has already loaded, so no spinner appears. The dismissal on the next idle
        // completes the splash.
        host.call("showSplash", 3000);
        assertNull(onScreen(ProgressBar.class));
        AirHost.idle(0);
        assertEquals(Collections.singletonList("AD|SplashComplete"), host.events);
    }

    @Test
    public void splashNotLoadedYetWaitsWithTheSpinnerUntilItLoadsAndIsShown() {
        host.call("loadSplash", "splash-unit");
        host.call("showSplash", 3000);
        // The ad is still loading, so a ProgressBar covers the wait until the load shows the ad.
        assertTrue(onScreen(ProgressBar.class) != null);
        loadTime();
        assertNull(onScreen(ProgressBar.class));
        assertEquals(Collections.singletonList("AD|SplashComplete"), host.events);
    }

    @Test
    public void splashCompletesWhenItsLoadFailsBeforeOrDuringTheWait() {
        // A load that fails during the wait ends it. A load that failed before showSplash makes
        // the show complete at once, with no spinner.
        host.call("loadSplash", "");
        host.call("showSplash", 3000);
        assertTrue(onScreen(ProgressBar.class) != null);
        loadTime();
        assertNull(onScreen(ProgressBar.class));
        assertEquals(Collections.singletonList("AD|SplashComplete"), host.events);
        host.call("loadSplash", "");
        loadTime();
        host.call("showSplash", 3000);
        assertNull(onScreen(ProgressBar.class));
        assertEquals(Arrays.asList("AD|SplashComplete", "AD|SplashComplete"), host.events);
    }

    @Test
    public void splashCompletesWhenTheTimeRunsOutAndALateAdIsNotShown() {
        host.call("loadSplash", "splash-unit");
        host.call("showSplash", 50);
        // Once the 50 ms wait runs out, the spinner is removed and the splash completes; the load
        // that finishes afterwards sends no second completion.
        AirHost.idle(50);
        assertNull(onScreen(ProgressBar.class));
        assertEquals(Collections.singletonList("AD|SplashComplete"), host.events);
        loadTime();
        assertEquals(Collections.singletonList("AD|SplashComplete"), host.events);
    }
}
