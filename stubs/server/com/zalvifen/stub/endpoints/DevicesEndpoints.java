/*
 * Stand-in for the app's backend (not the real service): the endpoints of the devices part's jobs
 * (smart door records and shake prizes, OHH smart home, parking, Ketuo parking, the smart-home
 * gateway's device list), answered from stubs/server/seed/devices.json plus what the app posts.
 * Paths are the suffixes of the UrlData constants.
 */
package com.zalvifen.stub.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalvifen.stub.Store;
import com.zalvifen.stub.StubServer;
import com.zalvifen.stub.StubServer.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import static com.zalvifen.stub.StubServer.envelope;

public final class DevicesEndpoints {

    /** Every third successful opening of a member wins the next prize of the pool. */
    static final int PRIZE_EVERY = 3;
    /** A temporary parking order is to be paid within this many minutes. */
    static final int ORDER_MINUTES = 15;
    /** Ketuo amounts are in cents. */
    static final int KETUO_CENTS_PER_HOUR = 500;
    /** Ketuo pay type codes (支付宝 2, 微信 4, 银联 5, 余额 6) and the words their records show. */
    static final Map<String, String> KETUO_PAY_TYPES = Map.of("2", "支付宝支付", "4", "微信支付", "5", "银联支付", "6", "余额支付");

    private final Store store;

    private DevicesEndpoints(Store store) {
        this.store = store;
    }

    public static void register(StubServer server) {
        DevicesEndpoints d = new DevicesEndpoints(server.store);
        d.placeSeedInTime();

        // ---- smart door ----
        server.route("/index.php/Home/GateControlRecord/new_add_record", d::addOpenDoorRecord);
        server.route("/index.php/Home/Act/get_prize_record", d::prizeRecords);
        // the door ad the main screen caches for the door list; none clears it
        server.route("/index.php/Home/GateCtrl/get_gate_advert", r -> {
            List<Map<String, Object>> ads = d.store.list("door_ads");
            return row("code", ads.isEmpty() ? "201" : "200", "ad", ads.isEmpty() ? null : ads.get(0));
        });

        // ---- OHH smart home ----
        server.route("/index.php/Qimiao/binding", d::ohhBinding);
        server.route("/index.php/Qimiao/myinfo", d::ohhInfo);
        server.route("/index.php/Qimiao/controlgroup", d::ohhAddGroup);
        server.route("/index.php/Qimiao/controlbutton", d::ohhAddButton);
        server.route("/index.php/Qimiao/delcontrolgroup", r -> d.ohhAccount(r) == null ? unbound()
                : ok200(d.store.delete("ohh_groups", "group_id", r.param("group_id")) > 0 ? "删除成功" : null));
        server.route("/index.php/Qimiao/delcontrolbutton", r -> d.ohhAccount(r) == null ? unbound()
                : ok200(d.store.delete("ohh_buttons", "button_id", r.param("button_id")) > 0 ? "删除成功" : null));
        server.route("/index.php/Qimiao/scene", d::ohhAddScene);
        server.route("/index.php/Qimiao/editscene", d::ohhEditScene);
        server.route("/index.php/Qimiao/delscene", r -> d.ohhAccount(r) == null ? unbound()
                : ok200(d.store.delete("ohh_scenes", "id", r.param("id")) > 0 ? "删除成功" : null));
        server.route("/index.php/Qimiao/setorder", d::ohhSetOrder);
        server.route("/index.php/Qimiao/paidui", d::ohhControl);
        server.route("/html5/qmhelp", r -> "<html><body><h3>智能家居使用帮助</h3>"
                + "<p>绑定网关序列号后，可添加控制分组与按钮，组合成情景模式一键执行。</p></body></html>");
        // the gateway's device list (api.51ohh.com)
        server.route("/getxml.jsp", d::ohhDeviceXml);

        // ---- smart switches (SOAP service at the partner's server) ----
        server.route("/webservice2/Service.asmx", d::smartSwitchSoap);

        // ---- parking ----
        server.route("/index.php/Home/SmartPark/smartPage", d::parkMain);
        server.route("/index.php/Home/SmartPark/index", d::parkCars);
        server.route("/index.php/Home/SmartPark/addCar", d::parkAddCar);
        server.route("/index.php/Home/SmartPark/delCar", r -> d.deleteCar("park_cars", r));
        server.route("/index.php/Home/SmartPark/openCar", r -> d.setCarField(r, "lock", r.param("lock")));
        server.route("/index.php/Home/SmartPark/autoPay", r -> d.setCarField(r, "autopay", r.param("autopay")));
        server.route("/index.php/Home/SmartPark/record", d::parkRecords);
        server.route("/index.php/Home/SmartPark/delRecord", d::parkDeleteRecords);
        server.route("/index.php/Home/SmartPark/recordDetail", d::parkRecordDetail);
        server.route("/index.php/Home/SmartPark/renewalIntro", d::parkRenewalIntro);
        server.route("/index.php/Home/SmartPark/orderDetail", d::parkOrderDetail);
        server.route("/index.php/Home/SmartPark/commitOrder", d::parkCommitOrder);
        server.route("/index.php/Home/SmartPark/success", d::parkPaySuccess);

        // ---- Ketuo parking ----
        server.route("/index.php/Ketuo/getcardlistinfo", d::ketuoCars);
        server.route("/index.php/Ketuo/getcardlist", d::ketuoCars);
        server.route("/index.php/Ketuo/changethecard", d::ketuoIndex);
        server.route("/index.php/Ketuo/addcar", d::ketuoAddCar);
        server.route("/index.php/Ketuo/delcar", r -> d.deleteCar("ketuo_cars", r));
        server.route("/index.php/Ketuo/lockcard", r -> d.ketuoLock(r, "1"));
        server.route("/index.php/Ketuo/unlockcard", r -> d.ketuoLock(r, "0"));
        server.route("/index.php/Ketuo/cardrenzheng", d::ketuoCertificationPhone);
        server.route("/index.php/Ketuo/gettorenzheng", d::ketuoCertify);
        server.route("/index.php/Ketuo/linshijiaofei", d::ketuoTemporaryOrder);
        server.route("/index.php/Ketuo/gettopaylinshi", d::ketuoPayTemporary);
        server.route("/index.php/Ketuo/yuekaxufei", d::ketuoMonthCard);
        server.route("/index.php/Ketuo/getyuekarule", d::ketuoMonthRule);
        server.route("/index.php/Ketuo/gettopayyueka", d::ketuoPayMonthCard);
        server.route("/index.php/Ketuo/parking", r -> d.ketuoRecords(r, "ketuo_records"));
        server.route("/index.php/Ketuo/mooncard", r -> d.ketuoRecords(r, "ketuo_renewals"));
    }

