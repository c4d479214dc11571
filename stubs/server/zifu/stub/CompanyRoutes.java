package zifu.stub;

import java.util.Map;

/**
 * Part of the stand-in server: the company's version and service information, and its protocol pages (by type, from
 * the seed file's "protocols").
 */
final class CompanyRoutes {

    static void register(final StandInServer s) {
        s.route("/company/api/getAppVersion", req -> StandInServer.ok(s.map("appVersion")));
        s.route("/company/api/getCompanyInfo", req -> StandInServer.ok(s.map("company")));
        s.route("/protocol", req -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> protocol = (Map<String, Object>) s.map("protocols").get(req.param("type"));
            if (protocol == null) return "<html><body><p>协议不存在</p></body></html>";
            return "<html><head><meta charset=\"utf-8\"><title>" + protocol.get("title") + "</title></head><body><h3>"
                    + protocol.get("title") + "</h3><p>" + protocol.get("text") + "</p></body></html>";
        });
    }
}
