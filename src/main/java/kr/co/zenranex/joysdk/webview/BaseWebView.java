/*
 * Launches WebViewActivity, passing the title, URL, post data and orientation as intent extras
 * under the key constants below. The two-argument show takes these values from the IWebView
 * getters that subclasses implement. The listener is stored both in this instance and through
 * SDK.setWebViewListener, unless the current link type reports that it came from a web view.
 */
package kr.co.zenranex.joysdk.webview;

import android.content.Context;
import android.content.Intent;

import kr.co.zenranex.joysdk.SDK;
import kr.co.zenranex.joysdk.common.DebugLog;
import kr.co.zenranex.joysdk.linktype.LinkTypeUtil;

/**
 * 개발자가 SDK 사용법
 * 
 * 일반적으로 신경써야 될 부분은 show method 부분입니다.
 * 		getDomainUrl method 및 WebViewListener 
 * 위 부분을 신경쓰시면 됩니다. 
 */
public abstract class BaseWebView implements IWebView {
	public static final String DEFAULT_POST_DATA = "";
	public static final String DEFAULT_TITLE_NAME = "";
	public static final String TITLE = "webview_title";
	public static final String URL = "webview_url";
	public static final String POST_DATA = "webview_post_data";
	public static final String LISTENER = "listener";
	public static final String ORIENTATION = "webview_orientation";
	/**
	 * These orientation values travel unchanged in the ORIENTATION extra.
	 */
	public static final int AUTO_ORIENTATION = 0x00000003;
	public static final int POTRAIT_ORIENTATION = 0x00000001;
	public static final int LANDSCAPE_ORIENTATION = 0x00000002;
	public static final int DEFAULT_ORIENTATION = 0x00000004;

	private WebViewListener mWebViewListener;

	@Override
	public void show(Context context, WebViewListener listener) {
		show(context, getDomainUrl(), getTitle(), getPostData(), getOrientation(), listener);
	}

	@Override
	public void show(Context context, String url, String titleName, String postData, int orientation, WebViewListener listener) {
		DebugLog.w();
		// When the link type came from a web view, the passed listener is ignored and any earlier
		// one stays registered.
		if (LinkTypeUtil.mLinkType == null || !LinkTypeUtil.mLinkType.isFromWebView()) {
			DebugLog.w();
			mWebViewListener = listener;
			SDK.setWebViewListener(listener);
		}
		
		startWebViewActivity(context, url, titleName, postData, orientation);
	}

	public WebViewListener getWebViewListener() {
		return mWebViewListener;
	}

	public void setWebViewListener(WebViewListener listener) {
		this.mWebViewListener = listener;
	}

	protected void startWebViewActivity(Context context, String url, String titleName, String postData, int orientation) {
		Intent intent = new Intent();
		intent.setClass(context, WebViewActivity.class);
		// NEW_TASK lets a non-Activity context start the activity, and CLEAR_TOP reuses an
		// existing WebViewActivity, removing activities above it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// webview_title
		// webview_url
		// webview_post_data
		// webview_orientation
		intent.putExtra(TITLE, titleName);
		intent.putExtra(URL, url);
		intent.putExtra(POST_DATA, postData);
		intent.putExtra(ORIENTATION, orientation);
		context.startActivity(intent);
	}
}
