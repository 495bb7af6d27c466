/*
 * Tests SDK.PushNotification registration, incoming messages, agreement updates and info lookups
 * against the local server. Registration and messages pass through JoyGcmReceiver, which starts
 * JoyGcmIntentService. The test then builds and runs that service itself with runStartedService,
 * as the system would. The listener writes each callback as text into heard, and server.pushes
 * holds a push record per device id, which the tests read to see what was sent.
 */
package kr.co.zenranex.joysdk.push;

import static kr.co.zenranex.joysdk.TestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;
import kr.co.zenranex.joysdk.SDK;
import kr.co.zenranex.joysdk.TestSupport;
import kr.co.zenranex.joysdk.common.DeviceInfo;
import kr.co.zenranex.joysdk.common.PreferenceSet;
import kr.co.zenranex.joysdk.network.Network;
import kr.co.zenranex.sdksample.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Used through its shadow to read the notifications the service posts.
     */
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final List<String> heard = new ArrayList<>();
    private final PushNotificationListener listener = new PushNotificationListener() {
        @Override
        public void onSuccess(String pushToken) {
            heard.add("success " + pushToken);
        }

        @Override
        public void onFailed() {
            heard.add("failed");
        }

        @Override
        public void onInfoSuccess(String pushToken, boolean hasToken, boolean isAgree, boolean isAdvertisingAgree) {
            heard.add("info " + pushToken + " " + hasToken + " " + isAgree + " " + isAdvertisingAgree);
        }

        @Override
        public void onInfoFailed() {
            heard.add("info failed");
        }
    };
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        SDK.setContext(app);
        DeviceInfo.getInstance().deviceId = "device-gcm";
    }

    /** Starts the service the receiver started, as the system would, and runs its intent. */
    private void runStartedService() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(JoyGcmIntentService.class.getName(), started.getComponent().getClassName());
        // create followed by startCommand passes the intent to the service as a real start would.
        Robolectric.buildService(JoyGcmIntentService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void registrationSendsTheTokenToTheServer() throws Exception {
        SDK.PushNotification.register(app, "sender-1", listener);
        // Registration starts the service asynchronously, so the test waits until a service start
        // is queued.
        await(() -> shadowOf(app).peekNextStartedService() != null);
        runStartedService();
        await(() -> !heard.isEmpty());

        String token = server.pushes.get("device-gcm").get("PushToken").getAsString();
        // The expected token begins with "reg-sender-1", and the same token is stored on the
        // server and handed to onSuccess.
        assertTrue(token.startsWith("reg-sender-1"));
        assertEquals("success " + token, heard.get(0));
        // The service reports the sender id used for registration.
        assertArrayEquals(new String[] {"sender-1"}, new JoyGcmIntentService().getSenderIds(app));

        // Registering the same sender again answers at once with the stored token. After pending
        // work settles, no service has been started.
        SDK.PushNotification.register(app, "sender-1", listener);
        assertEquals("success " + token, heard.get(1));
        TestSupport.settle();
        assertNull(shadowOf(app).getNextStartedService());
    }

    private Intent message(String title, String link, String image) {
        // Builds a message as the receiver gets it, with the receive action and the Title, Body,
        // Link, Icon and Image extras. The body is derived from the title.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.putExtra("Title", title);
        intent.putExtra("Body", "body of " + title);
        intent.putExtra("Link", link);
        intent.putExtra("Icon", "");
        intent.putExtra("Image", image);
        return intent;
    }

    private Notification deliver(Intent intent) throws Exception {
        // Each delivery posts under notification id 123, so the latest shown message replaces the
        // previous one.
        new JoyGcmReceiver().onReceive(app, intent);
        runStartedService();
        TestSupport.settle();
        return shadowOf(notifications).getNotification(123);
    }

    @Test
    public void messagesPostANotificationAndDuplicatesAreDropped() throws Exception {
        // Resetting the stored receive time to 0 lets the next message through. "second" comes
        // without a reset, so it is dropped and "first" stays shown.
        PreferenceSet.setPushReceiveTime(app, 0);
        Notification text = deliver(message("first", "https://event.example/1", ""));
        assertEquals("first", text.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // A message without an image uses BigTextStyle, and its link becomes the data of the
        // content intent.
        assertEquals(Notification.BigTextStyle.class.getName(), text.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals("https://event.example/1", shadowOf(text.contentIntent).getSavedIntent().getDataString());

        assertEquals("first", deliver(message("second", "", "")).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        PreferenceSet.setPushReceiveTime(app, 0);
        // An image URL from the server gives BigPictureStyle. Without a link, tapping opens
        // MainActivity.
        Notification picture = deliver(message("third", "", server.url() + "images/banner_v1.png"));
        assertEquals(Notification.BigPictureStyle.class.getName(), picture.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals(MainActivity.class.getName(), shadowOf(picture.contentIntent).getSavedIntent().getComponent().getClassName());

        PreferenceSet.setPushReceiveTime(app, 0);
        // A message with a CMD extra posts no notification, so "third" is still shown.
        Intent command = message("fourth", "", "").putExtra("CMD", "check");
        assertEquals("third", deliver(command).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void updateKeepsFlagsAndSkipsAnUnchangedRepeat() throws Exception {
        // With no token registered, a successful update answers "success " with an empty token.
        SDK.PushNotification.update(app, true, false, listener);
        await(() -> heard.size() == 1);

        assertEquals("success ", heard.get(0));
        JsonObject kept = server.pushes.get("device-gcm");
        assertTrue(kept.get("Agree").getAsBoolean());
        assertFalse(kept.get("AdvertisingAgree").getAsBoolean());
        assertTrue(PreferenceSet.isPushAgree(app));
        assertFalse(PreferenceSet.isAdvertisingPushAgree(app));

        // Repeating the same agreement values answers success without any new request reaching the
        // server.
        int requests = server.requests.size();
        SDK.PushNotification.update(app, true, false, listener);
        assertEquals("success ", heard.get(1));
        assertEquals(requests, server.requests.size());

        SDK.PushNotification.getInfo(app, listener);
        await(() -> heard.size() == 3);
        // The info answer here has an empty token, hasToken true, agreement true and advertising
        // agreement false.
        assertEquals("info  true true false", heard.get(2));
    }

    @Test
    public void aFailedUpdateIsSentAgainWithTheSameValues() throws Exception {
        DeviceInfo.getInstance().deviceId = "device-retry";
        // Points the server property at an address where the update fails, so the listener gets
        // "failed".
        System.setProperty(Network.SERVER_PROPERTY, "http://127.0.0.1:1/");
        SDK.PushNotification.update(app, true, true, listener);
        await(() -> heard.size() == 1);
        assertEquals("failed", heard.get(0));

        // After TestSupport.server() is called again, the same update is sent again and reaches
        // the server. A failed send is therefore not treated as an unchanged repeat.
        TestSupport.server();
        SDK.PushNotification.update(app, true, true, listener);
        await(() -> heard.size() == 2);
        assertEquals("success ", heard.get(1));
        assertTrue(server.pushes.get("device-retry").get("AdvertisingAgree").getAsBoolean());
    }

    @Test
    public void infoForAnUnknownDeviceFails() throws Exception {
        // A device id the server has never stored makes getInfo end in onInfoFailed.
        DeviceInfo.getInstance().deviceId = "device-never-seen";

        SDK.PushNotification.getInfo(app, listener);
        await(() -> !heard.isEmpty());

        assertEquals("info failed", heard.get(0));
    }
}
