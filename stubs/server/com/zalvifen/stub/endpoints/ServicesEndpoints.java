/*
 * Stand-in for the backend's service endpoints (part of the stand-in server, not the real
 * service): property bills per room and their payment, life-steward orders, phone/data recharge,
 * home-service orders with their payment, vouchers and evaluation, the order centre counts and the
 * legacy housekeeping, dry-clean and appliance-cleaning orders. Answers are built from
 * stubs/server/seed/services.json, the other parts' seed tables the screens share (members,
 * estates, life-steward modules, shops and serves, home-service orders) and what the app sends.
 * A balance payment takes the amount off the member's balance ("members" table) after checking
 * the member's pay password; third-party payments (Alipay, WeChat, UnionPay) never complete here.
 */
package com.zalvifen.stub.endpoints;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalvifen.stub.Store;
import com.zalvifen.stub.StubServer;
import com.zalvifen.stub.StubServer.Request;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static com.zalvifen.stub.StubServer.envelope;

public class ServicesEndpoints {
    private static final int PAGE_SIZE = 10;
    /** A life-steward order not paid within this many seconds of its creation can no longer be paid. */
    private static final long PAY_WINDOW_SECONDS = 1800;

    private final StubServer server;
    private final Store store;

    private ServicesEndpoints(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    public static void register(StubServer server) {
        new ServicesEndpoints(server).routes();
    }

    private void routes() {
        // property bills per room
        server.route("/index.php/getRoomList/getroomAddr", this::billRooms);
        server.route("/index.php/Bill/newsearchBill", this::searchBill);
        server.route("/index.php/Bill/createBillOrder", this::createBillOrder);
        server.route("/index.php/Bill/new_balancePay", this::billBalancePay);
        server.route("/index.php/Notify/clientpay", r -> "fail");
        // life-steward orders
        server.route("/index.php/Home/Livemanager7/serveMods", this::serveMods);
        server.route("/index.php/Home/Livemanager7/getLiveorders", this::lifeOrders);
        server.route("/index.php/Home/Livemanager7/getLiveorder_info", this::lifeOrderInfo);
        server.route("/index.php/Home/Livemanager7/cancelOrder", r -> lifeOrderStep(r, "5", "0"));
        server.route("/index.php/Home/Livemanager7/checkOrder", r -> lifeOrderStep(r, "3", "1", "2"));
        server.route("/index.php/Home/Livemanager7/evaluateOrder", this::lifeOrderEvaluate);
        server.route("/index.php/Home/Livemanager7/delOrder", this::lifeOrderDelete);
        // phone and data recharge
        server.route("/index.php/Home/TelCharge/tel_identify", this::telIdentify);
        server.route("/index.php/Home/TelCharge/charge_list", r -> listAnswer("200", store.where("tel_packages", "kind", "charge")));
        server.route("/index.php/Home/TelCharge/flux_list", r -> listAnswer("200", fluxPackages(r.param("source"))));
        server.route("/index.php/Home/TelCharge/create_order", this::telCreateOrder);
        server.route("/index.php/Home/TelCharge/pay", this::telPay);
        // home-service orders, their payment, vouchers and evaluation
        server.route("/index.php/Home/Livemanager/orderlist", this::serviceOrders);
        server.route("/index.php/Home/Livemanager/deleteorder", this::serviceOrderDelete);
        server.route("/index.php/Home/Livemanager/new_gettopay", this::serviceOrderPay);
        server.route("/index.php/Home/Livemanager/livechitlist", this::chitList);
        server.route("/index.php/Home/Livemanager/getdaijinquan", this::chitByNumber);
        server.route("/index.php/Home/Livemanager5_2/pingfen", this::serviceOrderEvaluate);
        server.route("/index.php/Home/Livemanager/getpingfen", this::serviceOrderEvaluation);
        page("/html5/fuwujieshao/danbaozhifu.html", "支付担保",
                "您支付的服务费用由平台担保，服务完成并经您确认后才结算给服务商；服务未完成可申请退款。");
        // order centre
        server.route("/index.php/Home/System/getIndexOrder", this::orderCounts);
        server.route("/html5/shucai/order.php", this::selfGetOrdersPage);
        // legacy housekeeping (workers, booking, my service orders, comments)
        server.route("/index.php/Newjz/getsub", r -> {
            Map<String, Object> answer = envelope("0", "成功", null);
            answer.put("sub", store.list("jz_types"));
            return answer;
        });
        server.route("/index.php/Newjz/index", this::jzWorkers);
        server.route("/index.php/Newjz/getpingfen", this::jzWorkerScores);
        server.route("/index.php/Newjz/getpinglist", this::jzComments);
        server.route("/index.php/Newjz/getorder", r -> legacySubmit(r, "jz_orders"));
        server.route("/index.php/Newjz/orderlist2", this::jzOrders);
        server.route("/index.php/Newjz/cancelorder", r -> legacyStep(r, "jz_orders", "cancel"));
        server.route("/index.php/Newjz/setsuccess", r -> legacyStep(r, "jz_orders", "finish"));
        server.route("/index.php/Newjz/deleteorder", r -> legacyStep(r, "jz_orders", "delete"));
        server.route("/index.php/Newjz/setpingfen", this::jzComment);
        server.route("/index.php/Newjz/comp2", this::jzCompanies);
        server.route("/index.php/Home/StoreNew/comment", this::businessComment);
        server.route("/index.php/Kuaigou/addcomment", r -> productReview(r, "goods"));
        server.route("/index.php/Tg/addcomment", r -> productReview(r, "groupbuy"));
        // legacy dry-clean (Srabbit) and appliance-cleaning (Jiadianqingxi) orders
        server.route("/index.php/Home/Srabbit/index", this::ganxiCatalogue);
        server.route("/index.php/Home/Srabbit/commitOrder", r -> legacySubmit(r, "ganxi_orders"));
        server.route("/index.php/Home/Srabbit/myOrder", r -> legacyOrders(r, "ganxi_orders", "info"));
        server.route("/index.php/Home/Srabbit/cancelOrder", r -> legacyStep(r, "ganxi_orders",
                "2".equals(r.param("param")) ? "delete" : "cancel"));
        server.route("/index.php/Home/Srabbit/endOrder", r -> legacyStep(r, "ganxi_orders", "finish"));
        server.route("/index.php/Jiadianqingxi/getlist", this::qingxiCatalogue);
        server.route("/index.php/Jiadianqingxi/getorder", r -> legacySubmit(r, "qingxi_orders"));
        server.route("/index.php/Jiadianqingxi/myorder", r -> legacyOrders(r, "qingxi_orders", "volist"));
        server.route("/index.php/Jiadianqingxi/cancelorder", r -> legacyStep(r, "qingxi_orders", "cancel"));
        server.route("/index.php/Jiadianqingxi/setsuccess", r -> legacyStep(r, "qingxi_orders", "finish"));
        server.route("/index.php/Jiadianqingxi/deleteorder", r -> legacyStep(r, "qingxi_orders", "delete"));
    }

    // ------------------------------------------------------------------ bills

    private Object billRooms(Request r) {
        List<Map<String, Object>> rooms = new ArrayList<>();
        for (Map<String, Object> room : store.where("bill_rooms", "userid", r.param("userid"))) {
            Map<String, Object> estate = store.first("estates", "id", Store.text(room.get("eid")));
            rooms.add(map("eid", room.get("eid"), "name", estate == null ? "" : estate.get("name"),
                    "balcony", room.get("balcony"), "address", room.get("address"), "s_comface",
                    estate == null ? "" : text(estate.get("s_comface"))));
        }
        if (rooms.isEmpty()) {
            return envelope("1", "您还没有绑定房间", null);
        }
        Map<String, Object> answer = envelope("0", "成功", null);
        answer.put("list", rooms);
        return answer;
    }

    /** The room the request names (estate, building, room) among the member's rooms, else the member's first room. */
    private Map<String, Object> roomOf(Request r) {
        Map<String, Object> first = null;
        for (Map<String, Object> room : store.where("bill_rooms", "userid", r.param("userid"))) {
            if (first == null && (r.param("eid").isEmpty() || r.param("eid").equals(text(room.get("eid"))))) {
                first = room;
            }
            if (r.param("eid").equals(text(room.get("eid"))) && r.param("balcony").equals(text(room.get("balcony")))
                    && r.param("address").equals(text(room.get("address")))) {
                return room;
            }
        }
        return r.param("balcony").isEmpty() ? first : null;
    }

    /** The bill of a room for a month (yyyyMM): the room's monthly fees; none for a month not yet billed. */
    private Map<String, Object> billOf(Map<String, Object> room, String billdate) {
        if (room == null || !billdate.matches("\\d{6}") || billdate.compareTo(month(0)) > 0
                || billdate.compareTo(text(room.get("since"))) < 0) {
            return null;
        }
        BigDecimal area = money(room.get("mianji"));
        BigDecimal wuye = area.multiply(money(room.get("wuye_rate"))).setScale(2, RoundingMode.HALF_UP);
        BigDecimal benti = area.multiply(money(room.get("benti_rate"))).setScale(2, RoundingMode.HALF_UP);
        BigDecimal shuifei = money(room.get("shuifei"));
        List<Map<String, Object>> items = new ArrayList<>();
        BigDecimal total = wuye.add(benti).add(shuifei);
        for (Map<String, Object> item : store.where("bill_items", "room", text(room.get("id")))) {
            items.add(map("title", item.get("title"), "money", yuan(money(item.get("money")))));
            total = total.add(money(item.get("money")));
        }
        String id = text(room.get("id")) + billdate;
        Map<String, Object> bill = map("id", id, "eid", room.get("eid"), "userid", room.get("userid"),
                "billdate", billdate, "balcony", room.get("balcony"), "address", room.get("address"),
                "mianji", text(room.get("mianji")), "wuye", yuan(wuye), "benti", yuan(benti), "shuifei", yuan(shuifei),
                "total", yuan(total), "mothTotal", yuan(total), "createtime", String.valueOf(monthStart(billdate) / 1000),
                "billList", items);
        bill.put("is_pay", store.first("bill_payments", "bill_id", id) == null ? "0" : "1");
        return bill;
    }

    private Map<String, Object> billById(String id) {
        for (Map<String, Object> room : store.list("bill_rooms")) {
            String roomId = text(room.get("id"));
            if (id.startsWith(roomId) && id.length() == roomId.length() + 6) {
                Map<String, Object> bill = billOf(room, id.substring(roomId.length()));
                if (bill != null) {
                    return bill;
                }
            }
        }
        return null;
    }

    private Object searchBill(Request r) {
        Map<String, Object> room = roomOf(r);
        Map<String, Object> bill = billOf(room, r.param("billdate"));
        if (bill == null) {
            return envelope("1", "没有账单信息", null);
        }
        Map<String, Object> estate = store.first("estates", "id", text(room.get("eid")));
        Map<String, Object> answer = envelope("0", "成功", null);
        answer.put("is_old", "0");
        answer.put("is_pay", bill.remove("is_pay"));
        answer.put("is_fee", text(room.get("is_fee")));
        answer.put("total", bill.get("total"));
        answer.put("bill", bill);
        answer.put("title", List.of("物业费", "本体维修金", "水费"));
        answer.put("detail", List.of(text(bill.get("wuye")), text(bill.get("benti")), text(bill.get("shuifei"))));
        answer.put("estate_info", map("is_fee", text(room.get("is_fee")), "name", estate == null ? "" : estate.get("name")));
        return answer;
    }

    /** The app sends the bill as "data" and, in "token", the MD5 of that text RSA-encrypted with the app's public key. */
    private Object createBillOrder(Request r) throws Exception {
        String data = r.param("data");
        String signed = RsaKeys.decrypt(r.param("token"));
        if (signed == null || !signed.equalsIgnoreCase(md5(data))) {
            return envelope("1", "签名错误", null);
        }
        JsonObject order = json(data);
        Map<String, Object> bill = order == null ? null : billById(str(order, "id"));
        if (bill == null) {
            return envelope("1", "账单不存在", null);
        }
        if (store.first("bill_payments", "bill_id", text(bill.get("id"))) != null) {
            return envelope("1", "账单已支付", null);
        }
        Map<String, Object> stored = store.insert("bill_orders", map("bill_id", bill.get("id"),
                "total", bill.get("total"), "paid", "0", "createtime", now()));
        Map<String, Object> answer = envelope("0", "下单成功", null);
        answer.put("WIDout_trade_no", "BILL" + stored.get("id"));
        answer.put("WIDtotal_fee", bill.get("total"));
        return answer;
    }

    private Object billBalancePay(Request r) throws Exception {
        Map<String, Object> bill = billById(r.param("id"));
        if (bill == null) {
            return envelope("1", "账单不存在", null);
        }
        if (store.first("bill_payments", "bill_id", text(bill.get("id"))) != null) {
            return envelope("1", "账单已支付", null);
        }
        Map<String, Object> member = store.first("members", "userid", text(bill.get("userid")));
        String refused = payFromBalance(member, r.param("pwd"), money(bill.get("total")));
        if (refused != null) {
            return envelope("1", refused, null);
        }
        store.insert("bill_payments", map("bill_id", bill.get("id"), "total", bill.get("total"),
                "paytype", "6", "paytime", now()));
        return envelope("0", "缴费成功", null);
    }

    // ------------------------------------------------------------------ life-steward orders

    private List<Map<String, Object>> lifeMods() {
        List<Map<String, Object>> mods = new ArrayList<>();
        for (Map<String, Object> group : store.list("home_life_groups")) {
            Object sub = group.get("sub");
            if (sub instanceof List) {
                for (Object item : (List<?>) sub) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> mod = (Map<String, Object>) item;
                    mods.add(mod);
                }
            }
        }
        return mods;
    }

