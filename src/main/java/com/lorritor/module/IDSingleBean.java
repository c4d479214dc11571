/*
 * Field holder for a one-side card recognition request, named after its JSON keys.
 */
package com.lorritor.module;

/**
 * 单面身份证识别的参数
 */
public class IDSingleBean {
    public String photo_get;
    public String photo_card;
    public String side_card;
    public String no_order;
    public String oid_authorder;
    public String user_id;
}
