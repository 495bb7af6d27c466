/*
 * Runs SDK.initialize against the local test server and checks the listener's answer and the
 * static SDK fields it sets. The listener writes either "ip country coupon offerwall" or "failed"
 * into heard. Each test waits with await, because the answer and any follow-up requests arrive
 * asynchronously. The SDK fields and the server outlive a single test, so setUp clears the
 * server's logs and each test sets the country-code fields itself.
 */
package kr.co.zenranex.joysdk.init;

import static kr.co.zenranex.joysdk.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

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

@RunWith(RobolectricTestRunner.class)
public class InitializeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();
    private final InitializeListener listener = new InitializeListener() {
        @Override
        public void onInitializeSuccess(String ip, String countryCode, boolean isCouponUse, boolean isOfferwallUse) {
            heard.add(ip + " " + countryCode + " " + isCouponUse + " " + isOfferwallUse);
        }

        @Override
        public void onInitializeFailed() {
            heard.add("failed");
        }
    };
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // The server's request and offerwall logs may still hold entries from earlier tests.
        server.requests.clear();
        server.offerWallLogs.clear();
    }

    @Test
    public void knownGameConfiguresTheSdk() throws Exception {
        // With the local code switched off, the country code from the server ("KR") must replace
        // the preset "XX".
        SDK.useLocalCountryCode = false;
        SDK.mLocalCountryCode = "XX";

        SDK.initialize(app, 1002, 1, 1, false, true, SDK.POTRAIT_ORIENTATION, listener);
        // Waits for three separate effects: the listener answer, one offerwall log and a banner
        // request carrying bannerType 2.
        await(() -> !heard.isEmpty() && server.offerWallLogs.size() == 1
                && server.requests.stream().anyMatch(r -> r.contains("\"bannerType\":2")));

        assertEquals("127.0.0.1 KR true true", heard.get(0));
        assertTrue(SDK.isNewsShown && SDK.isBannerShown && SDK.isExitBanner && SDK.isCoupon);
        assertEquals("KR", SDK.mLocalCountryCode);
        assertEquals(1, server.offerWallLogs.get(0).get("logTypeId").getAsInt());
    }

    @Test
    public void localCountryCodeAndFlagsOffAreKept() throws Exception {
        // With the local code switched on, "JP" must survive even though the server answers "US".
        SDK.useLocalCountryCode = true;
        SDK.mLocalCountryCode = "JP";

        SDK.initialize(app, 2001, 1, 1, false, true, SDK.POTRAIT_ORIENTATION, listener);
        await(() -> !heard.isEmpty());

        assertEquals("127.0.0.1 US false true", heard.get(0));
        assertFalse(SDK.isNewsShown || SDK.isBannerShown || SDK.isExitBanner || SDK.isCoupon);
        assertEquals("JP", SDK.mLocalCountryCode);
        // With every display flag off for game 2001, no banner list is requested.
        assertFalse(server.requests.stream().anyMatch(r -> r.startsWith("POST /Banner/List")));
        // Resets the static switch so later tests see the default again.
        SDK.useLocalCountryCode = false;
    }

    @Test
    public void unknownGameFails() throws Exception {
        // Game 9999 is unknown to the test server, so the listener must get only the failure call.
        SDK.initialize(app, 9999, 1, 1, false, true, SDK.POTRAIT_ORIENTATION, listener);
        await(() -> !heard.isEmpty());

        assertEquals("failed", heard.get(0));
    }
}
