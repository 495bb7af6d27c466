/*
 * Looks up localized strings by numeric code, building a resource key from a fixed prefix, the
 * code and a language suffix derived from the device language. If the lookup throws or returns
 * null or empty, the same key with the English suffix is used instead.
 */
package kr.co.zenranex.joysdk.text;

import android.content.Context;

import kr.co.zenranex.joysdk.SDK;
import kr.co.zenranex.joysdk.common.DeviceInfo;

public class Text {
	private final static String LANGUAGE_PREFIX = "joy_lang_";

	public final static String CHINESE_TRADITIONAL = "zh_tw";
	public final static String CHINESE_SIMPLIFIED = "zh_cn";
	public final static String KOREAN = "ko";
	public final static String ENGLISH = "en";
	public final static String VIETNAMESE = "vi";
	public final static String INDONESIAN = "id";
	public final static String THAI = "th";

	private static Context mContext;

	public static void setContext(Context context) {
		mContext = context;
	}
	
	public static String getText(int textCode) {

		String infix = tranferLanguage();
		String textString = "";
		try {
			// For textCode 12 on a Korean device the key is "joy_lang_12_ko".
			textString = SDK.Common.getString(LANGUAGE_PREFIX + textCode + "_" + infix);
		} catch (Exception e) {
			e.printStackTrace();
			textString = SDK.Common.getString(LANGUAGE_PREFIX + textCode + "_" + ENGLISH);
		}
		
		// Covers both a null result and an empty string, falling back to the English key.
		if (!(textString != null && !textString.equals(""))) {
			textString = SDK.Common.getString(LANGUAGE_PREFIX + textCode + "_" + ENGLISH);
		}
		return textString;
	}

	private static String tranferLanguage() {
		String language = DeviceInfo.getInstance().getLanguageCode().toLowerCase();
		// Any Chinese code containing "tw" maps to zh_tw, others such as "zh_hk" map to zh_cn.
		if (language.startsWith("zh")) {
			if (language.contains("tw")) {
				language = CHINESE_TRADITIONAL;
			} else {
				language = CHINESE_SIMPLIFIED;
			}
		} else {
			// Unsupported languages become "en", while supported prefixes keep the full code, such
			// as "vi_vn".
			if (!language.startsWith(KOREAN) && !language.startsWith(ENGLISH) && !language.startsWith(CHINESE_SIMPLIFIED)
					&& !language.startsWith(CHINESE_TRADITIONAL) && !language.startsWith(VIETNAMESE) && !language.startsWith(INDONESIAN)
					&& !language.startsWith(THAI)) {
				language = ENGLISH;
			}
			// Codes longer than three characters, such as "ko_kr", keep their first two letters.
			if (language.length() > 3) {
				language = language.substring(0, 2);
			}
		}
		return language;
	}
}
