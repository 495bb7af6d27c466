/*
 * Banner list response whose inherited Data field Banner reads; getDataList creates and returns a
 * new empty list on each call.
 */
package kr.co.zenranex.joysdk.banner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kr.co.zenranex.joysdk.base.BaseResponseListData;

public class BannerResponseData extends BaseResponseListData implements Serializable {
	private static final long serialVersionUID = 77L;

	@Override
	protected List getDataList() {
		List<BannerData> list = new ArrayList<>();
		return list;
	}

}
