/*
 * Sends one offerwall log through SDK.OfferWall.sendOfferWallLog and checks on the local test
 * server that the entry carries the log type, the value and the device id set on DeviceInfo
 * beforehand. The log list is cleared first, and the test waits for exactly one entry because the
 * log is sent asynchronously.
 */
package kr.co.zenranex.joysdk.offerwall;

import static kr.co.zenranex.joysdk.TestSupport.await;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;
import kr.co.zenranex.joysdk.SDK;
import kr.co.zenranex.joysdk.TestSupport;
import kr.co.zenranex.joysdk.common.DeviceInfo;

@RunWith(RobolectricTestRunner.class)
public class OfferWallTest {
    @Test
    public void logEntryReachesTheServer() throws Exception {
        ApiServer server = TestSupport.server();
        server.offerWallLogs.clear();
        DeviceInfo.getInstance().deviceId = "device-offerwall";

        SDK.OfferWall.sendOfferWallLog(5, "reward");
        await(() -> server.offerWallLogs.size() == 1);

        JsonObject entry = server.offerWallLogs.get(0);
        assertEquals(5, entry.get("logTypeId").getAsInt());
        assertEquals("reward", entry.get("logValue").getAsString());
        assertEquals("device-offerwall", entry.get("device").getAsString());
    }
}
