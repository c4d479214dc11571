package zifu.stub;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Part of the stand-in server: the customer's verification steps (real name, contacts, carrier, Sesame score,
 * bank card) and what they allow. Every reply is computed from the customer's keys realName, contacts,
 * mobileStatus (0 none / 1 under review / 2 verified), sesame, sesameNeedUpdate and the "cards" section.
 */
final class VerifyRoutes {

    private static final Random RANDOM = new Random();

    static void register(final StandInServer s) {
        s.route("/order/api/userVerificationInfo", req -> {
            Map<String, Object> c = customer(s, req);
            return c == null ? unknown() : StandInServer.ok(info(s, c));
        });

        s.route("/order/api/verifyingUserInfo", req -> {
            Map<String, Object> c = customer(s, req);
            if (c == null) return unknown();
            String[] names = {"实名认证", "联系人信息", "运营商认证", "芝麻分", "银行卡"};
            boolean[] done = {isTrue(c.get("realName")), isTrue(c.get("contacts")), number(c.get("mobileStatus")) == 2,
                    isTrue(c.get("sesame")) && !isTrue(c.get("sesameNeedUpdate")), card(s, c) != null};
            int first = -1;
            StringBuilder missing = new StringBuilder();
            for (int i = 0; i < names.length; i++) {
                if (done[i]) continue;
                if (first < 0) first = i;
                missing.append(missing.length() == 0 ? "" : "、").append(names[i]);
            }
            if (first >= 0) return StandInServer.fail(300 + first, "请先完成" + missing);
            // An open order: any of the customer's whose orderStatus isn't closed (OrderRoutes.CLOSED: 2, 3, 6).
            for (Map<String, Object> order : s.list("orders")) {
                if (String.valueOf(order.get("customerId")).equals(String.valueOf(c.get("customerId")))
                        && !OrderRoutes.CLOSED.contains((int) number(order.get("orderStatus")))) {
                    return StandInServer.fail(305, "您有未完成的订单,暂时不能申请");
                }
            }
            return StandInServer.ok(null);
        });

        // Real name: udResult is the JSON that the face-check SDK handed to the app.
        s.route("/customer/api/updateIdInfoByUd", req -> {
            Map<String, Object> c = customer(s, req);
            if (c == null) return unknown();
            @SuppressWarnings("unchecked")
            Map<String, Object> ud = (Map<String, Object>) Json.parse(String.valueOf(req.param("udResult")));
            if (!"T".equals(ud.get("result_auth"))) return StandInServer.fail(300, "人脸认证未通过");
            c.put("name", ud.get("id_name"));
            c.put("idNumber", ud.get("id_no"));
            c.put("realName", true);
            return StandInServer.ok(info(s, c));
        });

        s.route("/customer/api/saveContacts", req -> {
            Map<String, Object> c = customer(s, req);
            if (c == null) return unknown();
            if (empty(req.param("contactName")) || empty(req.param("contactPhone"))) return StandInServer.fail(301, "请填写联系人姓名和电话");
            c.put("contactName", req.param("contactName"));
            c.put("contactPhone", req.param("contactPhone"));
            c.put("contacts", true);
            return StandInServer.ok(info(s, c));
        });

        // The carrier is a plain stand-in: its service password is the last six digits of the phone number, and the
        // SMS code that it "sends" stays in s.map("sms") under the phone number ({reqId, code}) until it is used, and is
        // printed with the masked phone on the server's output, as an SMS gateway's log would.
        s.route("/mobile/api/requestMobileData", req -> {
            Map<String, Object> c = customer(s, req);
            if (c == null) return unknown();
            String phone = String.valueOf(c.get("phone"));
            if (!phone.substring(Math.max(0, phone.length() - 6)).equals(req.param("password"))) {
                return StandInServer.fail(4201, "服务密码错误,请重新输入");
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> sms = (Map<String, Object>) s.map("sms").get(phone);
            if (sms == null) {
                sms = new LinkedHashMap<>();
                sms.put("reqId", UUID.randomUUID().toString());
                sms.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
                s.map("sms").put(phone, sms);
                String masked = phone.replaceAll("(\\d{3})\\d{4}(\\d*)", "$1****$2");
                System.out.println("SMS to " + masked + ": code " + sms.get("code"));
                return reply(3014, "验证码已发送至" + masked + ",请输入短信验证码", sms.get("reqId"));
            }
            if (!sms.get("reqId").equals(req.param("reqId")) || empty(req.param("smsCode"))) {
                return reply(3069, "验证码已发送,请输入短信验证码", sms.get("reqId"));
            }
            if (!verified(s, c, req.param("smsCode"))) return reply(3069, "短信验证码错误,请重新输入", sms.get("reqId"));
            return StandInServer.ok(info(s, c));
        });

        s.route("/mobile/api/verifyAuthSms", req -> {
            Map<String, Object> c = customer(s, req);
            if (c == null) return unknown();
            @SuppressWarnings("unchecked")
            Map<String, Object> sms = (Map<String, Object>) s.map("sms").get(String.valueOf(c.get("phone")));
            if (sms == null || !sms.get("reqId").equals(req.param("reqId")) || !verified(s, c, req.param("smsCode"))) {
                return StandInServer.fail(3069, "短信验证码错误,请重新输入");
            }
            return StandInServer.ok(info(s, c));
        });

        // The Sesame authorisation page is a plain stand-in: its URL is the app's own return address, so opening it
        // brings the user straight back as if they had agreed. The score can be had once the carrier step is done or
        // under review, as the app's order of steps asks.
        s.route("/zmxy/api/generateAuthInfoUrl", req -> {
            Map<String, Object> c = customer(s, req);
            if (c == null) return unknown();
            if (empty(req.param("appSchemes"))) return StandInServer.fail(303, "缺少返回地址");
            return StandInServer.ok(req.param("appSchemes") + "?customerId=" + c.get("customerId"));
        });

        s.route("/zmxy/api/getScore", req -> {
            Map<String, Object> c = customer(s, req);
            if (c == null) return unknown();
            if (number(c.get("mobileStatus")) == 0) return StandInServer.fail(303, "请先完成运营商认证");
            c.put("sesame", true);
            c.put("sesameNeedUpdate", false);
            return StandInServer.ok(info(s, c));
        });

        s.route("/customer/api/getUserBankInfo", req -> {
            Map<String, Object> c = customer(s, req);
            if (c == null) return unknown();
            Map<String, Object> card = card(s, c);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("bankName", card == null ? "" : card.get("bankName"));
            data.put("bankNumber", card == null ? "" : card.get("bankCardNumber"));
            return StandInServer.ok(data);
        });

        s.route("/customer/api/saveUserBankInfo", req -> {
            Map<String, Object> c = customer(s, req);
            if (c == null) return unknown();
            if (empty(req.param("bankName")) || empty(req.param("bankNumber"))) return StandInServer.fail(304, "请填写银行名称和卡号");
            Map<String, Object> card = card(s, c);
            if (card == null) {
                card = new LinkedHashMap<>();
                card.put("cardId", s.nextId("cards", "cardId"));
                card.put("customerId", c.get("customerId"));
                s.list("cards").add(card);
            }
            card.put("bankName", req.param("bankName"));
            card.put("bankCardNumber", req.param("bankNumber").replace(" ", ""));
            card.put("phone", c.get("phone"));
            return StandInServer.ok(card);
        });
    }

    /** The customer named by the request's customerId, or null. */
    private static Map<String, Object> customer(StandInServer s, StandInServer.Request req) {
        return empty(req.param("customerId")) ? null : s.find("customers", "customerId", req.param("customerId"));
    }

    private static Map<String, Object> card(StandInServer s, Map<String, Object> c) {
        return s.find("cards", "customerId", c.get("customerId"));
    }

    /** The SMS code is right: it is used up and the carrier step is verified. */
    private static boolean verified(StandInServer s, Map<String, Object> c, String code) {
        String phone = String.valueOf(c.get("phone"));
        @SuppressWarnings("unchecked")
        Map<String, Object> sms = (Map<String, Object>) s.map("sms").get(phone);
        if (sms == null || !sms.get("code").equals(code)) return false;
        s.map("sms").remove(phone);
        c.put("mobileStatus", 2L);
        return true;
    }

    /** Each step as the app reads it: {"have": ...}, the carrier with its status, Sesame with needUpdate. */
    private static Map<String, Object> info(StandInServer s, Map<String, Object> c) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("realName", item(isTrue(c.get("realName"))));
        data.put("contacts", item(isTrue(c.get("contacts"))));
        Map<String, Object> mobile = item(number(c.get("mobileStatus")) == 2);
        mobile.put("status", number(c.get("mobileStatus")));
        data.put("mobileData", mobile);
        Map<String, Object> sesame = item(isTrue(c.get("sesame")));
        sesame.put("needUpdate", isTrue(c.get("sesameNeedUpdate")));
        data.put("sesameInfo", sesame);
        data.put("bankNumber", item(card(s, c) != null));
        return data;
    }

    private static Map<String, Object> item(boolean have) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("have", have);
        return m;
    }

    private static Map<String, Object> reply(int code, String msg, Object data) {
        Map<String, Object> m = StandInServer.fail(code, msg);
        m.put("data", data);
        return m;
    }

    private static Map<String, Object> unknown() {
        return StandInServer.fail(401, "用户不存在,请重新登录");
    }

    private static boolean isTrue(Object v) {
        return Boolean.TRUE.equals(v);
    }

    private static long number(Object v) {
        return v instanceof Number ? ((Number) v).longValue() : 0;
    }

    private static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }
}
