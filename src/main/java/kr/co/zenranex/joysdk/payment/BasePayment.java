/*
 * Contract for in-app payment: initialize with the app and market settings first, then pay. The
 * listener passed to pay is kept in one field, and the purchase screen reads it back when the
 * purchase ends.
 */
package kr.co.zenranex.joysdk.payment;

import android.app.Activity;

public abstract class BasePayment {
    private PaymentListener mPaymentListener;

    abstract public void initialize(Activity activity, String appCode, String apiKey, int paidMarketId, boolean isTestPay, boolean payableEnabled);
    abstract public void pay(String productId, PaymentListener listener);
    abstract public void pay(String productId, int productType, PaymentListener listener);
    abstract public String getUnfinishedPayInfos();
    abstract public void deletePayInfo();
    abstract public String getDomainUrl();
    public PaymentListener getPaymentListener(){
        return mPaymentListener;
    }
    public void setPaymentListener(PaymentListener listener){
        mPaymentListener = listener;
    }
}
