// Stand-in for the Google Play Billing library, which no registry serves.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/** A product that the store sold; it stays owned until it is consumed. */
public final class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final String purchaseToken;
    private final String productId;
    boolean acknowledged;

    Purchase(String purchaseToken, String productId) {
        this.purchaseToken = purchaseToken;
        this.productId = productId;
    }

    /**
     * Always PURCHASED here; Google Play's can also be PENDING.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
