// Stand-in for the Play Billing Library (1.x shape), which no registry here serves: only what
// the app calls. It answers unpaid: it connects with OK, owns nothing, and a purchase flow ends
// without a purchase unless a test calls setSellsForTest(true).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    public interface BillingResponse {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    private static boolean sSells;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener mListener;
    private final List<Purchase> mOwned = new ArrayList<>();
    private boolean mConnected;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    /**
     * For tests only: whether later purchase flows complete with a purchase.
     */
    public static void setSellsForTest(boolean sells) {
        sSells = sells;
    }

    public static Builder newBuilder(Context context) {
        // The context is ignored here, unlike the library, whose client binds to the Play Store
        // service through it.
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener listener) {
        // Setup here always finishes with OK on the next main-loop pass, and
        // onBillingServiceDisconnected is never called; in the library, both depend on the Play
        // Store service.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mConnected = true;
                listener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!mConnected) {
            return BillingResponse.SERVICE_DISCONNECTED;
        }
        // No purchase screen is shown here: the flow ends as USER_CANCELED unless
        // setSellsForTest(true) was called.
        final Purchase purchase = sSells ? new Purchase(params.getSku()) : null;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (purchase == null) {
                    mListener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
                } else {
                    mOwned.add(purchase);
                    mListener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(purchase));
                }
            }
        });
        return BillingResponse.OK;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!mConnected) {
            return new Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, null);
        }
        return new Purchase.PurchasesResult(BillingResponse.OK, new ArrayList<>(mOwned));
    }

    public void endConnection() {
        mConnected = false;
    }

    public static class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }
}
