/*
 * Puts the auth key, the host app's package name and the device id into a request's parameter map,
 * overwriting keys of the same name. AUTH_KEY stays null until an AuthBuilder is built, and
 * ApiClient's query builder then leaves it out.
 */
package com.lorritor.util;

import android.content.Context;

import com.device.fingerprint.sdk.DeviceFingerprint;
import com.lorritor.api.AuthBuilder;

import java.util.Map;

/**
 * 每个请求都带的公共参数
 */
public class CommonParams {
    public static final CommonParams INSTANCE = new CommonParams();

    public void addCommonParams(Map<String, String> params, Context context) {
        params.put("auth_key", AuthBuilder.AUTH_KEY);
        params.put("app_package", context.getPackageName());
        params.put("device_id", DeviceFingerprint.getDeviceId());
    }
}
