/*
 * Opens the offer wall web page and sends usage logs to a separate API host. As with news, each
 * opening builds a post body stamped with the current time, encrypted by the base request data,
 * and starts OfferWallActivity with the title, URL, body and orientation as extras. The page host
 * and the log host each switch between a live and a test address on SDK.isLive. Logs go out on a
 * new background thread through Network.sendOfferWallLog, and both outcomes are only written to
 * the debug log.
 */
package kr.co.zenranex.joysdk.offerwall;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import kr.co.zenranex.joysdk.SDK;
import kr.co.zenranex.joysdk.base.BaseResponseData;
import kr.co.zenranex.joysdk.common.DebugLog;
import kr.co.zenranex.joysdk.network.Network;
import kr.co.zenranex.joysdk.webview.BaseWebView;
import kr.co.zenranex.joysdk.webview.WebViewListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OfferWall extends BaseWebView {
    private static final String TITLE_OFFERWALL = "OFFERWALL";
    private static final String DOMAIN_OFFERWALL_QA = "https://dev-offerwall.publisher.example";
    private static final String DOMAIN_OFFERWALL = "https://offerwall.publisher.example";
    private static final String DOMAIN_OFFERWALL_LOG = "https://offerwall-api.publisher.example";
    private static final String DOMAIN_OFFERWALL_LOG_QA = "https://dev-offerwall-api.publisher.example";


    /**
     * Log type id for a launch, the only log type defined here.
     */
    public static final int LOG_TYPE_LAUNCH = 1;


    /**
     * Each call builds a new post body, so its timestamp is the time of this call.
     */
    public void show(Context context, String url, WebViewListener listener){
        super.show(context, url, getTitle(), getPostData(), getOrientation(), listener);
    }

    @Override
    public String getPostData(){
        Calendar cal = Calendar.getInstance();
        // The pattern keeps milliseconds and uses the device's default time zone and locale.
        DateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        OfferWallRequestData dataObj = new OfferWallRequestData();
        dataObj.currentDate = sdFormat.format(cal.getTime());
        String post = dataObj.getJsonStringEncypted();
        DebugLog.w("Date : " + dataObj.currentDate);
        DebugLog.w("post : " + post);
        return post;
    }

    @Override
    public String getDomainUrl(){
        return SDK.isLive ? DOMAIN_OFFERWALL : DOMAIN_OFFERWALL_QA;
    }

    public String getLogDomainUrl(){
        return SDK.isLive ? DOMAIN_OFFERWALL_LOG : DOMAIN_OFFERWALL_LOG_QA;
    }

    /**
     * Returns at once after starting its own thread, and the caller never learns whether the log
     * arrived because both callbacks only log. The log host is read inside the thread, so
     * SDK.isLive at send time picks it.
     */
    public void sendOfferWallLog(final int logTypeId, final String logValue){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                OfferWallLogRequestData dataObj = new OfferWallLogRequestData();
                dataObj.logTypeId = logTypeId;
                dataObj.logValue = logValue;

                Network.sendOfferWallLog(getLogDomainUrl(), dataObj, new Callback<BaseResponseData>() {
                    @Override
                    public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
                        DebugLog.w();
                    }

                    @Override
                    public void onFailure(Call<BaseResponseData> call, Throwable t) {
                        DebugLog.w();
                    }
                });
            }
        });
        thread.start();
    }

    public void sendOfferWallLaunchLog(){
        // A launch log carries an empty value.
        sendOfferWallLog(LOG_TYPE_LAUNCH, "");
    }

    @Override
    protected void startWebViewActivity(Context context, String url, String title, String post, int orientation) {
        Intent intent = new Intent();
        intent.setClass(context, OfferWallActivity.class);
        // CLEAR_TOP finishes any activities above an existing OfferWallActivity in the task rather
        // than stacking another one on top. NEW_TASK allows starting from a non-Activity Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("webview_title", title);
        intent.putExtra("webview_url", url);
        intent.putExtra("webview_post_data", post);
        intent.putExtra("webview_orientation", orientation);
        context.startActivity(intent);
    }


    @Override
    public String getTitle(){
        return TITLE_OFFERWALL;
    }

    @Override
    public int getOrientation(){
        return ActivityInfo.SCREEN_ORIENTATION_SENSOR;
    }
}
