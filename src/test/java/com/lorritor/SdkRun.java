package com.lorritor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.lorritor.log.LogUploader;

import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zifu.stub.StandInServer;

/** Test helper for the SDK: the camera app's answer, the log events the server got, a clean log state. */
public final class SdkRun {

    private SdkRun() {
    }

    /** Answers the camera request that the activity made last with a small photo. */
    public static void answerCamera(Activity activity) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
    }

    /** Taps a photo field, then answers the camera. */
    public static void shoot(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        answerCamera(activity);
    }

    /** "stage action" of each log event the server has accepted. */
    public static List<String> logged(StandInServer server) {
        List<String> events = new ArrayList<>();
        synchronized (server) {
            for (Map<String, Object> e : server.list("sdkLogs")) events.add(e.get("stage") + " " + e.get("action"));
        }
        return events;
    }

    /** Forgets the log state that earlier tests left in the static fields. */
    public static void resetLogs() {
        LogUploader.pendingLogs.clear();
        LogUploader.reportedActions.clear();
        LogUploader.frontLog = null;
        LogUploader.backLog = null;
        LogUploader.liveLog = null;
    }
}
