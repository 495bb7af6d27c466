/*
 * Stand-in for the native plug-in's base activity that VBPluginBridge extends.
 */
package com.androidnative;

import android.app.Activity;

public class AndroidNativeBridge extends Activity {
}
