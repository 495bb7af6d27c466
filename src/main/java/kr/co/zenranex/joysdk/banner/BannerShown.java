/*
 * Remembers which banners the user asked not to see again today, in a private SharedPreferences
 * file. The file holds one key per day of the year, and its value is a comma-separated list of
 * banner ids. setDontLookBanner appends an id to today's list, and isDontLookTodayBanner checks
 * whether a banner's id is in that list. When today's list is empty, the check also clears the
 * whole file, so lists from earlier days are dropped.
 */
package kr.co.zenranex.joysdk.banner;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

public class BannerShown {

    private final static String PREFERENCE_NAME_BANNER = "preference_banner";

    /**
     * Returns false whenever today's list is empty, after wiping every stored day; otherwise it
     * reports whether the banner's id is in today's list.
     */
    public static boolean isDontLookTodayBanner(Context context, BannerData banner) {
        int bannerId = banner.BannerId;
        String storedBannerIds = getDontLookBannerIds(context);
        boolean result;
        if ("".equals(storedBannerIds)) {
            // nothing stored for today: drop entries of earlier days
            removeAll(context);
            result = false;
        } else {
            result = isStoredBannerId(bannerId, storedBannerIds);
        }
        return result;
    }

    private static boolean isStoredBannerId(int bannerId, String storedBannerIds) {
        boolean result = false;
        String[] list = storedBannerIds.split(",");
        for (String id : list) {
            // Matches whole entries only: for the list "12,30", id 12 matches but id 1 or 123 does
            // not.
            if (id.equals("" + bannerId)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static String getDontLookBannerIds(Context context) {
        SharedPreferences preference = context.getSharedPreferences(PREFERENCE_NAME_BANNER, Context.MODE_PRIVATE);
        return preference.getString(getToday(), "");
    }

    public static void removeAll(Context context) {
        SharedPreferences preference = context.getSharedPreferences(PREFERENCE_NAME_BANNER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.clear();
        editor.commit();
    }

    private static String getToday() {
        Calendar cal = Calendar.getInstance();
        // For example, the first of February gives the key "32". The key repeats each year, and it
        // is shared by every banner.
        return "" + cal.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean setDontLookBanner(Context context, int bannerNo) {
        SharedPreferences preference = context.getSharedPreferences(PREFERENCE_NAME_BANNER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        String list = getDontLookBannerIds(context);
        // The first id stored today is written alone, as "7"; adding 9 afterwards gives "7,9". An
        // id that is already listed is appended again.
        if (!"".equals(list)) {
            list += ",";
        }
        editor.putString(getToday(), list + bannerNo);
        return editor.commit();
    }
}
