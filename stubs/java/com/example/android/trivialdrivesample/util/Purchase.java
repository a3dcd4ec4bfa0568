package com.example.android.trivialdrivesample.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for a purchase (see IabHelper), read from the store's purchase JSON.
 */
public class Purchase {
    private final String sku;
    private final String orderId;
    private final String originalJson;
    private final String signature;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        JSONObject object = new JSONObject(jsonPurchaseInfo);
        // A missing productId throws here, whereas the library's Purchase reads it with optString.
        this.sku = object.getString("productId");
        this.orderId = object.optString("orderId");
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
