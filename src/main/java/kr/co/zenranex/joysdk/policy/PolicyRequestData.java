/*
 * Agreement request body: advertising consent flag plus phone, empty by default.
 */
package kr.co.zenranex.joysdk.policy;

import kr.co.zenranex.joysdk.base.BaseRequestData;

public class PolicyRequestData extends BaseRequestData {
	public String phone = "";
	public boolean agree;
}
