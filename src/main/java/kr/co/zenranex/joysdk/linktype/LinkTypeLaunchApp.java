/*
 * Tries to launch the app whose package comes from the banner data. When launchApp does not return
 * true, it opens data.Link in a browser instead.
 */
package kr.co.zenranex.joysdk.linktype;

import android.content.Context;
import android.webkit.WebView;

import kr.co.zenranex.joysdk.SDK;
import kr.co.zenranex.joysdk.banner.BannerData;
import kr.co.zenranex.joysdk.common.DebugLog;

public class LinkTypeLaunchApp extends BaseLinkType {
    private WebView mWebView;

    protected LinkTypeLaunchApp(WebView webView) {
        this.mWebView = webView;
    }

    @Override
    public void move(Context context, BannerData data) {
        if (SDK.Common.launchApp(context, data.getLinkPackageName()) != true) {
            DebugLog.w();

            // 앱이 없을 경우 링크를 브라우저로 연다.
            SDK.Common.showBrowser(context, data.Link);
        }

        setFromWebView(false);
    }
}
