package kr.co.zenranex.joysdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * Starts the API stand-in once, points the SDK at it, and waits for asynchronous answers.
 */
public final class TestSupport {
    private static ApiServer sServer;

    private TestSupport() {
    }

    public static ApiServer server() throws IOException {
        if (sServer == null) {
            sServer = ApiServer.start();
        }
        System.setProperty("sdk.server", sServer.url());
        return sServer;
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }
}
