package kr.co.zenranex.joysdk.common;

/**
 * Delivers the outcome of a permission request together with the caller's request code.
 */
public interface CommonListener {
    void onRuntimePermissionsResult(int requestCode, boolean isGranted);
}
