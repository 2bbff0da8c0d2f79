/*
 * On start it publishes itself through static fields (activityIni and GlobalVariables.activity),
 * loads the saved settings and makes the IabHelper. It then starts an asynchronous query of the
 * two subscriptions' details, whose answer later replaces skuRetrieveList. buyInappResponse is a
 * static entry point that other code calls with a purchase's outcome; it logs the outcome and
 * shows it as a toast on activityIni.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.tws.myquran.constanta.StaticConstanta;

import org.cocos2dx.cpp.iaputils.IabHelper;
import org.cocos2dx.lib.Cocos2dxActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The launcher. The engine's reader scenes run on it; its Java side loads the settings and
 * keeps the billing state that the other screens read.
 */
public class AppActivity extends Cocos2dxActivity {
    public static Activity activityIni;
    public static IabHelper iapHelper;
    public static ArrayList<IAPEntity> iapProducts = new ArrayList<>();

    /** The subscriptions' details as billing gives them; empty while billing has none. */
    public List<SkuDetails> skuRetrieveList = new ArrayList<>();
    BillingClient billingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These are set before anything else so that static callers such as buyInappResponse can
        // reach this activity.
        activityIni = this;
        GlobalVariables.activity = this;
        GlobalVariables.getInstance().getSettings2(this);
        // Purchases of single products go through this helper, which keeps only the application
        // context.
        iapHelper = new IabHelper(this);
        querySubscriptions();
    }

    /**
     * Connects a BillingClient that is used only to read details; its purchase listener does
     * nothing. When setup is not OK, or the details come back null, skuRetrieveList keeps what it
     * had.
     */
    void querySubscriptions() {
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases()
                .setListener((billingResult, purchases) -> { }).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK)
                    return;
                SkuDetailsParams params = SkuDetailsParams.newBuilder().setType(BillingClient.SkuType.SUBS)
                        .setSkusList(Arrays.asList(StaticConstanta.inAppSubscriptionmonthly2, StaticConstanta.inAppSubscriptionYearly))
                        .build();
                billingClient.querySkuDetailsAsync(params, (result, details) -> {
                    if (details != null)
                        skuRetrieveList = details;
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /** A purchase's outcome: 0 bought (message is the product id), 3 failed (message says why). */
    public static void buyInappResponse(final int code, final String message) {
        TWSLog.warn("IAP", "buyInappResponse " + code + " : " + message);
        final Activity activity = activityIni;
        // Before the first onCreate there is no activity, so the outcome is only logged. The toast
        // is posted to the UI thread because callers need not be on it.
        if (activity != null)
            activity.runOnUiThread(() -> Toast.makeText(activity, code == 0 ? "Thank you: " + message : message,
                    Toast.LENGTH_LONG).show());
    }
}
