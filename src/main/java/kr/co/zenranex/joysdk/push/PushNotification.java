/*
 * Manages device push registration, agreement updates and incoming messages against the live or QA
 * push server, chosen by SDK.isLive. register checks GCM support and either starts GCM
 * registration, whose token comes back through onRegister, or calls update at once when a token
 * already exists; onRegister then calls update with the flags saved in PreferenceSet. update
 * contacts the server only when the token, device fields or flags differ from the cached string.
 * Each public call stores its listener in the shared base-class field. Incoming messages become a
 * PushMessage and are shown as a notification.
 */
package kr.co.zenranex.joysdk.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.Html;

import com.google.android.gcm.GCMRegistrar;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.Iterator;

import kr.co.zenranex.joysdk.SDK;
import kr.co.zenranex.joysdk.common.DebugLog;
import kr.co.zenranex.joysdk.common.PreferenceSet;
import kr.co.zenranex.joysdk.network.Network;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Class that implement the push manage, this class manage server communication with
 * device register, push handling and push event handling.
 *
 * @category JOYPLE
 */
public class PushNotification extends BasePushNotification {

    public static final String DOMAIN_PUSH = "https://joyp.push-api.locojoyp.com/";
	public static final String DOMAIN_PUSH_QA = "https://joyp.dev-push-api.locojoyp.com/";

    /**
     * The token is read from GCMRegistrar rather than passed in, so callers get whatever token GCM
     * currently holds for the app; osAgree is always sent as true.
     */
    private PushRequestData makeRequestData(Context context, boolean isAgree, boolean isAdvertisingAgree){
        PushRequestData request = new PushRequestData();
        request.agree = isAgree;
        request.advertisingAgree = isAdvertisingAgree;
        request.osAgree = true;

        request.pushToken = GCMRegistrar.getRegistrationId(context);

        DebugLog.w("init String : " + request.getJsonString());

        return request;

    }

    @Override
    public void onRegister(Context context, String pushToken) {
        DebugLog.w("pushToken : " + pushToken);

        // The pushToken argument is only logged; update uses the listener last stored by register,
        // update or getInfo.
        update(context, PreferenceSet.isPushAgree(context), PreferenceSet.isAdvertisingPushAgree(context), getPushNotificationListener());

    }

    @Override
    public void onMessage(Context context, Intent intent){
        showNotification(context, intent);
    }

    @Override
    public void register(Context context, String senderId, PushNotificationListener listener){
        setPushNotificationListener(listener);
        PreferenceSet.setSenderId(context, senderId);

        // Only UnsupportedOperationException is turned into onFailed; any other exception from
        // these checks reaches the caller.
        try {
            GCMRegistrar.checkDevice(context);
            GCMRegistrar.checkManifest(context);
        } catch (UnsupportedOperationException e) {
            DebugLog.w("fail push register (UnsupportedOperationException)");
            listener.onFailed();
            return;
        }


        final String registrationId = GCMRegistrar.getRegistrationId(context);

        // An empty id means no token yet: registration completes later through
        // JoyGcmIntentService.onRegistered and onRegister, which then runs update.
        if ("".equals(registrationId)) {

            DebugLog.w("start push register");
            GCMRegistrar.register(context, senderId);

        } else {

            DebugLog.w("start update push token : " + registrationId);
            update(context, PreferenceSet.isPushAgree(context), PreferenceSet.isAdvertisingPushAgree(context),listener);

        }
    }

