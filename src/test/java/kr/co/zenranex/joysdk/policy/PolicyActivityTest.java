/*
 * Drives PolicyActivity, the terms screen that SDK.Policy.show starts, against the local server.
 * openAndLoad starts the screen and waits until both texts have loaded. The tests then tick the
 * boxes and confirm, checking when the agreement reaches the server (for KR but not for US), the
 * dated dialog, and the close callback counted in closed. They also check that a later show closes
 * at once without a screen. setUp clears the stored policy state, so each test begins without an
 * agreement.
 */
package kr.co.zenranex.joysdk.policy;

import static kr.co.zenranex.joysdk.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import apiserver.ApiServer;
import kr.co.zenranex.joysdk.SDK;
import kr.co.zenranex.joysdk.TestSupport;
import kr.co.zenranex.joysdk.common.DeviceInfo;
import kr.co.zenranex.joysdk.common.PreferenceSet;

@RunWith(RobolectricTestRunner.class)
public class PolicyActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counts calls to the close callback passed to show.
     */
    private final AtomicInteger closed = new AtomicInteger();
    private ApiServer server;
    private PolicyActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        SDK.setContext(app);
        SDK.setLanguage("en");
        // Clears any stored agreement, since show skips the screen once the terms were agreed.
        SDK.Policy.removeAll(app);
        DeviceInfo.getInstance().deviceId = "device-terms";
    }

    private View view(String name) {
        // SDK views are looked up by resource name through getResourceId.
        return activity.findViewById(SDK.Common.getResourceId(name));
    }

    private void openAndLoad() throws Exception {
        SDK.Policy.show(app, closed::incrementAndGet);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PolicyActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(PolicyActivity.class, intent).setup().get();
        // The texts load asynchronously. Loading counts as done when the service refresh button is
        // hidden, the service web view is shown and the privacy web view has received data.
        await(() -> view("joy_policy_service_refresh_button").getVisibility() == View.INVISIBLE
                && view("joy_policy_service_webview").getVisibility() == View.VISIBLE
                && shadowOf((android.webkit.WebView) view("joy_policy_privacy_webview")).getLastLoadDataWithBaseURL() != null);
    }

    @Test
    public void koreanAgreementGoesToTheServerAndShowsTheDatedDialog() throws Exception {
        SDK.mLocalCountryCode = "KR";
        // Starts as false, so the later true shows that choosing "yes" saved the advertising
        // agreement.
        PreferenceSet.setAdvertisingPushAgree(app, false);
        openAndLoad();
        assertTrue(shadowOf((android.webkit.WebView) view("joy_policy_service_webview")).getLastLoadDataWithBaseURL().data.contains("Terms of Service"));

        // Tapping the service checkbox's text ticks the box. Confirming while the privacy box is
        // still unticked keeps the screen open and sends nothing.
        view("joy_policy_radio_yes").performClick();
        view("joy_policy_service_checkbox_text").performClick();
        view("joy_policy_confirm_button").performClick();
        assertFalse(activity.isFinishing());
        assertFalse(server.agreements.containsKey("device-terms"));

        // With both boxes ticked, confirming sends the agreement to the server.
        view("joy_policy_privacy_checkbox").performClick();
        view("joy_policy_confirm_button").performClick();
        // The dialog appears only after the server answers, so the test waits for it.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());

        assertTrue(server.agreements.get("device-terms").get("agree").getAsBoolean());
        assertTrue(PreferenceSet.isAdvertisingPushAgree(app));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog message must contain today's date in the form yyyy.MM.dd.
        String today = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
        assertTrue(shadowOf(dialog).getMessage().toString().contains(today));
        // The close callback waits until the dialog is confirmed.
        assertEquals(0, closed.get());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work that the dialog button posted, so the callback and finish happen before they
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, closed.get());
        assertTrue(activity.isFinishing());
        // Once agreed, show calls the callback at once (count 2) and starts no screen.
        SDK.Policy.show(app, closed::incrementAndGet);
        assertEquals(2, closed.get());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void outsideKoreaTheAgreementIsOnlyKeptLocally() throws Exception {
        SDK.mLocalCountryCode = "US";
        DeviceInfo.getInstance().deviceId = "device-terms-us";
        openAndLoad();
        // Outside KR, the optional agreement section is hidden.
        assertEquals(View.GONE, view("joy_policy_optional_layout").getVisibility());

        view("joy_policy_service_checkbox").performClick();
        view("joy_policy_privacy_checkbox").performClick();
        // Outside KR, confirming closes at once with no dialog and keeps the agreement only on the
        // device.
        view("joy_policy_confirm_button").performClick();

        assertEquals(1, closed.get());
        assertTrue(SDK.Policy.getAgreePolicy(app));
        assertFalse(server.agreements.containsKey("device-terms-us"));
    }

    @Test
    public void failedTextsShowRefreshAndMoreOpensTheWholeText() throws Exception {
        // Points the SDK's server property at an address where the requests fail, so both texts
        // show their refresh buttons.
        System.setProperty("sdk.server", "http://127.0.0.1:1/");
        SDK.Policy.show(app, closed::incrementAndGet);
        activity = Robolectric.buildActivity(PolicyActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> view("joy_policy_service_refresh_button").getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, view("joy_policy_service_webview").getVisibility());

        // After the real server is restored, tapping the privacy refresh button also reloads the
        // service text, whose refresh button then hides.
        System.setProperty("sdk.server", server.url());
        view("joy_policy_privacy_refresh_button").performClick();
        await(() -> view("joy_policy_service_refresh_button").getVisibility() == View.INVISIBLE);

        // "More" opens MoreActivity with the privacy title as its header and the whole privacy
        // text.
        view("joy_policy_privacy_more_button").performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoreActivity.class.getName(), more.getComponent().getClassName());
        MoreActivity moreActivity = Robolectric.buildActivity(MoreActivity.class, more).setup().get();
        assertEquals("Privacy Policy", ((TextView) moreActivity.findViewById(SDK.Common.getResourceId("joy_policy_more_header"))).getText().toString());
        assertTrue(((TextView) moreActivity.findViewById(SDK.Common.getResourceId("joy_policy_more_textview"))).getText().toString()
                .contains("Advertising messages are sent only with the player's agreement."));
    }
}
