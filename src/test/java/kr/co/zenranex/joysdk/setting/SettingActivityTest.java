/*
 * Robolectric tests of the SDK's settings screen. open() starts the screen through
 * SDK.showSetting, takes the launched intent from the shadow application, builds the activity and
 * drains the main looper, so the fields are filled before a test reads them. Each test edits
 * fields, closes the screen through pause, stop and destroy, then checks DeviceInfo and reopens
 * the screen to see what was kept. The last test covers the banner reset button, which clears
 * stored banner and policy records.
 */
package kr.co.zenranex.joysdk.setting;

import static kr.co.zenranex.joysdk.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import apiserver.ApiServer;
import kr.co.zenranex.joysdk.SDK;
import kr.co.zenranex.joysdk.TestSupport;
import kr.co.zenranex.joysdk.banner.BannerShown;
import kr.co.zenranex.joysdk.common.DeviceInfo;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reassigned by every open(), so spinner() and edit() always read views from the most recently
     * opened screen.
     */
    private SettingActivity activity;

    /**
     * Checks that showSetting targets SettingActivity before building it. setup() runs create,
     * start and resume, and the looper idle then runs any work those steps posted.
     */
    private ActivityController<SettingActivity> open() {
        SDK.showSetting(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class, intent).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private Spinner spinner(String name) {
        // Ids are resolved by resource name at run time, so renaming a layout id breaks these
        // lookups without a compile error.
        return activity.findViewById(SDK.Common.getResourceId(name));
    }

    private EditText edit(String name) {
        return activity.findViewById(SDK.Common.getResourceId(name));
    }

    @Test
    public void choicesReinitializeTheSdkAndAreShownNextTime() throws Exception {
        ApiServer server = TestSupport.server();
        SDK.initialize(app, 1002, 1, 1, false, true, SDK.POTRAIT_ORIENTATION, null);
        ActivityController<SettingActivity> controller = open();

        // The screen starts from the values given to initialize, e.g. game id 1002 appears as the
        // text "1002".
        assertEquals("1002", edit("edittext_game_id").getText().toString());
        assertEquals(1, spinner("spinner_is_logging").getSelectedItemPosition());
        assertEquals(0, spinner("spinner_market_id").getSelectedItemPosition());
        assertEquals("Korean", spinner("spinner_language").getSelectedItem());

        // Market position 2 is expected to become marketId 3 and language position 1 to become
        // "en" shown as "English", as asserted after the screen closes.
        spinner("spinner_market_id").setSelection(2);
        spinner("spinner_language").setSelection(1);
        // Runs the selection callbacks that Android posts to the main looper, before the text
        // fields are edited.
        shadowOf(Looper.getMainLooper()).idle();
        edit("edittext_game_id").setText("2001");
        edit("edittext_user_no").setText("888");
        // Cleared so the await below can only match a request sent while the screen closes.
        server.requests.clear();
        // Closing the screen is what applies the choices; DeviceInfo is checked right after, with
        // no wait.
        controller.pause().stop().destroy();

        assertEquals(2001, DeviceInfo.getInstance().gameId);
        assertEquals(3, DeviceInfo.getInstance().marketId);
        assertEquals("en", DeviceInfo.getInstance().languageCode);
        assertEquals("888", DeviceInfo.getInstance().userNo);
        // The Initialize request is sent asynchronously, so this polls until a POST /Initialize
        // whose body carries gameId 2001 arrives.
        await(() -> server.requests.stream().anyMatch(r -> r.startsWith("POST /Initialize") && r.contains("\"gameId\":2001")));

        // Reopening must show the stored choices, e.g. market position 2 again for marketId 3.
        open();
        assertEquals("2001", edit("edittext_game_id").getText().toString());
        assertEquals(2, spinner("spinner_market_id").getSelectedItemPosition());
        assertEquals("English", spinner("spinner_language").getSelectedItem());
        assertEquals("888", edit("edittext_user_no").getText().toString());
    }

    @Test
    public void emptyIdFieldsKeepTheirLastValues() throws Exception {
        TestSupport.server();
        SDK.initialize(app, 1002, 1, 1, false, true, SDK.POTRAIT_ORIENTATION, null);
        ActivityController<SettingActivity> controller = open();

        // Blank game and world ids are expected to leave 1002 and 1 in place, while the non-blank
        // user number 999 is applied.
        edit("edittext_game_id").setText("");
        edit("edittext_world_id").setText("");
        edit("edittext_user_no").setText("999");
        controller.pause().stop().destroy();

        assertEquals(1002, DeviceInfo.getInstance().gameId);
        assertEquals("999", DeviceInfo.getInstance().userNo);
        open();
        assertEquals("1002", edit("edittext_game_id").getText().toString());
        assertEquals("1", edit("edittext_world_id").getText().toString());
        assertEquals("999", edit("edittext_user_no").getText().toString());
    }

    @Test
    public void bannerResetClearsBannerAndTermsRecords() {
        // No server or initialize here; this test only needs a context for the stored records.
        SDK.setContext(app);
        // Banner 101 is marked as not to be shown and the policy as agreed, so the reset has
        // records to clear.
        BannerShown.setDontLookBanner(app, 101);
        SDK.Policy.setAgreePolicy(app, true);
        open();

        activity.findViewById(SDK.Common.getResourceId("button_banner_reset")).performClick();

        // After the reset the stored list of hidden banner ids is the empty string.
        assertEquals("", BannerShown.getDontLookBannerIds(app));
        assertFalse(SDK.Policy.getAgreePolicy(app));
    }
}
