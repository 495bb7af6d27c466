/*
 * Hosts the Unity player view inside a NativeActivity and relays each lifecycle callback,
 * configuration and focus change, and input event to the UnityPlayer. onCreate initializes the
 * Presto SDK with this activity before the player is created, and each later callback dereferences
 * mUnityPlayer, so the player must exist first. Result_Scanning lets other code show a blocking
 * warning dialog that ends the activity.
 */
package com.unity3d.player;

import android.app.AlertDialog;
import android.app.NativeActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.bishopsoft.Presto.SDK.Presto;

public class UnityPlayerNativeActivity extends NativeActivity
{
	protected UnityPlayer mUnityPlayer;
	public Context activityContext;

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		// Requested before any content is set, because Android only accepts window features before
		// that point.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		activityContext = this;

		Presto.getInstance().Presto_Init(activityContext);

		// Passing null releases the surface NativeActivity would otherwise take, so the
		// UnityPlayer view renders into its own surface.
		this.getWindow().takeSurface(null);
		this.getWindow().setFormat(PixelFormat.RGBX_8888);
		mUnityPlayer = new UnityPlayer(this);
		this.setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
	}

	// Quit Unity
	@Override protected void onDestroy ()
	{
		mUnityPlayer.quit();
		super.onDestroy();
	}

	// Pause Unity
	@Override protected void onPause()
	{
		super.onPause();
		mUnityPlayer.pause();
	}

	// Resume Unity
	@Override protected void onResume()
	{
		super.onResume();
		mUnityPlayer.resume();
	}

	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
		// ACTION_MULTIPLE events (repeated keys or character strings) do not reach onKeyDown or
		// onKeyUp, so they go to Unity here; other events take the normal dispatch path, which
		// ends in the overrides below.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}

	@Override public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}

	@Override public boolean onTouchEvent(MotionEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}

	@Override public boolean onGenericMotionEvent(MotionEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}

	/**
	 * Holds the latest message; the posted Runnable reads it only when it runs, so two calls
	 * before the first run both show the second message.
	 */
	private String param_result;

	/**
	 * Created while the activity is constructed on the main thread, so posts run on the main
	 * looper and Result_Scanning can be called from any thread.
	 */
	private Handler resultHandler = new Handler();

	public void Result_Scanning(String result)
	{
		param_result = result;

		resultHandler.post(new Runnable() {
			public void run() {
				 
				AlertDialog.Builder alertDlg = new AlertDialog.Builder(activityContext);
				alertDlg.setTitle("Warning");
				alertDlg.setMessage(param_result);
				// Not cancelable: the only way out is Finish, which closes this activity.
				alertDlg.setCancelable(false);

				alertDlg.setPositiveButton("Finish", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});

				alertDlg.show();
			}
		});
	}


}
