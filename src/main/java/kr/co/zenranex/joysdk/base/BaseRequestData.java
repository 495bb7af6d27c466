package kr.co.zenranex.joysdk.base;

import com.google.gson.Gson;

import kr.co.zenranex.joysdk.common.DeviceInfo;
import kr.co.zenranex.joysdk.network.Network;

/**
 * Base for request bodies. Gson serializes the runtime object, so a subclass's public fields are
 * written together with the shared DeviceInfo. getJsonStringEncypted passes that same JSON through
 * Network.encryptAes.
 */
public abstract class BaseRequestData {
    public DeviceInfo deviceInfo = DeviceInfo.getInstance();

    public String getJsonString() {
        return makeJsonString();
    }

    public String getJsonStringEncypted() {
        return Network.encryptAes(makeJsonString());
    }

    private String makeJsonString() {
        Gson gson = new Gson();
        String jsonString = gson.toJson(this);
        return jsonString;
    }

    public String getDeviceInfoByJson() {
        return deviceInfo.getDeviceInfoByJson();
    }
}
