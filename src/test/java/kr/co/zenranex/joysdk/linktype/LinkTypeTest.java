/*
 * Drives BannerActivity with a single banner, clicks its image and checks what LinkTypeUtil starts
 * for each link type. The possible results are the event web page, a browser or store intent,
 * another installed app, the news, coupon or offerwall screens, or a call to the banner listener.
 * setUp fixes the language and a character whose userNo is "777" and name is "player", so the
 * user-specific link types can be checked. It also clears LinkTypeUtil.mLinkType, which is static
 * and could otherwise carry over between tests.
 */
package kr.co.zenranex.joysdk.linktype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import kr.co.zenranex.joysdk.SDK;
import kr.co.zenranex.joysdk.banner.BannerActivity;
import kr.co.zenranex.joysdk.banner.BannerData;
import kr.co.zenranex.joysdk.banner.BannerListener;
import kr.co.zenranex.joysdk.news.NewsActivity;
import kr.co.zenranex.joysdk.offerwall.OfferWallActivity;
import kr.co.zenranex.joysdk.webview.BaseWebView;
import kr.co.zenranex.joysdk.webview.WebViewActivity;

/**
 * A banner click goes to LinkTypeUtil, which acts by the banner's link type.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkTypeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        SDK.setContext(app);
        SDK.setLanguage("en");
        SDK.Common.addCharacterInfo(1, 2, "key", "777", "player");
        // Clears the static link type left over from a previous click.
        LinkTypeUtil.mLinkType = null;
        // Records in-game actions and closes, so tests can check that a click started nothing and
        // only called the listener.
        SDK.Banner.setBannerListener(new BannerListener() {
            @Override
            public void onActionInGame(int linkType) {
                heard.add("action " + linkType);
            }

            @Override
            public void onClosed(boolean isShownAtMain) {
                heard.add("closed");
            }
        });
    }

    /** Shows one banner of that link type, clicks it, and returns the activity it started. */
    private Intent click(int linkType, String link) {
        BannerData banner = new BannerData();
        banner.BannerId = 1;
        banner.LinkType = linkType;
        banner.Link = link;
        ArrayList<BannerData> list = new ArrayList<>();
        list.add(banner);
        // BannerActivity reads its banners from the "banner_list" extra. Here the list holds just
        // one banner, so the main image shows that banner.
        Intent intent = new Intent(app, BannerActivity.class).putExtra("banner_list", list);
        BannerActivity activity = Robolectric.buildActivity(BannerActivity.class, intent).setup().get();
        activity.findViewById(SDK.Common.getResourceId("banner_main_imageview")).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // A link can be started from the activity or from the application, so both are checked.
        // The helper returns null when neither started anything, which the in-game action test
        // relies on.
        return started != null ? started : shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void webViewTypesOpenTheEventPage() {
        Intent plain = click(LinkType.WEBVIEW, "https://event.example/a");
        assertEquals(WebViewActivity.class.getName(), plain.getComponent().getClassName());
        // Plain web-view links open WebViewActivity titled "EVENT" with the link unchanged.
        assertEquals("EVENT", plain.getStringExtra(BaseWebView.TITLE));
        assertEquals("https://event.example/a", plain.getStringExtra(BaseWebView.URL));

        Intent withUser = click(LinkType.WEBVIEW_USERNO, "https://event.example/a");
        // The user-number variant adds the userNo "777" from setUp to the URL.
        assertTrue(withUser.getStringExtra(BaseWebView.URL).contains("userNo=777"));
    }

    @Test
    public void browserTypesStartABrowser() {
        Intent browser = click(LinkType.BROWSER, "https://site.example/b");
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://site.example/b", browser.getDataString());

        // The browser user variant adds userName=player instead of the user number. A market link
        // is handed to the viewer unchanged.
        assertTrue(click(LinkType.BROWSER_USERNO, "https://site.example/b").getDataString().contains("userName=player"));
        assertEquals("market://details?id=x", click(LinkType.MARKET_URL, "market://details?id=x").getDataString());
    }

    @Test
    public void launchAppStartsTheInstalledAppOrElseTheBrowser() {
        String link = "https://store.example/app?packageName=com.example.other";
        // The link's packageName parameter names the app to launch. While no such app is
        // registered, the link itself is opened.
        assertEquals(link, click(LinkType.LAUNCH_APP, link).getDataString());

        ComponentName main = new ComponentName("com.example.other", "com.example.other.Main");
        // Registers a launcher activity for that package, so the package manager can resolve a
        // launch intent and the click starts the app directly.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        assertEquals(main, click(LinkType.LAUNCH_APP, link).getComponent());
    }

    @Test
    public void featureTypesOpenTheirPages() {
        // These types ignore the link, so an empty link is enough.
        assertEquals(NewsActivity.class.getName(), click(LinkType.NEWS, "").getComponent().getClassName());
        Intent coupon = click(LinkType.COUPON, "");
        assertEquals(WebViewActivity.class.getName(), coupon.getComponent().getClassName());
        assertEquals("COUPON", coupon.getStringExtra(BaseWebView.TITLE));
        assertEquals(OfferWallActivity.class.getName(), click(LinkType.OFFERWALL, "").getComponent().getClassName());
    }

    @Test
    public void actionInGameHandsTheNumberToTheListenerAndDontMoveDoesNothing() {
        // The link "42" is passed to onActionInGame as the number 42, and no activity starts.
        assertNull(click(LinkType.ACTION_IN_GAME, "42"));
        assertEquals("action 42", heard.get(0));

        heard.clear();
        // DONT_MOVE neither starts anything nor calls the listener.
        assertNull(click(LinkType.DONT_MOVE, ""));
        assertTrue(heard.isEmpty());
    }
}
