package kr.co.zenranex.joysdk.push;

import kr.co.zenranex.joysdk.base.BaseRequestData;

/**
 * Request data for push update and push info requests.
 *
 * @category JOYPLE
 */
public class PushRequestData extends BaseRequestData {
	public String pushToken;
	public boolean agree;
	public boolean advertisingAgree;
	/**
	 * osAgree defaults to true, and makeRequestData sets it to true again.
	 */
	public boolean osAgree = true;
}
