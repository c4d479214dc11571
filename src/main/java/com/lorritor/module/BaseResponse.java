/*
 * Wraps a raw JSON reply, keeping the text as given and reading ret_code and ret_msg from it once,
 * in the constructor.
 */
package com.lorritor.module;

import org.json.JSONObject;

/**
 * 服务端返回，ret_code 为 000000 时成功
 */
public class BaseResponse {
    private final String json;
    private String ret_code;
    private String ret_msg;

    public BaseResponse(String json) {
        this.json = json;
        // Text that is not a JSON object leaves both fields null, so isSuccess returns false and
        // getRet_msg returns null.
        try {
            JSONObject object = new JSONObject(json);
            ret_code = object.optString("ret_code", null);
            ret_msg = object.optString("ret_msg", null);
        } catch (Exception ignored) {
        }
    }

    public boolean isSuccess() {
        return "000000".equals(ret_code);
    }

    public String getRet_code() {
        return ret_code;
    }

    public String getRet_msg() {
        return ret_msg;
    }

    public String toJson() {
        return json;
    }
}
