/*
 * Consent screen: shows the service and privacy texts in two web views, needs both downloads and
 * both checkboxes before confirm acts, and records the result. onCreate binds views, wires
 * listeners, lays out for the current orientation and starts both downloads in parallel, and each
 * download's callbacks update its own downloaded flag and the shared refresh controls. Confirm
 * outside KR goes straight to finishDialog; in KR it first posts the agreement with the
 * advertising choice, stores that choice and may show a dated dialog. finishDialog is the single
 * exit: it sets the agreed flag, notifies the policy listener and closes the activity.
 */
package kr.co.zenranex.joysdk.policy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import kr.co.zenranex.joysdk.SDK;
import kr.co.zenranex.joysdk.base.BaseActivity;
import kr.co.zenranex.joysdk.common.DebugLog;
import kr.co.zenranex.joysdk.common.Indicator;
import kr.co.zenranex.joysdk.common.PreferenceSet;
import kr.co.zenranex.joysdk.text.Text;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PolicyActivity extends BaseActivity {
	private LinearLayout mMainLayout;
	private LinearLayout mOptionalLayout;
	private View mOptionalLayoutDivider;
	private RadioGroup mOptionalRadioGroup;
	private WebView mServiceWebView;
	private WebView mPrivacyWebView;
	private CheckBox mServiceCheckBox;
	private CheckBox mPrivacyCheckBox;
	private Button mConfirmButton;
	/**
	 * Raw response bodies kept for the detail screen; an empty string means not yet downloaded,
	 * which the more buttons check.
	 */
	private String mServiceContents = "";
	private String mPrivacyContents = ""; 
	
	/**
	 * Built once in initLayoutParams and swapped onto the radio group by setOptionalDivider
	 * whenever orientation is applied.
	 */
	private RelativeLayout.LayoutParams mLayoutParamsParentLeft;
	private RelativeLayout.LayoutParams mLayoutParamsParentRight;

	/**
	 * Advertising choice read from the first radio button at confirm time; showAdDialog reuses it
	 * after the server reply.
	 */
	private boolean isAdCheck;
	/**
	 * Set true only by a successful response; confirm stays inert until both are true.
	 */
	private boolean mIsDownloadedService;
	private boolean mIsDownloadedPrivacy;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(SDK.Common.getLayoutId("joy_policy"));

		mConfirmButton = (Button)findViewById(SDK.Common.getResourceId("joy_policy_confirm_button"));
		mMainLayout = (LinearLayout)findViewById(SDK.Common.getResourceId("joy_policy_main_layout"));
		mOptionalLayout = (LinearLayout)findViewById(SDK.Common.getResourceId("joy_policy_optional_layout"));
		mOptionalLayoutDivider = findViewById(SDK.Common.getResourceId("joy_policy_optional_divider"));
		mOptionalRadioGroup = (RadioGroup)findViewById(SDK.Common.getResourceId("joy_policy_radiogroup"));
		
		// Configuration's portrait value 1 equals LinearLayout.VERTICAL, so portrait stacks the
		// panes; landscape's 2 is not VERTICAL, which LinearLayout lays out horizontally.
		mMainLayout.setOrientation(getResources().getConfiguration().orientation);
		mOptionalLayout.setOrientation(getResources().getConfiguration().orientation);

		// The optional advertising section appears only for country code KR, case-insensitively;
		// requestSavingAgreement repeats the same test to decide whether to contact the server.
		if (!SDK.mLocalCountryCode.toUpperCase().equals("KR")) {
			mOptionalLayout.setVisibility(View.GONE);
		} 
		
		// Order matters: initLayoutParams must run before setOptionalDivider uses its params, and
		// initWebView must run before requestContents, whose callbacks touch the web views.
		initMoreButton();
		initRadioGroup();
		initCheckBox();
		initLayoutParams();
		initLanguage();
		initWebView();
		initRefreshButton();
		setOptionalDivider(getResources().getConfiguration().orientation);
		requestContents();
	}

	/**
	 * Fills fixed labels from Text by index; both more buttons share one text.
	 */
	private void initLanguage() {
		mConfirmButton.setText(Text.getText(13));
		((TextView)findViewById(SDK.Common.getResourceId("joy_policy_header"))).setText(Text.getText(2));
		((TextView)findViewById(SDK.Common.getResourceId("joy_policy_service_title_textview"))).setText(Text.getText(3));
		((TextView)findViewById(SDK.Common.getResourceId("joy_policy_privacy_title_textview"))).setText(Text.getText(4));
		((TextView)findViewById(SDK.Common.getResourceId("joy_policy_service_more_button"))).setText(Text.getText(5));
		((TextView)findViewById(SDK.Common.getResourceId("joy_policy_privacy_more_button"))).setText(Text.getText(5));
		((TextView)findViewById(SDK.Common.getResourceId("joy_policy_optional_first_text"))).setText(Text.getText(6));
		((TextView)findViewById(SDK.Common.getResourceId("joy_policy_optional_second_text"))).setText(Text.getText(7));
		((TextView)findViewById(SDK.Common.getResourceId("joy_policy_radio_yes"))).setText(Text.getText(8));
		((TextView)findViewById(SDK.Common.getResourceId("joy_policy_radio_no"))).setText(Text.getText(9));
	}

	private void initWebView() {
		mServiceWebView = (WebView)findViewById(SDK.Common.getResourceId("joy_policy_service_webview"));
		mPrivacyWebView = (WebView)findViewById(SDK.Common.getResourceId("joy_policy_privacy_webview"));
		
		// A plain WebViewClient keeps link navigation inside the view instead of handing it to an
		// external browser.
		mServiceWebView.setWebViewClient(new WebViewClient());
		mServiceWebView.setWebChromeClient(new WebChromeClient());
		mServiceWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
		mPrivacyWebView.setWebViewClient(new WebViewClient());
		mPrivacyWebView.setWebChromeClient(new WebChromeClient());
		mPrivacyWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
	}
	
	/**
	 * Fires both downloads at once; they complete independently and in any order, so each success
	 * hides the refresh controls only if the other side already succeeded, while any failure shows
	 * them.
	 */
	private void requestContents() {
		Indicator.getInstance().showIndicator(this, true, "Loading...");
		SDK.Policy.requestContentsServicePolicy(new Callback<String>() {
			@Override
			public void onFailure(Call<String> call, Throwable t) {
				// Clearing the flag keeps confirm inert until a refresh brings the text back.
				mIsDownloadedService = false;
				setRefreshButtonVisibility(View.VISIBLE);
				Indicator.getInstance().hideIndicator();
				if (t != null && t.getMessage() != null) DebugLog.w(t.getMessage());
			}

			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				if(response.isSuccessful()) {
					Indicator.getInstance().hideIndicator();
					mIsDownloadedService = true;
					// The web view gets the HTML-wrapped body, while the raw body is kept for the
					// detail screen.
					mServiceWebView.loadDataWithBaseURL(null, wrapContents(response.body()), "text/html", "UTF-8", null);
					mServiceContents = response.body();
					// Example: service succeeds while privacy is pending, so the controls keep
					// their state; when privacy then succeeds, its own check sees
					// mIsDownloadedService true and hides them.
					if (mIsDownloadedPrivacy) {
						setRefreshButtonVisibility(View.INVISIBLE);
					}
				} else {
					// An HTTP error status takes the same path as a transport failure, with no
					// throwable to log.
					onFailure(call, null);
				}
			}
		});
		
		SDK.Policy.requestContentsPrivacyPolicy(new Callback<String>() {
			@Override
			public void onFailure(Call<String> call, Throwable t) {
				mIsDownloadedPrivacy = false;
				setRefreshButtonVisibility(View.VISIBLE);
				Indicator.getInstance().hideIndicator();
				if (t != null && t.getMessage() != null) DebugLog.w(t.getMessage());
			}

			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				if(response.isSuccessful()) {
					Indicator.getInstance().hideIndicator();
					mIsDownloadedPrivacy = true;
					mPrivacyWebView.loadDataWithBaseURL(null, wrapContents(response.body()), "text/html", "UTF-8", null);
					mPrivacyContents = response.body();
					if (mIsDownloadedService) {
						setRefreshButtonVisibility(View.INVISIBLE);
					}
				} else {
					onFailure(call, null);
				}
			}
		});
	}
	
	/**
	 * Turns plain text into a small HTML page: "a\nb" becomes a<br>b inside a grey font tag on a
	 * light background.
	 */
	private String wrapContents(String contents) {
		String data = "<html><body style='background-color:#fafafa;'><font color='#6e6e6e' size='2'>"
                + contents.replace("\n", "<br>") + "</font></body></html>";
		
		return data;
	}

	private void initRefreshButton() {
		((ImageButton)findViewById(SDK.Common.getResourceId("joy_policy_service_refresh_button"))).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Either refresh button reloads both texts, including one that had already loaded.
				requestContents();
			}
		});
		((ImageButton)findViewById(SDK.Common.getResourceId("joy_policy_privacy_refresh_button"))).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestContents();
			}
		});
		((TextView)findViewById(SDK.Common.getResourceId("joy_policy_service_refresh_textview"))).setText(Text.getText(12));
		((TextView)findViewById(SDK.Common.getResourceId("joy_policy_privacy_refresh_textview"))).setText(Text.getText(12));
	}

	private void initMoreButton() {
		((TextView)findViewById(SDK.Common.getResourceId("joy_policy_service_more_button"))).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The empty check means the detail screen opens only after that text has
				// downloaded; its title reuses the section title text.
				if (!mServiceContents.equals("")) {
					startPolicyActivity(Text.getText(3), mServiceContents);
				}
			}
		});
		
		((TextView)findViewById(SDK.Common.getResourceId("joy_policy_privacy_more_button"))).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mPrivacyContents.equals("")) {
					startPolicyActivity(Text.getText(4), mPrivacyContents);
				}
			}
		});
	}

	
	/**
	 * Takes the state for the refresh controls and gives the web views the opposite: VISIBLE shows
	 * all four refresh widgets and hides both web views, INVISIBLE does the reverse. Both sections
	 * switch together regardless of which download changed.
	 */
	private void setRefreshButtonVisibility(int visible) {
		DebugLog.w("setRefreshButtonVisibility " + visible);
		((TextView)findViewById(SDK.Common.getResourceId("joy_policy_service_refresh_textview"))).setVisibility(visible);
		((TextView)findViewById(SDK.Common.getResourceId("joy_policy_privacy_refresh_textview"))).setVisibility(visible);
		((ImageButton)findViewById(SDK.Common.getResourceId("joy_policy_service_refresh_button"))).setVisibility(visible);
		((ImageButton)findViewById(SDK.Common.getResourceId("joy_policy_privacy_refresh_button"))).setVisibility(visible);
		
		mServiceWebView.setVisibility(visible == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
		mPrivacyWebView.setVisibility(visible == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * Passes the raw, unwrapped text to MoreActivity, which shows it in a TextView rather than a
	 * web view.
	 */
	private void startPolicyActivity(String title, String contents) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), MoreActivity.class);
		// The application context is not an Activity, so NEW_TASK is needed to start from it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(Policy.BUNDLE_EXTRA_TITLE, title);
		intent.putExtra(Policy.BUNDLE_EXTRA_CONTENTS, contents);
		startActivity(intent);
	}
	
	/**
	 * The empty body keeps the back key from closing the screen; the only call to finish in this
	 * class is in finishDialog.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * Runs only when the activity handles orientation changes itself; it repeats onCreate's
	 * orientation setup without recreating the activity, so loaded texts and checkbox states stay.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mMainLayout.setOrientation(newConfig.orientation);
		mOptionalLayout.setOrientation(newConfig.orientation);
		setOptionalDivider(newConfig.orientation);
	}

	/**
	 * Left params serve portrait and right params landscape, both centred vertically; being
	 * RelativeLayout params, they suit a radio group whose parent is a RelativeLayout.
	 */
	private void initLayoutParams() {
		mLayoutParamsParentLeft = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mLayoutParamsParentRight = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mLayoutParamsParentLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mLayoutParamsParentLeft.addRule(RelativeLayout.CENTER_VERTICAL);
		mLayoutParamsParentRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mLayoutParamsParentRight.addRule(RelativeLayout.CENTER_VERTICAL);
	}
	
	private void initRadioGroup() {
		mOptionalRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Resets every child to the neutral colour, then highlights the selected one; each
				// child is cast, so the group may hold only RadioButtons.
				for(int i = 0; i < group.getChildCount(); i++) {
					((RadioButton)group.getChildAt(i)).setTextColor(SDK.Common.getColor("joy_policy_checkbox"));
				}
				DebugLog.w("mOptionalRadioGroup : " + checkedId);
				((RadioButton)findViewById(checkedId)).setTextColor(SDK.Common.getColor("joy_main_color"));
			}
		});
	}
	
	private void initCheckBox() {
		mServiceCheckBox = (CheckBox)findViewById(SDK.Common.getResourceId("joy_policy_service_checkbox"));
		mPrivacyCheckBox = (CheckBox)findViewById(SDK.Common.getResourceId("joy_policy_privacy_checkbox"));
		final TextView serviceCheckBoxText = (TextView)findViewById(SDK.Common.getResourceId("joy_policy_service_checkbox_text"));
		final TextView privacyCheckBoxText = (TextView)findViewById(SDK.Common.getResourceId("joy_policy_privacy_checkbox_text"));

		serviceCheckBoxText.setText(Text.getText(11));
		privacyCheckBoxText.setText(Text.getText(11));
		
		// The two listeners mirror each other: each recolours its own caption, then shows the
		// enabled confirm look only when it and the other box are both checked. Example: service
		// checked with privacy unchecked gives the disabled look, and checking privacy then
		// switches to enabled.
		mServiceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					serviceCheckBoxText.setTextColor(SDK.Common.getColor("joy_main_color"));
				} else {
					serviceCheckBoxText.setTextColor(SDK.Common.getColor("joy_policy_checkbox"));
				}
				if (isChecked && mPrivacyCheckBox.isChecked()) {
					mConfirmButton.setTextColor(SDK.Common.getColor("joy_white"));
					mConfirmButton.setBackgroundResource(SDK.Common.getResourceId("joy_policy_confirm_enabled", "drawable"));
				} else {
					mConfirmButton.setTextColor(SDK.Common.getColor("joy_policy_confirm_disable_color"));
					mConfirmButton.setBackgroundResource(SDK.Common.getResourceId("joy_policy_confirm_disabled", "drawable"));
				}			
			}
		});
		// performClick toggles the box and fires its listener, so tapping the caption acts like
		// tapping the box.
		serviceCheckBoxText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mServiceCheckBox.performClick();
			}
		});
		
		mPrivacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					privacyCheckBoxText.setTextColor(SDK.Common.getColor("joy_main_color"));
				} else {
					privacyCheckBoxText.setTextColor(SDK.Common.getColor("joy_policy_checkbox"));
				}
				if (isChecked && mServiceCheckBox.isChecked()) {
					mConfirmButton.setTextColor(SDK.Common.getColor("joy_white"));
					mConfirmButton.setBackgroundResource(SDK.Common.getResourceId("joy_policy_confirm_enabled", "drawable"));
				} else {
					mConfirmButton.setTextColor(SDK.Common.getColor("joy_policy_confirm_disable_color"));
					mConfirmButton.setBackgroundResource(SDK.Common.getResourceId("joy_policy_confirm_disabled", "drawable"));
				}			
			}
		});
		privacyCheckBoxText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPrivacyCheckBox.performClick();
			}
		});
		
		mConfirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The enabled look is only cosmetic; this guard is what actually blocks confirm
				// until both texts have downloaded and both boxes are checked.
				if (mIsDownloadedService && mIsDownloadedPrivacy && mServiceCheckBox.isChecked() && mPrivacyCheckBox.isChecked()) {
					requestSavingAgreement(getApplicationContext());
				}
			}
		});
	}
	
	private void requestSavingAgreement(Context context) {
		if (!SDK.mLocalCountryCode.toUpperCase().equals("KR")) {
			// Outside Korea the agreement is only stored locally.
			finishDialog();
		} else {
			// The first child of the radio group is taken as the yes option; with nothing selected
			// this reads false.
			isAdCheck = ((RadioButton)mOptionalRadioGroup.getChildAt(0)).isChecked();
			Indicator.getInstance().showIndicator(this, true, "Loading...");
			SDK.Policy.requestSavingAgreement(context, isAdCheck, new Callback<PolicyResponseData>() {
				@Override
				public void onFailure(Call<PolicyResponseData> call, Throwable t) {
					Indicator.getInstance().hideIndicator();
					// On failure the screen stays open and the agreed flag stays unset, so confirm
					// can be pressed again.
					Toast.makeText(getApplicationContext(), Text.getText(19), Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onResponse(Call<PolicyResponseData> call, Response<PolicyResponseData> response) {
					if(response.isSuccessful()) {
						Indicator.getInstance().hideIndicator();
						// The advertising choice is stored only after the server accepted the
						// request.
						PreferenceSet.setAdvertisingPushAgree(getApplicationContext(), isAdCheck);
						showAdDialog();
					} else {
						onFailure(call, null);
					}
				}
			});
		}
	}
	
	/**
	 * With advertising accepted, the dialog message gets ### replaced by today's date as
	 * yyyy.MM.dd, and its positive button leads to finishDialog; a declined choice finishes at
	 * once.
	 */
	private void showAdDialog() {
		if (isAdCheck) {
			Calendar cal = Calendar.getInstance();

			DateFormat sdFormat = new SimpleDateFormat("yyyy.MM.dd");
			String time = sdFormat.format(cal.getTime());
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		    builder.setPositiveButton(Text.getText(13), new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		        	finishDialog();
		        }
		    });
		    builder.setTitle(Text.getText(15));
		    builder.setMessage(Text.getText(14).replace("###", time));
		    builder.create().show();
	    } else {
	    	finishDialog();
	    }
	}
	
	/**
	 * The flag is stored before notifying, so a listener that calls show again reads true and gets
	 * onClosed immediately instead of a new screen.
	 */
	private void finishDialog() {
		SDK.Policy.setAgreePolicy(getApplicationContext(), true);
		if (SDK.Policy.getPolicyListener() != null) {
			SDK.Policy.getPolicyListener().onClosed();
		}
		finish();
	}

	/**
	 * Portrait shows the divider and pins the radio group left; every other orientation value
	 * hides it and pins the group right.
	 */
	private void setOptionalDivider(int orientation) {
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			mOptionalLayoutDivider.setVisibility(View.VISIBLE);
			mOptionalRadioGroup.setLayoutParams(mLayoutParamsParentLeft);
		} else {
			mOptionalLayoutDivider.setVisibility(View.GONE);
			mOptionalRadioGroup.setLayoutParams(mLayoutParamsParentRight);
		}
	}
}
