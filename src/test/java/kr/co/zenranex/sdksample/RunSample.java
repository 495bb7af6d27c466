/*
 * A runner rather than a check: it asserts nothing and only prints what each tap produced, failing
 * only when an await or a lookup fails.
 */
package kr.co.zenranex.sdksample;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import kr.co.zenranex.joysdk.SDK;
import kr.co.zenranex.joysdk.TestSupport;

/**
 * Starts the sample app as its host would, against the API stand-in, then taps the buttons named
 * in -Dtap=sample_banner,sample_news,... in turn, printing and drawing each screen that opens.
 * Run: mvn -q test -Dtest=RunSample -Dtap=sample_banner,sample_news,sample_setting,sample_webview
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunSample {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Index of the next log entry to print; the wait after each tap compares against it, so a tap
     * that only logs and starts no screen still ends the wait.
     */
    private int mHeardPrinted;

    @Test
    public void run() throws Exception {
        TestSupport.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The sample logs when initialization ends, so one entry means the main screen is ready.
        TestSupport.await(() -> heard().size() >= 1);
        TestSupport.settle();
        printHeard();
        TestSupport.printScreen(main, "sample");

        // With no tap property, split gives one empty string, which is skipped below.
        for (String tap : System.getProperty("tap", "").split(",")) {
            if (tap.isEmpty()) {
                continue;
            }
            System.out.println("== tap " + tap);
            main.findViewById(SDK.Common.getResourceId(tap)).performClick();
            // A one-element array because the lambda cannot assign a local variable.
            Intent[] started = new Intent[1];
            // getNextStartedActivity removes the intent it returns, so it is saved here; the wait
            // also ends when a listener logged something new.
            TestSupport.await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                    || heard().size() > mHeardPrinted);
            if (started[0] != null) {
                // Builds whichever activity the intent names, so any SDK screen can be tapped
                // open.
                Class<? extends Activity> type = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, started[0]).setup();
                TestSupport.settle();
                TestSupport.printScreen(screen.get(), tap);
                // Finishing and then destroying lets callbacks that run on close be logged before
                // printHeard.
                screen.get().finish();
                screen.pause().stop().destroy();
                TestSupport.settle();
            }
            printHeard();
        }
    }

    /** What the sample's listeners heard: it logs each under its tag as it shows it. */
    private static List<ShadowLog.LogItem> heard() {
        return ShadowLog.getLogsForTag("SDKSample");
    }

    private void printHeard() {
        // Prints only the entries after the last one printed, advancing the index as it goes.
        while (mHeardPrinted < heard().size()) {
            System.out.println("   heard: " + heard().get(mHeardPrinted++).msg);
        }
    }
}
