/*
 * Opens a banner link in an external browser. For BROWSER_USERNO the link first goes through
 * addUserKey, while BROWSER and MARKET_URL links open unchanged.
 */
package kr.co.zenranex.joysdk.linktype;

import android.content.Context;

import kr.co.zenranex.joysdk.SDK;
import kr.co.zenranex.joysdk.banner.BannerData;

public class LinkTypeBrowser extends BaseLinkType {
    private int mLinkType;

    protected LinkTypeBrowser(int linkType) {
        this.mLinkType = linkType;
    }

    @Override
    public void move(Context context, BannerData data) {
        if (mLinkType == BROWSER_USERNO) {
            SDK.Common.showBrowser(context, SDK.Common.addUserKey(data.Link));
        } else {
            SDK.Common.showBrowser(context, data.Link);
        }

        setFromWebView(false);
    }
}
