package com.android.vending.billing;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * Stand-in for the Play Store's in-app billing service (billing is not rebuilt here). It knows a
 * small product list and answers SKU details from it.
 */
public class IInAppBillingService {
    /**
     * The store's products: SKU and price.
     */
    private static final String[][] PRODUCTS = { { "gem_60", "$0.99" }, { "gem_330", "$4.99" } };

    /**
     * DETAILS_LIST holds the JSON details of each asked-for SKU that the store sells.
     */
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException {
        ArrayList<String> details = new ArrayList<String>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            for (String[] product : PRODUCTS) {
                if (product[0].equals(sku)) {
                    details.add("{\"productId\":\"" + sku + "\",\"type\":\"" + type + "\",\"price\":\"" + product[1] + "\"}");
                }
            }
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }
}