    @Override
    public void update(final Context context, final boolean isAgree, final boolean isAdvertisingAgree, final PushNotificationListener listener){

        setPushNotificationListener(listener);

        PushRequestData request = makeRequestData(context, isAgree, isAdvertisingAgree);
        final String registrationId = request.pushToken;

        // These device fields are part of the cache key, so a change of language, user, world,
        // server or character sends a new request even with the same token and flags.
        String ln = request.deviceInfo.languageCode;
        String uNo = request.deviceInfo.userNo;
        int wId = request.deviceInfo.worldId;
        int sId = request.deviceInfo.serverId;
        String cKey = request.deviceInfo.characterKey;

        // 1) update 할 내용을 하나의 string 으로 합친다.
        String cacheString = registrationId + ln + uNo + wId + sId + cKey + isAgree + isAdvertisingAgree;
        // isTokenChanged stores the new cache string before the request is sent; a failed
        // request clears it, so the same values are sent again on the next call.
        if(!isTokenChanged(context, cacheString)) {
            // Example: two calls with the same token, device info and flags send one request; the
            // second reports success at once. The cache is written before sending, so this also
            // happens while the first request is still pending.
            if(listener != null) {
                listener.onSuccess(registrationId);
            }

			return;
		}

        //token 값이 변경 될 경우, network 처리.
        Network.requestUpdatePush(getDomainUrl(), request, new Callback<PushResponseData>() {
            @Override
            public void onResponse(Call<PushResponseData> call, Response<PushResponseData> response) {
                if (response.isSuccessful() ) {
                    DebugLog.w(isAgree + " / " + isAdvertisingAgree);

                    // Flags are saved only after the server accepts them, so register and
                    // onRegister resend the last confirmed values.
                    PreferenceSet.setPushAgree(context, isAgree);
                    PreferenceSet.setAdvertisingPushAgree(context, isAdvertisingAgree);

                    if(listener != null) {
                        listener.onSuccess(registrationId);
                    }

                } else {
                    DebugLog.w();
                    // A non-successful response goes through onFailure with a null throwable, so
                    // both failure paths clear the cache and report onFailed.
                    onFailure(call,null);
                }
            }

            @Override
            public void onFailure(Call<PushResponseData> call, Throwable t) {
                // cacheString always ends with the two flag words, so it never equals the cleared
                // value and the next update always reaches the server.
                PreferenceSet.setPushCache(context, "");
                if(listener != null) {
                    listener.onFailed();
                }
            }

        });
    }

	/**
	 * Sends a PushRequestData with no token or flags set; on success it reports the local GCM
	 * token, hasToken as true and the server's stored flags.
	 */
	@Override
	public void getInfo(final Context context, PushNotificationListener listener){
		setPushNotificationListener(listener);
		
        PushRequestData request = new PushRequestData();
		
        Network.requestPushInfo(getDomainUrl(), request, new Callback<PushResponseData>() {
			@Override
			public void onResponse(Call<PushResponseData> call, Response<PushResponseData> response) {
                if (response.isSuccessful() ) {
                    PushResponseData.PushData data = response.body().Data;

                    // The listener is read from the shared field, so a later call that replaces it
                    // receives this result; a successful response without Data reports nothing.
                    if(getPushNotificationListener() != null && data != null) {
                        getPushNotificationListener().onInfoSuccess(GCMRegistrar.getRegistrationId(context), true, data.Agree, data.AdvertisingAgree);
                    }

                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<PushResponseData> call, Throwable t) {
                if(getPushNotificationListener() != null) {
                    getPushNotificationListener().onInfoFailed();
                }
            }
        });
	}

    /**
     * Stores the new string as soon as it differs, so two calls in a row with the same new value
     * return true, then false.
     */
    public boolean isTokenChanged(Context context, String pushCache){
		String oldPushToken = PreferenceSet.getPushCache(context);
		
		boolean returnValue = false;
		
		if(oldPushToken.equals(pushCache)) {
			returnValue = false;
		} else {
			PreferenceSet.setPushCache(context, pushCache);
			returnValue = true;
		}
        
        return returnValue;
    }

    @Override
    public String getDomainUrl(){
        return SDK.isLive ? DOMAIN_PUSH : DOMAIN_PUSH_QA;
    }

	/**
	 * Bundle.getString gives null for non-string extras and JSONObject.put drops null values; Gson
	 * then maps keys named Icon, Image, Title, Body and Link onto PushMessage fields.
	 */
	private void showNotification(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Iterator<String> keyItr = bundle.keySet().iterator();
        JSONObject obj = new JSONObject();

        try{
            while(keyItr.hasNext()) {
                String key = keyItr.next();

                DebugLog.w("push iterator key : " + key + " / " + bundle.getString(key));

                obj.put(key, bundle.getString(key));
            }
        } catch(JSONException e) {
            e.printStackTrace();
        }

        String pushString = obj.toString();
        DebugLog.w("pushString : " + pushString);

		// JSONObject.toString returns at least "{}", so this branch runs for every message that
		// reaches here.
		if(!"".equals(pushString)) {
            PushMessage message = new Gson().fromJson(pushString, PushMessage.class);

            NotificationManagerCompat manager = NotificationManagerCompat.from(context);
            // The fixed id 123 makes each new push replace the previous notification instead of
            // adding another.
            manager.notify(123, makeNotification(context,getPendingIntent(context, message), message));

		}

	}

    /**
     * A non-empty Link opens that URI with ACTION_VIEW; otherwise the app's launch activity is
     * started, and CLEAR_TOP with SINGLE_TOP bring an existing instance forward.
     */
    private PendingIntent getPendingIntent(Context context, PushMessage message){
        Intent notificationIntent = null;

        if(message.Link != null && !"".equals(message.Link)) {
            final Uri uri = Uri.parse(message.Link);
            notificationIntent = new Intent(Intent.ACTION_VIEW, uri);

            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        } else {
            PackageManager pm = context.getPackageManager();

            notificationIntent = pm.getLaunchIntentForPackage(context.getPackageName());

            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);


        }

        PendingIntent contentIntent = PendingIntent.getActivity(context, 0 , notificationIntent , 0);

        return contentIntent;
    }

