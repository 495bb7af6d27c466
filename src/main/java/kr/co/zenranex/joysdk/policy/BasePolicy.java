/*
 * Base for consent policies: holds one listener for later callbacks, while subclasses supply show
 * and the domain used for content requests.
 */
package kr.co.zenranex.joysdk.policy;

import android.content.Context;

public abstract class BasePolicy {
	private PolicyListener mPolicyListener;
	
	public PolicyListener getPolicyListener() {
		return mPolicyListener;
	}
	
	public void setPolicyListener(PolicyListener listener) {
		mPolicyListener = listener;
	}
	
	public abstract void show(Context context, PolicyListener listener);
	public abstract String getDomainUrl();
}
