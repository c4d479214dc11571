/*
 * Runs the ID-card capture flow. uploadIdCard and uploadBackImage each start a background thread
 * that compresses and uploads bitmaps through uploadImage, submits the returned file names to an
 * OCR call chosen by orderType, and posts the outcome to Callback on the main thread through
 * mainHandler. A shared lastRequestTime stamp lets only the newest request deliver a result, while
 * older threads finish silently. A successful front submission stores an IDResponse, which
 * uploadBackImage later enriches and proceed hands on; it also refreshes the activity token and
 * static AuthBuilder fields.
 */
package com.lorritor.idcard;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lorritor.api.AuthBuilder;
import com.lorritor.module.BaseResponse;
import com.lorritor.module.IDBean;
import com.lorritor.module.IDResponse;
import com.lorritor.module.IDSingleBean;
import com.lorritor.module.SendFileResponse;
import com.lorritor.network.ApiClient;
import com.lorritor.ui.SuperActivity;
import com.lorritor.util.CommonParams;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class IdCardPresenter {
    private SuperActivity activity;
    private Callback callback;
    private String orderType;
    /**
     * Bound to the main looper, so every Callback and activity call posted through it runs on the
     * UI thread, whichever thread created the presenter.
     */
    private Handler mainHandler;
    /**
     * Only the thread started by uploadIdCard is kept here for cancelUpload; threads from
     * uploadBackImage and submitMobileAuth are not tracked.
     */
    Thread uploadThread;
    /**
     * Counts back-side OCR failures other than a ret_msg of 700002, and is sent as numocr_backfail
     * on the next back submission.
     */
    private int backFailCount = 0;
    /**
     * Assigned only when a front submission succeeds; back results are merged into it and proceed
     * passes it on.
     */
    private IDResponse idResponse;
    private int frontFailCount = 0;
    /**
     * Start stamp (epoch millis) of the most recent request; each worker compares its own stamp to
     * this before touching state or posting.
     */
    long lastRequestTime;

    public interface Callback {
        void onBackResult(BaseResponse resp);

        void onFrontResult(BaseResponse resp);

        void onMobileAuthError(BaseResponse resp);

        void onUploadError(BaseResponse resp);

        void setLoading(boolean loading);
    }

    public IdCardPresenter(Callback callback, SuperActivity activity, String orderType) {
        this.callback = callback;
        this.activity = activity;
        this.orderType = orderType;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Uploads the front and then the back bitmap, and submits both file names in one front-OCR
     * request. Any failure stops the chain, and the caller gets either onUploadError or
     * onFrontResult, each preceded by setLoading(false).
     */
    public void uploadIdCard(Bitmap front, Bitmap back) {
        callback.setLoading(true);
        try {
            // Any earlier front thread is stopped first, so at most one such chain is tracked.
            cancelUpload();
            uploadThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    // Worked example: taps at t=1000 and t=1200 leave lastRequestTime at 1200; the
                    // first thread's checks compare 1000 with 1200 after unboxing, fail, and that
                    // thread posts nothing.
                    Long requestTime = System.currentTimeMillis();
                    IdCardPresenter.this.lastRequestTime = requestTime;

                    // 1. Upload front image
                    final BaseResponse image1Resp = uploadImage(front);
                    // A stale failed upload returns without posting, so it cannot clear the
                    // loading state set by the newer request.
                    if (!image1Resp.isSuccess()) {
                        if (requestTime == lastRequestTime) {
                            mainHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    callback.setLoading(false);
                                    callback.onUploadError(image1Resp);
                                }
                            });
                        }
                        return;
                    }
                    // The file name comes from a round trip of the response JSON into
                    // SendFileResponse.
                    final String frontUrl = new Gson().fromJson(image1Resp.toJson(), SendFileResponse.class).filename;

                    // 2. Upload second image
                    final BaseResponse image2Resp = uploadImage(back);
                    if (!image2Resp.isSuccess()) {
                        if (requestTime == lastRequestTime) {
                            mainHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    callback.setLoading(false);
                                    callback.onUploadError(image2Resp);
                                }
                            });
                        }
                        return;
                    }
                    String backUrl = new Gson().fromJson(image2Resp.toJson(), SendFileResponse.class).filename;

                    // 3. Submit idcard info
                    final BaseResponse resp;
                    // In single-side mode the front file goes in photo_card and the back bitmap's
                    // file goes in photo_get, with side_card marked "front".
                    if ("idcardsingleocr".equals(orderType)) {
                        IDSingleBean bean = new IDSingleBean();
                        bean.photo_get = backUrl;
                        bean.photo_card = frontUrl;
                        bean.side_card = "front";
                        bean.no_order = AuthBuilder.OUT_ORDER_ID;
                        bean.oid_authorder = AuthBuilder.OID_AUTHORDER;
                        String paramsJson = new Gson().toJson(bean);
                        resp = ApiClient.INSTANCE.singleSideOcr(activity, paramsJson);
                    } else {
                        IDBean bean = new IDBean();
                        bean.user_id = AuthBuilder.USER_ID;
                        bean.front_card = frontUrl;
                        bean.photo_get = backUrl;
                        // numsdk_frontfail is always sent as 0; only the OCR failure count varies.
                        bean.numsdk_frontfail = 0;
                        bean.numocr_frontfail = frontFailCount;
                        bean.url_notify = AuthBuilder.URL_NOTIFY;
                        bean.token = activity.token;
                        bean.bankcard_no = AuthBuilder.BANKCARD_NO;
                        bean.info_ext = AuthBuilder.INFO_EXT;
                        bean.mobile_auth = AuthBuilder.MOBILE_AUTH;
                        bean.info_order = AuthBuilder.INFO_ORDER;
                        bean.oid_authorder = AuthBuilder.OID_AUTHORDER;
                        bean.no_order = AuthBuilder.OUT_ORDER_ID;
                        // Maps orderType to a type_order code; any other orderType leaves
                        // type_order unassigned here, and that value is also passed to frontOcr.
                        if ("auth".equals(orderType)) bean.type_order = "1008";
                        else if ("single_auth".equals(orderType)) bean.type_order = "1007";
                        else if ("auth_simple".equals(orderType)) bean.type_order = "1012";
                        else if ("recognize".equals(orderType)) bean.type_order = "1022";
                        String paramsJson = new Gson().toJson(bean);
                        resp = ApiClient.INSTANCE.frontOcr(activity, paramsJson, bean.type_order);
                    }

                    // State is updated only by the current request, so a superseded response
                    // cannot overwrite the token or the AuthBuilder identity fields.
                    if (requestTime == lastRequestTime) {
                        if (resp.isSuccess()) {
                            idResponse = new Gson().fromJson(resp.toJson(), IDResponse.class);
                            // The returned token replaces the activity's token, and later calls
                            // send it back.
                            activity.token = idResponse.token;
                            // In auth_simple mode the existing OID_AUTHORDER is kept rather than
                            // taken from the response.
                            if (!"auth_simple".equals(orderType))
                                AuthBuilder.OID_AUTHORDER = idResponse.oid_authorder;
                            // ID_NO set here is what proceed checks in single_auth mode.
                            AuthBuilder.ID_NO = idResponse.id_no;
                            AuthBuilder.ID_NAME = idResponse.id_name;
                        }
                        // A ret_msg of 700002 does not raise the counter; any other failure does,
                        // and the counter goes out as numocr_frontfail on the next attempt.
                        if (!resp.isSuccess() && !"700002".equals(resp.getRet_msg())) {
                            frontFailCount++;
                        }
                        mainHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                callback.setLoading(false);
                                callback.onFrontResult(resp);
                            }
                        });
                    }
                }
            });
            uploadThread.start();
        } catch (Exception ignored) {
        }
    }
    /**
     * Interrupts and stops the tracked thread. The finally block clears the reference even if
     * stopping throws.
     */
    public void cancelUpload() {
        try {
            if (uploadThread != null) {
                uploadThread.interrupt();
                uploadThread.stop();
                uploadThread = null;
            }
        } catch (Exception ignored) {
        } finally {
            uploadThread = null;
        }
    }
    /**
     * Setting a value that no running thread holds as its stamp makes all in-flight results be
     * dropped.
     */
    public void setLastRequestTime(long time) {
        this.lastRequestTime = time;
    }

    /**
     * Uploads one back image and submits it to back OCR. It shares lastRequestTime with
     * uploadIdCard, so starting either one supersedes any unfinished result of the other.
     */
    public void uploadBackImage(Bitmap back) {
        callback.setLoading(true);
        new Thread(new Runnable() {

            @Override
            public void run() {
                Long requestTime = System.currentTimeMillis();
                lastRequestTime = requestTime;
                final BaseResponse image2Resp = uploadImage(back);
                if (!image2Resp.isSuccess()) {
                    if (requestTime == lastRequestTime) {
                        mainHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                callback.setLoading(false);
                                callback.onUploadError(image2Resp);
                            }
                        });
                    }
                    return;
                }
                String backUrl = new Gson().fromJson(image2Resp.toJson(), SendFileResponse.class).filename;
                final BaseResponse resp;
                // The single-side back request carries only the back file, side "back",
                // OID_AUTHORDER and USER_ID; unlike the front request it sends no no_order.
                if ("idcardsingleocr".equals(orderType)) {
                    IDSingleBean bean = new IDSingleBean();
                    bean.photo_card = backUrl;
                    bean.side_card = "back";
                    bean.oid_authorder = AuthBuilder.OID_AUTHORDER;
                    bean.user_id = AuthBuilder.USER_ID;
                    String paramsJson = new Gson().toJson(bean);
                    resp = ApiClient.INSTANCE.singleSideOcr(activity, paramsJson);
                } else {
                    IDBean bean = new IDBean();
                    bean.user_id = AuthBuilder.USER_ID;
                    bean.back_card = backUrl;
                    // Sends the failure count gathered from earlier back attempts.
                    bean.numocr_backfail = backFailCount;
                    bean.token = activity.token;
                    bean.oid_authorder = AuthBuilder.OID_AUTHORDER;
                    if ("auth".equals(orderType)) bean.type_order = "1008";
                    else if ("single_auth".equals(orderType)) bean.type_order = "1007";
                    else if ("auth_simple".equals(orderType)) bean.type_order = "1012";
                    else if ("recognize".equals(orderType)) bean.type_order = "1022";
                    String paramsJson = new Gson().toJson(bean);
                    resp = ApiClient.INSTANCE.backOcr(activity, paramsJson, bean.type_order);
                }
                if (requestTime == lastRequestTime) {
                    // Only branch_issued, start_card and url_backcard are copied into the
                    // IDResponse kept from the front step; its other fields stay as the front
                    // response set them.
                    if (resp.isSuccess()) {
                        IDResponse idResponse1 = new Gson().fromJson(resp.toJson(), IDResponse.class);
                        idResponse.branch_issued = idResponse1.branch_issued;
                        idResponse.start_card = idResponse1.start_card;
                        idResponse.url_backcard = idResponse1.url_backcard;
                    } else {
                        if (!"700002".equals(resp.getRet_msg())) {
                            backFailCount++;
                        }
                    }
                    mainHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            callback.setLoading(false);
                            callback.onBackResult(resp);
                        }
                    });
                }
            }
        }).start();
    }
    /**
     * Acts on the stored result by orderType. auth shows the confirm screen when SHOW_CONFIRM is
     * set, or else starts verification. single_auth verifies directly only when ID_NO is known and
     * no confirm is required. auth_simple submits mobile auth. recognize and idcardsingleocr
     * return the result JSON. Any other orderType does nothing.
     */
    public void proceed() {
        if ("auth".equals(orderType)) {
            if (AuthBuilder.SHOW_CONFIRM) activity.showConfirm(idResponse);
            else activity.startVerify("auth");
        } else if ("single_auth".equals(orderType)) {
            if (!TextUtils.isEmpty(AuthBuilder.ID_NO) && !AuthBuilder.SHOW_CONFIRM) {
                activity.startVerify("single_auth");
            } else {
                // The mode is tagged onto the response before confirmation so the confirm screen
                // can tell which flow it came from.
                idResponse.mode = "single_auth";
                activity.showConfirm(idResponse);
            }
        } else if ("auth_simple".equals(orderType)) {
            submitMobileAuth();
        } else if ("recognize".equals(orderType) || "idcardsingleocr".equals(orderType)) {
            activity.finishWithResult(new GsonBuilder().disableHtmlEscaping().create().toJson(idResponse));
        }
    }

    /**
     * Submits the stored auth context. It has no stamp check, so its result is always delivered;
     * success finishes the activity with the response JSON, and failure reports onMobileAuthError.
     */
    public void submitMobileAuth() {
        callback.setLoading(true);
        new Thread(new Runnable() {

            @Override
            public void run() {
                final BaseResponse resp;
                IDBean bean = new IDBean();
                bean.user_id = AuthBuilder.USER_ID;
                bean.url_notify = AuthBuilder.URL_NOTIFY;
                bean.token = activity.token;
                bean.oid_authorder = AuthBuilder.OID_AUTHORDER;
                bean.mobile_auth = AuthBuilder.MOBILE_AUTH;
                bean.bankcard_no = AuthBuilder.BANKCARD_NO;
                bean.info_ext = AuthBuilder.INFO_EXT;
                String paramsJson = new Gson().toJson(bean);
                resp = ApiClient.INSTANCE.submitAuth(activity, paramsJson);
                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        callback.setLoading(false);
                        if (resp.isSuccess()) {
                            activity.finishWithResult(resp.toJson());
                        } else {
                            callback.onMobileAuthError(resp);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Compresses to JPEG at quality 80 in memory and sends the bytes with no_order plus the common
     * parameters. Any exception, including a null bitmap, yields a locally built response with
     * ret_code 900002 instead of being thrown.
     */
    private BaseResponse uploadImage(Bitmap bitmap) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            Map<String, String> params = new HashMap<>();
            params.put("no_order", AuthBuilder.OUT_ORDER_ID);
            CommonParams.INSTANCE.addCommonParams(params, activity);
            return ApiClient.INSTANCE.uploadFile(baos.toByteArray(), params);
        } catch (Exception e) {
            e.printStackTrace();
            return new BaseResponse("{\"ret_code\":\"900002\",\"ret_msg\":\"网络异常，连接服务器失败\"}");
        }
    }

    public int getBackFailCount() {
        return backFailCount;
    }


    /**
     * -1 never equals a currentTimeMillis stamp, so every running worker discards its result.
     */
    public void resetRequestTime() {
        this.lastRequestTime = -1;
    }
}