	/**
	 * The small icon is a drawable named push_default_icon looked up in the host app. Picasso get
	 * blocks until each image loads; a failed or missing image leaves its bitmap null and the
	 * notification is still built.
	 */
	private Notification makeNotification(Context context, PendingIntent notificationIntent, PushMessage message) {
		Notification notification = null;
		
		int iconId = context.getResources().getIdentifier("push_default_icon", "drawable", context.getPackageName());
		Bitmap iconImg = null;
		Bitmap msgImg = null;
	
		try {
			iconImg = Picasso.with(context).load(message.Icon).get();
		} catch(Exception e) {
			e.printStackTrace();
		}
		try {
			msgImg = Picasso.with(context).load(message.Image).get();
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		// Without an Image, BigTextStyle shows the full body; with one, BigPictureStyle shows the
		// picture and uses the body as summary text.
		if(message.Image == null || "".equals(message.Image)) {
			notification = new NotificationCompat.BigTextStyle(new NotificationCompat.Builder(context)
					.setContentIntent(notificationIntent)
					.setPriority(Notification.PRIORITY_DEFAULT)
					.setContentTitle(Html.fromHtml(message.Title))
					.setContentText(Html.fromHtml(message.Body))
					.setSmallIcon(iconId)
					.setLargeIcon(iconImg)
					.setTicker(Html.fromHtml(message.Body)))
					.setBigContentTitle(Html.fromHtml(message.Title))
					.bigText(Html.fromHtml(message.Body))
					.build();
		} else {
			notification = new NotificationCompat.BigPictureStyle(new NotificationCompat.Builder(context)
					.setContentIntent(notificationIntent)
					.setPriority(Notification.PRIORITY_DEFAULT)
					.setContentTitle(Html.fromHtml(message.Title))
					.setContentText(Html.fromHtml(message.Body))
					.setSmallIcon(iconId)
					.setLargeIcon(iconImg)
					.setTicker(Html.fromHtml(message.Body)))
					.bigPicture(msgImg)
					.setBigContentTitle(Html.fromHtml(message.Title))
					.setSummaryText(Html.fromHtml(message.Body))
					.build();
		}
		
		// AUTO_CANCEL dismisses the notification when tapped; the flags are OR-ed in, so values
		// already set by the builder stay.
		notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
		notification.defaults = notification.defaults | Notification.DEFAULT_VIBRATE;
		
		return notification;
	}
    
}
