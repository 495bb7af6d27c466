/*
 * Receives the initialization outcome: server values on success, nothing on failure.
 */
package kr.co.zenranex.joysdk.init;

public interface InitializeListener {
    void onInitializeSuccess(String ip, String countryCode, boolean isCouponUse, boolean isOfferwallUse);
    void onInitializeFailed();
}
