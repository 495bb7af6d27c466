/*
 * Banner list request body; imageType defaults to "H", and Banner sets "V" for portrait.
 */
package kr.co.zenranex.joysdk.banner;

import kr.co.zenranex.joysdk.base.BaseRequestData;

public class BannerRequestData extends BaseRequestData{
	public int bannerType;
	public String imageType = "H";
}
