/*
 * Payment entry point. initialize stores the app settings and picks a Store from the market id.
 * pay remembers the listener and asks that store to open the purchase screen. Successful purchases
 * are added to an in-memory list, which the game reads with getUnfinishedPayInfos and empties with
 * deletePayInfo, so the list does not outlive the process.
 */
package kr.co.zenranex.joysdk.payment;

import android.app.Activity;
import android.content.Intent;

import com.google.billing.util.Purchase;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import kr.co.zenranex.joysdk.SDK;

public class Payment extends BasePayment {
    private Activity mActivity;
    private int mPaidMarketId;
    private boolean mIsTestPay;
    private boolean mIsPayableEnabled;
    private String mTrackingId = "";
    private String mAppCode = "";
    private String mApiKey = "";
    private Store mStore;
    /**
     * Purchases are appended with no check for a repeated order id.
     */
    private final ArrayList<PaymentInfo> mPayInfos = new ArrayList<>();

    public static final String DOMAIN_PAYMENT_QA = "https://dev-banner-api.publisher.example/";
    public static final String DOMAIN_PAYMENT = "https://banner-api.publisher.example/";

    /**
     * Product type values, also stored in PaymentInfo.productType: 1 for a normal product, 2 for a
     * subscription.
     */
    public static final int PRODUCT_TYPE_DEFAULT = 1;
    public static final int PRODUCT_TYPE_SUBSCRIPTION = 2;

    @Override
    public void initialize(Activity activity, String appCode, String apiKey, int paidMarketId, boolean testPay, boolean payableEnabled) {
        mActivity = activity;
        mAppCode = appCode;
        mApiKey = apiKey;
        mPaidMarketId = paidMarketId;
        mIsTestPay = testPay;
        mIsPayableEnabled = payableEnabled;

        // market id 3 selects the ONE store flow
        if(mPaidMarketId == 3) {
            mStore = new OneStore();
        }else{
            mStore = new GooglePlay();
        }
    }

    @Override
    public void pay(String productId, PaymentListener listener) {
        // The short form always pays for a normal product, type 1.
        pay(productId, PRODUCT_TYPE_DEFAULT, listener);
    }

    @Override
    public void pay(String productId, int productType, PaymentListener listener){
        // The listener is set before the store opens the screen, because GooglePlayActivity reads
        // it through SDK.Payment when the purchase ends. A later pay replaces it. initialize must
        // run first or mStore is null.
        setPaymentListener(listener);
        mStore.pay(productId, productType);
    }

    /**
     * Keeps a successful purchase until the game calls deletePayInfo.
     */
    void addPayInfo(Purchase purchase, int productType) {
        PaymentInfo info = new PaymentInfo();
        try {
            // If the receipt text is not valid JSON, the stack trace prints, receipt stays null,
            // and the record is still filled in and added.
            info.receipt = new JSONObject(purchase.getOriginalJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        info.orderId = purchase.getOrderId();
        info.productId = purchase.getSku();
        info.productType = productType;
        info.appCode = mAppCode;
        info.trackingId = mTrackingId;
        // Stored as 1 for a test payment, otherwise 0.
        info.isTestPay = mIsTestPay ? 1 : 0;
        info.paidMarketId = mPaidMarketId;
        mPayInfos.add(info);
    }

    /**
     * The kept purchases as a JSON array, or null when there are none.
     */
    @Override
    public String getUnfinishedPayInfos(){
        if (mPayInfos.isEmpty()) {
            return null;
        }
        // The adapter re-parses each JSONObject's text into a Gson tree, so a receipt appears as
        // nested JSON, for example "receipt":{"orderId":"A"}, rather than as the object's internal
        // fields. A null receipt is left out, as Gson omits nulls by default.
        return new GsonBuilder()
                .registerTypeAdapter(JSONObject.class, (JsonSerializer<JSONObject>) (src, type, context) -> JsonParser.parseString(src.toString()))
                .create()
                .toJson(mPayInfos);
    }

    @Override
    public void deletePayInfo(){
        // Removes every kept purchase, including any added after the last getUnfinishedPayInfos
        // call.
        mPayInfos.clear();
    }

    @Override
    public String getDomainUrl(){
        return SDK.isLive ? DOMAIN_PAYMENT : DOMAIN_PAYMENT_QA;
    }

    /**
     * Starts GooglePlayActivity from the initializing activity with the product id, key and type.
     * The result arrives later through the listener, not from this method.
     */
    class GooglePlay implements Store {
        @Override
        public void pay(String productId, int productType){
            Intent intent = new Intent(mActivity, GooglePlayActivity.class);
            intent.putExtra("productId", productId);
            intent.putExtra("apiKey", mApiKey);
            intent.putExtra("productType", productType);
            mActivity.startActivity(intent);
        }
    }

    class OneStore implements Store {
        @Override
        public void pay(String productId, int productType){
            Intent intent = new Intent(mActivity, GooglePlayActivity.class);
            intent.putExtra("productId", productId);
            intent.putExtra("apiKey", mApiKey);
            intent.putExtra("productType", productType);
            mActivity.startActivity(intent);
        }
    }
}
