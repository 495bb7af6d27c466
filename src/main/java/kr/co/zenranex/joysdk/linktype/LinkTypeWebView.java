/*
 * Opens a banner link in the SDK's in-app web view with the fixed "EVENT" argument. WEBVIEW_USERNO
 * links pass through addUserKey first, while WEBVIEW links are shown as given.
 */
package kr.co.zenranex.joysdk.linktype;

import android.content.Context;

import kr.co.zenranex.joysdk.SDK;
import kr.co.zenranex.joysdk.banner.BannerData;

public class LinkTypeWebView extends BaseLinkType {
    private int mLinkType;

    protected LinkTypeWebView(int linkType) {
        this.mLinkType = linkType;
    }

    @Override
    public void move(Context context, BannerData data) {
        if (mLinkType == WEBVIEW_USERNO) {
            SDK.WebView.show(context, SDK.Common.addUserKey(data.Link), "EVENT", null);
        } else {
            SDK.WebView.show(context, data.Link, "EVENT", null);
        }

        setFromWebView(false);
    }
}
