/*
 * Contract for web view launchers: two show entry points plus getters that supply the defaults for
 * the shorter one.
 */
package kr.co.zenranex.joysdk.webview;

import android.content.Context;

interface IWebView {
	void show(Context context, WebViewListener listener);
	void show(final Context context, String url, String titleName, String postData, int orientation, final WebViewListener listener);
	
	String getTitle();
	String getDomainUrl();
	String getPostData(); // 이거는 Post 방식을 사용하기 위해 
	int getOrientation();
}
