/*
 * Wraps one billing-library purchase. getSku gives only its first product id, and getToken gives
 * what IabHelper.consumeAsync sends to consume it.
 */
package org.cocos2dx.cpp.iaputils;

/**
 * A purchase made through IabHelper: the billing library's purchase of one product.
 */
public class Purchase {
    final com.android.billingclient.api.Purchase mPurchase;

    Purchase(com.android.billingclient.api.Purchase purchase) {
        mPurchase = purchase;
    }

    public String getSku() { return mPurchase.getSkus().get(0); }
    public String getToken() { return mPurchase.getPurchaseToken(); }
}