    /**
     * The seed gives stays and month cards relative to now ("parked_minutes", "expir_days"); they
     * become times here, so a stay is always a few hours old and a card still runs.
     */
    private void placeSeedInTime() {
        long now = System.currentTimeMillis() / 1000;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        for (String table : new String[] {"park_cars", "ketuo_cars"}) {
            for (Map<String, Object> car : store.list(table)) {
                if (car.containsKey("parked_minutes")) {
                    long entry = now - 60 * number(car.remove("parked_minutes"));
                    car.put("stime", String.valueOf(entry));
                    car.put("entryTime", format.format(new Date(entry * 1000)));
                }
                if (car.containsKey("expir_days")) {
                    long expir = now + 86400 * number(car.remove("expir_days"));
                    car.put("expir", String.valueOf(expir));
                    car.put("validTo", format.format(new Date(expir * 1000)));
                }
            }
        }
    }

    // ------------------------------------------------------------------ smart door

    /** Stores the openings; every third opening of the member wins the next prize, else an advert. */
    private Object addOpenDoorRecord(Request r) {
        JsonArray openings;
        try {
            openings = StubServer.GSON.fromJson(r.param("insert_data"), JsonArray.class);
        } catch (RuntimeException e) {
            openings = null;
        }
        if (openings == null || openings.size() == 0 || r.param("userid").isEmpty()) {
            return envelope("201", "开门记录有误", null);
        }
        Map<String, Object> member = store.first("members", "userid", r.param("userid"));
        for (JsonElement element : openings) {
            JsonObject opening = element.getAsJsonObject();
            String snid = text(opening, "snid");
            Map<String, Object> door = store.first("home_doors", "snid", snid);
            store.insert("home_door_records", row("userid", r.param("userid"),
                    "nickname", member == null ? "" : member.get("nickname"),
                    "gate_name", door == null ? snid : door.get("gate_name"), "snid", snid,
                    "eid", text(opening, "eid"), "time", text(opening, "time"), "address", text(opening, "address"), "type", text(opening, "flag")));
        }
        int opened = store.where("home_door_records", "userid", r.param("userid")).size();
        List<Map<String, Object>> prizes = store.list("door_prizes");
        if ("1".equals(r.param("is_prize")) && !prizes.isEmpty() && opened % PRIZE_EVERY == 0) {
            Map<String, Object> prize = prizes.get((opened / PRIZE_EVERY - 1) % prizes.size());
            store.insert("door_prize_records", row("userid", r.param("userid"), "idate", now(),
                    "prize_condition", prize.get("prize_condition"), "prize_name", prize.get("prize_name"),
                    "prize_type", prize.get("prize_type"), "prize_val", prize.get("prize_val")));
            Map<String, Object> answer = envelope("200", "恭喜中奖", null);
            answer.put("prize_name", prize.get("prize_name"));
            answer.put("prize_val", prize.get("prize_val"));
            answer.put("prize_type", prize.get("prize_type"));
            return answer;
        }
        List<Map<String, Object>> ads = store.list("door_ads");
        Map<String, Object> answer = envelope("201", "已记录", null);
        answer.put("isad", ads.isEmpty() ? "0" : "1");
        answer.put("code", "200");
        answer.put("ad", ads.isEmpty() ? null : ads.get(opened % ads.size()));
        return answer;
    }

    /** type 1: the member's prizes; type 2: everybody's. */
    private Object prizeRecords(Request r) {
        List<Map<String, Object>> all = "1".equals(r.param("type"))
                ? store.where("door_prize_records", "userid", r.param("userid")) : store.list("door_prize_records");
        List<Map<String, Object>> page = page(all, r.param("page"), 10, true);
        return row("code", page.isEmpty() ? "201" : "200", "msg", page);
    }

    // ------------------------------------------------------------------ OHH smart home

    private Map<String, Object> ohhAccount(Request r) {
        String mid = r.param("mid").replaceAll("[^0-9]", "");
        Map<String, Object> account = store.first("home_ohh_accounts", "mid", mid);
        if (account == null || (!r.param("sid").isEmpty() && !r.param("sid").equals(Store.text(account.get("sid"))))) {
            return null;
        }
        return account;
    }

    private static Object unbound() {
        return envelope("402", "您还没有绑定智能家居网关", null);
    }

    private static Object ok200(String msg) {
        return msg == null ? envelope("201", "记录不存在", null) : envelope("200", msg, null);
    }

