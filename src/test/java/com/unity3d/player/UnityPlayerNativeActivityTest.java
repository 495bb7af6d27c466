/*
 * Checks that UnityPlayerNativeActivity initializes Presto and installs its player view as the
 * content frame's first child. It also checks that the activity forwards lifecycle, focus, key and
 * touch events to that view in order. Finally, a scan result must raise a "Warning" dialog with
 * the scanner's message that cannot be cancelled, and pressing its positive button finishes the
 * activity.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.bishopsoft.Presto.SDK.Presto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Without this shadow, setup would run NativeActivity.onCreate and try to load the game's native
 * library.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeActivity.class)
public class UnityPlayerNativeActivityTest {
    @Test
    public void playerGetsTheActivityEventsAndScanResultsShowAWarning() {
        ActivityController<UnityPlayerNativeActivity> controller = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
        UnityPlayerNativeActivity activity = controller.get();
        assertTrue(Presto.getInstance().isInitialized());
        assertEquals(activity.mUnityPlayer, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));

        // Setup has already delivered a resume, so pause().resume() makes the recorded tail read
        // resume, pause, resume before the focus change.
        controller.pause().resume().windowFocusChanged(true);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        long now = SystemClock.uptimeMillis();
        activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        List<String> calls = activity.mUnityPlayer.getCalls();
        // Only the last six calls are compared, because setup may record other calls before them.
        assertEquals(List.of("resume", "pause", "resume", "windowFocusChanged true", "KeyEvent", "MotionEvent"), calls.subList(calls.size() - 6, calls.size()));

        activity.Result_Scanning("Unauthorised tool found");
        // Idling runs whatever the scan result posted, so the dialog exists before getLatestDialog
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Warning", shadowOf(dialog).getTitle().toString());
        assertEquals("Unauthorised tool found", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's effect is settled by idling the looper before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
