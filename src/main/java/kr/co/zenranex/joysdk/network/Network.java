/*
 * Wraps each server endpoint in a static method that builds a Retrofit client for the given domain
 * and enqueues one asynchronous call. api() resolves the base URL, preferring the sdk.server
 * system property over the domain; TestSupport sets that property to send every request to its
 * local server. A fresh client is built for every request, so nothing is shared between calls. The
 * scalar converter is registered ahead of Gson so that endpoints typed Call<String> get raw text.
 * encryptAes stands apart from the calls and turns text into Base64 AES ciphertext.
 */
package kr.co.zenranex.joysdk.network;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kr.co.zenranex.joysdk.banner.BannerRequestData;
import kr.co.zenranex.joysdk.banner.BannerResponseData;
import kr.co.zenranex.joysdk.base.BaseResponseData;
import kr.co.zenranex.joysdk.common.DebugLog;
import kr.co.zenranex.joysdk.init.InitializeRequestData;
import kr.co.zenranex.joysdk.init.InitializeResponseData;
import kr.co.zenranex.joysdk.offerwall.OfferWallLogRequestData;
import kr.co.zenranex.joysdk.policy.PolicyRequestData;
import kr.co.zenranex.joysdk.policy.PolicyResponseData;
import kr.co.zenranex.joysdk.push.PushRequestData;
import kr.co.zenranex.joysdk.push.PushResponseData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * API calls of the SDK. Each request is sent asynchronously to the domain it is handed, or to the
 * address in the system property "sdk.server" when that is set; callbacks run on the main looper.
 */
public class Network {
    public static final String SERVER_PROPERTY = "sdk.server";

    private static final String AES_KEY = "JolHgrHwruUkh755";
    private static final String AES_IV = "JoySdkPostIv0128";

    /**
     * Paths are relative to the base URL, which is why api() forces a trailing slash. POST bodies
     * are serialized to JSON by Gson, while the two Policy GETs return their body as plain text.
     */
    interface Api {
        @POST("Initialize")
        Call<InitializeResponseData> requestInitialize(@Body InitializeRequestData request);

        @POST("Banner/List")
        Call<BannerResponseData> requestBannerData(@Body BannerRequestData request);

        @POST("OfferWall/Log")
        Call<BaseResponseData> sendOfferWallLog(@Body OfferWallLogRequestData request);

        @GET("Policy/Service")
        Call<String> requestContentsServicePolicy();

        @GET("Policy/Privacy")
        Call<String> requestContentsPrivacyPolicy();

        @POST("Policy/Agreement")
        Call<PolicyResponseData> requestSavingAgreement(@Body PolicyRequestData request);

        @POST("Push/Update")
        Call<PushResponseData> requestUpdatePush(@Body PushRequestData request);

        @POST("Push/Info")
        Call<PushResponseData> requestPushInfo(@Body PushRequestData request);
    }

    private static Api api(String domain) {
        // The domain is a precondition: with the property unset, getProperty returns it as is, and
        // a null domain would fail at endsWith.
        String baseUrl = System.getProperty(SERVER_PROPERTY, domain);
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        DebugLog.w("baseUrl : " + baseUrl);

        // Every onResponse and onFailure is posted through this Handler, so it runs on the main
        // looper. Tests that use TestSupport.await drive delivery by idling that looper.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .registerTypeAdapter(BaseResponseData.class, (InstanceCreator<BaseResponseData>) type -> new BaseResponseData() {})
                        .create()))
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build()
                .create(Api.class);
    }

    public static void requestInitialize(String domain, InitializeRequestData request, Callback<InitializeResponseData> callback) {
        api(domain).requestInitialize(request).enqueue(callback);
    }

    public static void requestBannerData(String domain, BannerRequestData request, Callback<BannerResponseData> callback) {
        api(domain).requestBannerData(request).enqueue(callback);
    }

    public static void sendOfferWallLog(String domain, OfferWallLogRequestData request, Callback<BaseResponseData> callback) {
        api(domain).sendOfferWallLog(request).enqueue(callback);
    }

    public static void requestContentsServicePolicy(String domain, Callback<String> callback) {
        api(domain).requestContentsServicePolicy().enqueue(callback);
    }

    public static void requestContentsPrivacyPolicy(String domain, Callback<String> callback) {
        api(domain).requestContentsPrivacyPolicy().enqueue(callback);
    }

    public static void requestSavingAgreement(String domain, PolicyRequestData request, Callback<PolicyResponseData> callback) {
        api(domain).requestSavingAgreement(request).enqueue(callback);
    }

    public static void requestUpdatePush(String domain, PushRequestData request, Callback<PushResponseData> callback) {
        api(domain).requestUpdatePush(request).enqueue(callback);
    }

    public static void requestPushInfo(String domain, PushRequestData request, Callback<PushResponseData> callback) {
        api(domain).requestPushInfo(request).enqueue(callback);
    }

    /**
     * AES/CBC/PKCS5Padding with the SDK's key and IV, returned as Base64 without line breaks.
     */
    public static String encryptAes(String plainText) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Key and IV are each the 16 UTF-8 bytes of their constants, so this is AES-128 in CBC
            // mode.
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(AES_IV.getBytes(StandardCharsets.UTF_8)));
            // PKCS5 padding always adds 1 to 16 bytes. A 20-byte input therefore gives 32 bytes of
            // ciphertext and 44 Base64 characters, and an empty input gives 16 bytes and 24
            // characters.
            byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