    /** binding 1 binds the gateway (the serial's password must match), 0 unbinds it. */
    private Object ohhBinding(Request r) {
        String mid = r.param("mid");
        if ("0".equals(r.param("binding"))) {
            return store.delete("home_ohh_accounts", "mid", mid) > 0 ? envelope("200", "解绑成功", null)
                    : envelope("201", "您还没有绑定网关", null);
        }
        Map<String, Object> gateway = store.first("ohh_gateways", "sid", r.param("sid"));
        if (gateway == null || !Store.text(gateway.get("password")).equals(r.param("password"))) {
            return envelope("201", "序列号或密码错误", null);
        }
        if (store.first("home_ohh_accounts", "mid", mid) != null) {
            return envelope("201", "您已绑定网关，请先解绑", null);
        }
        Map<String, Object> member = store.first("members", "id", mid);
        store.insert("home_ohh_accounts", row("mid", mid, "userid", member == null ? "" : member.get("userid"),
                "sid", r.param("sid"), "password", r.param("password")));
        return envelope("200", "绑定成功", null);
    }

    /** The scenes and control groups of the member, each with its buttons, in their set order. */
    private Object ohhInfo(Request r) {
        Map<String, Object> account = ohhAccount(r);
        if (account == null) {
            return unbound();
        }
        String mid = Store.text(account.get("mid"));
        List<Map<String, Object>> scenes = new ArrayList<>();
        for (Map<String, Object> scene : sorted(store.where("ohh_scenes", "mid", mid))) {
            Map<String, Object> item = new LinkedHashMap<>(scene);
            List<Map<String, Object>> buttons = new ArrayList<>();
            for (String id : Store.text(scene.get("button_id")).split(",")) {
                Map<String, Object> button = store.first("ohh_buttons", "button_id", id.trim());
                if (button != null) {
                    buttons.add(button);
                }
            }
            item.put("buttonlist", buttons);
            scenes.add(item);
        }
        List<Map<String, Object>> groups = new ArrayList<>();
        for (Map<String, Object> group : sorted(store.where("ohh_groups", "mid", mid))) {
            Map<String, Object> item = new LinkedHashMap<>(group);
            item.put("buttonlist", sorted(store.where("ohh_buttons", "group_id", Store.text(group.get("group_id")))));
            groups.add(item);
        }
        Map<String, Object> answer = envelope("200", "成功", null);
        answer.put("scene", scenes);
        answer.put("group", groups);
        return answer;
    }

    private Object ohhAddGroup(Request r) {
        Map<String, Object> account = ohhAccount(r);
        if (account == null) {
            return unbound();
        }
        if (r.param("name").trim().isEmpty()) {
            return envelope("201", "分组名称不能为空", null);
        }
        Map<String, Object> group = store.insert("ohh_groups", row("mid", account.get("mid"), "name", r.param("name").trim(),
                "createtime", now(), "top", "0"));
        group.put("group_id", "G" + group.get("id"));
        Map<String, Object> answer = envelope("200", "添加成功", null);
        answer.put("id", group.get("id"));
        answer.put("group_id", group.get("group_id"));
        return answer;
    }

    private Object ohhAddButton(Request r) {
        Map<String, Object> account = ohhAccount(r);
        if (account == null) {
            return unbound();
        }
        if (r.param("name").trim().isEmpty() || r.param("dev_id").isEmpty() || r.param("act_id").isEmpty()
                || store.first("ohh_groups", "group_id", r.param("group_id")) == null) {
            return envelope("201", "按钮信息不完整", null);
        }
        for (Map<String, Object> other : store.where("ohh_buttons", "group_id", r.param("group_id"))) {
            if (r.param("dev_id").equals(Store.text(other.get("dev_id"))) && r.param("act_id").equals(Store.text(other.get("act_id")))) {
                return envelope("201", "该按钮已添加", null);
            }
        }
        Map<String, Object> button = store.insert("ohh_buttons", row("mid", account.get("mid"), "group_id", r.param("group_id"),
                "name", r.param("name").trim(), "dev_id", r.param("dev_id"), "dev_name", r.param("dev_name"),
                "act_id", r.param("act_id"), "act_name", r.param("act_name"), "createtime", now(), "top", "0"));
        button.put("button_id", "B" + button.get("id"));
        Map<String, Object> answer = envelope("200", "添加成功", null);
        answer.put("id", button.get("id"));
        answer.put("button_id", button.get("button_id"));
        return answer;
    }

    private Object ohhAddScene(Request r) {
        Map<String, Object> account = ohhAccount(r);
        if (account == null) {
            return unbound();
        }
        String name = r.param("name").trim();
        if (name.isEmpty()) {
            return envelope("201", "情景模式名称不能为空", null);
        }
        for (Map<String, Object> scene : store.where("ohh_scenes", "mid", Store.text(account.get("mid")))) {
            if (name.equals(Store.text(scene.get("name")))) {
                return envelope("201", "已有同名情景模式", null);
            }
        }
        store.insert("ohh_scenes", row("mid", account.get("mid"), "name", name, "button_id", buttonIds(r.param("button_id")),
                "createtime", now(), "top", "0"));
        return envelope("200", "添加成功", null);
    }

    private Object ohhEditScene(Request r) {
        if (ohhAccount(r) == null) {
            return unbound();
        }
        Map<String, Object> scene = store.first("ohh_scenes", "id", r.param("id"));
        if (scene == null) {
            return envelope("201", "情景模式不存在", null);
        }
        if (!r.param("name").trim().isEmpty()) {
            scene.put("name", r.param("name").trim());
        }
        scene.put("button_id", buttonIds(r.param("button_id")));
        return envelope("200", "保存成功", null);
    }

    /** scene and button are the ids in their new order (comma separated). */
    private Object ohhSetOrder(Request r) {
        if (ohhAccount(r) == null) {
            return unbound();
        }
        int order = 0;
        for (String id : r.param("scene").split(",")) {
            Map<String, Object> scene = store.first("ohh_scenes", "id", id.trim());
            if (scene != null) {
                scene.put("top", String.valueOf(order++));
            }
        }
        order = 0;
        for (String id : r.param("button").split(",")) {
            Map<String, Object> button = store.first("ohh_buttons", "button_id", id.trim());
            if (button != null) {
                button.put("top", String.valueOf(order++));
            }
        }
        return envelope("200", "保存成功", null);
    }

