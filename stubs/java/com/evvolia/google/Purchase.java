// Stand-in for the in-app billing helper's purchase: the SKU that was bought.
package com.evvolia.google;

public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
