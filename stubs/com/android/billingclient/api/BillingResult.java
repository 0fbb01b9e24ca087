// Stand-in for the billing service's client library (com.android.billingclient), which no registry
// here serves: only the members that BillingHelper calls. See BillingClient.
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
