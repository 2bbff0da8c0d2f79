/*
 * Runs a single-product purchase over the billing library. launchPurchaseFlow makes a fresh
 * BillingClient, connects it, looks the product up as an in-app item and opens the store's flow. A
 * setup failure, an unknown product, a failed launch and the final purchase update all go through
 * finishPurchase, which calls the stored listener at most once. Only one operation may run at a
 * time: flagStartAsync throws while another runs, and each result clears the flag. consumeAsync
 * reuses the client of the last purchase flow, so it can only follow one.
 */
package org.cocos2dx.cpp.iaputils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.Collections;

/**
 * In-app purchases of one product at a time over the billing library. Where the host has no
 * billing service, the billing library answers BILLING_UNAVAILABLE (3) and so does every
 * purchase: nothing is bought.
 */
public class IabHelper {
    /**
     * Reported in place of OK when the product query succeeds but returns no product.
     */
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    /**
     * The application context, so the helper does not keep the activity it was made with.
     */
    final Context mContext;
    BillingClient mBillingClient;
    OnIabPurchaseFinishedListener mPurchaseListener;
    /**
     * True from flagStartAsync until flagEndAsync; mAsyncOperation names the current operation for
     * the exception message.
     */
    boolean mAsyncInProgress;
    String mAsyncOperation = "";

    public IabHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Public so that callers can also clear the flag; finishPurchase and the consume callback call
     * it as well.
     */
    public void flagEndAsync() {
        mAsyncInProgress = false;
        mAsyncOperation = "";
    }

    void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (mAsyncInProgress)
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + mAsyncOperation + ") is in progress.");
        mAsyncOperation = operation;
        mAsyncInProgress = true;
    }

    public void launchPurchaseFlow(final Activity act, final String sku, int requestCode,
                                   final OnIabPurchaseFinishedListener listener) throws IabAsyncInProgressException {
        // Throws before any state changes when another operation holds the flag, so the earlier
        // listener stays in place.
        flagStartAsync("launchPurchaseFlow");
        mPurchaseListener = listener;
        mBillingClient = BillingClient.newBuilder(mContext).enablePendingPurchases()
                .setListener((billingResult, purchases) -> {
                    // Only the first purchase of the update is passed on; an empty or null list
                    // gives a null purchase.
                    Purchase purchase = purchases == null || purchases.isEmpty() ? null : new Purchase(purchases.get(0));
                    finishPurchase(new IabResult(billingResult.getResponseCode(), billingResult.getDebugMessage()), purchase);
                }).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult setup) {
                if (setup.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    finishPurchase(new IabResult(setup.getResponseCode(), setup.getDebugMessage()), null);
                    return;
                }
                SkuDetailsParams params = SkuDetailsParams.newBuilder()
                        .setSkusList(Collections.singletonList(sku)).setType(BillingClient.SkuType.INAPP).build();
                mBillingClient.querySkuDetailsAsync(params, (result, details) -> {
                    // Response code 0 with no details is changed to 6 below, so isSuccess is false
                    // for an unknown product.
                    if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || details == null || details.isEmpty()) {
                        finishPurchase(new IabResult(result.getResponseCode() == 0 ? BILLING_RESPONSE_RESULT_ERROR : result.getResponseCode(),
                                "Unknown product " + sku), null);
                        return;
                    }
                    BillingResult launch = mBillingClient.launchBillingFlow(act,
                            BillingFlowParams.newBuilder().setSkuDetails(details.get(0)).build());
                    // When the flow opens, nothing is reported here; the result arrives later
                    // through the client's purchase listener.
                    if (launch.getResponseCode() != BillingClient.BillingResponseCode.OK)
                        finishPurchase(new IabResult(launch.getResponseCode(), launch.getDebugMessage()), null);
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    void finishPurchase(IabResult result, Purchase purchase) {
        // The flag is cleared before the listener runs, so the listener can start a new operation,
        // such as a consume.
        flagEndAsync();
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared first, so a second report for the same flow finds no listener.
        mPurchaseListener = null;
        if (listener != null)
            listener.onIabPurchaseFinished(result, purchase);
    }

    /** The billing library reports purchases to its listener, not through activity results. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        flagStartAsync("consume");
        // Needs the mBillingClient made by an earlier launchPurchaseFlow; before any flow it is
        // null.
        mBillingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getToken()).build(),
                (result, token) -> {
                    // Cleared before the callback, for the same reason as in finishPurchase.
                    flagEndAsync();
                    listener.onConsumeFinished(purchase, new IabResult(result.getResponseCode(), result.getDebugMessage()));
                });
    }
}
