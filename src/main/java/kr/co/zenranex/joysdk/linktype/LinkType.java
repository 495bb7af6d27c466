package kr.co.zenranex.joysdk.linktype;

import android.content.Context;

import kr.co.zenranex.joysdk.banner.BannerData;

/**
 * These values are BannerData.LinkType codes. LinkTypeUtil maps each one to a handler. MARKET_URL
 * is handled like BROWSER, and URL_MOVE only loads in a given WebView.
 */
public interface LinkType {
    public static final int WEBVIEW = 1; // 팝업 웹 혹은 인앱 넘어가기 타입. ( No key 값을 사용  )
    public static final int WEBVIEW_USERNO = 2; //팝업 웹 넘어가기 타입. ( UNO , Key 값을 포함 )
    public static final int BROWSER = 3; //외부 Browser 로 연결하는 타입.
    public static final int BROWSER_USERNO = 4; // 외부브라우저 // UNO , Key 값을 포함..
    public static final int MARKET_URL = 5; // Market 미동작.
    public static final int LAUNCH_APP = 6; // 해당 앱으로 연결.
    public static final int NEWS = 7; // 최신소식창 연결.
    public static final int COUPON = 8; // 쿠폰창 연결.
    public static final int OFFERWALL = 9; // 오퍼월 연결.
    public static final int ACTION_IN_GAME = 10; //  bannerListener 사용.
    public static final int DONT_MOVE = 11; // 배너만 보여줌.
    public static final int URL_MOVE = 12; // url 주소로 이동.

    void move(Context context, BannerData data);
}
