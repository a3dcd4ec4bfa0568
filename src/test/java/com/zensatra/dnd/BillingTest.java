/*
 * Drives in-app purchases the way the game does, through nativeCallJava codes, and checks what the
 * game hears, what the billing helper logs and what tracking records. A payment opens the store
 * with request code 10001. Its result comes back as an ACTIVITY_ONACTIVITYRESULT call whose data
 * joins request code, result code (-1 is RESULT_OK), response code and, optionally, purchase JSON
 * and signature with "|||". Price and purchase messages wait for AndroidHelper's run methods, and
 * each is sent only once.
 */
package com.zensatra.dnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.zensatra.dnd.sdk.AbstractSdk;
import com.zensatra.dnd.sdk.impl.DefaultSDK;

import java.util.Arrays;
import java.util.Collections;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class BillingTest extends GameHarness {
    /**
     * Purchase data as the store returns it; productId and orderId reappear in the buyingSuccess
     * message and in tracking.
     */
    private static final String GEM_60 = "{\"productId\":\"gem_60\",\"orderId\":\"GPA.1\"}";
    private static final String GEM_330 = "{\"productId\":\"gem_330\",\"orderId\":\"GPA.7\"}";

    @Test
    public void pricesOfListedSkusReachTheGameOnce() {
        launch();

        call("gem_60,gem_330,unknown_sku", AbstractSdk.FINDPRICE);
        assertTrue(game().isEmpty());
        // The second run sends nothing again; "unknown_sku" is dropped, and both prices arrive in
        // one message.
        AndroidHelper.runSetPricesToLua();
        AndroidHelper.runSetPricesToLua();
        assertEquals(Arrays.asList("getPriceSuccess|gem_60:$0.99|gem_330:$4.99"), game());
    }

    @Test
    public void unpaidPaymentSendsNothingAndRequeriesTheInventory() {
        dnd activity = launch();

        call("gem_60", AbstractSdk.PAYMENT);
        ShadowActivity.IntentForResult store = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("gem_60", store.intent.getStringExtra("sku"));
        assertEquals(10001, store.requestCode);

        // Without purchase data, the result is logged as an error and the inventory is queried
        // once.
        call("10001|||-1|||0", AbstractSdk.ACTIVITY_ONACTIVITYRESULT);
        assertTrue(logs("GooglePlaySDK").stream().anyMatch(m -> m.startsWith("****activityonResult Error")));
        assertEquals(1, Collections.frequency(logs("IabHelper"), "queryInventory"));

        // With purchase data but no paid answer from the store, nothing reaches the game, and the
        // inventory is queried a second time.
        call("10001|||-1|||0|||{\"productId\":\"gem_60\",\"orderId\":\"GPA.1\"}|||sig", AbstractSdk.ACTIVITY_ONACTIVITYRESULT);
        AndroidHelper.runBuySuccessToLua();
        assertTrue(game().isEmpty());
        assertEquals(2, Collections.frequency(logs("IabHelper"), "queryInventory"));
    }

    @Test
    public void paidPaymentReachesTheGameOnceIsConsumedAndTracked() {
        launch();
        Cocos2dxHelper.getSdkInterface().getHelper().setStoreAnswersPaid(true);

        call("gem_330", AbstractSdk.PAYMENT);
        call("10001|||-1|||0|||" + GEM_330 + "|||sig7", AbstractSdk.ACTIVITY_ONACTIVITYRESULT);
        AndroidHelper.runBuySuccessToLua();
        AndroidHelper.runBuySuccessToLua();

        // The format is "buyingSuccess|sku|orderId|signature|purchase JSON", sent once despite two
        // runs.
        assertEquals(Arrays.asList("buyingSuccess|gem_330|GPA.7|sig7|" + GEM_330), game());
        assertTrue(logs("IabHelper").contains("consume gem_330"));
        assertTrue(logs("GooglePlaySDK").contains("消耗商品成功"));
        // Tracking receives a JSON with the SKU, "inapp" and its price, then the purchase data,
        // the signature and null.
        assertTrue(logs("Tapjoy").contains("trackPurchase {\"productId\":\"gem_330\",\"type\":\"inapp\",\"price\":\"$4.99\"} " + GEM_330 + " sig7 null"));
    }

    @Test
    public void paidPaymentAnsweredThroughTheActivityIsTracked() {
        dnd activity = launch();
        Cocos2dxHelper.getSdkInterface().getHelper().setStoreAnswersPaid(true);

        call("gem_60", AbstractSdk.PAYMENT);
        Intent store = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The result goes through the activity's onActivityResult with the store's extras rather
        // than through a game call, and still reaches tracking.
        shadowOf(activity).receiveResult(store, Activity.RESULT_OK, new Intent()
                .putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", GEM_60)
                .putExtra("INAPP_DATA_SIGNATURE", "sig1"));

        assertTrue(logs("Tapjoy").contains("trackPurchase {\"productId\":\"gem_60\",\"type\":\"inapp\",\"price\":\"$0.99\"} " + GEM_60 + " sig1 null"));
    }

    @Test
    public void defaultSdkSetsUpItsBillingForPricesAndPayment() {
        dnd activity = launch();
        DefaultSDK sdk = defaultSdk(activity);

        sdk.callFun(AbstractSdk.FINDPRICE, "gem_60,unknown_sku");
        // DefaultSDK sends prices at once, without runSetPricesToLua, so the purchase message
        // below sits at index 1.
        assertEquals(Arrays.asList("getPriceSuccess|gem_60:$0.99"), game());

        IabHelper helper = sdk.getHelper();
        helper.setStoreAnswersPaid(true);
        sdk.callFun(AbstractSdk.PAYMENT, "gem_330");
        int requestCode = shadowOf(activity).getNextStartedActivityForResult().requestCode;
        sdk.callFun(AbstractSdk.ACTIVITY_ONACTIVITYRESULT, requestCode + "|||-1|||0|||" + GEM_330 + "|||sig7");
        assertEquals("buyingSuccess|gem_330|GPA.7|sig7|" + GEM_330, game().get(1));
        assertTrue(logs("IabHelper").contains("consume gem_330"));
    }
}
