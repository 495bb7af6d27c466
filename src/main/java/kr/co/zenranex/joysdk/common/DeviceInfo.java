package kr.co.zenranex.joysdk.common;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.Gson;

import kr.co.zenranex.joysdk.SDK;

/**
 * Holds, in one process-wide instance, the game, platform, market, user, character, device and
 * language values that are sent with requests. BaseRequestData embeds this instance, so every
 * field set here ends up in request JSON. initDeviceInfo fills the SDK version and device id, and
 * it relies on SDK.Common already having a context for its string lookup. The other fields are
 * written by the setters, which are called from Common and from SDK setup.
 */
public class DeviceInfo {
    public int gameId;

    public int platformId;

    public int marketId;

    public String deviceId;

    public String userNo;

    public String userName;

    /**
     * Stays 1 until setDeviceInfoAll or addCharacterInfo supplies the real world.
     */
    public int worldId = 1;

    public int serverId = 1;

    public String characterKey;

    public String sdkVersion;

    public int os = 1; //안드로이드로 고정

    public String languageCode;

    public String carrierCode;

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static DeviceInfo mInstance = new DeviceInfo();

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        return mInstance;
    }


    public void setDeviceInfoAll(int gameId, int platformId, int marketId, String userNo, String userName, int worldId, int serverId, String characterKey, String languageCode) {
        this.gameId = gameId;
        this.platformId = platformId;
        this.marketId = marketId;
        this.userNo = userNo;
        this.userName = userName;
        this.worldId = worldId;
        this.serverId = serverId;
        this.characterKey = characterKey;
        this.languageCode = languageCode;
    }

    /**
     * Leaves the user, character and language fields as they were.
     */
    public void setDeviceInfo(int gameId, int platformId, int marketId) {
        this.gameId = gameId;
        this.platformId = platformId;
        this.marketId = marketId;
    }

    public void addCharacterInfo(String userNo, String userName, int worldId, int serverId, String characterKey) {
        this.userNo = userNo;
        this.userName = userName;
        this.worldId = worldId;
        this.serverId = serverId;
        this.characterKey = characterKey;
    }

    /**
     * Gson skips static fields such as mInstance, and by default it omits fields that are still
     * null.
     */
    public String getDeviceInfoByJson() {
        Gson gson = new Gson();
        String jsonString = gson.toJson(this);
        return jsonString;
    }

    public void initDeviceInfo(Context context) {
        sdkVersion = getSdkVersion(context);
        deviceId = getDeviceId(context);
    }

    private String getSdkVersion(Context context) {
        // Needs Common.setContext to have run; otherwise the resource lookup has no Resources to
        // query.
        return context.getResources().getString(SDK.Common.getStringId("sdk_version"));
    }

    private String getDeviceId(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Falls back to the hardware serial when ANDROID_ID is missing or empty.
        if(deviceId == null || deviceId.equals("")) deviceId = Build.SERIAL;
        return deviceId;
    }

    public void setLanguageCode(String code) {
        this.languageCode = code;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setCarrierCode(String code) {
        this.carrierCode = code;
    }
}
