/*
 * Field holder for a recognition reply; SuperActivity shows id_name and id_no and uses mode to
 * choose the verify mode.
 */
package com.lorritor.module;

/**
 * 身份证识别结果
 */
public class IDResponse {
    public String token;
    public String oid_authorder;
    public String id_name;
    public String id_no;
    public String branch_issued;
    public String start_card;
    public String url_backcard;
    public String mode;
}
