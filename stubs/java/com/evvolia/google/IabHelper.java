// Stand-in for the in-app billing helper. No store is reached and nothing is ever paid: setup
// succeeds, queries answer the inventory that only a test's own call may fill, a purchase flow
// answers failure, and consuming removes the purchase from the inventory.
package com.evvolia.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;

    public final Inventory inventory = new Inventory();
    private boolean debugLogging;
    private boolean disposed;

    public IabHelper(Context context, String gameId, String channel) {
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    public boolean isDisposed() {
        return disposed;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        log("setup");
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        queryInventoryAsync(true, null, null, listener);
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> itemSkus, List<String> subsSkus,
                                    QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        log("query inventory");
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
    }

    /**
     * Starts no store screen: the listener hears response 6 and a null purchase before this
     * returns, where the billing helper answers later through handleActivityResult.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener) throws IabAsyncInProgressException {
        log("purchase " + sku + ": unpaid");
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Unpaid: no store here."), null);
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        log("consume " + purchase.getSku());
        inventory.erasePurchase(purchase.getSku());
        listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
    }

    /**
     * Always false here, where the billing helper returns true for the request code of its own
     * purchase flow.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() throws IabAsyncInProgressException {
        disposed = true;
    }

    private void log(String message) {
        if (debugLogging) {
            Log.d("IabHelper", message);
        }
    }

    public static class IabAsyncInProgressException extends Exception {
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }
}
