/*
 * Demonstrates the SDK from a plain activity. It sets the language from the device locale and
 * starts initialization, then inflates a layout found by name through SDK.Common. It wires four
 * buttons, each opening one SDK screen (banner, news, settings and a web page) with a listener.
 * Every callback the SDK makes, initialization included, goes through show(), which both logs it
 * and toasts it, so a run can be followed on screen or in logcat.
 */
package kr.co.zenranex.sdksample;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.Locale;

import kr.co.zenranex.joysdk.SDK;
import kr.co.zenranex.joysdk.banner.BannerListener;
import kr.co.zenranex.joysdk.init.InitializeListener;
import kr.co.zenranex.joysdk.news.NewsListener;
import kr.co.zenranex.joysdk.webview.WebViewListener;

/**
 * The SDK's example: initializes it with the test settings' defaults and opens its screens from four
 * buttons, showing what each listener heard.
 */
public class MainActivity extends Activity {
    private static final String TAG = "SDKSample";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getLanguage gives the bare language code of the default locale, for example "ko" for a
        // Korean locale, with no region part.
        SDK.setLanguage(Locale.getDefault().getLanguage());
        SDK.initialize(this, 1002, 1, 1, false, true, SDK.POTRAIT_ORIENTATION, new InitializeListener() {
            @Override
            public void onInitializeSuccess(String ip, String countryCode, boolean isCouponUse, boolean isOfferwallUse) {
                show("onInitializeSuccess ip=" + ip + " country=" + countryCode + " coupon=" + isCouponUse + " offerwall=" + isOfferwallUse);
            }

            @Override
            public void onInitializeFailed() {
                show("onInitializeFailed");
            }
        });
        // The layout and view ids are looked up by name through SDK.Common rather than through
        // generated R constants, so these names must exist among the app's resources.
        setContentView(SDK.Common.getLayoutId("activity_main"));

        findViewById(SDK.Common.getResourceId("sample_banner")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // BannerTest shows a true flag here coming back as onClosed(true) once the banner
                // screen closes.
                SDK.Banner.show(MainActivity.this, true, new BannerListener() {
                    @Override
                    public void onActionInGame(int linkType) {
                        show("Banner onActionInGame " + linkType);
                    }

                    @Override
                    public void onClosed(boolean isShownAtMain) {
                        show("Banner onClosed " + isShownAtMain);
                    }
                });
            }
        });

        findViewById(SDK.Common.getResourceId("sample_news")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When this listener is the one SDK holds for the web view,
                // WebViewActivity.onDestroy calls only onClosed(boolean) on it, never the
                // no-argument form.
                SDK.News.show(MainActivity.this, true, new NewsListener() {
                    @Override
                    public void onActionInGame(int actionType) {
                        show("News onActionInGame " + actionType);
                    }

                    @Override
                    public void onClosed(boolean before) {
                        show("News onClosed " + before);
                    }

                    @Override
                    public void onClosed() {
                        show("News onClosed");
                    }
                });
            }
        });

        findViewById(SDK.Common.getResourceId("sample_setting")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDK.showSetting(MainActivity.this);
            }
        });

        findViewById(SDK.Common.getResourceId("sample_webview")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing this page reaches onClosed through WebViewActivity.onDestroy, as long as
                // SDK still holds this listener then.
                SDK.WebView.show(MainActivity.this, "https://www.example.com/", "WEB", new WebViewListener() {
                    @Override
                    public void onClosed() {
                        show("WebView onClosed");
                    }
                });
            }
        });
    }

    /**
     * Toast.makeText needs a thread with a Looper. The network-driven callbacks qualify because
     * Network posts them to the main looper.
     */
    private void show(String message) {
        Log.i(TAG, message);
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
