/*
 * Response shape for initialization: Data holds the client IP, the country code and per-feature
 * boolean switches. Initialize copies News, Banner, ExitBanner and Coupon into SDK fields and
 * passes Coupon and Offerwall to the listener.
 */
package kr.co.zenranex.joysdk.init;

import java.io.Serializable;

import kr.co.zenranex.joysdk.base.BaseResponseData;

public class InitializeResponseData extends BaseResponseData implements Serializable {
    private static final long serialVersionUID = 77L;

    public InitializeData Data;

    public class InitializeData implements Serializable {
        private static final long serialVersionUID = 39L;

        public String ClientIp;
        public String CountryCode;

        public boolean News;
        public boolean Banner;
        public boolean Common;
        public boolean ExitBanner;
        public boolean Google;
        public boolean Facebook;
        public boolean Coupon;
        public boolean Offerwall;
    }
}
