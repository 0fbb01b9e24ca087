// Stand-in for the billing service's client library (com.android.billingclient), which no registry
// here serves: only the members that BillingHelper calls. See BillingClient.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
