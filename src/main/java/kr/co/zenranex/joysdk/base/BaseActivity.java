package kr.co.zenranex.joysdk.base;

import android.app.Activity;

/**
 * Common superclass of the SDK's own screens.
 */
public class BaseActivity extends Activity {
}
