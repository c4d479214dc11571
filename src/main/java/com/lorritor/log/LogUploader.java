/*
 * Buffers log entries per stage (front OCR, back OCR, live, manual) in static LogBeans, and
 * flushLog sends a buffer once it holds 3 entries or when a caller asks for it at once. A flush
 * copies the buffer through a Gson round trip, clears that stage's buffer, adds any entries held
 * back for the stage, and passes the copy to upload, which posts it on a new thread. When the
 * reply's result.success is not "true", upload puts the body back into pendingLogs under its stage
 * so the next flush of that stage resends it. reportedActions holds the action names or keys that
 * the once-only variants have already logged, until resetLogs.
 */
package com.lorritor.log;

import android.text.TextUtils;

import com.lorritor.module.BaseResponse;
import com.lorritor.module.LogBean;
import com.lorritor.network.ApiClient;
import com.lorritor.network.HttpRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 日志上传器，批量缓存、自动刷新、补发
 */
public class LogUploader {
  /**
   * Only the presence of a key matters; every value stored is true.
   */
  public static Map<String, Boolean> reportedActions = new HashMap<>();

    static {
        if (reportedActions == null) {
            reportedActions = new HashMap<>();
        }
    }
    /**
     * Entry lists from failed posts, keyed by the stage string in the header; flushLog removes a
     * list when it sends it.
     */
    public static Map<String, List<LogBean.BodyBean>> pendingLogs = new HashMap<>();
    public static String logUrl = "https://logs.example/front/las/4.0/log/post_log/processor/idsafe_front";
    /**
     * Current stage buffers. Each is null until its first entry and is set back to null whenever
     * its stage is flushed.
     */
    public static LogBean liveLog;
    public static LogBean frontLog;
    public static LogBean backLog;
    public static LogBean manualLog;

