package kr.co.zenranex.joysdk.push;

import static kr.co.zenranex.joysdk.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;
import kr.co.zenranex.joysdk.SDK;
import kr.co.zenranex.joysdk.TestSupport;
import kr.co.zenranex.joysdk.common.DeviceInfo;
import kr.co.zenranex.joysdk.common.PreferenceSet;

@RunWith(RobolectricTestRunner.class)
public class PushUpdateTest {
    private final Application app = RuntimeEnvironment.getApplication();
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
        DeviceInfo.getInstance().deviceId = "device-push";
    }

    @Test
    public void updateKeepsFlagsAndSkipsAnUnchangedRepeat() throws Exception {
        SDK.PushNotification.update(app, true, false, listener);
        await(() -> heard.size() == 1);

        assertEquals("success ", heard.get(0));
        JsonObject kept = server.pushes.get("device-push");
        assertTrue(kept.get("Agree").getAsBoolean());
        assertFalse(kept.get("AdvertisingAgree").getAsBoolean());
        assertTrue(PreferenceSet.isPushAgree(app));
        assertFalse(PreferenceSet.isAdvertisingPushAgree(app));

        int requests = server.requests.size();
        SDK.PushNotification.update(app, true, false, listener);
        assertEquals("success ", heard.get(1));
        assertEquals(requests, server.requests.size());

        SDK.PushNotification.getInfo(app, listener);
        await(() -> heard.size() == 3);
        assertEquals("info  true true false", heard.get(2));
    }

    @Test
    public void infoForAnUnknownDeviceFails() throws Exception {
        DeviceInfo.getInstance().deviceId = "device-never-seen";

        SDK.PushNotification.getInfo(app, listener);
        await(() -> !heard.isEmpty());

        assertEquals("info failed", heard.get(0));
    }
}
