/*
 * Dispatches a banner link by its LinkType code, either to a handler object or directly for codes
 * that need none. Banner taps enter through the two-argument move with isFromWebView false.
 * Web-view links enter through the URL overload, which parses the linkType and link query
 * parameters into a BannerData and marks the move as coming from a web view. The chosen handler is
 * stored in mLinkType, its web-view flag is set, and then its move runs.
 */
package kr.co.zenranex.joysdk.linktype;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import kr.co.zenranex.joysdk.banner.BannerData;
import kr.co.zenranex.joysdk.common.DebugLog;

import static kr.co.zenranex.joysdk.linktype.LinkType.*;

public class LinkTypeUtil {
    /**
     * Replaced on each dispatch that reaches a handler. DONT_MOVE, URL_MOVE and unknown codes
     * return early and leave the previous handler here.
     */
    public static BaseLinkType mLinkType;

    public static void move(Context context, BannerData data) {
        move(context, data, false, null);
    }

    public static void move(Context context, String linkUrl, WebView webView) {
        move(context, makeBannerData(linkUrl), true, webView);
    }

    public static void move(Context context, BannerData data, boolean isFromWebView, WebView webView) {
        // A null data object makes the call do nothing.
        if (data != null) {
            switch (data.LinkType) {
                //팝업 웹 혹은 인앱 넘어가기 타입. ( No key 값을 사용  )
                case WEBVIEW:
                //팝업 웹 넘어가기 타입. ( UNO , Key 값을 포함 )
                case WEBVIEW_USERNO:
                    mLinkType = new LinkTypeWebView(data.LinkType);
                    break;
                //외부 Browser 로 연결하는 타입
                case BROWSER:
                case BROWSER_USERNO:
                // MARKET_URL shares the browser handler. Because that handler adds the user key
                // only for BROWSER_USERNO, market links open as given.
                case MARKET_URL:
                    mLinkType = new LinkTypeBrowser(data.LinkType);
                    break;
                //해당 앱으로 연결.
                case LAUNCH_APP:
                    mLinkType = new LinkTypeLaunchApp(webView);
                    break;
                // 최신소식창 // 쿠폰창 // 오퍼월 연결.
                case NEWS:
                case COUPON:
                case OFFERWALL:
                    mLinkType = new LinkTypeFeature(data.LinkType);
                    break;
                // bannerListener 사용
                case ACTION_IN_GAME:
                    mLinkType = new LinkTypeActionInGame();
                    break;
                // 배너만 보여줌
                case DONT_MOVE:
                    return;
                // Loads the link into the supplied web view. Banner taps pass no web view, so for
                // them this code does nothing.
                case URL_MOVE:
                    if (webView != null) {
                        webView.loadUrl(data.Link);
                    }

                    return;
                default:
                    return;
            }

            // Set before move so LinkTypeActionInGame can choose between the news and banner
            // listeners.
            mLinkType.setFromWebView(isFromWebView);

            mLinkType.move(context, data);
        }
    }

    private static BannerData makeBannerData(String linkUrl) {
        DebugLog.w(linkUrl);

        Uri uri = Uri.parse(linkUrl);
        BannerData data = new BannerData();
        // Example: a query of linkType=7 with an empty link gives LinkType NEWS and an empty Link,
        // which LinkTypeFeature treats as the default news screen.
        data.LinkType = Integer.parseInt(uri.getQueryParameter("linkType"));
        data.Link = uri.getQueryParameter("link");

        DebugLog.w(data.Link);

        return data;
    }
}
