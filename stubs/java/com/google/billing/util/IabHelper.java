/*
 * Stand-in for the store's billing helper (the store can't be had here). It answers unpaid: a
 * purchase flow ends as a user who did not pay, unless a test's own call to setPaying(true) makes
 * it pay. No store screen is shown, so results go straight to the listener.
 */
package com.google.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int IABHELPER_BAD_RESPONSE = -1002;

    private static boolean sPaying = false;

    private final String mSignatureBase64;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public IabHelper(Context context, String base64PublicKey) {
        mSignatureBase64 = base64PublicKey;
    }

    /** For tests only: whether the next purchase flows pay. */
    public static void setPaying(boolean paying) {
        sPaying = paying;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        // Answers at once; the real helper binds the billing service first.
        if (mSignatureBase64 == null || mSignatureBase64.isEmpty()) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable: no public key."));
        } else {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
        }
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        // Empty inventory, on the caller's thread; the real helper queries the store on another
        // thread.
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), new Inventory());
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        launch(sku, listener, extraData);
    }

    public void launchSubscriptionPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        launch(sku, listener, extraData);
    }

    /** No store screen is started, so there is never a result of the helper's to handle. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    private void launch(String sku, OnIabPurchaseFinishedListener listener, String extraData) {
        if (!sPaying) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled."), null);
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "order-" + UUID.randomUUID());
            json.put("productId", sku);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseToken", UUID.randomUUID().toString());
            json.put("developerPayload", extraData);
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(json.toString()));
        } catch (JSONException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, e.getMessage()), null);
        }
    }
}