    /**
     * 直接上传日志
     * 
     * @param logBean 日志bean
     */
    public static void upload(final LogBean logBean) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // 等待设备ID，最多重试3次
                    int i = 0;
                    while (TextUtils.isEmpty(logBean.getHeader().getDevice_id()) && i < 3) {
                        try {
                            Thread.sleep(500);
                            logBean.getHeader().setDevice_id(com.device.fingerprint.sdk.DeviceFingerprint.getDeviceId());
                            i++;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // 记录上传时间
                    logBean.getHeader().setUpload_time(System.currentTimeMillis());
                    // 上传日志
                    HttpRequest request = new HttpRequest(logUrl, new Gson().toJson(logBean));
                    BaseResponse response = ApiClient.INSTANCE.postLog(request);
                    // 如果失败则写入本地队列，以待后续上传
                    try {
                        // If the reply has no result.success, the exception is caught and the
                        // entries are dropped rather than requeued.
                        JSONObject jsonObject = new JSONObject(response.toJson());
                        if (pendingLogs != null) {
                            Boolean status = Boolean.valueOf(
                                jsonObject.getJSONObject("result").getString("success"));
                            if (!status) {
                                // Locks the same monitor as the static synchronized flushLog, so
                                // requeueing cannot interleave with flushLog's remove.
                                synchronized (LogUploader.class) {
                                    // put returns any list already waiting, which is appended so
                                    // nothing is lost. Worked example: [a,b] waiting and [c]
                                    // failing leave the map holding the same list object, now
                                    // [c,a,b].
                                    List<LogBean.BodyBean> earlier = pendingLogs.put(logBean.getHeader().getStage(), logBean.getBody());
                                    if (earlier != null) logBean.getBody().addAll(earlier);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

  /**
     * 按正反面记录OCR事件
     * @param bean 日志bean
     * @param isFront true-正面 false-反面
     */
  public static void logOcrByFlag(LogBean.BodyBean bean, boolean isFront) {
    if (isFront) {
      logFrontOcr(bean);
    } else {
      logBackOcr(bean);
    }
  }

  /**
     * 按正反面和是否按task只记录一次判断
     * @param bean 日志bean
     * @param once 是否按task只记录一次
     * @param isFront true-正面 false-反面
     */
  public static void logOcrByStage(LogBean.BodyBean bean, boolean once, boolean isFront) {
    if (isFront) {
      logFrontOcrOnce(bean, once);
    } else {
      logBackOcrGuarded(bean, once);
    }
  }

  /**
     * 记录一个正面OCR事件
     * 
     * @param logBody OCR返回的bean
     */
    public static void logFrontOcr(LogBean.BodyBean logBody) {
        if (frontLog == null) {
            frontLog = LogFactory.createLog(LogConstants.Stage.OCR_F);
        }
        frontLog.getBody().add(logBody);
        flushLog(frontLog, true);
    }

  /**
     * 记录一个OCR事件并控制是否立即上传
     * @param bean 日志bean
     * @param flag { 1-记录并立即上传 其他-满3条时上传 }
     * @param isFront true-正面 false-反面
     */
  public static void logOcrWithFlush(LogBean.BodyBean bean, int flag, boolean isFront) {
    // The add may already have flushed at 3 entries and nulled the buffer. In that case the flag-1
    // flush receives null and does nothing.
    if (isFront) {
      logFrontOcr(bean);
    } else {
      logBackOcr(bean);
    }
    if (flag == 1) {
      if (isFront) {
        flushLog(frontLog, false);
      } else {
        flushLog(backLog, false);
      }
    }
  }

  /**
     * 记录一次（指定task）-正面OCR事件
     * 
     * @param logBody OCR返回的bean
     * @param flag    true：按task只记录一次，false：直接记录
     */
  public static void logFrontOcrOnce(LogBean.BodyBean logBody, boolean flag) {
    if (flag) {
      String task = logBody.getAction();
      if (reportedActions == null) {
        reportedActions = new HashMap<>();
      }
      // With flag true, an action is logged only the first time its name is seen.
      if (reportedActions != null && !reportedActions.containsKey(task)) {
        reportedActions.put(task, true);
        logFrontOcr(logBody);
      }
    } else {
      logFrontOcr(logBody);
    }
  }

  /**
     * 记录一个反面OCR事件
     * 
     * @param logBody OCR返回的bean
     */
    public static void logBackOcr(LogBean.BodyBean logBody) {
        if (backLog == null) {
            backLog = LogFactory.createLog(LogConstants.Stage.OCR_B);
        }
        backLog.getBody().add(logBody);
        flushLog(backLog, true);
    }

  /**
     * try/catch 保护下的反面OCR记录（按task判断）
     * @param logBody 日志主体
     * @param flag true：按task只记录一次，false：直接记录
     */
  public static void logBackOcrGuarded(LogBean.BodyBean logBody, boolean flag) {
    // Exceptions, including a null logBody, are swallowed, so a failed log never reaches the
    // caller.
    try {
      if (flag) {
        String task = logBody.getAction();
        if (reportedActions == null) {
          reportedActions = new HashMap<>();
        }
        if (!reportedActions.containsKey(task)) {
          reportedActions.put(task, true);
          logBackOcr(logBody);
        }
      } else {
        logBackOcr(logBody);
      }
    } catch (Exception ignored) {
    }
  }

  /**
     * 记录一个活体事件
     * 
     * @param logBody 活体日志bean
     * @param flushType { 1-记录并立即上传 其他-满3条时上传 }
     */
  public static void logLive(LogBean.BodyBean logBody, int flushType) {
    if (liveLog == null) {
      liveLog = LogFactory.createLog(LogConstants.Stage.LIVE);
    }
    liveLog.getBody().add(logBody);
    // A flushType of 1 sends at once; any other value waits for 3 entries.
    if (flushType == 1) {
      flushLog(liveLog, false);
    } else {
      flushLog(liveLog, true);
    }
  }

  /**
     * 记录一个手动阶段事件
     * 
     * @param logBody 手动拍照相关日志bean
     * @param flushType { 1-记录并立即上传 其他-满3条时上传 }
     */
  public static void logManual(LogBean.BodyBean logBody, int flushType) {
    if (manualLog == null) {
      manualLog = LogFactory.createLog(LogConstants.Stage.MANUAL);
    }
    manualLog.getBody().add(logBody);
    if (flushType == 1) {
      flushLog(manualLog, false);
    } else {
      flushLog(manualLog, true);
    }
  }

  /**
     * 满足条件后全部上报，并从缓存队列补发
     * @param logBean 当前阶段logBean
     * @param requireBatch true-仅当缓存≥3条时才上报
     */
  public static synchronized void flushLog(LogBean logBean, boolean requireBatch) {
    try {
      // A null bean is ignored. Without requireBatch any non-null bean is sent, even one with an
      // empty body.
      if (logBean != null && (!requireBatch || (requireBatch && logBean.getBody().size() >= 3))) {
        // The Gson round trip gives upload its own copy, so later additions to a new stage buffer
        // do not change what is being sent.
        String s = new Gson().toJson(logBean);
        LogBean dto = new Gson().fromJson(s, LogBean.class);
        String stage = dto.getHeader().getStage();
        clearStageLog(stage);
        // Held-back entries are removed as they are appended, so they go out once. If this post
        // fails too, upload requeues the combined list.
        if (pendingLogs != null && pendingLogs.containsKey(stage)) {
          List<LogBean.BodyBean> pending = pendingLogs.remove(stage);
          dto.getBody().addAll(pending);
        }
        upload(dto);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
     * 按阶段清空当前缓存引用
     * @param stage 阶段
     */
  public static void clearStageLog(String stage) {
    // OCR_C and SDK_START logs are not buffered, so a flush of those stages clears nothing.
    if (LogConstants.Stage.OCR_F.value().equals(stage)) {
      frontLog = null;
    } else if (LogConstants.Stage.OCR_B.value().equals(stage)) {
      backLog = null;
    } else if (LogConstants.Stage.LIVE.value().equals(stage)) {
      liveLog = null;
    } else if (LogConstants.Stage.MANUAL.value().equals(stage)) {
      manualLog = null;
    }
  }

  /**
     * 立即上报OCR相关日志
     */
  public static void flushOcrLogs() {
    flushLog(frontLog, false);
    flushLog(backLog, false);
  }

  /**
     * 立即上报手动阶段日志
     */
  public static void flushManualLog() {
    flushLog(manualLog, false);
  }

  /**
     * 清空全部缓存与去重集合
     */
  public static synchronized void resetLogs() {
    // Only the retry queue and the dedup keys are replaced; the stage buffers keep their entries.
    pendingLogs = new HashMap<>();
    reportedActions = new HashMap<>();
  }

  /**
     * 记录一次OCR结果（可按key去重）
     * @param logBody 日志主体
     * @param dedupKey 去重标记（为空则每次都记录）
     */
  public static void logOcrCapture(LogBean.BodyBean logBody, String dedupKey) {
    try {
      // A null or empty key logs every call. Each logged entry gets its own OCR_C bean and is sent
      // at once.
      if (!TextUtils.isEmpty(dedupKey)) {
        if (reportedActions == null) {
          reportedActions = new HashMap<>();
        }
        if (reportedActions.containsKey(dedupKey)) {
          return;
        }
        reportedActions.put(dedupKey, true);
      }
      LogBean ocrCaptureLog = LogFactory.createLog(LogConstants.Stage.OCR_C);
      ocrCaptureLog.getBody().add(logBody);
      flushLog(ocrCaptureLog, false);
    } catch (Exception ignored) {
    }
  }

  /**
     * SDK启动日志按任务记录一次
     * @param logBody 日志主体
     */
  public static void logSdkStartOnce(LogBean.BodyBean logBody) {
    try {
      // Shares reportedActions with the OCR once-only variants, so an action name logged there
      // also suppresses this one.
      if (reportedActions != null && !reportedActions.containsKey(logBody.getAction())) {
        reportedActions.put(logBody.getAction(), true);
        LogBean logBean = LogFactory.createLog(LogConstants.Stage.SDK_START);
        logBean.getBody().add(logBody);
        flushLog(logBean, false);
      }
    } catch (Exception ignored) {
    }
  }

  /**
     * SDK启动日志直接记录
     * @param logBody 日志主体
     */
  public static void logSdkStart(LogBean.BodyBean logBody) {
    try {
      LogBean logBean = LogFactory.createLog(LogConstants.Stage.SDK_START);
      logBean.getBody().add(logBody);
      flushLog(logBean, false);
    } catch (Exception ignored) {
    }
  }

  /**
     * 按阶段分发记录日志
     * @param stage 日志阶段
     * @param logBody 日志主体
     * @param flushNow 是否立即上传
     */
  public static void logForStage(LogConstants.Stage stage, LogBean.BodyBean logBody, boolean flushNow) {
    // flushNow becomes flag 1 or 0. MANUAL and SDK_START fall to default and log nothing, and a
    // null stage is ignored.
    if (stage != null) {
      switch (stage) {
        case OCR_F:
          logOcrWithFlush(logBody, flushNow ? 1 : 0, true);
          break;
        case OCR_B:
          logOcrWithFlush(logBody, flushNow ? 1 : 0, false);
          break;
        case OCR_C:
          // A null key turns off de-duplication, so every OCR_C entry is sent.
          logOcrCapture(logBody, null);
          break;
        case LIVE:
          logLive(logBody, flushNow ? 1 : 0);
          break;
        default:
          break;
      }
    }
  }
}
