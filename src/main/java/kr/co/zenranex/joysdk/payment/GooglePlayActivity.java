package kr.co.zenranex.joysdk.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.billing.util.IabHelper;
import com.google.billing.util.IabResult;
import com.google.billing.util.Inventory;
import com.google.billing.util.Purchase;

import kr.co.zenranex.joysdk.SDK;

public class GooglePlayActivity extends Activity implements IabHelper.OnIabSetupFinishedListener, IabHelper.OnIabPurchaseFinishedListener, IabHelper.QueryInventoryFinishedListener {
    private String mProductId;
    private int mProductType;
    private String mApiKey;
    private IabHelper mHelper;
    private static final int REQUEST_CODE_PURCHASE = 10001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        mProductId = intent.getStringExtra("productId");
        mApiKey = intent.getStringExtra("apiKey");
        // A missing type falls back to PRODUCT_TYPE_DEFAULT, and any type other than subscription
        // takes the normal purchase flow.
        mProductType = intent.getIntExtra("productType", Payment.PRODUCT_TYPE_DEFAULT);

        // Runs one Google Play purchase on its own screen. Setup, inventory query and purchase are
        // each asynchronous, and each hands over to the next through the listener methods this
        // class implements. Any failure goes straight to onIabPurchaseFinished.
        mHelper = new IabHelper(this, mApiKey);
        mHelper.startSetup(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper returns true when the result belongs to its purchase flow, and only other
        // results go to the normal activity handling.
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onIabSetupFinished(IabResult iabResult) {
        if (iabResult.isFailure()) {
            // A setup failure takes the purchase-finished path with no purchase, so the listener
            // gets onPaymentFailed and the screen closes. The return skips the inventory query.
            onIabPurchaseFinished(iabResult, null);
            return;
        }
        // Only the query's success is checked; the inventory it returns is not read.
        mHelper.queryInventoryAsync(this);
    }

    @Override
    public void onQueryInventoryFinished(IabResult iabResult, Inventory inventory) {
        if (iabResult.isFailure()) {
            onIabPurchaseFinished(iabResult, null);
        } else if (mProductType == Payment.PRODUCT_TYPE_SUBSCRIPTION) {
            // The empty string is passed as the flow's extra data argument.
            mHelper.launchSubscriptionPurchaseFlow(this, mProductId, REQUEST_CODE_PURCHASE, this, "");
        } else {
            mHelper.launchPurchaseFlow(this, mProductId, REQUEST_CODE_PURCHASE, this, "");
        }
    }

    /**
     * Every outcome ends here: the result goes to SDK.Payment's listener and the screen closes.
     */
    @Override
    public void onIabPurchaseFinished(IabResult iabResult, Purchase purchase) {
        PaymentListener listener = SDK.Payment.getPaymentListener();
        if (iabResult.isFailure()) {
            listener.onPaymentFailed(iabResult.getMessage());
        } else {
            // The purchase is stored before onPaymentSuccess, so the listener can already see it
            // through getUnfinishedPayInfos.
            SDK.Payment.addPayInfo(purchase, mProductType);
            listener.onPaymentSuccess(purchase.getOriginalJson());
        }
        // Runs on every path, success or failure.
        finish();
    }
}
