/*
 * Abstract banner type: subclasses implement show, showAndNews and getDomainUrl. The base class
 * keeps a single BannerListener that subclasses set and read through the accessors.
 */
package kr.co.zenranex.joysdk.banner;

import android.content.Context;

public abstract class BaseBanner {
    private BannerListener mBannerListener;
    public abstract void show(Context context,BannerListener bannerListener);
    public abstract void showAndNews(Context context,BannerListener bannerListener);
    public abstract String getDomainUrl();

    public BannerListener getBannerListener() {
        return mBannerListener;
    }

    public void setBannerListener(BannerListener bannerListener) {
        mBannerListener = bannerListener;
    }
}
