package kr.co.zenranex.joysdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * Starts the API stand-in once, points the SDK at it, waits for asynchronous answers, and shows
 * screens for the start runners.
 */
public final class TestSupport {
    private static ApiServer sServer;

    private TestSupport() {
    }

    /**
     * The server is started once per JVM and reused. The property is set on every call because
     * Network reads it on each request.
     */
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
            // Each turn moves the looper clock on 10 ms and runs what is due, then sleeps 10 ms so
            // the server and network threads can answer. The condition is checked only after
            // idling.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws, which ends the loop.
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }

    /** Runs the main looper for about a second, so that loads and posted work can finish. */
    public static void settle() throws InterruptedException {
        // 100 turns of 10 ms is about one second of looper time, and at least one second of real
        // time.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Prints the activity's class and visible texts, and writes a PNG of it under target/screens/. */
    public static void printScreen(Activity activity, String name) throws IOException {
        printScreen(activity.getWindow().getDecorView(), activity.getClass().getName(), name);
    }

    /** Prints what the view shows, and writes a PNG of it under target/screens/. */
    public static void printScreen(View root, String title, String name) throws IOException {
        System.out.println("== screen " + name + ": " + title);
        printTexts(root);
        // createBitmap throws for a width or height of 0, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file);
    }

    private static void printTexts(View view) {
        // Hidden views are skipped along with their children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof WebView) {
            System.out.println("   WebView: " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
