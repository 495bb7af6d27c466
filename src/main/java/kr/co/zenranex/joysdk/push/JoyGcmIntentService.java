/*
 * Receives GCM callbacks and passes them to SDK.PushNotification: a registration id goes to
 * onRegister, and a message goes to onMessage only when it is not a repeat and carries no
 * non-empty CMD extra. The time of the last accepted push is stored through PreferenceSet and
 * checked on each message. Sender ids come from the id saved by register, or from the base class
 * when none is saved.
 */
package kr.co.zenranex.joysdk.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gcm.GCMBaseIntentService;

import kr.co.zenranex.joysdk.SDK;
import kr.co.zenranex.joysdk.common.PreferenceSet;

/**
 * JoyGcmIntentService
 *
 * @category JOYPLE
 */
public class JoyGcmIntentService extends GCMBaseIntentService {

    @Override
    protected void onMessage(Context context, Intent intent) {
		// isDuplicatedPush runs first and records the time as a side effect, so a CMD message
		// still restarts the three-second window although it is not shown.
		if(!isDuplicatedPush(context) && !isGoogleCheckPush(intent)) {
			SDK.PushNotification.onMessage(context, intent);
		}
    }

    @Override
    protected void onError(Context context, String errorId) {
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        SDK.PushNotification.onRegister(context, registrationId);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
    }

    private boolean isDuplicatedPush(Context context) {
		long currentTime =  System.currentTimeMillis();

        // pushes received within 3 seconds of the last accepted one are duplicates
        long maxTime =  PreferenceSet.getPushReceiveTime(context) + 3000L;
        
        boolean returnValue = false;
        
        // Example: last accepted push at 10000 ms gives maxTime 13000; a push at 12500 is dropped
        // and the stored time stays 10000, while one at 13000 is accepted and stored.
        if(currentTime < maxTime) {
			//중복 간격 설정 시간 안일 경우 : 중복. 
			returnValue = true;
		} else {
			//중복 간격 설정 시간 보다 길 경우 : 중복 아님. 
			PreferenceSet.setPushReceiveTime(context, currentTime);
			returnValue = false;
		}
		
		return returnValue;
	}
	
    private boolean isGoogleCheckPush(Intent intent) {
		Bundle extras = intent.getExtras();
        
		String pushData = extras.getString("CMD");
		
		return pushData != null && !pushData.equals("");
	}

    @Override
    protected String[] getSenderIds(Context context){
        String senderId = PreferenceSet.getSenderId(context);

        if(senderId.equals("")) {
            return super.getSenderIds(context);

        } else {
            return new String[] { senderId };
        }
    }
}
