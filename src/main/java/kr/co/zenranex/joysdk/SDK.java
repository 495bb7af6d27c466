/*
 * Static entry point for the SDK: it holds the context, listeners, feature flags, orientation and
 * one shared instance of each module, which classes such as Banner and BannerActivity read through
 * these static fields. initialize must run first: it stores the listener and context, copies the
 * live and logging flags, loads device and game info, records the orientation, shows a test toast
 * on non-live builds, then starts the server initialize request and sends the offer-wall launch
 * log. Screens opened later apply mOrientation through setOrientation(Activity), and modules pick
 * their server by isLive.
 */
package kr.co.zenranex.joysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.widget.Toast;

import kr.co.zenranex.joysdk.banner.Banner;
import kr.co.zenranex.joysdk.common.Common;
import kr.co.zenranex.joysdk.common.DeviceInfo;
import kr.co.zenranex.joysdk.coupon.Coupon;
import kr.co.zenranex.joysdk.exitbanner.ExitBanner;
import kr.co.zenranex.joysdk.init.Initialize;
import kr.co.zenranex.joysdk.init.InitializeListener;
import kr.co.zenranex.joysdk.maintenance.Maintenance;
import kr.co.zenranex.joysdk.news.News;
import kr.co.zenranex.joysdk.offerwall.OfferWall;
import kr.co.zenranex.joysdk.payment.Payment;
import kr.co.zenranex.joysdk.policy.Policy;
import kr.co.zenranex.joysdk.push.PushNotification;
import kr.co.zenranex.joysdk.setting.SettingActivity;
import kr.co.zenranex.joysdk.webview.WebView;
import kr.co.zenranex.joysdk.webview.WebViewListener;

public class SDK {
    public static Context mContext;
    private static WebViewListener mWebViewListener;
    private static InitializeListener mInitializeListener;
    public static boolean isLogging = true;
    public static boolean isLive = false;
    /**
     * Orientation codes used by initialize and setOrientation; DEFAULT_ORIENTATION has no branch
     * of its own and falls to the final else.
     */
    public static final int AUTO_ORIENTATION = 3;
    public static final int DEFAULT_ORIENTATION = 4;
    public static final int LANDSCAPE_ORIENTATION = 2;
    public static final int POTRAIT_ORIENTATION = 1;
    public static int mOrientation = POTRAIT_ORIENTATION;


    /**
     * isBannerShown decides whether Banner.show on the main screen sends a request at all.
     */
    public static boolean isBannerShown = true;
    public static boolean isNewsShown = true;
    public static boolean isCoupon = true;
    public static boolean isExitBanner = true;


    /**
     * Written by Banner.show and handed back unchanged to BannerListener.onClosed.
     */
    public static boolean showNewsOnMain = true;
    public static boolean showBannerOnMain = true;
    public static boolean useLocalCountryCode = false;

    public static String mLocalCountryCode = "KR";

    //modules
    public static WebView WebView = new WebView();
    public static News News = new News();
    public static Banner Banner = new Banner();
    public static Common Common = new Common();
    public static Coupon Coupon = new Coupon();
    public static Policy Policy = new Policy();
    public static ExitBanner ExitBanner = new ExitBanner();
    public static PushNotification PushNotification = new PushNotification();
    public static Maintenance Maintenance = new Maintenance();
    public static OfferWall OfferWall = new OfferWall();
    public static Payment Payment = new Payment();


    public static void initialize(Context context, int gameCode, int platformGameCode, int nationCode, boolean isLive
            , boolean isLogging, int orientation, InitializeListener initializeListener) {
        setIntializeListener(initializeListener);
        setContext(context);

        // The isLive and isLogging parameters hide the fields of the same names, so the SDK prefix
        // is needed to set them.
        SDK.isLogging = isLogging;
        SDK.isLive = isLive;
        DeviceInfo.getInstance().initDeviceInfo(context); // 1. 디바이스 정보 가져오기
        DeviceInfo.getInstance().setDeviceInfo(gameCode, platformGameCode, nationCode); // 2. 게임 정보를 설정하기
        mOrientation = orientation;

        showQAToast(context, isLive);
        Initialize.requestInitialize(context, initializeListener);
        OfferWall.sendOfferWallLaunchLog();
    }

    public static void setContext(Context context)
    {
        // Each module field shares its type's name; a simple name like Common resolves to the
        // field here, so this calls the shared instance.
        Common.setContext(context);
        mContext = context;
    }


    private static void showQAToast(final Context context, final boolean isLive) {
        // Posting to the context's main looper lets initialize be called from any thread, since a
        // Toast has to be shown from a looper thread.
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!isLive) {
                    Toast.makeText(context, "Warning!!\nTest Version", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    public static void showSetting(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SettingActivity.class);
        // NEW_TASK allows starting from a non-activity context; CLEAR_TOP brings an existing
        // SettingActivity in the task back to the top instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


    public static void setOrientation(Activity activity, int orientation) {
        // Example: 2 gives sensor landscape (either landscape side), 3 follows the sensor, and 4
        // or any unknown value gives BEHIND, matching the activity beneath.
        if (orientation == POTRAIT_ORIENTATION) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else if (orientation == LANDSCAPE_ORIENTATION) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        else if (orientation == AUTO_ORIENTATION) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        }
    }


    public static void setLanguage(String lang) {
        Common.setLanguage(lang);
    }


    public static String getLanguage() {
        return Common.getLanguage();
    }

    public static int getOrientation() {
        return mOrientation;
    }

    /**
     * Applies the orientation stored by initialize; before initialize it is POTRAIT_ORIENTATION.
     */
    public static void setOrientation(Activity activity) {
        setOrientation(activity, mOrientation);
    }




    public static WebViewListener getWebViewListener() {
        return mWebViewListener;
    }


    public static void setWebViewListener(WebViewListener listener) {
        mWebViewListener = listener;
    }



    /**
     * Returns the listener stored by initialize; null until then.
     */
    public static InitializeListener getIntializeListener() {
        return mInitializeListener;
    }



    public static void setIntializeListener(InitializeListener initListener) {
        mInitializeListener = initListener;
    }

}
