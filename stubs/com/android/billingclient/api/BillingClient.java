// Stand-in for the billing service's client library (com.android.billingclient), which no registry
// here serves: only the members that BillingHelper calls. See BillingClient.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answers unpaid: it knows no product and no purchase until a test's own call registers the
 * product with a price (setProduct) or marks it bought (setBought). A bought product is reported
 * as PURCHASED, and as acknowledged only after acknowledgePurchase.
 */
public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    private static final Map<String, String> prices = new HashMap<>();
    private static final Set<String> bought = new HashSet<>();
    private static final Set<String> acknowledged = new HashSet<>();

    public static void setProduct(String sku, String price) {
        prices.put(sku, price);
    }

    public static void setBought(String sku) {
        bought.add(sku);
    }

    /** Forgets every product and purchase. */
    public static void reset() {
        prices.clear();
        bought.clear();
        acknowledged.clear();
    }

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Reports setup OK at once, on the caller's thread; the library connects asynchronously.
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    /**
     * skuType is ignored here; the library returns only purchases of that type.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<>();
        for (String sku : bought) {
            purchases.add(purchase(sku));
        }
        return new Purchase.PurchasesResult(purchases);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            if (prices.containsKey(sku)) {
                details.add(new SkuDetails(sku, prices.get(sku)));
            }
        }
        detailsListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    /** The user pays only for a product that a test marked bought; else the flow is cancelled. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.getSkuDetails().getSku();
        if (!bought.contains(sku)) {
            BillingResult cancelled = new BillingResult(BillingResponseCode.USER_CANCELED);
            // The listener runs before this returns; in the library it runs later, after the
            // purchase screen.
            listener.onPurchasesUpdated(cancelled, null);
            return cancelled;
        }
        BillingResult ok = new BillingResult(BillingResponseCode.OK);
        listener.onPurchasesUpdated(ok, Collections.singletonList(purchase(sku)));
        return ok;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
        acknowledged.add(params.getPurchaseToken());
        ackListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
    }

    private static Purchase purchase(String sku) {
        String token = "purchase:" + sku;
        return new Purchase(token, acknowledged.contains(token));
    }
}
