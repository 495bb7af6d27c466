package kr.co.zenranex.joysdk.push;

import android.content.Context;
import android.content.Intent;

/**
 * Abstract class for implementing push notifications.
 *
 */
public abstract class BasePushNotification {


    /**
     * Holds the most recent listener passed to register, update or getInfo; later asynchronous
     * callbacks report to whichever listener was set last.
     */
    private PushNotificationListener mPushNotificationListener;
    /**
     * May return null if no listener has been set yet, so callers check for null before use.
     */
    public PushNotificationListener getPushNotificationListener() { return mPushNotificationListener; }
    public void setPushNotificationListener(PushNotificationListener listener) { mPushNotificationListener = listener; }

    /**
     * Register gcm.
     *
     * @param context	Activity context.
     * @param senderId  GCM sender ID.
     * @param listener	Callback.of network processing result
     */
    public abstract void register(Context context, String senderId, PushNotificationListener listener);

    /**
     * method for onRegister (called by {@link kr.co.zenranex.joysdk.SDK.PushNotification JoyGcmIntentService}).
     *
     * @param context	Activity context.
     * @param pushToken
     */
    public abstract void onRegister(Context context, String pushToken);

    /**
     * method for onMessage (called by {@link kr.co.zenranex.joysdk.SDK.PushNotification JoyGcmIntentService}).
     *
     * @param context	Activity context.
     * @param intent
     */
    public abstract void onMessage(Context context, Intent intent);

    /**
     * Method for update push setting.
     *
     * @param context	            Activity context.
     * @param isAgree               Setting push agree or disagree
     * @param isAdvertisingAgree    Setting advertising agree or disagree
     * @param listener	            Callback.of network processing result
     */
    public abstract void update(Context context, boolean isAgree, boolean isAdvertisingAgree, PushNotificationListener listener);

    /**
     * Get current push information.
     *
     * @param context	Activity context.
     * @param listener	Callback.of network processing result
     */
    public abstract void getInfo(Context context, PushNotificationListener listener);

    /**
     * Method to get the server address. Depending on the production server or development server.
     *
     * @return String of url
     */
    public abstract String getDomainUrl();
}
