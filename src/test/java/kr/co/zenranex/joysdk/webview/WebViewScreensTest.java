/*
 * Robolectric tests of the SDK's web page screens. Each SDK show call starts an activity whose
 * intent the test takes from the shadow application and builds with Robolectric. Listener
 * callbacks are recorded in heard, so a test can check their order and count. setUp resets static
 * SDK state that one test can leave behind for the next.
 */
package kr.co.zenranex.joysdk.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Base64;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import kr.co.zenranex.joysdk.SDK;
import kr.co.zenranex.joysdk.linktype.LinkTypeUtil;
import kr.co.zenranex.joysdk.news.NewsActivity;
import kr.co.zenranex.joysdk.news.NewsListener;
import kr.co.zenranex.joysdk.offerwall.OfferWallActivity;

@RunWith(RobolectricTestRunner.class)
public class WebViewScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Collects callback records in the order they happen; tests compare it with whole lists, so
     * both extra and missing callbacks fail.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * The two onClosed overloads record different text, so a test can tell which one the news
     * screen called.
     */
    private final NewsListener newsListener = new NewsListener() {
        @Override
        public void onActionInGame(int actionType) {
            heard.add("action " + actionType);
        }

        @Override
        public void onClosed(boolean before) {
            heard.add("news closed " + before);
        }

        @Override
        public void onClosed() {
            heard.add("closed");
        }
    };

    @Before
    public void setUp() {
        SDK.setContext(app);
        // With isLive false the news test expects the dev-news address.
        SDK.isLive = false;
        // Cleared because an in-page link stores a link type statically, which the next test would
        // otherwise see.
        LinkTypeUtil.mLinkType = null;
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        // Fails fast if the show call started some other activity; setup() then runs create, start
        // and resume.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static android.webkit.WebView webView(Activity activity) {
        return activity.findViewById(SDK.Common.getResourceId("webview_main"));
    }

    @Test
    public void webViewShowsTheAddressAndClosesToItsListener() {
        SDK.WebView.show(app, "https://page.example/", "TITLE", () -> heard.add("closed"));
        ActivityController<WebViewActivity> controller = open(WebViewActivity.class, shadowOf(app).getNextStartedActivity());
        WebViewActivity activity = controller.get();

        assertEquals("TITLE", ((TextView) activity.findViewById(SDK.Common.getResourceId("webview_textview_title"))).getText().toString());
        assertEquals("https://page.example/", shadowOf(webView(activity)).getLastLoadedUrl());

        activity.findViewById(SDK.Common.getResourceId("webview_imageview_close_button")).performClick();
        // The close button only finishes the activity; the listener is checked after destroy.
        assertTrue(activity.isFinishing());
        controller.destroy();
        assertEquals(List.of("closed"), heard);
    }

    @Test
    public void pageLinksWithALinkTypeGoToLinkTypeUtil() {
        SDK.WebView.show(app, "https://page.example/", null);
        WebViewActivity activity = open(WebViewActivity.class, shadowOf(app).getNextStartedActivity()).get();
        android.webkit.WebView view = webView(activity);
        android.webkit.WebViewClient client = shadowOf(view).getWebViewClient();

        // A plain link returns false, so the WebView loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://page.example/next"));
        // linkType 12 is handled by the SDK, which loads the link parameter in the same view.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://page.example/?linkType=12&link=https://page.example/moved"));
        assertEquals("https://page.example/moved", shadowOf(view).getLastLoadedUrl());

        // linkType 3 leaves the app: it starts an activity whose data is the link parameter.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://page.example/?linkType=3&link=https://site.example/"));
        assertEquals("https://site.example/", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void aLaterPageClosesToItsOwnListenerAfterAnInPageLink() {
        SDK.WebView.show(app, "https://page.example/", "GUIDE", () -> heard.add("A"));
        ActivityController<WebViewActivity> first = open(WebViewActivity.class, shadowOf(app).getNextStartedActivity());
        android.webkit.WebView view = webView(first.get());
        // linkType 1 opens a second WebViewActivity titled EVENT.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://page.example/?linkType=1&link=https://page.example/event");
        Intent event = shadowOf(app).getNextStartedActivity();
        assertEquals("EVENT", event.getStringExtra(BaseWebView.TITLE));
        open(WebViewActivity.class, event).destroy();
        first.destroy();
        // Destroying both pages calls the first listener twice, so the page opened by the link
        // shares that listener.
        assertEquals(List.of("A", "A"), heard);

        heard.clear();
        // A later show with a new listener must hear only B, so nothing from the earlier link is
        // reused.
        SDK.WebView.show(app, "https://page.example/later", "LATER", () -> heard.add("B"));
        open(WebViewActivity.class, shadowOf(app).getNextStartedActivity()).destroy();
        assertEquals(List.of("B"), heard);
    }

    @Test
    public void newsOpensWithAnEncryptedPostBodyAndClosesWithBefore() {
        // With isNewsShown true the news screen is started.
        SDK.isNewsShown = true;
        SDK.News.show(app, true, newsListener);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<NewsActivity> controller = open(NewsActivity.class, intent);

        assertEquals("https://dev-news.publisher.example/News", intent.getStringExtra(BaseWebView.URL));
        String post = intent.getStringExtra(BaseWebView.POST_DATA);
        // A known plain field name is absent from the body, so the body is not sent as plain text.
        assertFalse(post.contains("currentDate"));
        // The decoded body length is a multiple of 16, e.g. 32 or 48 bytes, as expected of data
        // encrypted in 16-byte blocks.
        assertEquals(0, Base64.decode(post, Base64.NO_WRAP).length % 16);

        controller.destroy();
        assertEquals(List.of("news closed true"), heard);

        heard.clear();
        // With isNewsShown false, show calls onClosed(true) at once and starts no activity.
        SDK.isNewsShown = false;
        SDK.News.show(app, true, newsListener);
        assertEquals(List.of("news closed true"), heard);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void offerWallAndCouponOpenTheirPages() {
        // The offer wall gets its own activity, titled OFFERWALL, with a non-empty post body.
        SDK.OfferWall.show(app, null);
        Intent offerWall = shadowOf(app).getNextStartedActivity();
        open(OfferWallActivity.class, offerWall);
        assertEquals("OFFERWALL", offerWall.getStringExtra(BaseWebView.TITLE));
        assertFalse(offerWall.getStringExtra(BaseWebView.POST_DATA).isEmpty());

        SDK.Coupon.show(app, null);
        Intent coupon = shadowOf(app).getNextStartedActivity();
        WebViewActivity activity = open(WebViewActivity.class, coupon).get();
        assertEquals("COUPON", coupon.getStringExtra(BaseWebView.TITLE));
        // The coupon page loads whatever SDK.Coupon.getDomainUrl returns.
        assertEquals(SDK.Coupon.getDomainUrl(), shadowOf(webView(activity)).getLastLoadedUrl());
    }
}
