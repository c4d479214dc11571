/*
 * Sends every form POST through one shared instance. postRequest turns the parameters into
 * strings, reports requestBegin right away, and queues a Volley StringRequest. The response goes
 * to exactly one of the success, error or failure callbacks, followed by requestEnd. serverUrl may
 * rewrite the target using a system property that is read on every call.
 */
package zifu.payment.chuangshibao.zifu.HttpClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import zifu.payment.chuangshibao.zifu.Application.VolleyApplication;

/**
 * 网络请求: 表单 POST 走 VolleyApplication 的请求队列,结果用 fastjson 解析。
 * 系统属性 zifu.server (如 http://127.0.0.1:8080) 设置时,替换每个地址的 scheme、host 和 port,保留路径。
 */
public class HttpManager {

    private static final HttpManager manager = new HttpManager();

    public static HttpManager getManager() {
        return manager;
    }

    public void postRequest(Map<String, ?> params, String url, final RequestCallBack callBack) {
        final Map<String, String> form = new HashMap<>();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            // A null value is sent as an empty string, and all other values go through
            // String.valueOf, so numbers arrive as their decimal text.
            form.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
        }
        // Called before the request is queued, on the caller's thread.
        callBack.requestBegin();
        StringRequest request = new StringRequest(Request.Method.POST, serverUrl(url, System.getProperty("zifu.server")),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject obj;
                        try {
                            obj = JSON.parseObject(response);
                        } catch (Exception e) {
                            obj = null;
                        }
                        // A body that is not JSON, or parses to null, counts as a transport
                        // failure rather than a server error.
                        if (obj == null) {
                            callBack.requestFailure(new IOException("无法解析的返回: " + response));
                        } else if (obj.getBooleanValue("success")) {
                            callBack.requestSuccess(obj);
                        } else {
                            callBack.requestError(obj);
                        }
                        callBack.requestEnd();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.requestFailure(new IOException(error));
                callBack.requestEnd();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the POST body.
                return form;
            }
        };
        request.setShouldCache(false);
        // 10-second timeout, no retries and a backoff multiplier of 1.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
        VolleyApplication.getQueue().add(request);
    }

    /** server 不为空时,用它替换 url 的 scheme、host 和 port */
    public static String serverUrl(String url, String server) {
        if (server == null || server.trim().isEmpty()) {
            return url;
        }
        URI uri = URI.create(url);
        // Example: a url with path /a/b and query x=1, against a server value ending in "/",
        // becomes that server value without its trailing slashes followed by "/a/b?x=1". Any
        // fragment is dropped, and the raw path keeps its percent-encoding.
        String rest = uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
        return server.replaceAll("/+$", "") + rest;
    }
}
