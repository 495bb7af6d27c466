/*
 * Request body for the news page, carrying the request time as text.
 */
package kr.co.zenranex.joysdk.news;

import kr.co.zenranex.joysdk.base.BaseRequestData;

public class NewsRequestData extends BaseRequestData {
    public String currentDate;
}
