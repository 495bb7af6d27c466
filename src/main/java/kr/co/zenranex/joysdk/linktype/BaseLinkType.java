/*
 * Base for link handlers, holding a flag that tells whether the current move started from a web
 * view.
 */
package kr.co.zenranex.joysdk.linktype;

public abstract class BaseLinkType implements LinkType {
    private boolean mFromWebView;

    public boolean isFromWebView() {
        return mFromWebView;
    }

    public void setFromWebView(boolean fromWebView) {
        this.mFromWebView = fromWebView;
    }
}
