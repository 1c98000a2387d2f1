// Stand-in for the Play Billing Library (1.x shape): see BillingClient.
package com.android.billingclient.api;

public class BillingFlowParams {

    private String mSku;

    public String getSku() {
        return mSku;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams mParams = new BillingFlowParams();

        public Builder setSku(String sku) {
            mParams.mSku = sku;
            return this;
        }

        /**
         * The type argument is ignored here, unlike the library's builder, which stores it in the
         * params.
         */
        public Builder setType(String type) {
            return this;
        }

        public BillingFlowParams build() {
            return mParams;
        }
    }
}
