/*
 * Device and app fields sent on initialization. Each starts as an empty string, and that value
 * stays in place when its lookup fails.
 */
package kr.co.zenranex.joysdk.init;

import kr.co.zenranex.joysdk.base.BaseRequestData;

public class InitializeRequestData extends BaseRequestData {
    public String gameVersion = "";
    public String osVersion = "";
    public String manufacturer = "";
    public String model = "";

    public String googleAId = "";
}
