package com.lorritor.api;

/**
 * 认证结果回调，resultData 为服务端返回的 JSON
 */
public interface OnResultListener {
    void onResult(String resultData);
}
