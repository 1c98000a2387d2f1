package com.elvalin.common;

import android.app.Activity;

import com.android.billingclient.api.BillingClient.BillingResponse;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.Arrays;
import java.util.List;

/**
 * Receives the store's purchase results through BillingManager and reports each one to its
 * callback: a completed purchase of an item is a success, anything else a failure.
 */
public class Payment implements PurchasesUpdatedListener {

    public interface OnCallback {
        void onSuccess(int types);

        void onFail(int types);
    }

    private final Activity mActivity;
    private final BillingProvider mBillingProvider;
    private OnCallback mCallback;
    /**
     * Index of the item whose purchase flow was started last; a failed flow reports it.
     */
    int mItem;

    public Payment(Activity activity, BillingProvider billingProvider) {
        mActivity = activity;
        mBillingProvider = billingProvider;
    }

    public void setmCallback(OnCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        if (responseCode == BillingResponse.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                mCallback.onSuccess(Arrays.asList(BillingManager.ITEM_SKUS).indexOf(purchase.getSku()));
            }
        } else {
            // The callback's onFail does not switch threads itself.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCallback.onFail(mItem);
                }
            });
        }
    }
}
