/*
 * Holds the switch for in-app purchases and the two subscription product ids that AppActivity asks
 * billing about.
 */
package com.tws.myquran.constanta;

/**
 * In-app purchase switches and product ids.
 */
public class StaticConstanta {
    public static boolean useInAppPurchase = true;
    public static final String inAppSubscriptionmonthly2 = "monthly_myquran_15k";
    public static final String inAppSubscriptionYearly = "yearly_myquran_150k";
}
