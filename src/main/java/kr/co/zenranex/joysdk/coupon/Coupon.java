/*
 * Gives the shared web view screen the coupon page's address, title and orientation. The address
 * is chosen from SDK.isLive each time it is asked for, so flipping that flag changes the next page
 * opened.
 */
package kr.co.zenranex.joysdk.coupon;

import android.content.pm.ActivityInfo;

import kr.co.zenranex.joysdk.SDK;
import kr.co.zenranex.joysdk.webview.BaseWebView;

/**
 * Web view screen for the coupon page, shown in WebViewActivity without post data.
 */
public class Coupon extends BaseWebView {
    private static final String TITLE_COUPON = "COUPON";
    private static final String DOMAIN_COUPON_QA = "https://dev-coupon.publisher.example/Coupon";
    private static final String DOMAIN_COUPON = "https://coupon.publisher.example/Coupon";

    @Override
    public String getPostData() {
        return DEFAULT_POST_DATA;
    }

    @Override
    public String getDomainUrl() {
        return SDK.isLive ? DOMAIN_COUPON : DOMAIN_COUPON_QA;
    }

    @Override
    public String getTitle() {
        return TITLE_COUPON;
    }

    @Override
    public int getOrientation() {
        // SENSOR lets the page rotate with the device instead of keeping one fixed orientation.
        return ActivityInfo.SCREEN_ORIENTATION_SENSOR;
    }
}
