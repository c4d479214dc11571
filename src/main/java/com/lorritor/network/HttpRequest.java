/*
 * Immutable pair of a target URL and a JSON body, which ApiClient.postLog sends as UTF-8.
 */
package com.lorritor.network;

/**
 * 一次 JSON POST 请求
 */
public class HttpRequest {
    public final String url;
    public final String body;

    public HttpRequest(String url, String body) {
        this.url = url;
        this.body = body;
    }
}
