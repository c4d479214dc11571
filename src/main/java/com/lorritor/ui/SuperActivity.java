/*
 * Drives the on-screen authentication. Card photos come from the system camera through
 * startActivityForResult, and request codes tell front, back and face apart. The presenter uploads
 * the card images and reports back through the Callback methods. showConfirm and startVerify then
 * swap layouts for the later steps. The face upload and submit run on a plain thread, and their
 * result returns to the UI thread through mainHandler. Both success and the back key leave through
 * finishWithResult, which hands JSON to the listener stored in AuthBuilder.
 */
package com.lorritor.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorritor.R;
import com.lorritor.api.AuthBuilder;
import com.lorritor.idcard.IdCardPresenter;
import com.lorritor.log.LogUploader;
import com.lorritor.module.BaseResponse;
import com.lorritor.module.IDBean;
import com.lorritor.module.IDResponse;
import com.lorritor.module.LogBean;
import com.lorritor.module.SendFileResponse;
import com.lorritor.network.ApiClient;
import com.lorritor.util.CommonParams;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 认证界面：身份证正反面拍照识别 → 确认信息 → 人脸拍照认证；订单类型由 intent 传入
 */
public class SuperActivity extends Activity implements IdCardPresenter.Callback {
    /**
     * Intent extra key for the order type. AuthBuilder.faceAuth sets it to "auth"; it is passed to
     * the presenter and used as the fallback verify mode.
     */
    public static final String ORDER_TYPE = "order_type";
    /**
     * Request codes for the camera intent; onActivityResult uses them to decide where a returned
     * photo goes.
     */
    private static final int TAKE_FRONT = 1;
    private static final int TAKE_BACK = 2;
    private static final int TAKE_FACE = 3;

