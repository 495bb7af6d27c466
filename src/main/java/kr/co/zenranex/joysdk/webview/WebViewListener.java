package kr.co.zenranex.joysdk.webview;

/**
 * Callback kept by BaseWebView and SDK for the web view screen.
 */
public interface WebViewListener {
	/**
	 * WebViewActivity가 닫힐때 호출 
	 */
	void onClosed();
}
