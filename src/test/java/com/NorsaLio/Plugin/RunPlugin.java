/*
 * Runs the Unity-side classes under Robolectric and prints what they do instead of asserting. It
 * queries VBPluginBridge and prints each answer and the intent InstallAPK starts. It then starts
 * UnityPlayerNativeActivity, feeds it a back key and a touch, and prints the calls its player view
 * recorded. Finally it writes PNGs of the Unity screen and of the warning dialog raised by a scan
 * result. With no assertions, a run fails only if a call throws, for example when no activity was
 * started or no dialog exists.
 */
package com.NorsaLio.Plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.unity3d.player.ShadowNativeActivity;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import kr.co.zenranex.joysdk.TestSupport;

/**
 * Does the Unity host's part: launches the plug-in's activities and calls them as the game's
 * scripts and the scanner would, printing what each returns or starts.
 * Run: mvn -q test -Dtest=RunPlugin
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowNativeActivity.class)
public class RunPlugin {
    /**
     * NATIVE graphics mode on the class is what lets printScreen draw views into a Bitmap with
     * real pixels.
     */
    @Test
    public void run() throws Exception {
        VBPluginBridge bridge = Robolectric.buildActivity(VBPluginBridge.class).setup().get();
        System.out.println("GetAdvertID: " + bridge.GetAdvertID());
        System.out.println("GetCountryCode: " + bridge.GetCountryCode());
        System.out.println("IsPubService: " + bridge.IsPubService());
        System.out.println("GetProduct: " + bridge.GetProduct());
        System.out.println("GetBoard: " + bridge.GetBoard());
        System.out.println("IsWifiConnect: " + bridge.IsWifiConnect());
        bridge.InstallAPK("/sdcard/Download", "game.apk");
        // getNextStartedActivity removes the intent from the shadow's queue, and it returns null
        // if nothing was started.
        Intent install = shadowOf(bridge).getNextStartedActivity();
        System.out.println("InstallAPK started: " + install.getAction() + " " + install.getDataString() + " " + install.getType());

        UnityPlayerNativeActivity unity = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
        unity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        long now = SystemClock.uptimeMillis();
        unity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
        // The player view is child 0 of the content frame, as UnityPlayerNativeActivityTest
        // asserts. getCalls lists what it has received so far.
        UnityPlayer player = (UnityPlayer) ((ViewGroup) unity.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("Unity player got: " + player.getCalls());
        TestSupport.printScreen(unity, "unity");
        unity.Result_Scanning("A memory scanner was found on this device.");
        // The looper is idled first so that any work Result_Scanning posted has run and its dialog
        // exists before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog warning = ShadowDialog.getLatestDialog();
        TestSupport.printScreen(warning.getWindow().getDecorView(), "Warning dialog", "unity_warning");
    }
}
