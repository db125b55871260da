// Stand-in for Google Play Billing: a product query; c() gives its builder, the builder's a() builds it.
package com.android.billingclient.api;

import java.util.List;

public final class SkuDetailsParams {
    final List<String> skus;

    private SkuDetailsParams(List<String> skus) {
        this.skus = skus;
    }

    public static Builder c() {
        return new Builder();
    }

    public static final class Builder {
        private List<String> skus;

        public Builder setSkusList(List<String> skus) {
            this.skus = skus;
            return this;
        }

        public Builder setType(String type) {
            return this;
        }

        public SkuDetailsParams a() {
            return new SkuDetailsParams(skus);
        }
    }
}
