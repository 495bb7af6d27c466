/*
 * Concrete launcher whose defaults are an empty title and post data, a null domain URL and
 * DEFAULT_ORIENTATION. Its extra show overloads let callers pass the URL, and optionally the
 * title, while the remaining values come from these defaults.
 */
package kr.co.zenranex.joysdk.webview;

import android.content.Context;

/**
 * Impl Class
 */

public class WebView extends BaseWebView {
	@Override
	public String getPostData() {
		return "";
	}

	@Override
	public String getDomainUrl() {
		// The inherited two-argument show passes this null as the URL.
		return null;
	}

	@Override
	public String getTitle() {
		return "";
	}

	@Override
	public int getOrientation() {
		return DEFAULT_ORIENTATION;
	}
	
	public void show(Context context, String url, WebViewListener listener) {
		super.show(context, url, getTitle(), getPostData(), getOrientation(), listener);
	}
	
	public void show(Context context, String url, String title, WebViewListener listener) {
		super.show(context, url, title, getPostData(), getOrientation(), listener);
	}
}
