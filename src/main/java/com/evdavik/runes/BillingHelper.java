/*
 * Wraps the billing client in a single shared instance that unlocks the full version. Building it
 * connects to the billing service. On a successful setup it asynchronously loads the details for
 * the product id in R.string.fullId, keeping the flow parameters and giving the price to MyLab,
 * and it runs every owned in-app purchase through handlePurchase. New purchases arrive through the
 * purchases listener and take the same path. startBuy needs the flow parameters from connectDone,
 * so a purchase can only start after the product details have arrived.
 */
package com.evdavik.runes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class BillingHelper {
    private final BillingClient billingClient;
    /**
     * A process-wide instance; the context from the first get call is captured by the listeners
     * and reused for every later callback.
     */
    private static BillingHelper mBillingHelper;
    BillingFlowParams billingFlowParams;

    public static BillingHelper get(Context context){
        if(mBillingHelper == null){
            mBillingHelper = new BillingHelper(context);
        }
        return mBillingHelper;
    }

    private BillingHelper(final Context ctx) {
        billingClient = BillingClient.newBuilder(ctx).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                // A null purchase list is ignored, and on success only the first purchase in the
                // list is handled.
                if (purchases == null) {
                    return;
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    handlePurchase(purchases.get(0),ctx);
                }
            }
        }).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    connectDone(ctx);
                    // Runs once setup succeeds; each owned in-app purchase found is checked, which
                    // restores the full version on a new install or a fresh launch.
                    List<Purchase> purchases = queryPurchases();
                    for(int i = 0; i< purchases.size(); i++) {
                        handlePurchase(purchases.get(i), ctx);
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });

    }

    private List<Purchase> queryPurchases(){
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        return result.getPurchasesList();
    }

    /**
     * Only purchases in the PURCHASED state unlock anything, so pending purchases are skipped. The
     * full version is set at once and set again when an acknowledgement succeeds.
     */
    private void handlePurchase(final Purchase purchase, final Context ctx) {
        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        MyLab.get(ctx).setFullVersion(ctx,true);
                    }
                }
            }
        };

        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
            MyLab.get(ctx).setFullVersion(ctx,true);
        }
    }
    /**
     * Asks for details of the single full-version product so that billingFlowParams and the
     * displayed price are ready before a purchase starts.
     */
    private void connectDone(final Context ctx){
        List<String> skuList = new ArrayList<>();
        skuList.add(ctx.getString(R.string.fullId));
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        // A null or empty details list is caught here, which leaves
                        // billingFlowParams and the price unset.
                        try{
                            // Process the result.
                            billingFlowParams =
                                    BillingFlowParams.newBuilder()
                                            .setSkuDetails(skuDetailsList.get(0))
                                            .build();
                            MyLab.get(ctx).setPrice(skuDetailsList.get(0).getPrice());
                        }
                        catch (NullPointerException | IndexOutOfBoundsException e){
                        }
                    }
                });
    }

    public void startBuy(Activity activity){
        // The calling activity's intent is replaced with an empty one before the billing flow
        // starts.
        activity.setIntent(new Intent());
        // A NullPointerException from the launch is caught and ignored.
        try{
            billingClient.launchBillingFlow(activity, billingFlowParams);
        }
        catch (NullPointerException e){
        }

    }

}
