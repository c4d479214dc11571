package zifu.stub;

/**
 * Part of the stand-in server: the company's version and service information.
 */
final class CompanyRoutes {

    static void register(final StandInServer s) {
        s.route("/company/api/getAppVersion", req -> StandInServer.ok(s.map("appVersion")));
        s.route("/company/api/getCompanyInfo", req -> StandInServer.ok(s.map("company")));
    }
}
