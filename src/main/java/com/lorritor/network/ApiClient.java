/*
 * Sends the SDK's HTTP POSTs and turns every outcome into a BaseResponse. Each public method
 * builds a URL from the fixed host, a path and query parameters. It then calls post, which swaps
 * in an override server if one is set, writes the body, reads the reply, and returns a canned
 * failure JSON if anything throws.
 */
package com.lorritor.network;

import android.content.Context;
import android.text.TextUtils;

import com.lorritor.module.BaseResponse;
import com.lorritor.util.CommonParams;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 认证服务端接口，同步调用（在子线程中使用）。
 * 系统属性 lorritor.server（如 http://127.0.0.1:8080）设置时替换每个地址的协议、主机和端口，保留路径。
 */
public class ApiClient {
    public static final ApiClient INSTANCE = new ApiClient();

    private static final String HOST = "https://idsafe.example";
    /**
     * post returns this whenever the request throws, so callers still get a reply they can parse,
     * and its ret_code 900002 makes isSuccess false.
     */
    private static final String NET_ERROR = "{\"ret_code\":\"900002\",\"ret_msg\":\"网络异常，连接服务器失败\"}";

    public BaseResponse uploadFile(byte[] image, Map<String, String> params) {
        // The image bytes are the raw body, so the order number and common parameters have to
        // travel in the query string.
        return post(HOST + "/idsafe/api/upload_file" + query(params), "application/octet-stream", image, NET_ERROR);
    }

    public BaseResponse frontOcr(Context context, String json, String typeOrder) {
        return postJson(context, "/idsafe/api/ocr_front", json, typeOrder);
    }

    public BaseResponse backOcr(Context context, String json, String typeOrder) {
        return postJson(context, "/idsafe/api/ocr_back", json, typeOrder);
    }

    public BaseResponse singleSideOcr(Context context, String json) {
        return postJson(context, "/idsafe/api/ocr_single", json, null);
    }

    public BaseResponse submitAuth(Context context, String json) {
        return postJson(context, "/idsafe/api/submit_auth", json, null);
    }

    /** 上传日志；失败时返回 result.success 为 false，供调用方留待补发 */
    public BaseResponse postLog(HttpRequest request) {
        return post(request.url, "application/json; charset=utf-8", request.body.getBytes(StandardCharsets.UTF_8),
                "{\"ret_code\":\"900002\",\"ret_msg\":\"网络异常，连接服务器失败\",\"result\":{\"success\":false}}");
    }

    /**
     * Each JSON call carries auth_key, app_package and device_id in the query. type_order is added
     * only when one is passed, which is never the case for singleSideOcr and submitAuth.
     */
    private BaseResponse postJson(Context context, String path, String json, String typeOrder) {
        Map<String, String> params = new HashMap<>();
        CommonParams.INSTANCE.addCommonParams(params, context);
        if (typeOrder != null) params.put("type_order", typeOrder);
        return post(HOST + path + query(params), "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8), NET_ERROR);
    }

    /**
     * Joins the non-null entries as key=value with URL-encoded values; for example {no_order: "a
     * b", device_id: null} gives ?no_order=a+b. An empty map gives an empty string, and the entry
     * order follows the map's iteration order.
     */
    private static String query(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() == null) continue;
                sb.append(sb.length() == 0 ? "?" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (Exception ignored) {
        }
        return sb.toString();
    }

    /** 按 lorritor.server 换掉地址的协议、主机和端口 */
    private static String server(String url) {
        String server = System.getProperty("lorritor.server");
        // When the property is null or empty, the URL is used unchanged.
        if (TextUtils.isEmpty(server)) return url;
        URI uri = URI.create(url);
        // The raw path and raw query keep the percent-encoding made by query, so values are not
        // encoded twice. A URL ending in /idsafe/api/ocr_front?no_order=a+b becomes the configured
        // base followed by that same path and query.
        return server + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    }

    private BaseResponse post(String url, String contentType, byte[] body, String failure) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(server(url)).openConnection();
            // Fifteen seconds to connect and thirty to read; going over either one throws, and the
            // failure reply is returned.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            // Status 400 and above is read from the error stream, so the server's own ret_code and
            // ret_msg still reach the caller. If there is no error stream, the exception that
            // follows returns the failure reply.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the reply in 4 KB chunks until the end of the stream, then decodes the whole
            // buffer as UTF-8.
            for (int n; (n = in.read(buffer)) > 0; ) reply.write(buffer, 0, n);
            in.close();
            return new BaseResponse(reply.toString("UTF-8"));
        } catch (Exception e) {
            // A bad URL, a timeout or an I/O error all return the caller's failure JSON; this
            // method does not throw.
            return new BaseResponse(failure);
        } finally {
            // Runs on both paths, so the connection is released after an exception too.
            if (connection != null) connection.disconnect();
        }
    }
}
