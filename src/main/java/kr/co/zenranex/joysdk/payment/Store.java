package kr.co.zenranex.joysdk.payment;

/**
 * One way to start a purchase; Payment picks the implementation from the market id in initialize.
 */
public interface Store {
    void pay(String productId, int productType);
}
