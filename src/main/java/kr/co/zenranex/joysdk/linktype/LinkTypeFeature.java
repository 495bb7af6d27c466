/*
 * Opens an SDK screen chosen by the stored code: news, coupon or offerwall. Any other code does
 * nothing. Every path then clears the web-view flag.
 */
package kr.co.zenranex.joysdk.linktype;

import android.content.Context;

import kr.co.zenranex.joysdk.SDK;
import kr.co.zenranex.joysdk.banner.BannerData;

public class LinkTypeFeature extends BaseLinkType {
    private int mLinkType;

    protected LinkTypeFeature(int linkType) {
        this.mLinkType = linkType;
    }

    @Override
    public void move(Context context, BannerData data) {
        switch (mLinkType) {
            // News
            case NEWS:
                // A null or empty Link opens the default news screen. A non-empty Link is passed
                // to the three-argument show instead.
                if (data.Link == null || data.Link.equals("")) {
                    SDK.News.show(context, null);
                } else {
                    SDK.News.show(context, data.Link, null);
                }

                break;
            // Coupon
            case COUPON:
                SDK.Coupon.show(context, null);
                break;
            // OfferWall
            case OFFERWALL:
                SDK.OfferWall.show(context, null);
                break;
            default:
                break;

        }

        setFromWebView(false);
    }
}
