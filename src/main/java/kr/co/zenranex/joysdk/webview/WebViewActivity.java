/*
 * Hosts a web page described by intent extras and reports its closing. onCreate applies the
 * requested orientation through SDK, fills the title and close button from the joy_webview layout,
 * enables JavaScript, and loads the address with GET or POST. onDestroy tells the WebViewListener
 * that SDK holds at that moment, so the listener is looked up when the screen closes, not when it
 * opens.
 */
package kr.co.zenranex.joysdk.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import kr.co.zenranex.joysdk.SDK;
import kr.co.zenranex.joysdk.base.BaseActivity;
import kr.co.zenranex.joysdk.linktype.LinkTypeUtil;
import kr.co.zenranex.joysdk.news.NewsListener;

/**
 * Shows the address in the webview_* extras, posting the post data when there is any. Links that
 * carry a linkType query parameter are handed to LinkTypeUtil; other links load in place.
 */
public class WebViewActivity extends BaseActivity {
    private android.webkit.WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SDK.Common.getLayoutId("joy_webview"));

        Intent intent = getIntent();
        String url = intent.getStringExtra(BaseWebView.URL);
        String postData = intent.getStringExtra(BaseWebView.POST_DATA);
        // BaseWebView.DEFAULT_ORIENTATION applies when the extra is missing.
        SDK.setOrientation(this, intent.getIntExtra(BaseWebView.ORIENTATION, BaseWebView.DEFAULT_ORIENTATION));

        ((TextView) findViewById(SDK.Common.getResourceId("webview_textview_title"))).setText(intent.getStringExtra(BaseWebView.TITLE));
        findViewById(SDK.Common.getResourceId("webview_imageview_close_button")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mWebView = (android.webkit.WebView) findViewById(SDK.Common.getResourceId("webview_main"));
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String linkUrl) {
                // Returning true stops the WebView from loading the link itself. A link such as
                // "...?linkType=3" goes to LinkTypeUtil, and so does "linkType=" with an empty
                // value, since that is non-null. A link without the parameter returns false and
                // loads here.
                if (Uri.parse(linkUrl).getQueryParameter("linkType") != null) {
                    LinkTypeUtil.move(WebViewActivity.this, linkUrl, view);
                    return true;
                }
                return false;
            }
        });

        // An empty post data string counts as none, so the page is fetched with GET through
        // loadUrl. getBytes() encodes with the platform's default charset.
        if (postData != null && !postData.equals("")) {
            mWebView.postUrl(url, postData.getBytes());
        } else {
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WebViewListener listener = SDK.getWebViewListener();
        // A NewsListener gets only onClosed(SDK.showNewsOnMain) and never the no-argument
        // onClosed. Any other non-null listener gets onClosed(), and a null listener gets nothing.
        if (listener instanceof NewsListener) {
            ((NewsListener) listener).onClosed(SDK.showNewsOnMain);
        } else if (listener != null) {
            listener.onClosed();
        }
    }
}
