package com.example.android.trivialdrivesample.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google's in-app billing helper (billing is not rebuilt here). Setup succeeds;
 * prices come from the stand-in store's product list. A purchase opens the store's screen for a
 * result, and the store answers unpaid unless a test's own call to setStoreAnswersPaid says
 * otherwise; then the purchase is read from the result and owned until it is consumed.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
    private static final String TAG = "IabHelper";

    private final Context context;
    private IInAppBillingService service;
    private boolean storeAnswersPaid = false;
    private final Map<String, Purchase> owned = new HashMap<String, Purchase>();
    private int purchaseRequestCode;
    private OnIabPurchaseFinishedListener purchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * The key is ignored; the library's helper keeps it to verify purchase signatures.
     */
    public IabHelper(Context context, String base64PublicKey) {
        this.context = context;
    }

    /**
     * This does nothing; in the library it switches on debug logging.
     */
    public void enableDebugLogging(boolean enable) {
    }

    /**
     * Only a test may call this: it makes the store answer the next purchases paid.
     */
    public void setStoreAnswersPaid(boolean paid) {
        storeAnswersPaid = paid;
    }

    /**
     * Setup reports success within this call; the library binds the billing service and reports
     * once it connects.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        service = new IInAppBillingService();
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void dispose() {
        Log.d(TAG, "dispose");
        service = null;
        purchaseListener = null;
    }

    public IInAppBillingService getmService() {
        return service;
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        queryInventoryAsync(false, null, listener);
    }

    /**
     * This runs on the caller's thread and calls the listener before returning; the library
     * queries on a background thread.
     */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener) {
        Log.d(TAG, "queryInventory");
        Inventory inventory = new Inventory(owned);
        if (querySkuDetails) {
            Bundle request = new Bundle();
            request.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(moreSkus));
            try {
                for (String json : service.getSkuDetails(3, context.getPackageName(), ITEM_TYPE_INAPP, request).getStringArrayList("DETAILS_LIST")) {
                    inventory.addSkuDetails(new SkuDetails(json));
                }
            } catch (RemoteException | JSONException e) {
                listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, e.toString()), null);
                return;
            }
        }
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        purchaseRequestCode = requestCode;
        purchaseListener = listener;
        activity.startActivityForResult(new Intent(ACTION_PURCHASE).putExtra("sku", sku), requestCode);
    }

    /**
     * Answers the pending purchase; false for any other request code.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (purchaseListener == null || requestCode != purchaseRequestCode) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        String json = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        // No signature is checked here, unlike the library, and the store only pays after
        // setStoreAnswersPaid(true).
        if (!storeAnswersPaid || resultCode != Activity.RESULT_OK || json == null || json.isEmpty()) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "The store answered unpaid."), null);
            return true;
        }
        try {
            Purchase purchase = new Purchase(ITEM_TYPE_INAPP, json, data.getStringExtra("INAPP_DATA_SIGNATURE"));
            owned.put(purchase.getSku(), purchase);
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } catch (JSONException e) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Bad purchase data"), null);
        }
        return true;
    }

    /**
     * Consuming finishes within this call; the library consumes on a background thread.
     */
    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        Log.d(TAG, "consume " + purchase.getSku());
        if (owned.remove(purchase.getSku()) != null) {
            listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Consumed " + purchase.getSku()));
        } else {
            listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned"));
        }
    }
}
