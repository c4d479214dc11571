/*
 * Keeps the parameters of one authentication in static fields and opens the authentication screen.
 * The constructor stores the order number, key, notify address and listener. SuperActivity and
 * CommonParams read these statics later, so a builder must be created before faceAuth is called,
 * and a second builder overwrites the values of the first.
 */
package com.lorritor.api;

import android.app.Activity;
import android.content.Intent;

import com.lorritor.ui.SuperActivity;

/**
 * SDK 入口：保存本次认证的参数，启动认证界面
 */
public class AuthBuilder {
    public static String OUT_ORDER_ID;
    public static String AUTH_KEY;
    public static String URL_NOTIFY;
    public static OnResultListener RESULT_LISTENER;
    public static String OID_AUTHORDER;
    public static String USER_ID;
    public static String BANKCARD_NO;
    public static String INFO_EXT;
    public static String MOBILE_AUTH;
    public static String INFO_ORDER;
    public static String ID_NO;
    public static String ID_NAME;
    public static boolean SHOW_CONFIRM = true;

    public AuthBuilder(String orderNo, String authKey, String urlNotify, OnResultListener listener) {
        OUT_ORDER_ID = orderNo;
        AUTH_KEY = authKey;
        URL_NOTIFY = urlNotify;
        RESULT_LISTENER = listener;
    }

    /** 身份证 + 人脸认证 */
    public void faceAuth(Activity activity) {
        // Only the order type "auth" is passed; everything else reaches the screen through the
        // static fields above.
        activity.startActivity(new Intent(activity, SuperActivity.class).putExtra(SuperActivity.ORDER_TYPE, "auth"));
    }
}
