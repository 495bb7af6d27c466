/*
 * Decides whether the consent screen is needed and fronts the network calls behind it. show
 * records the listener, then either reports closing at once when a stored agreement flag is true
 * or starts PolicyActivity. That activity later calls back here to fetch both policy texts, send
 * the agreement and set the flag. SDK.isLive picks between live and QA hosts for both the content
 * and the agreement requests. The flag lives in a private preferences file, so removeAll resets
 * consent and makes the next show open the screen again.
 */
package kr.co.zenranex.joysdk.policy;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import kr.co.zenranex.joysdk.SDK;
import kr.co.zenranex.joysdk.network.Network;

import retrofit2.Callback;

public class Policy extends BasePolicy {
	public static final String BUNDLE_EXTRA_TITLE = "policy_title";
	public static final String BUNDLE_EXTRA_CONTENTS = "policy_content";

	public static final String DOMAIN_POLICY = "http://terms.sdk.example/";
	public static final String DOMAIN_POLICY_QA = "http://dev-terms.sdk.example/";
	public static final String DOMAIN_POLICY_AGREEMENT = "https://terms-api.sdk.example/";
	public static final String DOMAIN_POLICY_AGREEMENT_QA = "https://dev-terms-api.sdk.example/";
	
	private static final String PREFERENCE_NAME_POLICY  = "preference_policy";
	private static final String PREFERENCE_NAME_POLICY_KEY = "preference_policy_key";
	
	private String[] mContents = new String[2];
	
	@Override
	public void show(Context context, PolicyListener listener) {
		setPolicyListener(listener);
		// A true flag skips the screen entirely, and the listener is notified synchronously inside
		// this call.
		if (getAgreePolicy(context)) {
			listener.onClosed();
		} else {
			startPolicyActivity(context);
		}
	}
	
	public void requestContentsServicePolicy(Callback<String> callback) {
		Network.requestContentsServicePolicy(getDomainUrl(), callback);
	}
	
	public void requestContentsPrivacyPolicy(Callback<String> callback) {
		Network.requestContentsPrivacyPolicy(getDomainUrl(), callback);
	}
	
	/**
	 * The phone field stays empty when READ_PHONE_STATE is not granted on API 23 or later.
	 */
	public void requestSavingAgreement(Context context, boolean isAdAgree, Callback<PolicyResponseData> callback) {
		PolicyRequestData request = new PolicyRequestData();
		request.agree = isAdAgree;
		request.phone = getPhoneNumber(context);
		Network.requestSavingAgreement(getDomainAgreementUrl(), request, callback);
	}

	@TargetApi(Build.VERSION_CODES.M)
	private boolean checkSelfRuntimePermission(Context context) {
		// Below API 23 permissions are granted at install time, so the check short-circuits to
		// true there.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
	}
	
	private String getPhoneNumber(Context context) {
		String phoneNumber = "";
		if (checkSelfRuntimePermission(context)) {
			TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			phoneNumber = telephonyManager.getLine1Number();
		}
		return phoneNumber;
	}
	
	private void startPolicyActivity(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, PolicyActivity.class);
		// NEW_TASK is required because the context passed in need not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	@Override
	public String getDomainUrl() {
		return SDK.isLive ? DOMAIN_POLICY : DOMAIN_POLICY_QA;
	}

	public String getDomainAgreementUrl() {
		return SDK.isLive ? DOMAIN_POLICY_AGREEMENT : DOMAIN_POLICY_AGREEMENT_QA;
	}
	
	public boolean getAgreePolicy(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME_POLICY, Context.MODE_PRIVATE);
        // Defaults to false, so a fresh install or a cleared file always leads to the consent
        // screen.
        return pref.getBoolean(PREFERENCE_NAME_POLICY_KEY, false);
	}
	
	public void setAgreePolicy(Context context, boolean isAgreePolicy) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME_POLICY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(PREFERENCE_NAME_POLICY_KEY, isAgreePolicy);
		// commit writes synchronously, so a following getAgreePolicy sees the new value.
		editor.commit();
	}

	public void removeAll(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME_POLICY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.clear();
		editor.commit();
	}
}
