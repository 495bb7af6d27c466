/*
 * Starts the sample app's main screen against the test server, waits for its initialize result in
 * the log, then checks that its settings and web page buttons start the SDK's screens.
 */
package kr.co.zenranex.sdksample;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import kr.co.zenranex.joysdk.SDK;
import kr.co.zenranex.joysdk.TestSupport;
import kr.co.zenranex.joysdk.setting.SettingActivity;
import kr.co.zenranex.joysdk.webview.BaseWebView;
import kr.co.zenranex.joysdk.webview.WebViewActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startInitializesTheSdkAndButtonsOpenItsScreens() throws Exception {
        // The server must run before the activity starts, because starting it initializes the SDK.
        TestSupport.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Initialization ends asynchronously, so this waits for the sample's first log line; the
        // message must match exactly, so a change in the server's answer or the log format breaks
        // it.
        TestSupport.await(() -> !ShadowLog.getLogsForTag("SDKSample").isEmpty());
        assertEquals("onInitializeSuccess ip=127.0.0.1 country=KR coupon=true offerwall=true",
                ShadowLog.getLogsForTag("SDKSample").get(0).msg);

        activity.findViewById(SDK.Common.getResourceId("sample_setting")).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(SDK.Common.getResourceId("sample_webview")).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The web page button must start WebViewActivity on this fixed address.
        assertEquals("https://www.example.com/", web.getStringExtra(BaseWebView.URL));
    }
}
