package com.NorsaLio.Plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.WindowManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.security.Permission;

import kr.co.zenranex.sdksample.MainActivity;

/**
 * Checks VBPluginBridge's answers against the state Robolectric's shadows hold. Each test starts a
 * new bridge activity, then changes one input: the "Publish" meta-data, the Wi-Fi network info, or
 * a security manager that catches System.exit. It then compares the bridge's results with that
 * input. The restart test also inspects the alarm AppRestart leaves behind to relaunch
 * MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class VBPluginBridgeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private VBPluginBridge start() {
        return Robolectric.buildActivity(VBPluginBridge.class).setup().get();
    }

    @Test
    public void publishSettingDecidesThePublicServiceAndTheScreenStaysOn() {
        VBPluginBridge qa = start();
        assertFalse(qa.IsPubService());
        // The window flags are a bit field, so FLAG_KEEP_SCREEN_ON is tested with a mask rather
        // than equality.
        assertTrue((qa.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // The package info is changed in place, and each case starts a new bridge afterwards. The
        // test expects the answer to follow the value present at that start: "pub" gives true, and
        // a missing key gives false.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString("Publish", "pub");
        assertTrue(start().IsPubService());

        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.remove("Publish");
        assertFalse(start().IsPubService());
    }

    @Test
    public void advertIdAndApkInstall() {
        VBPluginBridge bridge = start();
        // The expected value comes from the same AdvertisingIdClient call, so this checks that the
        // bridge passes that ID through.
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(app).getId(), bridge.GetAdvertID());

        bridge.InstallAPK("/sdcard/Download", "game.apk");
        Intent install = shadowOf(bridge).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("file:///sdcard/Download/game.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void wifiStateIsTheDevicesOwn() {
        VBPluginBridge bridge = start();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The same bridge is reused across three Wi-Fi states: CONNECTED, DISCONNECTED and no
        // network info. The test expects true, false and false, so the state must be read on each
        // call.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(bridge.IsWifiConnect());
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(bridge.IsWifiConnect());
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        assertFalse(bridge.IsWifiConnect());
    }

    /**
     * SecurityManager is marked for removal in the JDK, hence the suppression; newer JVMs also
     * refuse setSecurityManager unless started to allow it.
     */
    @Test
    @SuppressWarnings("removal")
    public void appRestartSetsTheLaunchAlarmThenExits() {
        VBPluginBridge bridge = start();
        SecurityManager previous = System.getSecurityManager();
        // An array holds the status because the anonymous class can capture only effectively final
        // locals, but it can still write to their contents.
        int[] exitStatus = {-1};
        // An empty checkPermission allows every other operation, including restoring the previous
        // manager. checkExit records the status and throws, so System.exit unwinds out of
        // AppRestart instead of ending the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            bridge.AppRestart();
        } catch (SecurityException expected) {
            assertEquals("exit 2", expected.getMessage());
        } finally {
            // If AppRestart returned without exiting, exitStatus would stay -1 and the following
            // assertion would fail.
            System.setSecurityManager(previous);
        }

        assertEquals(2, exitStatus[0]);
        // The alarm must already be scheduled when the exit happens. It is expected to be RTC, to
        // carry a PendingIntent for MainActivity, and to have a non-zero trigger time.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.type);
        assertEquals(MainActivity.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertNotEquals(0, alarm.triggerAtTime);
    }
}
