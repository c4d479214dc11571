package zifu.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server: login (an unknown phone is registered with its password, then checked), feedback
 * types and feedback, my messages and public news.
 */
final class UserRoutes {

    static void register(final StandInServer s) {
        s.route("/customer/api/login", req -> {
            Map<String, Object> c = s.find("customers", "phone", req.param("phone"));
            if (c == null) {
                c = new LinkedHashMap<>();
                c.put("customerId", String.valueOf(s.nextId("customers", "customerId")));
                c.put("phone", req.param("phone"));
                c.put("password", req.param("password"));
                c.put("name", "");
                c.put("idNumber", "");
                c.put("realName", false);
                c.put("contacts", false);
                c.put("mobileStatus", 0L);
                c.put("sesame", false);
                c.put("sesameNeedUpdate", false);
                s.list("customers").add(c);
            }
            if (!String.valueOf(c.get("password")).equals(req.param("password"))) {
                return StandInServer.fail(301, "密码错误");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("customerId", c.get("customerId"));
            data.put("phone", c.get("phone"));
            data.put("name", c.get("name"));
            return StandInServer.ok(data);
        });
        s.route("/feedback/api/getFeedbackType", req -> StandInServer.ok(s.list("feedbackTypes")));
        s.route("/feedback/api/addFeedback", req -> {
            if (s.find("feedbackTypes", "id", req.param("typeId")) == null) {
                return StandInServer.fail(400, "问题类型不存在");
            }
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("id", s.nextId("feedbacks", "id"));
            f.put("customerId", req.param("customerId"));
            f.put("typeId", Long.valueOf(req.param("typeId")));
            f.put("content", req.param("content"));
            s.list("feedbacks").add(f);
            return StandInServer.ok(f);
        });
        s.route("/message/api/getMessageList", req -> {
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> m : s.list("messages")) {
                if (String.valueOf(m.get("customerId")).equals(req.param("customerId"))) mine.add(m);
            }
            return StandInServer.ok(mine);
        });
        s.route("/message/api/getMessageInfo", req -> {
            Map<String, Object> m = message(s, req);
            return m == null ? StandInServer.fail(404, "消息不存在") : StandInServer.ok(m);
        });
        s.route("/message/api/setMessageRead", req -> {
            Map<String, Object> m = message(s, req);
            if (m == null) return StandInServer.fail(404, "消息不存在");
            m.put("isRead", 1L);
            return StandInServer.ok(m);
        });
        s.route("/news/api/getPublicNewsList", req -> StandInServer.ok(s.list("news")));
        s.route("/news/api/viewPublicNews", req -> {
            Map<String, Object> n = s.find("news", "id", req.param("newsId"));
            return n == null ? StandInServer.fail(404, "公告不存在") : StandInServer.ok(n);
        });
    }

    /** The customer's own message named by messageId, or null. */
    private static Map<String, Object> message(StandInServer s, StandInServer.Request req) {
        Map<String, Object> m = s.find("messages", "id", req.param("messageId"));
        return m != null && String.valueOf(m.get("customerId")).equals(req.param("customerId")) ? m : null;
    }
}
