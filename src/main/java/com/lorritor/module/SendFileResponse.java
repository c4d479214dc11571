/*
 * Gson target for the upload reply; filename is its only field, so Gson skips every other key.
 */
package com.lorritor.module;

/**
 * 上传图片的返回：服务端保存的文件名
 */
public class SendFileResponse {
    public String filename;
}
