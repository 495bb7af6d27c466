package kr.co.zenranex.joysdk.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.billing.util.IabHelper;
import com.google.billing.util.IabResult;
import com.google.billing.util.Inventory;
import com.google.billing.util.Purchase;

/**
 * Purchase screen launched by Payment; reads the product id, API key and product type from the
 * intent extras.
 */
public class GooglePlayActivity extends Activity implements IabHelper.OnIabSetupFinishedListener, IabHelper.OnIabPurchaseFinishedListener, IabHelper.QueryInventoryFinishedListener {
    private String mProductId;
    private int mProductType;
    private String mApiKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        mProductId = intent.getStringExtra("productId");
        mApiKey = intent.getStringExtra("apiKey");
        // If the caller sent no product type, it falls back to the default one-time product type.
        mProductType = intent.getIntExtra("productType", Payment.PRODUCT_TYPE_DEFAULT);




    }


    @Override
    public void onIabSetupFinished(IabResult iabResult) {

    }

    @Override
    public void onQueryInventoryFinished(IabResult iabResult, Inventory inventory) {

    }

    @Override
    public void onIabPurchaseFinished(IabResult iabResult, Purchase purchase) {

    }
}
