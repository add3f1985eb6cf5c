// Stand-in for the Google Play Billing library, which no registry serves: an in-process store in
// place of Google Play. The example or a test stocks it with products; every purchase flow is
// answered unpaid unless a test's own call has set it to pay. Answers come on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class FeatureType {
        public static final String PRODUCT_DETAILS = "fff";
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    private static final BillingResult SUCCESS = new BillingResult(BillingResponseCode.OK, "");
    private static final BillingResult NOT_OWNED = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned");
    private static final Map<String, String> prices = new LinkedHashMap<>();
    private static final List<Purchase> sold = new ArrayList<>();
    private static boolean productDetailsSupported = true;
    private static boolean pays;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Empties the store: no products, nothing sold, product details supported, flows unpaid. */
    public static void resetStore() {
        prices.clear();
        sold.clear();
        productDetailsSupported = true;
        pays = false;
    }

    public static void offer(String productId, String formattedPrice) {
        prices.put(productId, formattedPrice);
    }

    /** false makes clients fall back to the older SKU queries. */
    public static void setProductDetailsSupported(boolean supported) {
        productDetailsSupported = supported;
    }

    /** Only for a test's own call: the purchase flows that follow are paid. */
    public static void setPays(boolean paid) {
        pays = paid;
    }

    /**
     * The context is ignored here, while the real library binds to the Play Store through it.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds even with no listener set, where Play Billing throws; enablePendingPurchases
         * records nothing here.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Setup always succeeds here, and this stub never calls onBillingServiceDisconnected.
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(SUCCESS);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public BillingResult isFeatureSupported(String feature) {
        // Only PRODUCT_DETAILS can be reported unsupported here; any other feature name, known or
        // not, answers OK.
        boolean supported = !FeatureType.PRODUCT_DETAILS.equals(feature) || productDetailsSupported;
        return supported ? SUCCESS : new BillingResult(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Feature not supported");
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener detailsListener) {
        main.post(() -> {
            List<ProductDetails> found = new ArrayList<>();
            for (QueryProductDetailsParams.Product product : params.products) {
                if (prices.containsKey(product.productId)) found.add(new ProductDetails(product.productId, prices.get(product.productId)));
            }
            detailsListener.onProductDetailsResponse(SUCCESS, found);
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        main.post(() -> {
            List<SkuDetails> found = new ArrayList<>();
            for (String sku : params.skus) {
                if (prices.containsKey(sku)) found.add(new SkuDetails(sku, prices.get(sku)));
            }
            detailsListener.onSkuDetailsResponse(SUCCESS, found);
        });
    }

    /** Shows the purchase flow; how it ends comes to the PurchasesUpdatedListener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.productId();
        // No purchase screen appears and the activity is ignored; the outcome depends only on
        // setPays and on whether the product is already sold.
        main.post(() -> {
            if (!pays) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null);
            } else if (owned(productId) != null) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "Item already owned"), null);
            } else {
                Purchase purchase = new Purchase(UUID.randomUUID().toString(), productId);
                sold.add(purchase);
                List<Purchase> purchases = new ArrayList<>();
                purchases.add(purchase);
                listener.onPurchasesUpdated(SUCCESS, purchases);
            }
        });
        return SUCCESS;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener purchasesListener) {
        // The product type is ignored, so every unconsumed sale comes back, acknowledged or not.
        main.post(() -> purchasesListener.onQueryPurchasesResponse(SUCCESS, new ArrayList<>(sold)));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
        main.post(() -> {
            Purchase purchase = withToken(params.purchaseToken);
            if (purchase != null) purchase.acknowledged = true;
            ackListener.onAcknowledgePurchaseResponse(purchase != null ? SUCCESS : NOT_OWNED);
        });
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        main.post(() -> {
            Purchase purchase = withToken(params.purchaseToken);
            sold.remove(purchase);
            consumeListener.onConsumeResponse(purchase != null ? SUCCESS : NOT_OWNED, params.purchaseToken);
        });
    }

    private static Purchase owned(String productId) {
        for (Purchase purchase : sold) {
            if (purchase.getProducts().contains(productId)) return purchase;
        }
        return null;
    }

    private static Purchase withToken(String purchaseToken) {
        for (Purchase purchase : sold) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) return purchase;
        }
        return null;
    }
}
