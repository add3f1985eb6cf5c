/*
 * Drives the billing extension by function name through AirHost and checks two things: the
 * status-event levels it sends, and the BillingImpl log lines it writes. Before each test, setUp
 * clears the static store state and offers the same two products. It then launches the app and
 * creates a fresh context. Each call is followed by AirHost.idle(0), because the results arrive as
 * main-looper work rather than during the call.
 */
package com.mellero.android.billing;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.mellero.apps.papotownmuseum.AirHost;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The billing extension's functions as the app's ActionScript calls them, against the Play Billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * The event that loadPlayerInventory sends for the two offered products; "not_in_store",
     * requested by startAndList, does not appear in it.
     */
    private static final String LISTED = "List|[{\"itemId\":\"charge_coins\",\"price\":\"$0.99\"},{\"itemId\":\"unlock_all\",\"price\":\"$4.99\"}]";
    private ActivityController<? extends Activity> app;
    private AirHost host;

    @Before
    public void setUp() throws Exception {
        // The store keeps static state, so it is cleared before each test; otherwise purchases and
        // offers would carry over from one test into the next.
        BillingClient.resetStore();
        BillingClient.offer("charge_coins", "$0.99");
        BillingClient.offer("unlock_all", "$4.99");
        app = AirHost.launch().setup();
        host = new AirHost(new BillingExt());
    }

    private void startAndList() {
        host.call("startBillingService");
        // Nothing reaches host.events during the call itself; "Ready" arrives only once the looper
        // runs.
        AirHost.idle(0);
        host.call("loadPlayerInventory", (Object) new String[] {"charge_coins", "unlock_all", "not_in_store"});
        AirHost.idle(0);
    }

    private void buy(String id) {
        host.call("purchaseItem", id);
        AirHost.idle(0);
    }

    private long logged(String message) {
        // Lines are matched by prefix, so "acknowledge result" counts an acknowledgement whatever
        // its result code.
        return ShadowLog.getLogsForTag("BillingImpl").stream().filter(item -> item.msg.startsWith(message)).count();
    }

    @Test
    public void startBillingServiceConnectsThenSaysReady() {
        host.call("startBillingService");
        assertEquals(Collections.emptyList(), host.events);
        AirHost.idle(0);
        assertEquals(Collections.singletonList("Ready"), host.events);
    }

    @Test
    public void loadPlayerInventoryListsTheStoresProductsOnTheProductDetailsPath() {
        startAndList();
        assertEquals(Arrays.asList("Ready", LISTED), host.events);
    }

    @Test
    public void loadPlayerInventoryListsTheStoresProductsOnTheSkuPathAndTheyCanBeBought() {
        // Turning product details off makes the listing and the purchase go the other way, while
        // the events must stay the same.
        BillingClient.setProductDetailsSupported(false);
        startAndList();
        assertEquals(Arrays.asList("Ready", LISTED), host.events);
        BillingClient.setPays(true);
        buy("unlock_all");
        assertEquals("Purchase|[\"unlock_all\"]", host.events.get(2));
    }

    @Test
    public void ownedProductsAreReportedAndOnlyThoseWithoutChargeAreAcknowledged() {
        BillingClient.setPays(true);
        startAndList();
        buy("unlock_all");
        buy("charge_coins");
        // Two products are bought, but only one acknowledgement succeeds with code 0.
        assertEquals(1, logged("acknowledge result 0"));
        host.events.clear();
        host.call("loadPlayerInventory", (Object) new String[] {"charge_coins", "unlock_all"});
        AirHost.idle(0);
        assertEquals(Arrays.asList("Purchase|[\"unlock_all\",\"charge_coins\"]", LISTED), host.events);
        // Reloading the inventory reports both owned products first and acknowledges nothing new,
        // so the total stays at one.
        assertEquals(1, logged("acknowledge result"));
    }

    @Test
    public void unpaidPurchaseIsCanceledAndSellsNothing() {
        startAndList();
        buy("unlock_all");
        // setPays was never called, so the purchase is canceled and no Purchase event follows the
        // listing.
        assertEquals(1, logged("use canceled"));
        assertEquals(Arrays.asList("Ready", LISTED), host.events);
    }

    @Test
    public void paidPurchaseReportsTheProduct() {
        startAndList();
        BillingClient.setPays(true);
        buy("unlock_all");
        assertEquals(Arrays.asList("Ready", LISTED, "Purchase|[\"unlock_all\"]"), host.events);
    }

    @Test
    public void purchaseOfAnIdNeverListedStartsNoFlow() {
        BillingClient.setPays(true);
        startAndList();
        buy("not_in_store");
        assertEquals(1, logged("the product is wrong"));
        // An unknown id is refused before any purchase flow starts, so no purchase update is ever
        // logged.
        assertEquals(0, logged("purchase update"));
    }

    @Test
    public void consumedProductCanBeBoughtAndConsumedAgain() {
        BillingClient.setPays(true);
        startAndList();
        for (int round = 1; round <= 3; round++) {
            host.events.clear();
            buy("charge_coins");
            assertEquals("round " + round, Collections.singletonList("Purchase|[\"charge_coins\"]"), host.events);
            host.call("consume", "charge_coins");
            AirHost.idle(0);
            // Each round adds one successful consume, so after round n exactly n are logged; a
            // consumed product can be bought again.
            assertEquals("round " + round, round, logged("consume result 0"));
        }
    }

    @Test
    public void logWritesTheMessageUnderBillingImpl() {
        host.call("log", "hello from ActionScript");
        assertEquals(1, logged("log hello from ActionScript"));
    }

    @Test
    public void resumingTheActivityChecksThePurchasesAgain() {
        BillingClient.setPays(true);
        startAndList();
        buy("unlock_all");
        host.events.clear();
        // Resuming the activity makes the purchases be queried again, and the owned product is
        // reported once more.
        app.pause().resume();
        AirHost.idle(0);
        assertEquals(Collections.singletonList("Purchase|[\"unlock_all\"]"), host.events);
    }
}
