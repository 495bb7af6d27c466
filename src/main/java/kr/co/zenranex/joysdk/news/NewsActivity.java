/*
 * Screen for the news page that keeps WebViewActivity's behaviour and only adds a debug log line
 * when created.
 */
package kr.co.zenranex.joysdk.news;

import android.os.Bundle;

import kr.co.zenranex.joysdk.common.DebugLog;
import kr.co.zenranex.joysdk.webview.WebViewActivity;

public class NewsActivity extends WebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        DebugLog.w();
    }
}
