package kr.co.zenranex.joysdk.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static typed getters and setters over one private SharedPreferences file. The push-related
 * constants are keys inside that file, not separate files. Each setter commits synchronously, and
 * each getter falls back to a default when the key is unset. Push agreement and advertising
 * agreement default to true, strings default to "", longs to 0 and other booleans to false. Each
 * key must always hold the same value type, because reading a value stored with another type
 * throws ClassCastException.
 */
public class PreferenceSet {

    /**
     * The only file name used; each constant below is a key within this file.
     */
    private static final String PREFERENCE_NAME_JOY = "joy_preference";

    /**
     * Key under which the push sender id is stored as a string.
     */
    private static final String PREFERENCE_NAME_JOY_PUSH = "joy_preference_push";

    private final static String PREFERENCE_NAME_JOY_PUSH_ADVERTISING_AGREE = "joy_preference_push_ad_agree";

    private static final String PREFERENCE_NAME_JOY_PUSH_AGREE = "joy_preference_push_agree";
    private static final String PREFERENCE_NAME_JOY_PUSH_LIMIT_TIME = "joy_preference_push_time";

    private static final String PREFERENCE_NAME_JOY_PUSH_CACHE= "joy_preference_push_cache";



    public static String getSenderId(Context context) {
        return getStringPreference(context, PREFERENCE_NAME_JOY_PUSH);
    }

    public static void setSenderId(Context context, String val) {
        setStringPreference(context, PREFERENCE_NAME_JOY_PUSH, val);
    }

    /**
     * Reports true until the user's choice has been stored, and the same holds for isPushAgree.
     */
    public static boolean isAdvertisingPushAgree(Context context) {
        return getBooleanPreference(context, PREFERENCE_NAME_JOY_PUSH_ADVERTISING_AGREE, true);
    }

    public static void setAdvertisingPushAgree(Context context, boolean val) {
        setBooleanPreference(context, PREFERENCE_NAME_JOY_PUSH_ADVERTISING_AGREE, val);
    }

    public static boolean isPushAgree(Context context) {
        return getBooleanPreference(context, PREFERENCE_NAME_JOY_PUSH_AGREE, true);
    }

    public static void setPushAgree(Context context, boolean val) {
        setBooleanPreference(context, PREFERENCE_NAME_JOY_PUSH_AGREE, val);
    }

    /**
     * Returns 0 when no receive time has been stored.
     */
    public static long getPushReceiveTime(Context context) {
        return getLongPreference(context, PREFERENCE_NAME_JOY_PUSH_LIMIT_TIME);
    }

    public static void setPushReceiveTime(Context context, long val) {
        setLongPreference(context, PREFERENCE_NAME_JOY_PUSH_LIMIT_TIME, val);
    }

    public static String getStringPreference(Context context, String key) {
        // An unset key reads as "", so callers cannot tell a missing value from one stored as
        // empty.
        return getStringPreference(context, key, "");
    }

    public static String getStringPreference(Context context, String key, String defValue) {
        SharedPreferences preference = context.getSharedPreferences(PREFERENCE_NAME_JOY, Context.MODE_PRIVATE);
        return preference.getString(key, defValue);
    }

    public static void setStringPreference(Context context, String key, String value) {
        SharedPreferences preference = context.getSharedPreferences(PREFERENCE_NAME_JOY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString(key, value);
        // Writes synchronously on the calling thread; the success flag commit returns is
        // discarded.
        editor.commit();
    }

    public static long getLongPreference(Context context, String key) {
        // A missing key reads as 0.
        return getLongPreference(context, key, 0);
    }

    public static long getLongPreference(Context context, String key, long defValue) {
        SharedPreferences preference = context.getSharedPreferences(PREFERENCE_NAME_JOY, Context.MODE_PRIVATE);
        return preference.getLong(key, defValue);
    }

    public static void setLongPreference(Context context, String key, long value) {
        SharedPreferences preference = context.getSharedPreferences(PREFERENCE_NAME_JOY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static boolean getBooleanPreference(Context context, String key) {
        // Defaults to false, unlike the two push-agreement getters, which pass true.
        return getBooleanPreference(context, key, false);
    }

    public static boolean getBooleanPreference(Context context, String key, boolean defValue) {
        SharedPreferences preference = context.getSharedPreferences(PREFERENCE_NAME_JOY, Context.MODE_PRIVATE);
        return preference.getBoolean(key, defValue);
    }

    public static void setBooleanPreference(Context context, String key, boolean value) {
        SharedPreferences preference = context.getSharedPreferences(PREFERENCE_NAME_JOY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void setPushCache(Context context, String val) {
        // The push cache is kept as one string, which a later setPushCache call replaces entirely.
        setStringPreference(context, PREFERENCE_NAME_JOY_PUSH_CACHE, val);
    }

    public static String getPushCache(Context context) {
        return getStringPreference(context, PREFERENCE_NAME_JOY_PUSH_CACHE);
    }

}
