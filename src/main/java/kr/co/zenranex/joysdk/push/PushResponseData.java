/*
 * Response body for push update and info requests; Data holds the server's token and the push,
 * advertising and OS agreement flags.
 */
package kr.co.zenranex.joysdk.push;

import java.io.Serializable;

import kr.co.zenranex.joysdk.base.BaseResponseData;

/**
 *
 * Push response data
 *
 * @category JOYPLE
 */
public class PushResponseData extends BaseResponseData {

    public class PushData implements Serializable {
        private static final long serialVersionUID = 78L;
        public String PushToken;
        public boolean Agree;
        public boolean AdvertisingAgree;
        public boolean OsAgree = true;
    }

    /**
     * Token data
     */
    public PushData Data;
}
