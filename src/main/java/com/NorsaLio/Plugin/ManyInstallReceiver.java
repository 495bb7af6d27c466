/*
 * Registers a broadcast receiver whose onReceive does nothing with any intent it gets.
 */
package com.NorsaLio.Plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ManyInstallReceiver extends BroadcastReceiver{
	
	@Override
	public void onReceive(Context context, Intent intent){
	}
}
