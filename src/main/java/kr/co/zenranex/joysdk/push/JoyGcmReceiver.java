/*
 * Sends received GCM broadcasts to JoyGcmIntentService by returning that service's full class
 * name.
 */
package kr.co.zenranex.joysdk.push;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class JoyGcmReceiver extends GCMBroadcastReceiver {
	
    @Override
	protected String getGCMIntentServiceClassName(Context context) {
		return "kr.co.zenranex.joysdk.push.JoyGcmIntentService";
	}
	
}
