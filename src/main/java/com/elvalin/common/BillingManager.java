package com.elvalin.common;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponse;
import com.android.billingclient.api.BillingClient.SkuType;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;

/**
 * Connects to the store client at once and starts purchases of the app's in-app items. Purchase
 * results go to Payment.
 */
public class BillingManager implements BillingClientStateListener {

    /**
     * The app's in-app items; item 0 is the donation.
     */
    static final String[] ITEM_SKUS = {"donate"};

    private final Activity mActivity;
    private final Payment mPayment;
    private final BillingClient mBillingClient;
    private Payment.OnCallback mCallback;
    /**
     * SERVICE_DISCONNECTED until the connection reports, then the setup's response code.
     */
    private int mBillingClientResponseCode = BillingResponse.SERVICE_DISCONNECTED;

    public BillingManager(Activity activity, Payment payment) {
        mActivity = activity;
        mPayment = payment;
        mBillingClient = BillingClient.newBuilder(activity).setListener(payment).build();
        mBillingClient.startConnection(this);
    }

    public void setmCallback(Payment.OnCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onBillingSetupFinished(int responseCode) {
        mBillingClientResponseCode = responseCode;
    }

    @Override
    public void onBillingServiceDisconnected() {
        mBillingClientResponseCode = BillingResponse.SERVICE_DISCONNECTED;
    }

    public int getBillingClientResponseCode() {
        return mBillingClientResponseCode;
    }

    public void buyItem(int item) {
        mPayment.mItem = item;
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setSku(ITEM_SKUS[item]).setType(SkuType.INAPP).build();
        if (mBillingClient.launchBillingFlow(mActivity, params) != BillingResponse.OK) {
            mCallback.onFail(item);
        }
    }

    /**
     * Asks the store for the owned in-app items and hands them to Payment.
     */
    public void queryPurchases() {
        Purchase.PurchasesResult result = mBillingClient.queryPurchases(SkuType.INAPP);
        if (result.getResponseCode() == BillingResponse.OK) {
            mPayment.onPurchasesUpdated(BillingResponse.OK, result.getPurchasesList());
        }
    }

    public void destroy() {
        mBillingClient.endConnection();
    }
}
