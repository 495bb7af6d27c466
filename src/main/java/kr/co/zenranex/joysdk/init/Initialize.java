/*
 * Sends device and app details to an initialization endpoint from a new thread, applies the
 * returned feature switches to static SDK fields and reports the result to an InitializeListener.
 * requestInitialize shows a loading indicator, then on the worker thread builds the request with
 * makeRequestData and passes it with a callback to Network.requestInitialize. A successful
 * response hides the indicator, runs setConfig and then notifies the listener. A non-success
 * status goes into the same onFailure path as a transport error. getDomainUrl picks the live or QA
 * endpoint from SDK.isLive.
 */
package kr.co.zenranex.joysdk.init;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Method;

import kr.co.zenranex.joysdk.SDK;
import kr.co.zenranex.joysdk.common.DebugLog;
import kr.co.zenranex.joysdk.common.Indicator;
import kr.co.zenranex.joysdk.network.Network;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Initialize {

    private static final String DOMAIN_INITIALIZE = "https://init-api.game.example/";
    private static final String DOMAIN_INITIALIZE_QA = "https://qa-init-api.game.example/";

    public static void requestInitialize(final Context context, final InitializeListener listener) {
        // Shown on the caller's thread before the worker starts; the success and failure branches
        // both hide it again.
        Indicator.getInstance().showIndicator(context, true, "Loading...");

        new Thread(new Runnable() {

            @Override
            public void run() {
                // makeRequestData runs here on the worker thread, so the package and
                // advertising-ID lookups stay off the calling thread. The endpoint is chosen from
                // SDK.isLive at this moment.
                Network.requestInitialize(getDomainUrl(), makeRequestData(context), new Callback<InitializeResponseData>() {

                    @Override
                    public void onResponse(Call<InitializeResponseData> call, Response<InitializeResponseData> response) {
                        DebugLog.w("onResponse success");

                        if (response.isSuccessful()) {
                            Indicator.getInstance().hideIndicator();

                            // Runs before the listener, so SDK flags such as isCoupon already hold
                            // the server values when onInitializeSuccess runs.
                            setConfig(context, response);

                            if (listener != null) {
                                listener.onInitializeSuccess(response.body().Data.ClientIp, response.body().Data.CountryCode, response.body().Data.Coupon, response.body().Data.Offerwall);
                            }
                        } else {
                            // A non-2xx status reuses the failure path. onFailure never reads the
                            // Throwable, so passing null here still logs, hides the indicator and
                            // reports failure.
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<InitializeResponseData> call, Throwable t) {
                        DebugLog.w("onResponse error : ");
                        Indicator.getInstance().hideIndicator();

                        if (listener != null) {
                            listener.onInitializeFailed();
                        }
                    }
                });
            }
        }).start();
    }

    private static InitializeRequestData makeRequestData(Context context) {
        InitializeRequestData request = new InitializeRequestData();

        request.manufacturer = Build.MANUFACTURER;
        request.model = Build.MODEL;
        request.osVersion = Build.VERSION.RELEASE;
        request.gameVersion = getGameVersion(context);
        // Empty when Play Services is absent or the lookup throws, so the request is still sent.
        request.googleAId = getGoogleAId(context);

        DebugLog.w("init String : " + request.getJsonString());

        return request;
    }

    /**
     * Any exception is printed and swallowed. Fields assigned before it keep their new values, and
     * the caller still notifies the listener of success.
     */
    private static void setConfig(Context context, Response<InitializeResponseData> response) {
        try {
            InitializeResponseData.InitializeData data = response.body().Data;
            SDK.isNewsShown = data.News;
            SDK.isBannerShown = data.Banner;
            SDK.isExitBanner = data.ExitBanner;
            SDK.isCoupon = data.Coupon;

            // The exit banner list is fetched only when the server enables exit banners.
            if (data.ExitBanner) {
                SDK.ExitBanner.requestExitBannerList(context);
            }

            // When SDK.useLocalCountryCode is set, the existing local code is kept; otherwise the
            // server's value replaces it.
            if (!SDK.useLocalCountryCode) {
                SDK.mLocalCountryCode = data.CountryCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getDomainUrl() {
        return (SDK.isLive) ? DOMAIN_INITIALIZE : DOMAIN_INITIALIZE_QA;
    }

    /**
     * Returns the app's versionName, or an empty string if the package lookup throws.
     */
    private static String getGameVersion(Context context) {
        String gameVersion = "";
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo i = pm.getPackageInfo(context.getPackageName(), 0);
            gameVersion = i.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return gameVersion;
    }

    private static String getGoogleAId(Context context) {
        String aId = "";

        // Looked up by reflection so the SDK works without Play Services on the classpath.
        try {
            Class<?> advertisingIdClientClass = Class
                    .forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            Method getAdvertisingIdInfoMethod = advertisingIdClientClass.getMethod(
                    "getAdvertisingIdInfo", Context.class);
            // getAdvertisingIdInfo is static, so it is invoked with a null receiver. Its result
            // object is then asked for the ID through the same reflective route.
            Object advertisingIdInfo = getAdvertisingIdInfoMethod
                    .invoke(null, context);
            Method getIdMethod = advertisingIdInfo.getClass()
                    .getMethod("getId");
            aId = (String) getIdMethod.invoke(advertisingIdInfo);

            DebugLog.w("aId : " + aId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return aId;
    }
}