    /** Sends device commands ([{"dev_id":…,"act_id":…}]) to the gateway; each is checked and logged. */
    private Object ohhControl(Request r) {
        Map<String, Object> account = ohhAccount(r);
        if (account == null) {
            return unbound();
        }
        JsonArray commands;
        try {
            commands = StubServer.GSON.fromJson(r.param("button_id"), JsonArray.class);
        } catch (RuntimeException e) {
            commands = null;
        }
        if (commands == null || commands.size() == 0) {
            return envelope("201", "没有要执行的按钮", null);
        }
        String sid = Store.text(account.get("sid"));
        for (JsonElement element : commands) {
            JsonObject command = element.getAsJsonObject();
            Map<String, Object> device = null;
            for (Map<String, Object> candidate : store.where("ohh_devices", "dev_id", text(command, "dev_id"))) {
                if (sid.equals(Store.text(candidate.get("sid")))) {
                    device = candidate;
                }
            }
            if (device == null || !("," + Store.text(device.get("commands"))).contains("," + text(command, "act_id") + ":")) {
                return envelope("201", "设备或指令不存在", null);
            }
            store.insert("ohh_commands", row("sid", sid, "dev_id", text(command, "dev_id"),
                    "act_id", text(command, "act_id"), "time", now()));
        }
        return envelope("200", "执行成功", null);
    }

