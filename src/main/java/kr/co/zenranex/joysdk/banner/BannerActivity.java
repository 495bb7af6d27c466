/*
 * Shows the banners received in the intent one at a time: each close, back press or empty queue
 * advances to the next, and the activity finishes once the queue is used up. For each banner the
 * image loads asynchronously, a tap on it follows the banner's link, and a checked "don't look
 * today" box is saved when that banner is closed. Layout, view ids and colours are looked up by
 * name through SDK.Common. onDestroy reports the close to the shared Banner listener.
 */
package kr.co.zenranex.joysdk.banner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedList;

import kr.co.zenranex.joysdk.SDK;
import kr.co.zenranex.joysdk.base.BaseActivity;
import kr.co.zenranex.joysdk.common.DebugLog;
import kr.co.zenranex.joysdk.linktype.LinkTypeUtil;
import kr.co.zenranex.joysdk.text.Text;

public class BannerActivity extends BaseActivity {
    private ImageView mBannerImageView;
    private CheckBox mCheckBox;
    private TextView mCheckBoxText;
    private int mCheckBoxTextColor;
    private BannerData mCurrentBannerData;
    private ImageButton mCloseButton;
    LinkedList<BannerData> mBannerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are resolved by name at run time, so these names must match the SDK
        // resources.
        setContentView(SDK.Common.getLayoutId("joy_banner"));

        // Applies the orientation stored by SDK.initialize.
        SDK.setOrientation(this);
        initLayout();


        Intent intent = getIntent();
        // Copied into a LinkedList so poll can consume banners from the head; the extra is
        // required, as the copy constructor reads it directly.
        mBannerList = new LinkedList<BannerData>((ArrayList<BannerData>)intent.getSerializableExtra(SDK.Banner.BANNER_LIST));
        getBanner();
    }

    private void getBanner() {
        // poll returns null once the queue is empty, which ends the activity; with two banners,
        // the third call finishes.
        mCurrentBannerData = mBannerList.poll();
        if (mCurrentBannerData != null) {
            showBanner();
        }
        else {
            finish();
        }
    }

    private void initLayout() {
        setDummyListener();

        mBannerImageView = (ImageView) findViewById(SDK.Common.getResourceId("banner_main_imageview"));
        mCheckBox = (CheckBox) findViewById(SDK.Common.getResourceId("banner_dont_today_checkbox"));
        mCloseButton = (ImageButton) findViewById(SDK.Common.getResourceId("banner_close_button"));
        mCheckBoxText = (TextView) findViewById(SDK.Common.getResourceId("banner_dont_today_text"));

        mBannerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBannerImageView();
            }
        });

        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCloseButton();
            }
        });

        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The label colour mirrors the checkbox: main colour when checked, disabled colour
                // otherwise.
                if (isChecked) {
                    mCheckBoxTextColor = SDK.Common.getColor("joy_main_color");
                }
                else {
                    mCheckBoxTextColor = SDK.Common.getColor("joy_disabled_color");
                }
                DebugLog.w("checkBox color : " + mCheckBoxTextColor);
                mCheckBoxText.setTextColor(mCheckBoxTextColor);
            }
        });

        mCheckBoxText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick toggles the box and fires the listener above, so the label behaves
                // as part of the checkbox.
                mCheckBox.performClick();
            }
        });

        mCheckBoxText.setText(Text.getText(1));
    }

    /**
     * An empty listener makes the bottom bar clickable, so taps on it are consumed there rather
     * than reaching views beneath.
     */
    private void setDummyListener() {
        RelativeLayout bottomLayout = (RelativeLayout) findViewById(SDK.Common.getResourceId("banner_bottom_layout"));
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void clickBannerImageView() {
        LinkTypeUtil.move(this, mCurrentBannerData);
    }

    private void clickTodayButton() {
        // Saved by BannerId through the application context; BannerShown.isDontLookTodayBanner
        // then filters this banner in Banner's next request.
        BannerShown.setDontLookBanner(getApplicationContext(), mCurrentBannerData.BannerId);
    }

    private void clickCloseButton() {
        // The choice is stored only for the banner being closed, and only if the box is checked at
        // that moment.
        if (mCheckBox.isChecked()) {
            clickTodayButton();
        }
        closeBanner();
    }

    private void showBanner() {
        // Reset for each banner so a check on one does not carry over to the next.
        mCheckBox.setChecked(false);
        mCheckBoxText.setTextColor(SDK.Common.getColor("joy_disabled_color"));
        Picasso.with(this)
            .load(mCurrentBannerData.ImageUrl)
            .into(mBannerImageView, new Callback() {
            @Override
            public void onSuccess() {
                // The bottom bar is made visible in the success callback; on error nothing
                // changes.
                findViewById(SDK.Common.getResourceId("banner_bottom_layout")).setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back advances to the next banner instead of closing them all; on the last banner it
        // finishes the activity.
        closeBanner();
    }

    private void closeBanner() {
        getBanner();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs once per destruction, with the flag Banner.show recorded.
        if (SDK.Banner.getBannerListener() != null) {
            SDK.Banner.getBannerListener().onClosed(SDK.showBannerOnMain);
        }
    }
}
