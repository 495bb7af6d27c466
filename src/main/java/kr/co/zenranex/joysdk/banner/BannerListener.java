/*
 * Callbacks for banner events; onClosed receives the showBannerOnMain flag that Banner.show
 * recorded.
 */
package kr.co.zenranex.joysdk.banner;

public interface BannerListener {
    void onActionInGame(int linkType);
    void onClosed(boolean isShownAtMain);
}
