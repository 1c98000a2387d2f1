// Stand-in for the Play Billing Library (1.x shape): see BillingClient.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {

    private final String mSku;

    /**
     * This purchase holds only a SKU; the library's Purchase is built from the order's JSON and
     * its signature.
     */
    Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }

    public static class PurchasesResult {
        private final int mResponseCode;
        private final List<Purchase> mPurchasesList;

        PurchasesResult(int responseCode, List<Purchase> purchasesList) {
            mResponseCode = responseCode;
            mPurchasesList = purchasesList;
        }

        public int getResponseCode() {
            return mResponseCode;
        }

        public List<Purchase> getPurchasesList() {
            return mPurchasesList;
        }
    }
}
