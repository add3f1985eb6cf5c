// Stand-in for the Google Play Billing library, which no registry serves.
package com.android.billingclient.api;

/** A product as the store lists it on the older SKU path. */
public final class SkuDetails {
    private final String sku;
    private final String price;

    SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
