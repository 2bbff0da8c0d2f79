/*
 * A plain holder with three public fields set once by the constructor; nothing here checks the
 * type or the price.
 */
package org.cocos2dx.cpp;

/**
 * An in-app product: its store id, its type (2 is consumed after purchase, 3 a subscription) and
 * its price.
 */
public class IAPEntity {
    public String iapId;
    public int iapType;
    public int price;

    public IAPEntity(String iapId, int iapType, int price) {
        this.iapId = iapId;
        this.iapType = iapType;
        this.price = price;
    }
}
