/*
 * Body of an offer wall log request: a log type id and its value.
 */
package kr.co.zenranex.joysdk.offerwall;

import kr.co.zenranex.joysdk.base.BaseRequestData;

public class OfferWallLogRequestData extends BaseRequestData {
    public int logTypeId;
    public String logValue;
}