    /** The gateway's device list as the OHH cloud serves it (XML), for the uid (serial) asked. */
    private Object ohhDeviceXml(Request r) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><devices>");
        for (Map<String, Object> device : store.where("ohh_devices", "sid", r.param("uid"))) {
            xml.append("<devlist dev_id=\"").append(device.get("dev_id")).append("\"><dev_name>")
                    .append(device.get("dev_name")).append("</dev_name>");
            for (String command : Store.text(device.get("commands")).split(",")) {
                String[] parts = command.split(":");
                if (parts.length == 2) {
                    xml.append("<command><com_id>").append(parts[0]).append("</com_id><com_name>")
                            .append(parts[1]).append("</com_name></command>");
                }
            }
            xml.append("</devlist>");
        }
        return xml.append("</devices>").toString();
    }

    /** Button ids from a JSON array or a comma-separated list. */
    private static String buttonIds(String value) {
        StringBuilder ids = new StringBuilder();
        for (String id : value.replaceAll("[\\[\\]\"\\s]", "").split(",")) {
            if (!id.isEmpty()) {
                ids.append(ids.length() == 0 ? "" : ",").append(id);
            }
        }
        return ids.toString();
    }

    private static List<Map<String, Object>> sorted(List<Map<String, Object>> rows) {
        List<Map<String, Object>> list = new ArrayList<>(rows);
        list.sort((a, b) -> Long.compare(number(a.get("top")), number(b.get("top"))));
        return list;
    }

    // ------------------------------------------------------------------ smart switches

    /** One SOAP call: the method is the first element of the body, its parameters its children. */
    private Object smartSwitchSoap(Request r) {
        java.util.regex.Matcher call = java.util.regex.Pattern
                .compile("<(?:\\w+:)?Body[^>]*>\\s*<(\\w+)[^>]*>(.*?)</\\1>", java.util.regex.Pattern.DOTALL).matcher(r.body);
        if (!call.find()) {
            return soap("Fault", "Result", "bad request", "ErrCode", "1");
        }
        String method = call.group(1);
        Map<String, String> args = new LinkedHashMap<>();
        java.util.regex.Matcher arg = java.util.regex.Pattern.compile("<(\\w+)[^>]*?(?:/>|>(.*?)</\\1>)", java.util.regex.Pattern.DOTALL)
                .matcher(call.group(2));
        while (arg.find()) {
            args.put(arg.group(1), arg.group(2) == null ? "" : xmlText(arg.group(2)));
        }
        String custId = args.getOrDefault("CustID", "");
        switch (method) {
        case "LoginSys": {
            for (Map<String, Object> user : store.where("switch_users", "gateway", args.get("DevNum"))) {
                if (Store.text(user.get("uid")).equals(args.get("UserCode"))
                        && Store.text(user.get("password")).equals(args.get("UserPass"))) {
                    return soap(method, "LoginSysResult", Store.text(user.get("custid")), "ErrCode", "0");
                }
            }
            return soap(method, "LoginSysResult", "0", "ErrCode", "1");
        }
        case "GetPositionInfo": {
            List<Map<String, Object>> positions = store.where("switch_positions", "custid", custId);
            StringBuilder info = new StringBuilder().append(positions.size()).append('*');
            for (Map<String, Object> position : positions) {
                info.append(info.charAt(info.length() - 1) == '*' ? "" : ";").append(position.get("id")).append(',')
                        .append(position.get("code")).append(',').append(position.get("name"));
            }
            return soap(method, "GetPositionInfoResult", positions.isEmpty() ? "" : info.toString(), "ErrCode", "0");
        }
        case "GetAllKeyInfo": {
            List<Map<String, Object>> keys = store.where("switches", "custid", custId);
            StringBuilder info = new StringBuilder().append(keys.size()).append('*');
            for (int i = 0; i < keys.size(); i++) {
                String[] fields = new String[29];
                java.util.Arrays.fill(fields, "0");
                fields[0] = Store.text(keys.get(i).get("id"));
                fields[5] = Store.text(keys.get(i).get("name"));
                fields[7] = Store.text(keys.get(i).get("state"));
                fields[28] = Store.text(keys.get(i).get("position_id"));
                info.append(i == 0 ? "" : ";").append(String.join(",", fields));
            }
            return soap(method, "GetAllKeyInfoResult", keys.isEmpty() ? "" : info.toString(), "ErrCode", "0");
        }
        case "ChangeKeyState": {
            for (Map<String, Object> key : store.where("switches", "custid", custId)) {
                if (Store.text(key.get("name")).equals(args.get("KeyName"))) {
                    key.put("state", args.get("KeyValue"));
                    return soap(method, "ChangeKeyStateResult", "0", "ErrCode", "0");
                }
            }
            return soap(method, "ChangeKeyStateResult", "1", "ErrCode", "1");
        }
        default:
            return soap(method, method + "Result", "", "ErrCode", "1");
        }
    }

    private static String soap(String method, String... namesAndValues) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope "
                + "xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><" + method + "Response>");
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            xml.append('<').append(namesAndValues[i]).append('>').append(namesAndValues[i + 1]
                    .replace("&", "&amp;").replace("<", "&lt;")).append("</").append(namesAndValues[i]).append('>');
        }
        return xml.append("</").append(method).append("Response></soap:Body></soap:Envelope>").toString();
    }

    private static String xmlText(String text) {
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
    }

    // ------------------------------------------------------------------ parking

    private List<Map<String, Object>> carsOf(String table, Request r) {
        return store.where(table, "code", r.param("code"));
    }

    private Map<String, Object> carOf(String table, Request r) {
        for (Map<String, Object> car : carsOf(table, r)) {
            if (r.param("card").equals(Store.text(car.get("card")))) {
                return car;
            }
        }
        return null;
    }

    /** The parking home: the member's cars with their current stay or month card, and the lot. */
    private Object parkMain(Request r) {
        List<Map<String, Object>> cars = new ArrayList<>();
        long now = System.currentTimeMillis() / 1000;
        for (Map<String, Object> car : carsOf("park_cars", r)) {
            Map<String, Object> item = new LinkedHashMap<>(car);
            long expir = number(car.get("expir"));
            long days = expir > now ? (expir - now) / 86400 : 0;
            item.put("month", (int) (days / 30));
            item.put("day", (int) (days % 30));
            item.put("expir_status", expir > now ? 0 : 1);
            item.put("is_card_info", Store.text(car.get("stime")).isEmpty() ? 0 : 1);
            item.put("money", parkingFee(car, now));
            item.put("nowtime", String.valueOf(now));
            cars.add(item);
        }
        Map<String, Object> lot = store.first("park_lots", "eid", r.param("eid"));
        Map<String, Object> answer = envelope("200", "成功", cars);
        answer.put("parkinfo", lot == null ? row("charge_intro", "", "parkspace", "0", "parkspaceNumber", "0") : lot);
        return answer;
    }

    private Object parkCars(Request r) {
        List<Map<String, Object>> cars = carsOf("park_cars", r);
        return cars.isEmpty() ? envelope("401", "您还没有添加车辆", new ArrayList<>()) : envelope("200", "成功", cars);
    }

    private Object parkAddCar(Request r) {
        String card = r.param("card").trim().toUpperCase(Locale.ROOT);
        if (!card.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}")) {
            return envelope("201", "车牌号格式不正确", null);
        }
        for (Map<String, Object> car : store.where("park_cars", "card", card)) {
            return envelope("201", r.param("code").equals(Store.text(car.get("code"))) ? "该车牌已添加" : "该车牌已被其他用户绑定", null);
        }
        store.insert("park_cars", row("code", r.param("code"), "card", card, "autopay", "0", "lock", "0", "status", "0",
                "cardtype", "小型车", "type", "1", "stime", "", "expir", "0"));
        return envelope("200", "添加成功", null);
    }

    private Object deleteCar(String table, Request r) {
        Map<String, Object> car = carOf(table, r);
        if (car == null) {
            return envelope("201", "车辆不存在", null);
        }
        store.delete(table, "id", Store.text(car.get("id")));
        return envelope("200", "删除成功", null);
    }

    private Object setCarField(Request r, String field, String value) {
        Map<String, Object> car = carOf("park_cars", r);
        if (car == null || !value.matches("[01]")) {
            return envelope("201", car == null ? "车辆不存在" : "参数有误", null);
        }
        if ("lock".equals(field) && !"1".equals(Store.text(car.get("status")))) {
            return envelope("201", "该车场暂不支持地锁功能", null);
        }
        car.put(field, value);
        return envelope("200", "设置成功", null);
    }

    /** type 1: parking records of the card; type 0: its month card renewals. */
    private Object parkRecords(Request r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> record : store.where("park_records", "card", r.param("card"))) {
            if (r.param("code").equals(Store.text(record.get("code")))
                    && ("1".equals(r.param("type")) ? "1" : "0").equals(Store.text(record.get("type")))) {
                rows.add(record);
            }
        }
        List<Map<String, Object>> page = r.param("page").isEmpty() ? rows : page(rows, r.param("page"), 10, true);
        return envelope("200", page.isEmpty() ? "暂无记录" : "成功", page);
    }

    /** With record_id one record goes, else all records of the card and type. */
    private Object parkDeleteRecords(Request r) {
        int removed = 0;
        for (Map<String, Object> record : store.where("park_records", "card", r.param("card"))) {
            boolean mine = r.param("code").equals(Store.text(record.get("code")));
            boolean match = r.param("record_id").isEmpty() ? r.param("type").equals(Store.text(record.get("type")))
                    : r.param("record_id").equals(Store.text(record.get("id")));
            if (mine && match) {
                removed += store.delete("park_records", "id", Store.text(record.get("id")));
            }
        }
        return removed > 0 ? envelope("200", "删除成功", null) : envelope("201", "没有可删除的记录", null);
    }

    private Object parkRecordDetail(Request r) {
        Map<String, Object> record = store.first("park_records", "id", r.param("record_id"));
        if (record == null || !r.param("card").equals(Store.text(record.get("card")))) {
            return envelope("201", "记录不存在", null);
        }
        return envelope("200", "成功", record);
    }

    private Object parkRenewalIntro(Request r) {
        Map<String, Object> member = store.first("members", "userid", r.param("code"));
        Map<String, Object> answer = envelope("200", "成功", store.list("park_month_rules"));
        answer.put("balance", member == null ? "0.00" : member.get("balance"));
        answer.put("paytype", list("2", "4", "5", "6"));
        Map<String, Object> car = carOf("park_cars", r);
        answer.put("autopay", car != null && "1".equals(Store.text(car.get("autopay"))) ? 1 : 0);
        return answer;
    }

    /**
     * The fee now due for the card's current stay: an unpaid temporary order is made for it, to be
     * paid within ORDER_MINUTES (expir, in minutes).
     */
    private Object parkOrderDetail(Request r) {
        Map<String, Object> car = carOf("park_cars", r);
        if (car == null) {
            return row("status", "201", "message", "车辆不存在", "msg", "车辆不存在");
        }
        Map<String, Object> member = store.first("members", "userid", r.param("code"));
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> data = row("stime", car.get("stime"), "paytime", "", "number", "", "money", parkingFee(car, now),
                "expir", String.valueOf(ORDER_MINUTES), "autopay", car.get("autopay"), "balance", member == null ? "0.00" : member.get("balance"),
                "cardtype", car.get("cardtype"));
        if (!Store.text(car.get("stime")).isEmpty()) {
            Map<String, Object> order = store.insert("park_orders", row("code", r.param("code"), "card", car.get("card"),
                    "type", "1", "money", data.get("money"), "stime", car.get("stime"), "status", "0"));
            order.put("number", "P" + order.get("id"));
            data.put("number", order.get("number"));
        }
        Map<String, Object> answer = row("status", "200", "message", "成功", "msg", "成功", "data", data);
        answer.put("paytype", list("2", "4", "5", "6"));
        return answer;
    }

    /**
     * Commits a parking payment (type 1, for an order number) or a month card renewal (a rule id in
     * renewaltime). Balance payments (paytype 6) check the pay password and are settled at once;
     * the other pay types leave the order unpaid for the payment service.
     */
    private Object parkCommitOrder(Request r) {
        Map<String, Object> member = store.first("members", "userid", r.param("code"));
        Map<String, Object> order;
        if (!r.param("number").isEmpty()) {
            order = store.first("park_orders", "number", r.param("number"));
            if (order == null || !"0".equals(Store.text(order.get("status")))) {
                return envelope("201", order == null ? "订单不存在" : "订单已支付", null);
            }
        } else {
            Map<String, Object> rule = store.first("park_month_rules", "id", r.param("renewaltime"));
            if (rule == null) {
                return envelope("201", "请选择续费时长", null);
            }
            order = store.insert("park_orders", row("code", r.param("code"), "card", r.param("card"), "type", "0",
                    "money", rule.get("money"), "renewaltime", rule.get("month"), "months", rule.get("months"), "status", "0"));
            order.put("number", "R" + order.get("id"));
        }
        order.put("paytype", r.param("paytype"));
        if ("6".equals(r.param("paytype"))) {
            // an auto-pay car's order comes without a password (empty, or the digest of an empty one)
            boolean noPassword = r.param("paypwd").isEmpty() || "d41d8cd98f00b204e9800998ecf8427e".equals(r.param("paypwd"));
            Map<String, Object> car = carOf("park_cars", r);
            boolean autoPay = car != null && "1".equals(Store.text(car.get("autopay")));
            if (member == null || !(noPassword && autoPay) && Store.text(member.get("paypwd")).isEmpty()) {
                return envelope("202", "请先设置支付密码", null);
            }
            if (!(noPassword && autoPay) && !Store.text(member.get("paypwd")).equals(r.param("paypwd"))) {
                return envelope("201", "支付密码错误", null);
            }
            double balance = Double.parseDouble(Store.text(member.get("balance")));
            double money = Double.parseDouble(Store.text(order.get("money")));
            if (balance < money) {
                return envelope("203", "余额不足", null);
            }
            member.put("balance", String.format(Locale.ROOT, "%.2f", balance - money));
            settle(order);
        }
        return envelope("200", "提交成功", row("number", order.get("number"), "money", order.get("money")));
    }

    /** A paid order becomes a record: the stay ends, or the month card runs longer. */
    private void settle(Map<String, Object> order) {
        long now = System.currentTimeMillis() / 1000;
        order.put("status", "1");
        order.put("paytime", String.valueOf(now));
        Map<String, Object> car = null;
        for (Map<String, Object> candidate : store.where("park_cars", "card", Store.text(order.get("card")))) {
            car = candidate;
        }
        Map<String, Object> record = row("code", order.get("code"), "card", order.get("card"), "type", order.get("type"),
                "money", order.get("money"), "paymoney", order.get("money"), "paytime", String.valueOf(now),
                "createtime", String.valueOf(now), "paytype", order.get("paytype"), "number", order.get("number"),
                "status", "1", "parkname", parkName(), "cardtype", car == null ? "" : car.get("cardtype"));
        if ("1".equals(Store.text(order.get("type")))) {
            record.put("stime", order.get("stime"));
            if (car != null) {
                car.put("stime", "");
            }
        } else {
            long from = car == null ? now : Math.max(now, number(car.get("expir")));
            long expir = from + 30L * 86400 * Math.max(1, number(order.get("months")));
            // the records list shows the months (it adds "个月"); the success page shows the rule's label
            record.put("renewaltime", order.get("months"));
            record.put("expir", String.valueOf(expir));
            order.put("expir", String.valueOf(expir));
            if (car != null) {
                car.put("expir", String.valueOf(expir));
                car.put("type", "0");
            }
        }
        store.insert("park_records", record);
    }

    private Object parkPaySuccess(Request r) {
        Map<String, Object> order = store.first("park_orders", "number", r.param("number"));
        if (order == null || !"1".equals(Store.text(order.get("status")))) {
            return envelope("201", order == null ? "订单不存在" : "订单尚未支付", null);
        }
        long now = System.currentTimeMillis() / 1000;
        // the success page counts down the minutes left to drive out (15 minutes after paying)
        long left = Math.max(0, number(order.get("paytime")) + 15 * 60 - now) / 60;
        return envelope("200", "成功", row("id", order.get("id"), "eid", r.param("eid"), "type", order.get("type"),
                "paytype", order.get("paytype"), "paymoney", order.get("money"), "paytime", order.get("paytime"),
                "renewaltime", order.get("renewaltime"),
                "expir", "1".equals(Store.text(order.get("type"))) ? String.valueOf(left) : order.get("expir")));
    }

    private String parkName() {
        List<Map<String, Object>> lots = store.list("park_lots");
        return lots.isEmpty() ? "" : Store.text(lots.get(0).get("name"));
    }

    /** Temporary parking fee: a started hour costs the lot's hourly price (first hour free of the rest). */
    private String parkingFee(Map<String, Object> car, long now) {
        long stime = number(car.get("stime"));
        if (stime <= 0 || "0".equals(Store.text(car.get("type")))) {
            return "0.00";
        }
        long hours = Math.max(1, (now - stime + 3599) / 3600);
        return String.format(Locale.ROOT, "%.2f", 5.0 + 2.0 * (hours - 1));
    }

    // ------------------------------------------------------------------ Ketuo parking

    private Map<String, Object> ketuoLot() {
        List<Map<String, Object>> lots = store.list("ketuo_lots");
        return lots.isEmpty() ? null : lots.get(0);
    }

    private Object ketuoCars(Request r) {
        List<Map<String, Object>> cars = new ArrayList<>();
        for (Map<String, Object> car : carsOf("ketuo_cars", r)) {
            cars.add(row("card", car.get("card")));
        }
        Map<String, Object> answer = envelope("200", cars.isEmpty() ? "您还没有添加车辆" : "成功", null);
        answer.put("vo", ketuoLot());
        answer.put("volist", cars);
        return answer;
    }

    /** The selected car's state in the lot: certified, locked, and its current stay. */
    private Object ketuoIndex(Request r) {
        Map<String, Object> car = carOf("ketuo_cars", r);
        Map<String, Object> answer = envelope("200", "成功", null);
        answer.put("ispass", car == null ? "0" : car.get("ispass"));
        answer.put("islock", car == null ? "0" : car.get("islock"));
        List<Map<String, Object>> carinfo = new ArrayList<>();
        // a car in the lot has its stay; a month card car has its card whether in the lot or not
        if (car != null && !(Store.text(car.get("entryTime")).isEmpty() && Store.text(car.get("cardId")).isEmpty())) {
            carinfo.add(ketuoStay(car));
        }
        answer.put("carinfo", carinfo);
        return answer;
    }

    private Map<String, Object> ketuoStay(Map<String, Object> car) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        long now = System.currentTimeMillis() / 1000;
        long entry;
        try {
            entry = format.parse(Store.text(car.get("entryTime"))).getTime() / 1000;
        } catch (Exception e) {
            entry = now;
        }
        long minutes = Math.max(0, now - entry) / 60;
        boolean paid = !Store.text(car.get("paytime")).isEmpty();
        return row("cardId", car.get("cardId"), "carType", Store.text(car.get("cardId")).isEmpty() ? "1" : "2",
                "entryTime", car.get("entryTime"), "elapsedTime", String.valueOf(minutes),
                "payable", String.valueOf(paid ? 0 : ((minutes + 59) / 60) * KETUO_CENTS_PER_HOUR),
                "orderNo", "KT" + car.get("id"), "payTime", format.format(new Date(now * 1000)), "paytime", car.get("paytime"),
                "delayTime", "15", "leave", car.get("leave"), "second", paid ? "900" : "-1",
                "ruleId", car.get("ruleId"), "validForm", car.get("validForm"), "validTo", car.get("validTo"), "day", "");
    }

    private Object ketuoAddCar(Request r) {
        String card = r.param("card").trim().toUpperCase(Locale.ROOT);
        if (!card.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}")) {
            return envelope("201", "车牌号格式不正确", null);
        }
        if (!store.where("ketuo_cars", "card", card).isEmpty()) {
            return envelope("201", "该车牌已添加", null);
        }
        store.insert("ketuo_cars", row("code", r.param("code"), "card", card, "ispass", "0", "islock", "0", "cardId", "",
                "entryTime", "", "paytime", "", "leave", "0"));
        return envelope("200", "添加成功", null);
    }

    private Object ketuoLock(Request r, String lock) {
        Map<String, Object> car = carOf("ketuo_cars", r);
        if (car == null) {
            return envelope("201", "车辆不存在", null);
        }
        if (!"1".equals(Store.text(car.get("ispass")))) {
            return envelope("201", "该车牌尚未认证", null);
        }
        if (lock.equals(Store.text(car.get("islock")))) {
            return envelope("201", "1".equals(lock) ? "车辆已锁定" : "车辆未锁定", null);
        }
        car.put("islock", lock);
        return envelope("200", "1".equals(lock) ? "锁车成功" : "解锁成功", null);
    }

    /** The phone the car is registered with at the lot, for the SMS certification. */
    private Object ketuoCertificationPhone(Request r) {
        Map<String, Object> owner = store.first("ketuo_owners", "card", r.param("card"));
        Map<String, Object> answer = envelope("200", "成功", null);
        answer.put("card", row("code", owner == null ? "" : owner.get("phone")));
        return answer;
    }

    private Object ketuoCertify(Request r) {
        Map<String, Object> car = carOf("ketuo_cars", r);
        Map<String, Object> owner = store.first("ketuo_owners", "card", r.param("card"));
        Map<String, Object> sms = store.first("sms_codes", "phone", r.param("userid"));
        if (car == null || owner == null || !r.param("userid").equals(Store.text(owner.get("phone")))) {
            return envelope("201", "车牌与手机号不符", null);
        }
        if (sms == null || !r.param("phonecode").equals(Store.text(sms.get("code")))) {
            return envelope("201", "验证码错误", null);
        }
        car.put("ispass", "1");
        return envelope("200", "认证成功", null);
    }

    private Object ketuoTemporaryOrder(Request r) {
        Map<String, Object> car = store.first("ketuo_cars", "card", r.param("card"));
        if (car == null || Store.text(car.get("entryTime")).isEmpty()) {
            return envelope("201", "该车辆不在场内", null);
        }
        Map<String, Object> stay = ketuoStay(car);
        Map<String, Object> lot = ketuoLot();
        Map<String, Object> answer = envelope("200", "成功", null);
        answer.put("vo", row("orderNo", stay.get("orderNo"), "parkId", r.param("parkid"), "parkName",
                lot == null ? "" : lot.get("name"), "entryTime", stay.get("entryTime"), "payTime", stay.get("payTime"),
                "elapsedTime", stay.get("elapsedTime"), "payable", stay.get("payable"), "delayTime", "15", "imgName", ""));
        answer.put("paytypelist", list("2", "4", "5"));
        return answer;
    }

    /** An unpaid payment for the stay; the payment service pays it. */
    private Object ketuoPayTemporary(Request r) {
        Map<String, Object> car = carOf("ketuo_cars", r);
        if (car == null || r.param("orderNo").isEmpty()) {
            return envelope("201", "订单不存在", null);
        }
        Map<String, Object> payment = store.insert("ketuo_payments", row("code", r.param("code"), "card", car.get("card"),
                "orderNo", r.param("orderNo"), "payable", r.param("payable"), "paytype", r.param("paytype"), "status", "0"));
        Map<String, Object> answer = envelope("200", "成功", null);
        answer.put("pid", "KP" + payment.get("id"));
        answer.put("payable", r.param("payable"));
        return answer;
    }

    private Object ketuoMonthCard(Request r) {
        Map<String, Object> car = store.first("ketuo_cars", "card", r.param("card"));
        if (car == null || Store.text(car.get("cardId")).isEmpty()) {
            return envelope("201", "该车辆没有月卡", null);
        }
        Map<String, Object> answer = envelope("200", "成功", null);
        answer.put("vo", row("carType", "2", "cardId", car.get("cardId"), "day", "", "ruleId", car.get("ruleId"),
                "validForm", car.get("validForm"), "validTo", car.get("validTo")));
        answer.put("paytypelist", list("2", "4", "5"));
        return answer;
    }

    private Object ketuoMonthRule(Request r) {
        Map<String, Object> rule = store.first("ketuo_month_rules", "ruleId", r.param("ruleid"));
        if (rule == null) {
            return envelope("201", "月卡规则不存在", null);
        }
        Map<String, Object> answer = envelope("200", "成功", null);
        answer.put("vo", rule);
        return answer;
    }

    /** An unpaid month card renewal of num months at the rule's monthly fee (cents). */
    private Object ketuoPayMonthCard(Request r) {
        Map<String, Object> rule = store.first("ketuo_month_rules", "ruleId", r.param("ruleid"));
        int months = (int) number(r.param("num"));
        if (rule == null || months <= 0 || carOf("ketuo_cars", r) == null) {
            return envelope("201", rule == null ? "月卡规则不存在" : "请选择续费月数", null);
        }
        String payable = String.valueOf(number(rule.get("ruleFee")) * months);
        Map<String, Object> payment = store.insert("ketuo_payments", row("code", r.param("code"), "card", r.param("card"),
                "cardid", r.param("cardid"), "num", String.valueOf(months), "payable", payable, "paytype", r.param("paytype"),
                "status", "0"));
        Map<String, Object> answer = envelope("200", "成功", null);
        answer.put("pid", "KM" + payment.get("id"));
        answer.put("payable", payable);
        return answer;
    }

    private Object ketuoRecords(Request r, String table) {
        List<Map<String, Object>> rows = store.where(table, "card", r.param("card"));
        List<Map<String, Object>> page = new ArrayList<>();
        for (Map<String, Object> record : page(rows, r.param("page"), 10, true)) {
            // the rows show the pay type as words; the records keep its code
            Map<String, Object> shown = new LinkedHashMap<>(record);
            shown.put("paytype", KETUO_PAY_TYPES.getOrDefault(Store.text(record.get("paytype")), "其他"));
            page.add(shown);
        }
        Map<String, Object> answer = envelope("200", page.isEmpty() ? "暂无记录" : "成功", page);
        answer.put("page", (int) number(r.param("page")));
        return answer;
    }

    // ------------------------------------------------------------------ helpers

    static List<Map<String, Object>> page(List<Map<String, Object>> rows, String page, int size, boolean newestFirst) {
        List<Map<String, Object>> all = new ArrayList<>(rows);
        if (newestFirst) {
            Collections.reverse(all);
        }
        int index = page.matches("\\d+") ? Integer.parseInt(page) : 0;
        int from = Math.min(index * size, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + size, all.size())));
    }

    static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            row.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        return row;
    }

    private static List<String> list(String... values) {
        List<String> list = new ArrayList<>();
        Collections.addAll(list, values);
        return list;
    }

    private static long number(Object value) {
        String text = Store.text(value);
        return text.matches("-?\\d+") ? Long.parseLong(text) : 0;
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
