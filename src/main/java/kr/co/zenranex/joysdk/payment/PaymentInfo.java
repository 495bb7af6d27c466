/*
 * One kept purchase record as serialized into the unfinished list: isTestPay is 1 or 0, and
 * productType uses Payment's values 1 or 2.
 */
package kr.co.zenranex.joysdk.payment;

import kr.co.zenranex.joysdk.base.BaseRequestData;

import org.json.JSONObject;

public class PaymentInfo extends BaseRequestData {
    public JSONObject receipt;
    public String trackingId = "";
    public String appCode = "";
    public int isTestPay;
    public int paidMarketId;
    public String orderId = "";
    public String productId = "";
    public int checkProvision;
    public int productType; // default : 1, subscription : 2
}
