/*
 * Callback invoked when consent is already stored or the consent screen finishes.
 */
package kr.co.zenranex.joysdk.policy;

public interface PolicyListener {
	void onClosed();
}
