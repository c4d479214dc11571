/*
 * Registers order routes on the shared StandInServer; each handler reads and changes its orders,
 * cards, customers and repayments through find, list and nextId. latest takes the last matching
 * order in list order, and createOrder appends, so the latest is the newest made. A Xianfeng
 * repayment takes two calls: createRepaymentOrder records an unconfirmed repayment, and
 * confirmRepayment, given that repayment's orderNumber, marks it confirmed and moves the leased
 * order to 7.
 */
package zifu.stub;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the stand-in server: the lease-back offer, orders made from it and the customer's card, their repayment
 * (Alipay and Xianfeng) and the lease-back protocol page. Order statuses ("orderStatus"): 0 and 1 under review,
 * 2 sent back, 3 refused, 4 awaiting payout, 5 leased, 6 bought back, 7 repayment under way; 2, 3 and 6 are closed,
 * the others open.
 */
final class OrderRoutes {

    static final List<Integer> CLOSED = Arrays.asList(2, 3, 6);

    static void register(final StandInServer s) {
        s.route("/order/api/getApplyInfo", req -> StandInServer.ok(s.map("offer")));
        s.route("/order/api/createOrder", req -> {
            String customerId = req.param("customerId");
            Map<String, Object> card = s.find("cards", "customerId", customerId);
            if (s.find("customers", "customerId", customerId) == null) return StandInServer.fail(401, "请先登录");
            if (empty(req.param("equipmentName")) || empty(req.param("equipmentNumber"))) return StandInServer.fail(400, "未取得设备信息");
            if (card == null) return StandInServer.fail(400, "请先绑定银行卡");
            Map<String, Object> last = latest(s, customerId);
            if (last != null && !CLOSED.contains(status(last))) {
                return StandInServer.fail(400, "您还有未完成的订单");
            }
            Map<String, Object> offer = s.map("offer");
            double sellPrice = num(offer.get("sellPrice"));
            double rent = num(offer.get("serviceCharge")) + num(offer.get("interest"));
            long leaseTime = (long) num(offer.get("leaseTime"));
            long id = s.nextId("orders", "id");
            Date now = new Date();
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("id", id);
            order.put("customerId", customerId);
            order.put("orderNumber", new SimpleDateFormat("'ZF'yyyyMMdd").format(now) + String.format(Locale.ROOT, "%04d", id));
            order.put("orderStatus", 0L);
            order.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
            order.put("equipmentName", req.param("equipmentName"));
            order.put("equipmentNumber", req.param("equipmentNumber"));
            order.put("sellPrice", sellPrice);
            order.put("leaseTime", leaseTime);
            order.put("rentMoney", rent);
            order.put("serviceCharge", offer.get("serviceCharge"));
            order.put("interest", offer.get("interest"));
            order.put("accountAmount", sellPrice - rent);
            order.put("buyBackPrice", sellPrice);
            order.put("detentionMoeny", 0);
            order.put("bankNumber", card.get("bankCardNumber"));
            order.put("overdueTime", LocalDate.now().plusDays(leaseTime).toString());
            s.list("orders").add(order);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("orderNumber", order.get("orderNumber"));
            data.put("applyTime", order.get("createTime"));
            data.put("sellPrice", sellPrice);
            data.put("bankNumber", order.get("bankNumber"));
            data.put("leaseTime", leaseTime);
            data.put("rent", rent);
            data.put("accountAmount", order.get("accountAmount"));
            data.put("estimateOverdueTime", order.get("overdueTime"));
            data.put("buyBackPrice", sellPrice);
            return StandInServer.ok(data);
        });
        s.route("/order/api/getOrderInfo", req -> {
            Map<String, Object> order = latest(s, req.param("customerId"));
            if (order == null) return StandInServer.fail(404, "暂无订单");
            Map<String, Object> data = new LinkedHashMap<>(order);
            long overdueDay = status(order) == 5 ? ChronoUnit.DAYS.between(LocalDate.parse((String) order.get("overdueTime")), LocalDate.now()) : 0;
            data.put("overdueDay", Math.max(0, overdueDay));
            data.put("overdue", overdueDay > 0 ? 1 : 0);
            data.put("todayOverdue", status(order) == 5 && overdueDay == 0);
            return StandInServer.ok(data);
        });
        s.route("/customer/api/getCustomerBankInfo", req -> {
            Map<String, Object> customer = s.find("customers", "customerId", req.param("customerId"));
            Map<String, Object> card = s.find("cards", "customerId", req.param("customerId"));
            if (customer == null || card == null) return StandInServer.fail(400, "请先绑定银行卡");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("name", customer.get("name"));
            data.put("idNumber", customer.get("idNumber"));
            data.put("bankName", card.get("bankName"));
            data.put("bankNumber", card.get("bankCardNumber"));
            data.put("phone", card.get("phone"));
            return StandInServer.ok(data);
        });
        s.route("/alipay/api/repayment/createOrder", req -> {
            Map<String, Object> order = leased(s, req.param("customerId"), req.param("orderId"));
            if (order == null) return StandInServer.fail(400, "该订单无需还款");
            return StandInServer.ok("out_trade_no=" + order.get("orderNumber") + "&total_amount=" + amount(order)
                    + "&subject=回租回购&client_ip=" + req.param("ip"));
        });
        s.route("/xf/api/createRepaymentOrder", req -> {
            Map<String, Object> order = leased(s, req.param("customerId"), req.param("orderId"));
            if (order == null) return StandInServer.fail(400, "该订单无需还款");
            for (String key : new String[]{"name", "idNumber", "bankNumber", "mobile"}) {
                if (empty(req.param(key))) return StandInServer.fail(400, "银行卡信息不完整");
            }
            Map<String, Object> repayment = new LinkedHashMap<>();
            long id = s.nextId("repayments", "id");
            repayment.put("id", id);
            repayment.put("orderNumber", "XF" + order.get("orderNumber") + "-" + id);
            repayment.put("orderId", order.get("id"));
            repayment.put("customerId", order.get("customerId"));
            repayment.put("amount", amount(order));
            repayment.put("bankNumber", req.param("bankNumber"));
            repayment.put("confirmed", false);
            s.list("repayments").add(repayment);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("orderNumber", repayment.get("orderNumber"));
            data.put("amount", repayment.get("amount"));
            return StandInServer.ok(data);
        });
        s.route("/xf/api/confirmRepayment", req -> {
            Map<String, Object> repayment = s.find("repayments", "orderNumber", req.param("orderNumber"));
            if (repayment == null || !String.valueOf(repayment.get("customerId")).equals(req.param("customerId"))) {
                return StandInServer.fail(404, "还款订单不存在");
            }
            Map<String, Object> order = s.find("orders", "id", repayment.get("orderId"));
            if (Boolean.TRUE.equals(repayment.get("confirmed")) || status(order) != 5) return StandInServer.fail(400, "该订单无需还款");
            repayment.put("confirmed", true);
            order.put("orderStatus", 7L);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("orderNumber", order.get("orderNumber"));
            data.put("orderStatus", 7L);
            return StandInServer.ok(data);
        });
        s.route("/order/api/leaseBackProtocol", req -> {
            Map<String, Object> customer = s.find("customers", "customerId", req.param("customerId"));
            Map<String, Object> order = s.find("orders", "id", req.param("orderId"));
            if (customer == null || order == null || !String.valueOf(order.get("customerId")).equals(req.param("customerId"))) {
                return "<html><body><p>订单不存在</p></body></html>";
            }
            return "<html><head><meta charset=\"utf-8\"></head><body><h3>回租协议</h3>"
                    + "<p>订单编号: " + order.get("orderNumber") + "</p>"
                    + "<p>出租人(甲方): " + customer.get("name") + ", 身份证号 " + customer.get("idNumber") + "</p>"
                    + "<p>甲方将手机 " + order.get("equipmentName") + "(编号 " + order.get("equipmentNumber") + ")以 "
                    + String.format(Locale.ROOT, "%.2f", num(order.get("sellPrice"))) + " 元出售给乙方,并租回使用 " + order.get("leaseTime")
                    + " 天,到期日 " + order.get("overdueTime") + "。到期前甲方以 "
                    + String.format(Locale.ROOT, "%.2f", num(order.get("buyBackPrice"))) + " 元回购该手机。</p></body></html>";
        });
    }

    /** The customer's latest order, or null. */
    private static Map<String, Object> latest(StandInServer s, String customerId) {
        Map<String, Object> latest = null;
        for (Map<String, Object> order : s.list("orders")) {
            if (String.valueOf(order.get("customerId")).equals(customerId)) latest = order;
        }
        return latest;
    }

    /** The customer's order of that id if it is leased (status 5) and so can be repaid, or null. */
    private static Map<String, Object> leased(StandInServer s, String customerId, String orderId) {
        Map<String, Object> order = s.find("orders", "id", orderId);
        return order != null && String.valueOf(order.get("customerId")).equals(customerId) && status(order) == 5 ? order : null;
    }

    /** What repaying the order costs: its buy-back price and any late fee. */
    private static String amount(Map<String, Object> order) {
        return String.format(Locale.ROOT, "%.2f", num(order.get("buyBackPrice")) + num(order.get("detentionMoeny")));
    }

    private static int status(Map<String, Object> order) {
        return (int) num(order.get("orderStatus"));
    }

    private static double num(Object v) {
        return v == null ? 0 : Double.parseDouble(String.valueOf(v));
    }

    private static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }
}
