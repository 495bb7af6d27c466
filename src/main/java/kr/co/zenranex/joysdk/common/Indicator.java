package kr.co.zenranex.joysdk.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * Shows and hides a single progress dialog shared by the whole process. The public calls only post
 * message 0 (show) or message 1 (hide) to a Handler on the main looper, so the dialog is always
 * touched on the UI thread whatever thread the caller is on. showIndicator creates that Handler on
 * first use, so hideIndicator needs at least one showIndicator call before it.
 */
public class Indicator {
    private Context mContext;

    private ProgressDialog mDialog;

    private Handler mHandler;

    private boolean mCancelabe;

    private String mMessage;

    private static Indicator mInstance = new Indicator();

    private Indicator() {
    }

    public static Indicator getInstance() {
        return mInstance;
    }

    public void showIndicator(Context context, boolean cancelabe, String message) {
        // These values are read later on the main thread; a second call made before the first
        // message is handled overwrites them.
        mContext = context;
        mCancelabe = cancelabe;
        mMessage = message;
        // The Handler is bound to the first context's main looper and is reused afterwards.
        if (mHandler == null) makeHandler(context);
        mHandler.sendEmptyMessage(0);
    }

    private void makeHandler(Context context) {
        mHandler = new Handler(context.getMainLooper()) {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        show();
                        break;
                    case 1:
                        hide();
                        break;
                }
            }
        };
    }

    /**
     * A dialog that is showing only gets the new message; cancelable is not reapplied. One that
     * was dismissed is replaced by a new one.
     */
    private void show() {
        if (mDialog == null || !mDialog.isShowing()) {
            mDialog = new ProgressDialog(mContext, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
            mDialog.setCancelable(mCancelabe);
            mDialog.setMessage(mMessage);
            mDialog.show();
        } else {
            if (mDialog.isShowing()) {
                mDialog.setMessage(mMessage);
            }
        }
    }

    private void hide() {
        if (mDialog != null) {
            mDialog.dismiss();
            // Clearing the reference makes the next show build a fresh dialog.
            mDialog = null;
        }
    }

    public void hideIndicator() {
        mHandler.sendEmptyMessage(1);
    }
}
