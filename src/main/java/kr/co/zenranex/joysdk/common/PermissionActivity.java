/*
 * Turns a permission request passed in by intent extras into a one-button dialog and reports the
 * system's answer. onCreate reads the request code and permission names from the extras and shows
 * a dialog that cannot be dismissed without pressing its button, which calls requestPermissions.
 * onRequestPermissionsResult then folds the per-permission results into one flag for the common
 * listener and finishes the screen. The listener is fetched from SDK.Common when the answer
 * arrives, not when the screen starts.
 */
package kr.co.zenranex.joysdk.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;

import kr.co.zenranex.joysdk.SDK;

/**
 * Shows the permission description with its button, which asks the system for the permissions; the
 * system's answer goes to the listener kept by SDK.Common.
 */
public class PermissionActivity extends Activity {
    static final String REQUEST_CODE = "permission_request_code";
    static final String PERMISSIONS = "permission_permissions";
    static final String DESCRIPTION = "permission_description";
    static final String BUTTON_TEXT = "permission_button_text";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The code defaults to 0 when the extra is absent; whatever it is comes back unchanged to
        // the listener.
        final int requestCode = getIntent().getIntExtra(REQUEST_CODE, 0);
        final String[] permissions = getIntent().getStringArrayExtra(PERMISSIONS);

        new AlertDialog.Builder(this)
                .setMessage(getIntent().getStringExtra(DESCRIPTION))
                .setCancelable(false)
                .setPositiveButton(getIntent().getStringExtra(BUTTON_TEXT), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions(permissions, requestCode);
                    }
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Seeding with length > 0 makes an empty result array, which the platform returns when the
        // request is interrupted, count as denied. Otherwise every entry must be
        // PERMISSION_GRANTED, so granting two of three permissions still yields false.
        boolean isGranted = grantResults.length > 0;
        for (int result : grantResults) {
            isGranted = isGranted && result == PackageManager.PERMISSION_GRANTED;
        }
        SDK.Common.getCommonListener().onRuntimePermissionsResult(requestCode, isGranted);
        // Finishing here ends the screen after a single answer, so each launch reports at most
        // once.
        finish();
    }
}
