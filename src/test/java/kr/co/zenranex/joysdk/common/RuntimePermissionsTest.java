/*
 * Checks SDK.Common.getRuntimePermissions through a listener that records each answer as
 * "requestCode isGranted" in heard. When both permissions are already granted, the answer comes at
 * once and no screen starts. Otherwise the call starts PermissionActivity, which shows the
 * description in a dialog, requests the permissions when its button is tapped and reports one
 * combined result after the system's answer arrives.
 */
package kr.co.zenranex.joysdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import kr.co.zenranex.joysdk.SDK;

@RunWith(RobolectricTestRunner.class)
public class RuntimePermissionsTest {
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each listener call appends one entry, so the list shows both the answer and how many answers
     * came.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        // The SDK gets the application, and every started intent is read back from the
        // application's shadow.
        SDK.setContext(app);
    }

    private void ask() {
        // Request code 7 comes back in every answer, as in "7 true".
        SDK.Common.getRuntimePermissions(7, PERMISSIONS, "The camera scans codes.", "Allow",
                (requestCode, isGranted) -> heard.add(requestCode + " " + isGranted));
    }

    @Test
    public void grantedPermissionsAnswerAtOnce() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        ask();
        assertEquals(List.of("7 true"), heard);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Shows the description, taps its button, and hands the system's answer back. */
    private void answer(int result) {
        ask();
        assertTrue(heard.isEmpty());
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The recorded intent is built into a real PermissionActivity, so its dialog and its
        // permission request actually run.
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("The camera scans codes.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work that the button click posted to the main looper, so the permission request
        // exists before it is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
        // CAMERA is always granted here, so only the second result decides the answer: GRANTED
        // gives "7 true", and DENIED gives "7 false" because one denial is enough.
        activity.onRequestPermissionsResult(7, PERMISSIONS, new int[] {PackageManager.PERMISSION_GRANTED, result});
        assertTrue(activity.isFinishing());
    }

    @Test
    public void askedAndGranted() {
        answer(PackageManager.PERMISSION_GRANTED);
        assertEquals(List.of("7 true"), heard);
    }

    @Test
    public void askedAndDenied() {
        answer(PackageManager.PERMISSION_DENIED);
        assertEquals(List.of("7 false"), heard);
    }
}
