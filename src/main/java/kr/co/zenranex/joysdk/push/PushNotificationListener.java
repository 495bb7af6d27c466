package kr.co.zenranex.joysdk.push;

/**
 * Listener for push event communication.
 *
 * @category JOYPLE
 */
public interface PushNotificationListener {

    /**
     * Event on push notification update success.
     *
     * @param pushToken Device push token.
     */
    void onSuccess(String pushToken);

    /**
     * Event on push notification update failed.
     *
     */
    void onFailed();

    /**
     * Event on push notification info getting success
     *
     * @param pushToken             Device push token string.
     * @param hasToken              Flag for PushToken existing.
     * @param isAgree               Flag for push agree.
     * @param isAdvertisingAgree    Flag for advertising agree.
     */
    void onInfoSuccess(String pushToken, boolean hasToken, boolean isAgree, boolean isAdvertisingAgree);

    /**
     * Event on push notification info getting failed.
     *
     */
    void onInfoFailed();

}
