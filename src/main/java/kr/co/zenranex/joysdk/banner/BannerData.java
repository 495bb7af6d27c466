/*
 * Holds one banner's fields; being Serializable lets lists travel in intent extras, and
 * getLinkPackageName gives "" for a null or empty Link, else its packageName query parameter,
 * which is null when absent.
 */
package kr.co.zenranex.joysdk.banner;

import android.net.Uri;

import java.io.Serializable;

public class BannerData implements Serializable, Cloneable{

	private static final long serialVersionUID = 33L;
	public int BannerType;
	public int LinkType;
	public int BannerId;
	public String ImageUrl;
	public String Link;
	public int MoreLinkType;
	public String MoreLink;


	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public String getLinkPackageName() {
		if (Link == null || "".equals(Link)) {
			return "";
		}
		else {
			Uri uri= Uri.parse(Link);
			String packageName= uri.getQueryParameter("packageName");
			return packageName;
		}
	}

}
