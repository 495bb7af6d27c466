/*
 * Opens the news web page and decides whether to open it at all. Each opening builds a fresh post
 * body that holds the current time and is encrypted by the base request data. The page host is the
 * live or test address, chosen by SDK.isLive. NewsActivity is then started with the title, URL,
 * body and orientation as extras. The flag-taking show records the flag in SDK.showNewsOnMain and,
 * for the before case, opens the page only when SDK.isNewsShown is set.
 */
package kr.co.zenranex.joysdk.news;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import kr.co.zenranex.joysdk.SDK;
import kr.co.zenranex.joysdk.common.DebugLog;
import kr.co.zenranex.joysdk.webview.BaseWebView;
import kr.co.zenranex.joysdk.webview.WebViewListener;

public class News extends BaseWebView {
    private static final String TITLE_NEWS = "NEWS";
    private static final String DOMAIN_NEWS_QA = "https://dev-news.publisher.example/News";
    private static final String DOMAIN_NEWS = "https://news.publisher.example/News";


    /**
     * SDK.showNewsOnMain is written before either branch runs. With before true and
     * SDK.isNewsShown false, no screen opens and onClosed(true) is called at once, so listener
     * must not be null then.
     */
    public void show(final Context context, boolean before, final NewsListener listener){
        DebugLog.d("showMain : " + before);

        SDK.showNewsOnMain = before;

        if(before) {
            if(SDK.isNewsShown){
                show(context, listener);
            }else{
                listener.onClosed(before);
            }
        }else{
            show(context, listener);
        }
    }

    /**
     * The title, post body and orientation come from this class's getters, so every call gets a
     * newly stamped body.
     */
    public void show(Context context, String url, WebViewListener listener) {
        super.show(context, url, getTitle(), getPostData(), getOrientation(), listener);
    }

    @Override
    public String getPostData(){
        Calendar cal = Calendar.getInstance();
        // The pattern keeps milliseconds and uses the device's default time zone and locale.
        DateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        NewsRequestData dataObj = new NewsRequestData();
        dataObj.currentDate = sdFormat.format(cal.getTime());
        String post = dataObj.getJsonStringEncypted();
        DebugLog.w("Date : " + dataObj.currentDate);
        DebugLog.w("post : " + post);
        return post;
    }

    @Override
    public String getDomainUrl(){
        return SDK.isLive ? DOMAIN_NEWS : DOMAIN_NEWS_QA;
    }

    @Override
    public String getTitle(){
        return TITLE_NEWS;
    }

    @Override
    public int getOrientation(){
        return ActivityInfo.SCREEN_ORIENTATION_SENSOR;
    }

    @Override
    protected void startWebViewActivity(Context context, String url, String title, String post, int orientation) {
        Intent intent = new Intent();
        intent.setClass(context, NewsActivity.class);
        // Starting an activity from a Context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // These extra keys must match the names the web view activity reads.
        intent.putExtra("webview_title", title);
        intent.putExtra("webview_url", url);
        intent.putExtra("webview_post_data", post);
        intent.putExtra("webview_orientation", orientation);
        context.startActivity(intent);
    }

}
