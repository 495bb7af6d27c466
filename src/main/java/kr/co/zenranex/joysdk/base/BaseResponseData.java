package kr.co.zenranex.joysdk.base;

import com.google.gson.Gson;

/**
 * Base for server responses, carrying Code and Message. Gson serializes the runtime object, so
 * subclass fields are included.
 */
public abstract class BaseResponseData {
    public int Code;
    public String Message;

    public String getJsonString() {
        return makeJsonString();
    }

    private String makeJsonString() {
        Gson gson = new Gson();
        String jsonString = gson.toJson(this);
        return jsonString;
    }
}
