/*
 * Groups the constants that label which step of the flow a log batch describes.
 */
package com.lorritor.log;

/**
 * 日志常量
 */
public class LogConstants {

    /** 日志阶段，value() 为上报时 header 中的 stage */
    public enum Stage {
        /**
         * The server sees the strings, not the constant names; for example OCR_F is sent as
         * ocr_front.
         */
        OCR_F("ocr_front"), OCR_B("ocr_back"), OCR_C("ocr_capture"), LIVE("live"), MANUAL("manual"), SDK_START("sdk_start");

        private final String value;

        Stage(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }
}