    /**
     * Read by verifyFace and sent as the token of the submit request; this class never assigns it.
     */
    public String token;
    private String orderType;
    /**
     * Set by startVerify and read on the worker thread to pick the submit type_order.
     */
    private String verifyMode;
    private IdCardPresenter presenter;
    /**
     * Hold the latest card photos; a new capture of the same side replaces the old one.
     */
    private Bitmap front;
    private Bitmap back;
    /**
     * Carries worker-thread results back to the UI thread, where views may be touched.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the activity is started without the extra; the presenter and the verify
        // fallback then receive null.
        orderType = getIntent().getStringExtra(ORDER_TYPE);
        presenter = new IdCardPresenter(this, this, orderType);
        // The action embeds the caller's order number; for example order A1 gives sdk_start_A1.
        LogUploader.logSdkStartOnce(new LogBean.BodyBean("sdk_start_" + AuthBuilder.OUT_ORDER_ID));
        setContentView(R.layout.super_fragment_idcard);
        findViewById(R.id.iv_id_front).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto(TAKE_FRONT);
            }
        });
        findViewById(R.id.iv_id_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto(TAKE_BACK);
            }
        });
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both sides are required; if either is missing, only a tip is shown and nothing
                // is uploaded.
                if (front == null || back == null) {
                    showTip(getString(R.string.super_take_card));
                } else {
                    showTip("");
                    presenter.uploadIdCard(front, back);
                }
            }
        });
    }

    private void takePhoto(int requestCode) {
        // No output URI is given, so the camera returns only a small thumbnail in the data extra,
        // which onActivityResult reads.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, missing data or a missing thumbnail all give null, and the result
        // is then ignored, so earlier photos stay in place.
        Bitmap bitmap = resultCode == RESULT_OK && data != null ? (Bitmap) data.getParcelableExtra("data") : null;
        if (bitmap == null) return;
        if (requestCode == TAKE_FRONT) {
            front = bitmap;
            ((ImageView) findViewById(R.id.iv_id_front)).setImageBitmap(bitmap);
        } else if (requestCode == TAKE_BACK) {
            back = bitmap;
            ((ImageView) findViewById(R.id.iv_id_back)).setImageBitmap(bitmap);
        } else if (requestCode == TAKE_FACE) {
            verifyFace(bitmap);
        }
    }

    @Override
    public void onFrontResult(BaseResponse resp) {
        // The action carries the server code, for example ocr_front_000000; the flag is true here
        // and false in onBackResult, which tells the two sides apart.
        LogUploader.logOcrByFlag(new LogBean.BodyBean("ocr_front_" + resp.getRet_code()), true);
        // The back image is uploaded only after the front succeeds, so the two requests run in
        // order; a front failure stops the flow and shows the server message.
        if (resp.isSuccess()) presenter.uploadBackImage(back);
        else showTip(resp.getRet_msg());
    }

    @Override
    public void onBackResult(BaseResponse resp) {
        LogUploader.logOcrByFlag(new LogBean.BodyBean("ocr_back_" + resp.getRet_code()), false);
        // Only a successful back result lets the presenter move on; otherwise the server message
        // is shown and the user can retake and retry.
        if (resp.isSuccess()) presenter.proceed();
        else showTip(resp.getRet_msg());
    }

    @Override
    public void onMobileAuthError(BaseResponse resp) {
        showTip(resp.getRet_msg());
    }

    @Override
    public void onUploadError(BaseResponse resp) {
        showTip(resp.getRet_msg());
    }

    @Override
    public void setLoading(boolean loading) {
        // While loading, the overlay shows and the next button is disabled, so the same step
        // cannot be started twice.
        findViewById(R.id.v_loading).setVisibility(loading ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_next).setEnabled(!loading);
    }

    private void showTip(String msg) {
        ((TextView) findViewById(R.id.tv_tip)).setText(msg);
    }

    /** 确认识别出的姓名和身份证号 */
    public void showConfirm(final IDResponse idResponse) {
        // Replaces the card layout, so card-screen views such as the photo thumbnails no longer
        // exist after this call.
        setContentView(R.layout.super_fragment_confirm);
        ((TextView) findViewById(R.id.et_name)).setText(idResponse.id_name);
        ((TextView) findViewById(R.id.et_id)).setText(idResponse.id_no);
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A mode from the server wins; without one, the intent's order type is used.
                startVerify(idResponse.mode != null ? idResponse.mode : orderType);
            }
        });
    }

    /** 活体：拍一张人脸照片，上传后提交认证 */
    public void startVerify(String mode) {
        verifyMode = mode;
        setContentView(R.layout.super_fragment_live);
        // This button lets the user retake after a failed or cancelled capture.
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto(TAKE_FACE);
            }
        });
        // The camera opens at once, without waiting for a tap.
        takePhoto(TAKE_FACE);
    }

    private void verifyFace(final Bitmap face) {
        // Loading is switched on before the thread starts, so the button stays disabled through
        // both requests.
        setLoading(true);
        showTip("");
        new Thread(new Runnable() {
            @Override
            public void run() {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The camera thumbnail is compressed to JPEG at quality 80.
                face.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                Map<String, String> params = new HashMap<>();
                params.put("no_order", AuthBuilder.OUT_ORDER_ID);
                CommonParams.INSTANCE.addCommonParams(params, SuperActivity.this);
                BaseResponse resp = ApiClient.INSTANCE.uploadFile(baos.toByteArray(), params);
                // The auth is submitted only when the upload succeeded; otherwise the upload's own
                // failure reply reaches the UI.
                if (resp.isSuccess()) {
                    IDBean bean = new IDBean();
                    bean.user_id = AuthBuilder.USER_ID;
                    bean.url_notify = AuthBuilder.URL_NOTIFY;
                    bean.token = token;
                    bean.oid_authorder = AuthBuilder.OID_AUTHORDER;
                    bean.no_order = AuthBuilder.OUT_ORDER_ID;
                    // The filename from the upload reply tells the server which stored photo
                    // belongs to this submission.
                    bean.photo_get = new Gson().fromJson(resp.toJson(), SendFileResponse.class).filename;
                    // single_auth maps to 1007; every other mode, null included, maps to 1008.
                    bean.type_order = "single_auth".equals(verifyMode) ? "1007" : "1008";
                    resp = ApiClient.INSTANCE.submitAuth(SuperActivity.this, new Gson().toJson(bean));
                }
                // Copied into a final local so the main-thread Runnable can read it.
                final BaseResponse result = resp;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips UI work if the screen closed while the requests were running, for
                        // example after the back key.
                        if (isFinishing()) return;
                        setLoading(false);
                        // Logged for both outcomes with the final ret_code; for example, a network
                        // failure gives live_900002.
                        LogUploader.logLive(new LogBean.BodyBean("live_" + result.getRet_code()), 1);
                        // Success hands the submit reply unchanged to the listener; failure shows
                        // the message and stays on the live screen for a retake.
                        if (result.isSuccess()) finishWithResult(result.toJson());
                        else showTip(result.getRet_msg());
                    }
                });
            }
        }).start();
    }

    /** 把结果交给接入方并结束，同时补报缓存的 OCR 日志 */
    public void finishWithResult(String json) {
        // Pending OCR logs are flushed before the listener runs and before the screen finishes.
        LogUploader.flushOcrLogs();
        // With no listener the screen still finishes.
        if (AuthBuilder.RESULT_LISTENER != null) AuthBuilder.RESULT_LISTENER.onResult(json);
        finish();
    }

    @Override
    public void onBackPressed() {
        presenter.resetRequestTime();
        // A cancel reports ret_code 900001 through the same path as a result, so the listener gets
        // JSON for a cancel as well as for success.
        finishWithResult("{\"ret_code\":\"900001\",\"ret_msg\":\"用户取消认证\"}");
    }
}