    private Map<String, Object> lifeMod(String id) {
        for (Map<String, Object> mod : lifeMods()) {
            if (text(mod.get("id")).equals(id)) {
                return mod;
            }
        }
        return null;
    }

    private Object serveMods(Request r) {
        List<Map<String, Object>> mods = new ArrayList<>();
        for (Map<String, Object> mod : lifeMods()) {
            mods.add(map("id", Integer.parseInt(text(mod.get("id"))), "name", mod.get("name"), "picurl", mod.get("picurl")));
        }
        return listAnswer("200", mods);
    }

    /** type "1": all; "2": to pay; "3": to accept; "4": to evaluate. */
    private Object lifeOrders(Request r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> order : store.where("home_life_orders", "mid", r.param("mid"))) {
            String status = lifeStatus(order);
            boolean wanted;
            switch (r.param("type")) {
                case "2": wanted = "0".equals(status); break;
                case "3": wanted = "1".equals(status) || "2".equals(status); break;
                case "4": wanted = "3".equals(status); break;
                default: wanted = true;
            }
            if (wanted && (r.param("mod_type").isEmpty() || r.param("mod_type").equals(text(order.get("types"))))) {
                rows.add(0, lifeOrderRow(order, false));
            }
        }
        List<Map<String, Object>> page = slice(rows, r.param("page"));
        return page.isEmpty() ? envelope("201", "暂无订单", null) : listAnswer("200", page);
    }

    /** An unpaid order whose pay window has passed is cancelled by the system (status 6). */
    private String lifeStatus(Map<String, Object> order) {
        if ("0".equals(text(order.get("status"))) && secondsLeft(order) <= 0) {
            order.put("status", "6");
        }
        return text(order.get("status"));
    }

    private long secondsLeft(Map<String, Object> order) {
        long created = longOf(order.get("createtime"));
        return Math.max(0, created + PAY_WINDOW_SECONDS - System.currentTimeMillis() / 1000);
    }

    private Map<String, Object> lifeOrderRow(Map<String, Object> order, boolean detail) {
        Map<String, Object> mod = lifeMod(text(order.get("types")));
        Map<String, Object> shop = store.first("home_life_shops", "child_shopid", text(order.get("shop_id")));
        long subscribe = longOf(order.get("subscribe_time"));
        if (subscribe > 100000000000L) {
            subscribe /= 1000;
        }
        List<Map<String, Object>> children = new ArrayList<>();
        JsonElement serveList = parse(text(order.get("serve_list")));
        if (serveList != null && serveList.isJsonArray()) {
            for (JsonElement item : serveList.getAsJsonArray()) {
                JsonObject line = item.getAsJsonObject();
                Map<String, Object> serve = store.first("home_life_serves", "id", str(line, "id"));
                BigDecimal num = money(str(line, "num"));
                BigDecimal price = serve == null ? BigDecimal.ZERO : money(serve.get("price"));
                children.add(map("serve_name", serve == null ? "" : serve.get("serve_name"), "num", num.stripTrailingZeros().toPlainString(),
                        "price", yuan(price), "all_price", yuan(price.multiply(num))));
            }
        }
        Map<String, Object> row = map("pid", order.get("id"), "typename", mod == null ? "" : mod.get("name"),
                "picurl", mod == null ? "" : mod.get("picurl"), "status", Integer.parseInt(lifeStatus(order)),
                "subscribe_time", format(subscribe * 1000, "yyyy-MM-dd HH:mm"), "subscribetime", subscribe,
                "payprice", yuan(money(order.get("price"))), "child_list", children,
                "lefttime", "0".equals(text(order.get("status"))) ? secondsLeft(order) : 0,
                "tip", "请在下单后30分钟内完成支付，超时订单将自动取消", "address", order.get("address"),
                "phone", text(order.get("phone")).isEmpty() ? prefsPhone(text(order.get("mid"))) : order.get("phone"),
                "complaint_call", store.list("home_stewards").isEmpty() ? "" : store.list("home_stewards").get(0).get("phone"));
        if (detail) {
            row.put("types", text(order.get("types")));
            row.put("shop_id", text(order.get("shop_id")));
            row.put("shopname", shop == null ? "" : shop.get("shopname"));
            row.put("fuwushang", shop == null ? "" : shop.get("fuwushang"));
            row.put("logo", shop == null ? "" : shop.get("img"));
            row.put("auth", shop == null ? "0" : text(shop.get("auth")));
            row.put("star", order.get("star") == null ? (shop == null ? 0 : money(shop.get("star")).floatValue()) : money(order.get("star")).floatValue());
            row.put("remark", text(order.get("remark")));
            row.put("createtime", format(longOf(order.get("createtime")) * 1000, "yyyy-MM-dd HH:mm"));
            row.put("paytime", text(order.get("paytime")));
            row.put("check_time", text(order.get("check_time")));
            row.put("img", new ArrayList<>());
        }
        return row;
    }

    private String prefsPhone(String mid) {
        Map<String, Object> member = store.first("members", "id", mid);
        return member == null ? "" : text(member.get("userid"));
    }

    private Map<String, Object> ownLifeOrder(Request r) {
        Map<String, Object> order = store.first("home_life_orders", "id", r.param("pid"));
        return order != null && text(order.get("mid")).equals(r.param("mid")) ? order : null;
    }

    private Object lifeOrderInfo(Request r) {
        Map<String, Object> order = ownLifeOrder(r);
        if (order == null) {
            return envelope("201", "订单不存在", null);
        }
        Map<String, Object> answer = envelope("200", "成功", null);
        answer.put("data", lifeOrderRow(order, true));
        return answer;
    }

    /** Moves the order to the target status when its status is one of the allowed ones. */
    private Object lifeOrderStep(Request r, String target, String... from) {
        Map<String, Object> order = ownLifeOrder(r);
        if (order == null) {
            return envelope("201", "订单不存在", null);
        }
        String status = lifeStatus(order);
        for (String allowed : from) {
            if (allowed.equals(status)) {
                order.put("status", target);
                if ("3".equals(target)) {
                    order.put("check_time", now());
                }
                return envelope("200", "操作成功", null);
            }
        }
        return envelope("201", "订单当前状态不能进行此操作", null);
    }

    private Object lifeOrderEvaluate(Request r) {
        Map<String, Object> order = ownLifeOrder(r);
        if (order == null) {
            return envelope("201", "订单不存在", null);
        }
        if (!"3".equals(lifeStatus(order))) {
            return envelope("201", "订单当前状态不能评价", null);
        }
        if (r.param("evaluate").trim().isEmpty() || !r.param("star").matches("[1-5](\\.\\d+)?")) {
            return envelope("201", "请填写评价内容和星级", null);
        }
        order.put("star", r.param("star"));
        order.put("evaluate", r.param("evaluate"));
        order.put("status", "4");
        return envelope("200", "评价成功", null);
    }

    private Object lifeOrderDelete(Request r) {
        Map<String, Object> order = ownLifeOrder(r);
        if (order == null) {
            return envelope("201", "订单不存在", null);
        }
        String status = lifeStatus(order);
        if (!"4".equals(status) && !"5".equals(status) && !"6".equals(status)) {
            return envelope("201", "进行中的订单不能删除", null);
        }
        removeRow("home_life_orders", order);
        return envelope("200", "删除成功", null);
    }

    // ------------------------------------------------------------------ recharge

    private Map<String, Object> carrierOf(String tel) {
        String number = tel.replaceAll("\\D", "");
        if (!number.matches("1\\d{10}")) {
            return null;
        }
        for (Map<String, Object> carrier : store.list("tel_carriers")) {
            for (String prefix : text(carrier.get("prefixes")).split(",")) {
                if (!prefix.isEmpty() && number.startsWith(prefix)) {
                    return carrier;
                }
            }
        }
        return null;
    }

    private Object telIdentify(Request r) {
        Map<String, Object> carrier = carrierOf(r.param("tel"));
        if (carrier == null) {
            return envelope("201", "号码有误或暂不支持该号段", null);
        }
        Map<String, Object> answer = envelope("200", "成功", null);
        answer.put("data", map("carrier", text(carrier.get("province")) + text(carrier.get("name")),
                "type", carrier.get("source"), "province", carrier.get("province"), "catName", carrier.get("name")));
        return answer;
    }

    private List<Map<String, Object>> fluxPackages(String source) {
        List<Map<String, Object>> packages = new ArrayList<>();
        for (Map<String, Object> row : store.where("tel_packages", "kind", "flux")) {
            if (source.equals(text(row.get("source")))) {
                packages.add(row);
            }
        }
        return packages;
    }

    private Object telCreateOrder(Request r) {
        Map<String, Object> carrier = carrierOf(r.param("tel"));
        if (carrier == null) {
            return envelope("201", "号码有误或暂不支持该号段", null);
        }
        boolean flux = "2".equals(r.param("type"));
        Map<String, Object> offered = null;
        for (Map<String, Object> row : flux ? fluxPackages(text(carrier.get("source"))) : store.where("tel_packages", "kind", "charge")) {
            if (text(row.get("name")).equals(r.param("name")) && text(row.get("money")).equals(r.param("money"))) {
                offered = row;
            }
        }
        if (offered == null) {
            return envelope("201", "充值套餐不存在", null);
        }
        Map<String, Object> order = store.insert("tel_orders", map("tel", r.param("tel").replaceAll("\\D", ""),
                "name", offered.get("name"), "money", offered.get("money"), "type", flux ? "2" : "1", "paid", "0",
                "createtime", String.valueOf(System.currentTimeMillis() / 1000)));
        order.put("orderNum", "TEL" + order.get("id"));
        Map<String, Object> answer = envelope("200", "下单成功", null);
        answer.put("data", map("action", flux ? "流量充值" : "话费充值", "orderNum", order.get("orderNum"),
                "money", text(offered.get("money")), "countdown", PAY_WINDOW_SECONDS));
        return answer;
    }

    private Object telPay(Request r) throws Exception {
        JsonObject data = json(r.param("data"));
        if (data == null) {
            return envelope("201", "支付参数有误", null);
        }
        Map<String, Object> order = store.first("tel_orders", "orderNum", str(data, "pid"));
        if (order == null) {
            return envelope("201", "订单不存在", null);
        }
        if ("1".equals(text(order.get("paid")))) {
            return envelope("201", "订单已支付", null);
        }
        if (longOf(order.get("createtime")) + PAY_WINDOW_SECONDS < System.currentTimeMillis() / 1000) {
            return envelope("201", "订单已过期", null);
        }
        String refused = payFromBalance(store.first("members", "id", str(data, "mid")), str(data, "paypwd"),
                money(order.get("money")));
        if (refused != null) {
            return envelope("201", refused, null);
        }
        order.put("paid", "1");
        order.put("mid", str(data, "mid"));
        Map<String, Object> answer = envelope("200", "充值成功", null);
        answer.put("data", map("order_id", order.get("orderNum"), "payprice", text(order.get("money")), "paytype", "余额支付"));
        return answer;
    }

    // ------------------------------------------------------------------ home-service orders

    private Map<String, Object> ownServiceOrder(Request r) {
        Map<String, Object> order = store.first("home_service_orders", "id", r.param("orderid"));
        return order != null && text(order.get("mid")).equals(r.param("mid")) ? order : null;
    }

    /** status "": all; "0" to confirm; "1" accepted; "2" to pay; "9" cancelled (stored as 4). */
    private Object serviceOrders(Request r) {
        String wanted = "9".equals(r.param("status")) ? "4" : r.param("status");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> order : store.where("home_service_orders", "mid", r.param("mid"))) {
            if ((wanted.isEmpty() || wanted.equals(text(order.get("status"))))
                    && (r.param("types").isEmpty() || r.param("types").equals(text(order.get("types"))))) {
                Map<String, Object> row = new LinkedHashMap<>(order);
                row.put("status", Integer.parseInt(text(order.get("status"))));
                row.putIfAbsent("chitid", "");
                row.putIfAbsent("chitmoney", "0");
                rows.add(0, row);
            }
        }
        List<Map<String, Object>> page = slice(rows, r.param("page"));
        Map<String, Object> answer = envelope(page.isEmpty() ? "1" : "0", page.isEmpty() ? "暂无订单" : "成功", null);
        answer.put("volist", page);
        return answer;
    }

    private Object serviceOrderDelete(Request r) {
        Map<String, Object> order = ownServiceOrder(r);
        if (order == null) {
            return envelope("1", "订单不存在", null);
        }
        String status = text(order.get("status"));
        if (!"3".equals(status) && !"4".equals(status)) {
            return envelope("1", "进行中的订单不能删除", null);
        }
        removeRow("home_service_orders", order);
        return envelope("0", "删除成功", null);
    }

    /**
     * paytype 6: balance; 8: balance and voucher; 7: voucher only; 3: cash at the door; 2/4/5:
     * Alipay, WeChat, UnionPay (recorded, then paid by the SDK, which never completes here).
     */
    private Object serviceOrderPay(Request r) throws Exception {
        Map<String, Object> order = store.first("home_service_orders", "id", r.param("orderid"));
        if (order == null) {
            return envelope("1", "订单不存在", null);
        }
        if ("1".equals(text(order.get("ispay")))) {
            return envelope("1", "订单已支付", null);
        }
        String mid = text(order.get("mid"));
        BigDecimal price = money(order.get("price"));
        Map<String, Object> chit = null;
        if (!r.param("chitid").isEmpty()) {
            chit = store.first("service_chits", "id", r.param("chitid"));
            if (chit == null || !mid.equals(text(chit.get("mid"))) || !usable(chit, price)) {
                return envelope("1", "代金券不可用", null);
            }
        }
        BigDecimal due = chit == null ? price : price.subtract(money(chit.get("chitmoney"))).max(BigDecimal.ZERO);
        String paytype = r.param("paytype");
        switch (paytype) {
            case "6":
            case "8": {
                String refused = payFromBalance(store.first("members", "id", mid), r.param("pwd"), due);
                if (refused != null) {
                    return envelope("1", refused, null);
                }
                break;
            }
            case "7":
                if (due.signum() > 0) {
                    return envelope("1", "代金券金额不足，请选择支付方式", null);
                }
                break;
            case "3":
                order.put("paytype", 3);
                order.put("status", "3");
                return envelope("0", "已选择现金支付，请在服务完成后向服务人员付款", null);
            case "2":
            case "4":
            case "5":
                order.put("paytype", Integer.parseInt(paytype));
                order.put("chitid", r.param("chitid"));
                return envelope("0", "请完成支付", null);
            default:
                return envelope("1", "不支持的支付方式", null);
        }
        if (chit != null) {
            chit.put("status", "1");
            order.put("chitid", chit.get("id"));
            order.put("chitmoney", text(chit.get("chitmoney")));
        }
        order.put("paytype", Integer.parseInt(paytype));
        order.put("ispay", 1);
        order.put("status", "3");
        return envelope("0", "支付成功", null);
    }

    /** A voucher can be used while unused and unexpired, on an order reaching its minimum amount. */
    private boolean usable(Map<String, Object> chit, BigDecimal price) {
        return "0".equals(text(chit.get("status"))) && longOf(chit.get("etime")) >= System.currentTimeMillis() / 1000
                && price.compareTo(money(chit.get("exchangeMoney"))) >= 0;
    }

    private Map<String, Object> chitRow(Map<String, Object> chit, BigDecimal price) {
        Map<String, Object> row = new LinkedHashMap<>(chit);
        row.put("canuse", usable(chit, price) ? 1 : 0);
        return row;
    }

    private Object chitList(Request r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> chit : store.where("service_chits", "mid", r.param("mid"))) {
            rows.add(chitRow(chit, money(r.param("price"))));
        }
        Map<String, Object> answer = envelope(rows.isEmpty() ? "1" : "0", rows.isEmpty() ? "暂无代金券" : "成功", null);
        answer.put("volist", rows);
        return answer;
    }

    private Object chitByNumber(Request r) {
        Map<String, Object> chit = store.first("service_chits", "chitnumber", r.param("chitnumber").trim());
        if (chit == null || !text(chit.get("mid")).equals(r.param("mid"))) {
            return envelope("1", "代金券不存在", null);
        }
        Map<String, Object> answer = envelope("0", "成功", null);
        answer.put("vo", chitRow(chit, money(r.param("price"))));
        return answer;
    }

    private Object serviceOrderEvaluate(Request r) {
        Map<String, Object> order = ownServiceOrder(r);
        if (order == null) {
            return envelope("1", "订单不存在", null);
        }
        if (!"3".equals(text(order.get("status"))) || "1".equals(text(order.get("isping")))) {
            return envelope("1", "该订单不能评价", null);
        }
        if (!r.param("pingfen").matches("[1-5]")) {
            return envelope("1", "请选择评分", null);
        }
        store.insert("service_evaluations", map("orderid", order.get("id"), "mid", r.param("mid"),
                "worker_id", r.param("worker_id"), "pingfen", r.param("pingfen"), "content", r.param("content"),
                "isniming", r.param("isniming"), "createtime", now()));
        order.put("isping", 1);
        return envelope("0", "评价成功", null);
    }

    private Object serviceOrderEvaluation(Request r) {
        Map<String, Object> evaluation = store.first("service_evaluations", "orderid", r.param("orderid"));
        if (evaluation == null) {
            return envelope("1", "暂无评价", null);
        }
        Map<String, Object> answer = envelope("0", "成功", null);
        answer.put("vo", map("content", evaluation.get("content"), "createtime", evaluation.get("createtime"),
                "msg", "", "pingfen", evaluation.get("pingfen")));
        return answer;
    }

    // ------------------------------------------------------------------ order centre

    private Object orderCounts(Request r) {
        String mid = r.param("mid");
        int lgPay = 0, lgConfirm = 0, lifePay = 0, lifeCheck = 0, vegPay = 0, vegTake = 0, zbPay = 0, zbReceive = 0;
        for (Map<String, Object> order : store.where("lg_orders", "mid", mid)) {
            lgPay += "0".equals(text(order.get("status"))) ? 1 : 0;
            lgConfirm += "2".equals(text(order.get("status"))) ? 1 : 0;
        }
        for (Map<String, Object> order : store.where("home_life_orders", "mid", mid)) {
            String status = lifeStatus(order);
            lifePay += "0".equals(status) ? 1 : 0;
            lifeCheck += "1".equals(status) || "2".equals(status) ? 1 : 0;
        }
        for (Map<String, Object> order : store.where("veg_orders", "mid", mid)) {
            vegPay += "0".equals(text(order.get("status"))) ? 1 : 0;
            vegTake += "1".equals(text(order.get("status"))) ? 1 : 0;
        }
        for (Map<String, Object> order : store.where("zb_orders", "mid", mid)) {
            String status = text(order.get("order_status"));
            zbPay += "0".equals(status) ? 1 : 0;
            zbReceive += "1".equals(status) || "2".equals(status) ? 1 : 0;
        }
        Map<String, Object> answer = envelope("0", "成功", null);
        answer.put("vo", map("newLgPay", String.valueOf(lgPay), "newLgConfirm", String.valueOf(lgConfirm),
                "daifukuan", String.valueOf(lifePay), "daijiedan", String.valueOf(lifeCheck),
                "veg_daifukuan", String.valueOf(vegPay), "veg_daishouhuo", String.valueOf(vegTake),
                "waitpay", String.valueOf(zbPay), "waitreceipt", String.valueOf(zbReceive), "old_lg_order_show", "0"));
        return answer;
    }

    private Object selfGetOrdersPage(Request r) {
        StringBuilder rows = new StringBuilder();
        for (Map<String, Object> order : store.where("veg_orders", "mid", r.param("mid"))) {
            rows.append("<li>订单 ").append(text(order.get("pid"))).append("：￥").append(text(order.get("payprice")))
                    .append("，").append("1".equals(text(order.get("status"))) ? "待提货" : "0".equals(text(order.get("status"))) ? "待付款" : "已完成")
                    .append("</li>");
        }
        return "<html><head><meta charset=\"utf-8\"><title>自提订单</title></head><body><h3>我的自提订单</h3>"
                + (rows.length() == 0 ? "<p>暂无自提订单</p>" : "<ul>" + rows + "</ul>") + "</body></html>";
    }

    // ------------------------------------------------------------------ legacy housekeeping, dry-clean, cleaning

    private Object jzWorkers(Request r) {
        List<Map<String, Object>> workers = new ArrayList<>();
        for (Map<String, Object> worker : store.list("jz_workers")) {
            BigDecimal salary = money(worker.get("salary"));
            if ((r.param("sub").isEmpty() || r.param("sub").equals(text(worker.get("sub"))))
                    && (r.param("salary_min").isEmpty() || salary.compareTo(money(r.param("salary_min"))) >= 0)
                    && (r.param("salary_max").isEmpty() || salary.compareTo(money(r.param("salary_max"))) <= 0)
                    && (r.param("jiguan").isEmpty() || text(worker.get("jiguan")).contains(r.param("jiguan")))) {
                workers.add(worker);
            }
        }
        List<Map<String, Object>> page = slice(workers, r.param("page"));
        Map<String, Object> answer = envelope(page.isEmpty() ? "1" : "0", page.isEmpty() ? "没有查询到数据" : "成功", null);
        answer.put("data", page);
        Map<String, Object> member = store.first("members", "id", r.param("mid"));
        answer.put("balance", member == null ? "0.00" : text(member.get("balance")));
        return answer;
    }

    /** ping1, ping2, ping3: how many poor (1-2), middling (3) and good (4-5) comments the worker has. */
    private Object jzWorkerScores(Request r) {
        int good = 0, middling = 0, poor = 0;
        for (Map<String, Object> comment : store.where("jz_comments", "jzid", r.param("id"))) {
            int score = money(comment.get("pingfen")).intValue();
            good += score >= 4 ? 1 : 0;
            middling += score == 3 ? 1 : 0;
            poor += score <= 2 ? 1 : 0;
        }
        return map("status", "0", "msg", "成功", "ping1", String.valueOf(poor), "ping2", String.valueOf(middling),
                "ping3", String.valueOf(good));
    }

    /** pingfen "1": good comments; "2": middling; "3": poor; anything else: all. */
    private Object jzComments(Request r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> comment : store.where("jz_comments", "jzid", r.param("jzid"))) {
            int score = money(comment.get("pingfen")).intValue();
            String band = score >= 4 ? "1" : score == 3 ? "2" : "3";
            if (!r.param("pingfen").matches("[123]") || band.equals(r.param("pingfen"))) {
                rows.add(0, map("id", comment.get("id"), "content", comment.get("content"),
                        "userid", comment.get("userid"), "updatetime", comment.get("updatetime")));
            }
        }
        Map<String, Object> answer = envelope(rows.isEmpty() ? "1" : "0", rows.isEmpty() ? "暂无评价" : "成功", null);
        answer.put("volist", slice(rows, r.param("page")));
        return answer;
    }

    /**
     * A booking: "data" is the order as JSON, "token" the MD5 of that text RSA-encrypted with the
     * app's public key. An amount in "balance" is taken off the member's balance at once.
     */
    private Object legacySubmit(Request r, String table) throws Exception {
        String data = r.param("data");
        String signed = RsaKeys.decrypt(r.param("token"));
        if (signed == null || !signed.equalsIgnoreCase(md5(data))) {
            return envelope("1", "签名错误", null);
        }
        JsonObject order = json(data);
        Map<String, Object> member = order == null ? null : store.first("members", "id", str(order, "mid"));
        if (member == null) {
            return envelope("1", "请先登录", null);
        }
        Map<String, Object> row = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> field : order.entrySet()) {
            row.put(field.getKey(), field.getValue().isJsonPrimitive() ? field.getValue().getAsString()
                    : StubServer.GSON.fromJson(field.getValue(), Object.class));
        }
        BigDecimal fromBalance = money(row.get("balance"));
        String total = text(row.get("jz_orders".equals(table) ? "price" : "ganxi_orders".equals(table) ? "totalprice" : "totalPrice"));
        if (fromBalance.signum() > 0) {
            BigDecimal balance = money(member.get("balance"));
            if (balance.compareTo(fromBalance) < 0) {
                return envelope("1", "余额不足", null);
            }
            member.put("balance", yuan(balance.subtract(fromBalance)));
        }
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        row.put("balance", yuan(fromBalance));
        row.put("paytype", text(row.get("paytype")).isEmpty() ? "0" : text(row.get("paytype")));
        row.put("is_pay", "6".equals(text(row.get("paytype"))) || fromBalance.compareTo(money(total)) >= 0 ? "1" : "0");
        row.put("status", "0");
        row.put("iscancel", "0");
        row.put("is_cancel", "0");
        row.put("isping", "0");
        row.put("createtime", now);
        Map<String, Object> stored = store.insert(table, row);
        String pid = ("jz_orders".equals(table) ? "JZ" : "ganxi_orders".equals(table) ? "GX" : "QX") + stored.get("id");
        stored.put("pid", pid);
        if ("jz_orders".equals(table)) {
            Map<String, Object> worker = store.first("jz_workers", "id", text(row.get("jzid")));
            if (worker != null) {
                for (String field : new String[] {"jzname:name", "sub:sub", "salary:salary", "picurl:picurl", "old:old",
                        "jiguan:jiguan", "phone:phone", "year:year", "pingjia:pingjia"}) {
                    String[] pair = field.split(":");
                    stored.put(pair[0], worker.get(pair[1]));
                }
                stored.put("jijia", text(worker.get("jijia")));
            }
        } else if ("qingxi_orders".equals(table)) {
            // kept as the list reads it (the seed's form): the visit's date, hour and minute in
            // Field8977-8979, the contact's name and phone (posted there) in Field8981 and 8985
            stored.put("Field8981", row.get("Field8977"));
            stored.put("Field8985", row.get("Field8979"));
            stored.put("Field8977", row.get("serviceDate"));
            stored.put("Field8978", row.get("serviceHour"));
            stored.put("Field8979", row.get("serviceMinute"));
            stored.put("Field8976", pid);
            stored.put("Field8992", now);
            stored.put("Field9032", total);
            stored.put("detail", qingxiDetail(row.get("order")));
        } else {
            stored.put("totalprice", total);
            stored.put("type", ganxiLines(row.get("type")));
        }
        Map<String, Object> answer = envelope("0", "下单成功", null);
        answer.put("pid", pid);
        return answer;
    }

    private List<Map<String, Object>> ganxiLines(Object lines) {
        List<Map<String, Object>> rows = new ArrayList<>();
        if (lines instanceof List) {
            for (Object line : (List<?>) lines) {
                Map<?, ?> item = (Map<?, ?>) line;
                Map<String, Object> cloth = store.first("ganxi_clothes", "clothNO", text(item.get("clothNO")));
                rows.add(map("ClothName", cloth == null ? text(item.get("clothNO")) : cloth.get("ClothName"),
                        "number", text(item.get("number"))));
            }
        }
        return rows;
    }

    private List<Map<String, Object>> qingxiDetail(Object lines) {
        List<Map<String, Object>> rows = new ArrayList<>();
        if (lines instanceof List) {
            for (Object line : (List<?>) lines) {
                Map<?, ?> item = (Map<?, ?>) line;
                Map<String, Object> appliance = store.first("qingxi_items", "id", text(item.get("id")));
                rows.add(map("id", text(item.get("id")), "Field9015", appliance == null ? "" : appliance.get("Field7433"),
                        "Field9016", appliance == null ? "" : text(appliance.get("Field7437")) + "元",
                        "Field9017", "台", "Field9018", text(item.get("count"))));
            }
        }
        return rows;
    }

    private Object jzOrders(Request r) {
        return legacyOrders(r, "jz_orders", "volist");
    }

    private Object legacyOrders(Request r, String table, String key) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> order : store.where(table, "mid", r.param("mid"))) {
            rows.add(0, order);
        }
        List<Map<String, Object>> page = slice(rows, r.param("page"));
        Map<String, Object> answer = envelope(page.isEmpty() ? "1" : "0", page.isEmpty() ? "暂无订单" : "成功", null);
        answer.put(key, page);
        return answer;
    }

    /**
     * cancel: an order not yet finished becomes cancelled by the user (and what it took from the
     * balance goes back); finish: an order in service becomes finished; delete: a cancelled or
     * finished order goes.
     */
    private Object legacyStep(Request r, String table, String step) {
        Map<String, Object> order = store.first(table, "id", r.param("id"));
        if (order == null) {
            order = store.first(table, "pid", r.param("pid"));
        }
        if (order == null || !text(order.get("mid")).equals(r.param("mid"))) {
            return envelope("1", "订单不存在", null);
        }
        boolean cancelled = !"0".equals(text(order.get("iscancel")));
        String status = text(order.get("status"));
        switch (step) {
            case "cancel":
                if (cancelled || "3".equals(status)) {
                    return envelope("1", "订单不能取消", null);
                }
                Map<String, Object> member = store.first("members", "id", text(order.get("mid")));
                if (member != null && money(order.get("balance")).signum() > 0) {
                    member.put("balance", yuan(money(member.get("balance")).add(money(order.get("balance")))));
                }
                order.put("iscancel", "1");
                order.put("is_cancel", "1");
                if ("qingxi_orders".equals(table)) {
                    order.put("status", "1");
                }
                return envelope("0", "订单已取消", null);
            case "finish":
                if (cancelled || "3".equals(status) || ("jz_orders".equals(table) && !"2".equals(status))) {
                    return envelope("1", "订单当前状态不能确认完成", null);
                }
                order.put("status", "3");
                return envelope("0", "服务已确认完成", null);
            default:
                if (!cancelled && !"3".equals(status)) {
                    return envelope("1", "进行中的订单不能删除", null);
                }
                removeRow(table, order);
                return envelope("0", "删除成功", null);
        }
    }

    private Object jzComment(Request r) {
        Map<String, Object> order = store.first("jz_orders", "id", r.param("orderid"));
        if (order == null || !text(order.get("mid")).equals(r.param("mid")) || !"3".equals(text(order.get("status")))) {
            return envelope("1", "该订单不能评价", null);
        }
        if ("1".equals(text(order.get("isping")))) {
            return envelope("1", "您已评价过该订单", null);
        }
        if (r.param("content").trim().isEmpty() || !r.param("pingfen").matches("[1-5](\\.\\d+)?")) {
            return envelope("1", "请填写评价内容和评分", null);
        }
        Map<String, Object> member = store.first("members", "id", r.param("mid"));
        store.insert("jz_comments", map("jzid", r.param("jzid"), "orderid", r.param("orderid"),
                "userid", member == null ? "" : member.get("userid"), "pingfen", r.param("pingfen"),
                "content", r.param("content"), "updatetime", String.valueOf(System.currentTimeMillis() / 1000)));
        order.put("isping", "1");
        order.put("mark", r.param("content"));
        return envelope("0", "评价成功", null);
    }

    /** A review of a nearby business, listed with that business's other reviews. */
    private Object businessComment(Request r) {
        Map<String, Object> member = store.first("members", "id", r.param("mid"));
        if (member == null) {
            return envelope("1", "请先登录", null);
        }
        if (r.param("content").trim().isEmpty() || !r.param("grade").matches("[1-5](\\.\\d+)?")) {
            return envelope("1", "请填写评价内容和评分", null);
        }
        store.insert("business_comment", map("sid", r.param("id"), "nickname", member.get("nickname"),
                "content", r.param("content"), "grade", r.param("grade"), "picurl", text(member.get("s_comface")),
                "updatetime", format(System.currentTimeMillis(), "yyyy-MM-dd")));
        return envelope("0", "评价成功", null);
    }

    private Object productReview(Request r, String kind) {
        if (store.first("members", "id", r.param("mid")) == null) {
            return envelope("1", "请先登录", null);
        }
        if (r.param("comment").trim().isEmpty() || !r.param("avgscore").matches("[1-5](\\.\\d+)?")) {
            return envelope("1", "请填写评价内容和评分", null);
        }
        store.insert("product_reviews", map("kind", kind, "id_of", r.param("id"), "pid", r.param("pid"),
                "mid", r.param("mid"), "avgscore", r.param("avgscore"), "comment", r.param("comment"), "createtime", now()));
        return envelope("0", "评价成功", null);
    }

    private Object jzCompanies(Request r) {
        String eid = r.param("eid").isEmpty() ? r.param("nceid") : r.param("eid");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> company : store.list("jz_companies")) {
            if (text(company.get("eid")).isEmpty() || text(company.get("eid")).equals(eid)) {
                rows.add(company);
            }
        }
        Map<String, Object> answer = envelope(rows.isEmpty() ? "1" : "0", rows.isEmpty() ? "暂无服务商" : "成功", null);
        answer.put("comp", rows);
        return answer;
    }

    private Object ganxiCatalogue(Request r) {
        List<Map<String, Object>> kinds = new ArrayList<>();
        for (Map<String, Object> kind : store.list("ganxi_kinds")) {
            Map<String, Object> row = new LinkedHashMap<>(kind);
            row.put("types", store.where("ganxi_clothes", "kind", text(kind.get("title"))));
            kinds.add(row);
        }
        Map<String, Object> member = store.first("members", "id", r.param("mid"));
        Map<String, Object> answer = envelope("0", "成功", null);
        answer.put("intro", "专业干洗，上门取送，72小时内送回");
        answer.put("balance", member == null ? "0.00" : text(member.get("balance")));
        answer.put("info", kinds);
        return answer;
    }

    private Object qingxiCatalogue(Request r) {
        List<Map<String, Object>> kinds = new ArrayList<>();
        for (Map<String, Object> kind : store.list("qingxi_kinds")) {
            Map<String, Object> row = new LinkedHashMap<>(kind);
            row.put("types", store.where("qingxi_items", "kind", text(kind.get("Field7434"))));
            kinds.add(row);
        }
        Map<String, Object> member = store.first("members", "id", r.param("mid"));
        Map<String, Object> answer = envelope("0", "成功", null);
        answer.put("balance", member == null ? "0.00" : text(member.get("balance")));
        answer.put("detail", "专业家电清洗，上门服务，2小时内完成");
        answer.put("volist", kinds);
        return answer;
    }

    // ------------------------------------------------------------------ helpers

    /** Takes the amount off the member's balance: null when paid, else the reason. */
    private synchronized String payFromBalance(Map<String, Object> member, String password, BigDecimal amount) throws Exception {
        if (member == null) {
            return "请先登录";
        }
        String saved = text(member.get("paypwd"));
        if (saved.isEmpty()) {
            return "请先设置支付密码";
        }
        if (!password.equals(saved) && !md5(password).equalsIgnoreCase(saved) && !password.equalsIgnoreCase(md5(saved))) {
            return "支付密码错误";
        }
        BigDecimal balance = money(member.get("balance"));
        if (balance.compareTo(amount) < 0) {
            return "余额不足，请先充值";
        }
        member.put("balance", yuan(balance.subtract(amount)));
        return null;
    }

    private Map<String, Object> listAnswer(String status, List<Map<String, Object>> rows) {
        Map<String, Object> answer = envelope(status, "成功", null);
        answer.put("data", rows);
        return answer;
    }

    private static List<Map<String, Object>> slice(List<Map<String, Object>> rows, String page) {
        int index = page.matches("\\d+") ? Integer.parseInt(page) : 0;
        int from = Math.min(index * PAGE_SIZE, rows.size());
        return new ArrayList<>(rows.subList(from, Math.min(from + PAGE_SIZE, rows.size())));
    }

    private void removeRow(String table, Map<String, Object> row) {
        String marker = "deleting-" + System.identityHashCode(row);
        Object id = row.get("id");
        row.put("id", marker);
        store.delete(table, "id", marker);
        row.put("id", id);
    }

    private void page(String path, String title, String text) {
        server.route(path, r -> "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + text + "</p></body></html>");
    }

    private static JsonElement parse(String text) {
        try {
            return StubServer.GSON.fromJson(text, JsonElement.class);
        } catch (RuntimeException notJson) {
            return null;
        }
    }

    private static JsonObject json(String text) {
        JsonElement element = parse(text);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    private static String str(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static String text(Object value) {
        return Store.text(value);
    }

    private static long longOf(Object value) {
        try {
            return new BigDecimal(text(value)).longValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static BigDecimal money(Object value) {
        try {
            return new BigDecimal(text(value).trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String yuan(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** The month (yyyyMM) this many months from now. */
    private static String month(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, offset);
        return format(calendar.getTimeInMillis(), "yyyyMM");
    }

    private static long monthStart(String yyyyMM) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Integer.parseInt(yyyyMM.substring(0, 4)), Integer.parseInt(yyyyMM.substring(4)) - 1, 1);
        return calendar.getTimeInMillis();
    }

    private static String format(long millis, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(new Date(millis));
    }

    private static String now() {
        return format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
