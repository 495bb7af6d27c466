/*
 * Runs SDK.Payment purchases from a plain Activity. Each pay call starts GooglePlayActivity, which
 * the test builds itself to carry out the purchase. IabHelper.setPaying decides whether a purchase
 * is paid or canceled, and tearDown resets it because it is set statically. Paid purchases are
 * kept as a JSON array of unfinished pay infos until deletePayInfo is called, and setUp deletes
 * them so each test starts with none.
 */
package kr.co.zenranex.joysdk.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.billing.util.IabHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kr.co.zenranex.joysdk.SDK;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private final List<String> heard = new ArrayList<>();
    private final PaymentListener listener = new PaymentListener() {
        @Override
        public void onPaymentSuccess(String results) {
            heard.add("success " + results);
        }

        @Override
        public void onPaymentFailed(String results) {
            heard.add("failed " + results);
        }
    };
    private Activity game;

    @Before
    public void setUp() {
        // The activity is built through setup so it is running and can start the purchase screen.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        SDK.Payment.deletePayInfo();
    }

    @After
    public void tearDown() {
        IabHelper.setPaying(false);
    }

    /** Runs the purchase screen that pay started and returns it. */
    private GooglePlayActivity runStartedPurchase() {
        // pay starts the purchase screen from the game activity, so that is where the intent is
        // read.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(GooglePlayActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(GooglePlayActivity.class, intent).setup().get();
    }

    @Test
    public void unpaidPurchaseFailsAndKeepsNothing() {
        SDK.Payment.initialize(game, "app-1", "api-key", 1, true, true);
        SDK.Payment.pay("gem_100", listener);

        // Without payment, the screen finishes itself and the listener gets "User canceled.".
        assertTrue(runStartedPurchase().isFinishing());
        assertEquals(List.of("failed User canceled."), heard);
        // Nothing kept is reported as null, not as an empty array.
        assertNull(SDK.Payment.getUnfinishedPayInfos());
    }

    @Test
    public void paidPurchasesAreKeptUntilDeleted() {
        IabHelper.setPaying(true);
        SDK.Payment.initialize(game, "app-1", "api-key", 1, true, true);
        SDK.Payment.pay("gem_100", listener);
        runStartedPurchase();
        // The first pay uses the default product type, and the second passes the subscription type
        // explicitly.
        SDK.Payment.pay("sub_month", Payment.PRODUCT_TYPE_SUBSCRIPTION, listener);
        runStartedPurchase();

        assertTrue(heard.get(0).startsWith("success {") && heard.get(0).contains("\"productId\":\"gem_100\""));
        // Both paid purchases are kept in the order they were paid.
        JsonArray kept = JsonParser.parseString(SDK.Payment.getUnfinishedPayInfos()).getAsJsonArray();
        assertEquals(2, kept.size());
        JsonObject first = kept.get(0).getAsJsonObject();
        assertEquals("gem_100", first.get("productId").getAsString());
        // Each kept entry repeats the orderId both at its top level and inside the receipt.
        assertEquals(first.get("orderId").getAsString(), first.getAsJsonObject("receipt").get("orderId").getAsString());
        assertEquals("app-1", first.get("appCode").getAsString());
        // Fields from the initialize call are copied into every entry, here appCode "app-1" and
        // isTestPay 1.
        assertEquals(1, first.get("isTestPay").getAsInt());
        assertEquals(Payment.PRODUCT_TYPE_SUBSCRIPTION, kept.get(1).getAsJsonObject().get("productType").getAsInt());

        SDK.Payment.deletePayInfo();
        assertNull(SDK.Payment.getUnfinishedPayInfos());
    }

    @Test
    public void failedSetupFailsThePaymentAndOneStoreUsesTheSameScreen() {
        // Store type 3 with an empty key still starts the same GooglePlayActivity, but billing
        // setup fails before any purchase.
        SDK.Payment.initialize(game, "app-1", "", 3, false, true);
        SDK.Payment.pay("gem_100", listener);

        runStartedPurchase();
        assertEquals(List.of("failed Billing service unavailable: no public key."), heard);
    }
}
