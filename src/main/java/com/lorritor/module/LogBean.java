/*
 * Represents one log upload: a header with device id, upload time and stage, and a list of events
 * that each hold one action string. The header and the list are created together with the bean and
 * handed out by reference, so callers fill them through getHeader and getBody instead of replacing
 * them.
 */
package com.lorritor.module;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次上报的日志：header 为设备与阶段，body 为事件
 */
public class LogBean {
    private HeaderBean header = new HeaderBean();
    private List<BodyBean> body = new ArrayList<>();

    public HeaderBean getHeader() {
        return header;
    }

    public List<BodyBean> getBody() {
        return body;
    }

    public static class HeaderBean {
        private String device_id;
        /**
         * Stays 0 until setUpload_time is called; no getter exists for it.
         */
        private long upload_time;
        private String stage;

        public String getDevice_id() {
            return device_id;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }

        public void setUpload_time(long upload_time) {
            this.upload_time = upload_time;
        }

        public String getStage() {
            return stage;
        }

        public void setStage(String stage) {
            this.stage = stage;
        }
    }

    public static class BodyBean {
        private String action;

        public BodyBean(String action) {
            this.action = action;
        }

        public String getAction() {
            return action;
        }
    }
}
