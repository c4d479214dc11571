/*
 * Builds a log batch whose header already holds the device id and the stage string, with an empty
 * event list that the caller fills.
 */
package com.lorritor.log;

import com.device.fingerprint.sdk.DeviceFingerprint;
import com.lorritor.module.LogBean;

/**
 * 按阶段创建空日志
 */
public class LogFactory {

    public static LogBean createLog(LogConstants.Stage stage) {
        LogBean logBean = new LogBean();
        logBean.getHeader().setDevice_id(DeviceFingerprint.getDeviceId());
        logBean.getHeader().setStage(stage.value());
        return logBean;
    }
}
