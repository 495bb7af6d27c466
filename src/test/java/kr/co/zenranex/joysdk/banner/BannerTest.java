/*
 * Runs the banner flow against the server that TestSupport starts. setUp points the SDK at it and
 * resets language, orientation, the banners-on flag and the stored don't-show-today ids, so no
 * test inherits another's hidden banners. The first test opens BannerActivity from the intent that
 * SDK.Banner.show starts, ticks don't-show-today on the first banner and closes both, then checks
 * that only the second is offered next time. The second test checks that the listener hears a
 * close at once when banners are off or when every banner for the orientation is hidden.
 */
package kr.co.zenranex.joysdk.banner;

import static kr.co.zenranex.joysdk.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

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
import kr.co.zenranex.joysdk.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();
    /**
     * Callbacks are recorded as strings so that their order and values can be compared with
     * List.of.
     */
    private final BannerListener listener = new BannerListener() {
        @Override
        public void onActionInGame(int linkType) {
            heard.add("action " + linkType);
        }

        @Override
        public void onClosed(boolean isShownAtMain) {
            heard.add("closed " + isShownAtMain);
        }
    };

    @Before
    public void setUp() throws Exception {
        // server() sets the sdk.server property on every call, not only when it first starts the
        // server.
        TestSupport.server();
        SDK.setContext(app);
        SDK.setLanguage("en");
        SDK.mOrientation = SDK.POTRAIT_ORIENTATION;
        SDK.isBannerShown = true;
        BannerShown.removeAll(app);
    }

    private Intent awaitBannerIntent() throws Exception {
        Intent[] started = new Intent[1];
        // The wait ends on whichever comes first, a started activity or a listener callback. The
        // intent is captured inside the condition because getNextStartedActivity removes it from
        // the queue, and null comes back when the listener answered first.
        await(() -> !heard.isEmpty() || (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    @SuppressWarnings("unchecked")
    private static List<BannerData> banners(Intent intent) {
        // The banner list travels as a Serializable extra, hence the unchecked cast.
        return (List<BannerData>) intent.getSerializableExtra(Banner.BANNER_LIST);
    }

    @Test
    public void bannersShowInTurnAndDontShowTodayIsKept() throws Exception {
        SDK.Banner.show(app, true, listener);
        Intent intent = awaitBannerIntent();
        assertEquals(BannerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, banners(intent).size());

        ActivityController<BannerActivity> controller = Robolectric.buildActivity(BannerActivity.class, intent).setup();
        BannerActivity activity = controller.get();
        View bottom = activity.findViewById(SDK.Common.getResourceId("banner_bottom_layout"));
        // The bottom bar becomes visible only after work on the main looper, so the test waits for
        // it instead of checking at once.
        await(() -> bottom.getVisibility() == View.VISIBLE);

        activity.findViewById(SDK.Common.getResourceId("banner_dont_today_text")).performClick();
        activity.findViewById(SDK.Common.getResourceId("banner_close_button")).performClick();
        // With a second banner left, the first close stores id 101 and does not call the listener.
        assertEquals("101", BannerShown.getDontLookBannerIds(app));
        assertTrue(heard.isEmpty());

        activity.findViewById(SDK.Common.getResourceId("banner_close_button")).performClick();
        assertTrue(activity.isFinishing());
        controller.destroy();
        // onClosed arrives only after destroy, so the listener is told during teardown, not on the
        // click. Its true echoes the flag given to show.
        assertEquals(List.of("closed true"), heard);

        heard.clear();
        SDK.Banner.show(app, false, listener);
        List<BannerData> next = banners(awaitBannerIntent());
        assertEquals(1, next.size());
        // Only banner 102 comes back because 101 is now stored as don't-show-today.
        assertEquals(102, next.get(0).BannerId);
    }

    @Test
    public void closesAtOnceWhenBannersAreOffOrNoneAreLeft() throws Exception {
        SDK.isBannerShown = false;
        SDK.Banner.show(app, true, listener);
        // With banners off, the listener hears the close during the show call itself, so no await
        // is needed.
        assertEquals(List.of("closed true"), heard);

        heard.clear();
        SDK.isBannerShown = true;
        SDK.mOrientation = SDK.LANDSCAPE_ORIENTATION;
        BannerShown.setDontLookBanner(app, 201);
        SDK.Banner.show(app, true, listener);
        // A null intent means the listener answered before any activity started. The test expects
        // 201 to be the only landscape banner the server offers.
        assertNull(awaitBannerIntent());
        assertEquals(List.of("closed true"), heard);
    }
}
