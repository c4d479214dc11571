package zifu.stub;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server: the identity-verification SDK maker's server (uploads, ID-card OCR, the
 * authentication submit) and its log path. Uploads are kept as file name and order ("sdkUploads"), sessions by token
 * ("sdkSessions"), log events as they arrive ("sdkLogs"). Its replies carry ret_code "000000" when they worked.
 * Two parts are plain stand-ins, not the real engines: the OCR and the face match (see ocr and faceMatch).
 */
final class SdkRoutes {
    static final String API = "/idsafe/api/";

    static void register(final StandInServer s) {
        s.route(API + "upload_file", req -> {
            if (req.body.length == 0) return ret("100001", "图片为空");
            long id = s.nextId("sdkUploads", "id");
            Map<String, Object> upload = new LinkedHashMap<>();
            upload.put("id", id);
            upload.put("filename", "idsafe_" + id + ".jpg");
            upload.put("no_order", req.param("no_order"));
            s.list("sdkUploads").add(upload);
            return ok("filename", upload.get("filename"));
        });
        s.route(API + "ocr_front", req -> {
            Map<String, Object> p = req.json();
            Map<String, Object> card = ocr(s, p.get("front_card"));
            if (card == null) return ret("200001", "身份证人像面识别失败，请重新拍摄");
            Map<String, Object> session = s.find("sdkSessions", "token", p.get("token"));
            if (session == null) session = newSession(s);
            session.put("front_card", p.get("front_card"));
            return ok("token", session.get("token"), "oid_authorder", session.get("oid_authorder"),
                    "id_name", card.get("id_name"), "id_no", card.get("id_no"));
        });
        s.route(API + "ocr_back", req -> {
            Map<String, Object> p = req.json();
            Map<String, Object> card = ocr(s, p.get("back_card"));
            if (card == null) return ret("200002", "身份证国徽面识别失败，请重新拍摄");
            if (s.find("sdkSessions", "token", p.get("token")) == null) return ret("300001", "认证会话无效");
            return ok("branch_issued", card.get("branch_issued"), "start_card", card.get("start_card"),
                    "url_backcard", p.get("back_card"));
        });
        s.route(API + "ocr_single", req -> {
            Map<String, Object> p = req.json();
            Map<String, Object> card = ocr(s, p.get("photo_card"));
            if (card == null) return ret("200003", "身份证识别失败，请重新拍摄");
            if ("back".equals(p.get("side_card"))) {
                if (s.find("sdkSessions", "oid_authorder", p.get("oid_authorder")) == null) return ret("300001", "认证会话无效");
                return ok("branch_issued", card.get("branch_issued"), "start_card", card.get("start_card"));
            }
            Map<String, Object> session = newSession(s);
            session.put("front_card", p.get("photo_card"));
            return ok("token", session.get("token"), "oid_authorder", session.get("oid_authorder"),
                    "id_name", card.get("id_name"), "id_no", card.get("id_no"));
        });
        s.route(API + "submit_auth", req -> {
            Map<String, Object> p = req.json();
            Map<String, Object> session = s.find("sdkSessions", "token", p.get("token"));
            if (session == null) return ret("300001", "认证会话无效");
            Map<String, Object> card = s.map("sdkIdCard");
            if (p.get("photo_get") == null) {
                if (p.get("mobile_auth") == null) return ret("300002", "缺少认证手机号");
                return ok("id_name", card.get("id_name"), "id_no", card.get("id_no"), "mobile_auth", p.get("mobile_auth"));
            }
            return ok("result_auth", faceMatch(s, session, p.get("photo_get")) ? "T" : "F",
                    "id_name", card.get("id_name"), "id_no", card.get("id_no"),
                    "oid_authorder", session.get("oid_authorder"), "no_order", p.get("no_order"));
        });
        s.route("/front/las/4.0/log/post_log/processor/idsafe_front", req -> {
            Map<String, Object> log = req.json();
            @SuppressWarnings("unchecked") Map<String, Object> header = (Map<String, Object>) log.get("header");
            List<?> body = (List<?>) log.get("body");
            boolean accepted = header != null && header.get("device_id") != null && header.get("stage") != null
                    && body != null && !body.isEmpty();
            if (accepted) {
                for (Object event : body) {
                    Map<String, Object> entry = new LinkedHashMap<>();
                    entry.put("device_id", header.get("device_id"));
                    entry.put("stage", header.get("stage"));
                    entry.put("action", ((Map<?, ?>) event).get("action"));
                    s.list("sdkLogs").add(entry);
                }
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("success", accepted);
            return ok("result", result);
        });
    }

    /**
     * Plain stand-in for the OCR engine: a photo that was uploaded here reads as the ID card of the seed
     * ("sdkIdCard"); an unknown file name reads as nothing.
     */
    private static Map<String, Object> ocr(StandInServer s, Object filename) {
        return s.find("sdkUploads", "filename", filename) == null ? null : s.map("sdkIdCard");
    }

    /**
     * Plain stand-in for the face match: the live photo matches when it and the session's ID photo were uploaded for
     * the same order, i.e. the token and both photos belong to one session.
     */
    private static boolean faceMatch(StandInServer s, Map<String, Object> session, Object livePhoto) {
        Map<String, Object> live = s.find("sdkUploads", "filename", livePhoto);
        Map<String, Object> idPhoto = s.find("sdkUploads", "filename", session.get("front_card"));
        return live != null && idPhoto != null && String.valueOf(live.get("no_order")).equals(String.valueOf(idPhoto.get("no_order")));
    }

    private static Map<String, Object> newSession(StandInServer s) {
        long id = s.nextId("sdkSessions", "id");
        Map<String, Object> session = new LinkedHashMap<>();
        session.put("id", id);
        session.put("token", "tk" + id);
        session.put("oid_authorder", "oa" + id);
        s.list("sdkSessions").add(session);
        return session;
    }

    private static Map<String, Object> ret(String code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ret_code", code);
        m.put("ret_msg", msg);
        return m;
    }

    private static Map<String, Object> ok(Object... pairs) {
        Map<String, Object> m = ret("000000", "成功");
        for (int i = 0; i < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }
}
