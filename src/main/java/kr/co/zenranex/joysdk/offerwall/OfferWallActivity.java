/*
 * Screen for the offer wall page that keeps WebViewActivity's behaviour and only adds a debug log
 * line when created.
 */
package kr.co.zenranex.joysdk.offerwall;

import android.os.Bundle;

import kr.co.zenranex.joysdk.common.DebugLog;
import kr.co.zenranex.joysdk.webview.WebViewActivity;

public class OfferWallActivity extends WebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        DebugLog.w();
    }
}
