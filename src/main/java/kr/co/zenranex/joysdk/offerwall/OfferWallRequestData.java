/*
 * Request body for the offer wall page, carrying the request time as text.
 */
package kr.co.zenranex.joysdk.offerwall;

import kr.co.zenranex.joysdk.base.BaseRequestData;

public class OfferWallRequestData extends BaseRequestData {
    public String currentDate;
}
