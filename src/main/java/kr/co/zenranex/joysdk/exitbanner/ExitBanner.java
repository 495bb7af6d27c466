/*
 * Fetches the exit banner list and keeps the latest successful answer. requestExitBannerList
 * builds a request with banner type 2 and an image type taken from the SDK's orientation, and
 * sends it through Network to the banner domain. The callback runs on the main looper and replaces
 * the held list only when the answer is successful and carries Data. A failed call or an empty
 * Data leaves the previous list in place.
 */
package kr.co.zenranex.joysdk.exitbanner;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import kr.co.zenranex.joysdk.SDK;
import kr.co.zenranex.joysdk.banner.BannerData;
import kr.co.zenranex.joysdk.banner.BannerRequestData;
import kr.co.zenranex.joysdk.banner.BannerResponseData;
import kr.co.zenranex.joysdk.common.DebugLog;
import kr.co.zenranex.joysdk.network.Network;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the banner server for the exit banners and keeps the list it gets.
 */
public class ExitBanner {
    public static final int BANNER_TYPE_EXIT = 2;

    private ArrayList<BannerData> mExitBannerList = new ArrayList<>();

    public void requestExitBannerList(Context context) {
        BannerRequestData requestData = new BannerRequestData();
        requestData.bannerType = BANNER_TYPE_EXIT;
        // Portrait asks for "V" images; every other orientation, landscape included, asks for "H".
        requestData.imageType = (SDK.mOrientation == SDK.POTRAIT_ORIENTATION) ? "V" : "H";

        Network.requestBannerData(SDK.Banner.getDomainUrl(), requestData, new Callback<BannerResponseData>() {
            @Override
            public void onResponse(Call<BannerResponseData> call, Response<BannerResponseData> response) {
                if (response.isSuccessful() && response.body().Data != null) {
                    Gson gson = new Gson();
                    // Writing Data back to JSON and reading it as ArrayList<BannerData> gives
                    // typed elements whatever Gson first parsed Data into. The new list replaces
                    // the old one rather than adding to it.
                    mExitBannerList = gson.fromJson(gson.toJson(response.body().Data), new TypeToken<ArrayList<BannerData>>(){}.getType());
                    DebugLog.w("exit banners : " + mExitBannerList.size());
                }
            }

            @Override
            public void onFailure(Call<BannerResponseData> call, Throwable t) {
                DebugLog.w();
            }
        });
    }
}
