/*
 * Callbacks for the news page on top of the web view listener's events.
 */
package kr.co.zenranex.joysdk.news;

import kr.co.zenranex.joysdk.webview.WebViewListener;

public interface NewsListener extends WebViewListener {
    void onActionInGame(int actionType);
    void onClosed(boolean before);
}
