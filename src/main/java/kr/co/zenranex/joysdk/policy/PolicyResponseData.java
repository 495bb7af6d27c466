/*
 * Response data for policy requests, adding to the base response data an empty serializable inner
 * type named PolicyData.
 */
package kr.co.zenranex.joysdk.policy;

import java.io.Serializable;

import kr.co.zenranex.joysdk.base.BaseResponseData;

/**
 *
 * Policy data
 *
 * @category JOYPLE
 */
public class PolicyResponseData extends BaseResponseData implements Serializable {
    private static final long serialVersionUID = 77L;

    public class PolicyData implements Serializable {
        private static final long serialVersionUID = 39L;
    }
}
