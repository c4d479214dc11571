package zifu.payment.chuangshibao.zifu.HttpClient;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

/**
 * 请求回调,均在主线程执行: requestBegin → requestSuccess / requestError / requestFailure → requestEnd
 */
public interface RequestCallBack {

    void requestBegin();

    /** 服务端返回 "success": true */
    void requestSuccess(JSONObject obj);

    /** 服务端返回了结果,但 "success" 不为 true */
    void requestError(JSONObject obj);

    void requestEnd();

    /** 没有拿到服务端的结果 */
    void requestFailure(IOException e);
}
