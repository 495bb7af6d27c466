/*
 * Handles in-game action links by parsing data.Link as an integer action code. When the move came
 * from a web view, the code goes to the news web-view listener; otherwise it goes to the banner
 * listener. A back press is then sent to the context's activity.
 */
package kr.co.zenranex.joysdk.linktype;

import android.app.Activity;
import android.content.Context;

import kr.co.zenranex.joysdk.SDK;
import kr.co.zenranex.joysdk.banner.BannerData;
import kr.co.zenranex.joysdk.news.NewsListener;

public class LinkTypeActionInGame extends BaseLinkType {
    protected LinkTypeActionInGame() {}

    @Override
    public void move(Context context, BannerData data) {
        // Fallback when Link is not a number: "abc" gives 1, while "3" gives 3.
        int linkType = 1;

        try {
            linkType = Integer.parseInt(data.Link);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isFromWebView()) {
            ((NewsListener) SDK.News.getWebViewListener()).onActionInGame(linkType);
            setFromWebView(false);
        } else {
            SDK.Banner.getBannerListener().onActionInGame(linkType);
        }

        ((Activity) context).onBackPressed();
    }
}
