/*
 * Purchase outcome callbacks; success receives the purchase's original JSON and failure receives
 * the billing result message.
 */
package kr.co.zenranex.joysdk.payment;

public interface PaymentListener {
    void onPaymentSuccess(String results);
    void onPaymentFailed(String results);
}
