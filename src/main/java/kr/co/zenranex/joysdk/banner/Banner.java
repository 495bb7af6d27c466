/*
 * Fetches the banner list from the live or QA server, drops banners the user hid for today, and
 * hands the rest to BannerActivity through an intent extra. A loading indicator covers the request
 * and is hidden on each outcome. When nothing is left to show or the request fails, the stored
 * BannerListener gets onClosed here with the showBannerOnMain flag recorded by show; otherwise
 * BannerActivity reports the close when it is destroyed.
 */
package kr.co.zenranex.joysdk.banner;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

import kr.co.zenranex.joysdk.SDK;
import kr.co.zenranex.joysdk.common.DebugLog;
import kr.co.zenranex.joysdk.common.Indicator;
import kr.co.zenranex.joysdk.network.Network;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Banner extends BaseBanner {

    public static final String BANNER_LIST = "banner_list";
    public static final String DOMAIN_BANNER = "https://banner-api.example/";
    public static final String DOMAIN_BANNER_QA= "https://qa.banner-api.example/";

    @Override
    public void show(Context context, BannerListener listener) {
        setBannerListener(listener);
        requestBannerList(context);
    }

    public void show(Context context, boolean isShownAtMain, BannerListener listener) {
        DebugLog.d("showMain : " + isShownAtMain);
        // Recorded globally so each later onClosed call, here or in BannerActivity, reports the
        // same flag.
        SDK.showBannerOnMain = isShownAtMain;

        // On the main screen with isBannerShown false, no request is made and onClosed(true) fires
        // at once; off the main screen the banners are always requested.
        if (isShownAtMain) {
            if (SDK.isBannerShown) {
                show(context, listener);
            }
            else {
                listener.onClosed(isShownAtMain);
            }
        } else {
            show(context, listener);
        }
    }

    @Override
    public void showAndNews(Context context, BannerListener listener) {

    }

    private void requestBannerList(final Context context) {
        BannerRequestData requestData = new BannerRequestData();
        requestData.bannerType = 1;
        // Portrait requests vertical images "V"; landscape and auto both request "H".
        requestData.imageType = (SDK.mOrientation == SDK.POTRAIT_ORIENTATION) ? "V" : "H";
        Indicator.getInstance().showIndicator(context, false, "Loading...");

        Network.requestBannerData(getDomainUrl(), requestData, new Callback<BannerResponseData>() {
            @Override
            public void onResponse(Call<BannerResponseData> call, Response<BannerResponseData> response) {
                // Unsuccessful, empty or fully filtered responses reuse onFailure with a null
                // Throwable, so hiding the indicator and closing happen in one place.
                if(response.isSuccessful() && isBannerData(response.body())) {
                    // Example: the server sends three banners and one is hidden today, so two go
                    // to BannerActivity; if all three were hidden the size is 0 and onFailure
                    // runs.
                    ArrayList<BannerData> bannerList = removeBannerIfDontLookToday(context, response.body());
                    DebugLog.w("filteredList.size() : " + bannerList.size());
                    if (bannerList.size() > 0) {
                        Indicator.getInstance().hideIndicator();
                        startBannerActivity(context, bannerList);
                    }
                    else {
                        onFailure(call, null);
                    }
                }
                else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<BannerResponseData> call, Throwable t) {
                Indicator.getInstance().hideIndicator();
                getBannerListener().onClosed(SDK.showBannerOnMain);
            }
        });
    }

    private void startBannerActivity(Context context, ArrayList<BannerData> bannerList) {
        Intent intent = new Intent();
        intent.setClass(context, BannerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The ArrayList of Serializable BannerData travels as a Serializable extra, and
        // BannerActivity reads it back under BANNER_LIST.
        intent.putExtra(BANNER_LIST, bannerList);
        context.startActivity(intent);
    }

    private boolean isBannerData(BannerResponseData responseData) {
        if (responseData.Data == null || responseData.Data.size() == 0) {
            return false;
        }
        else {
            return true;
        }
    }

    private ArrayList<BannerData> removeBannerIfDontLookToday(Context context, BannerResponseData responseData) {
        ArrayList<BannerData> bannerList = null;

        if (responseData.Data != null && responseData.Data.size() != 0) {
            Type type = new TypeToken<ArrayList<BannerData>>(){}.getType();
            // Writing Data to JSON and parsing it back yields a new ArrayList typed as BannerData,
            // so the removals below leave responseData.Data untouched.
            bannerList = new Gson().fromJson(new Gson().toJson(responseData.Data), type);

            Iterator<BannerData> it = bannerList.iterator();
            // Removing through the iterator avoids ConcurrentModificationException while scanning.
            while(it.hasNext()) {
                BannerData banner = it.next();
                if (BannerShown.isDontLookTodayBanner(context, banner)) {
                    it.remove();
                }
            }
        }
        // Null when Data is empty; the only caller reaches this after isBannerData has already
        // passed.
        return bannerList;
    }

    @Override
    public String getDomainUrl() {
        // Non-live builds talk to the QA host.
        return SDK.isLive ? DOMAIN_BANNER : DOMAIN_BANNER_QA;
    }

}
