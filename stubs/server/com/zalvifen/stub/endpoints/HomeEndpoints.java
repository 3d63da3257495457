/*
 * Stand-in for the app's backend (not the real service): the endpoints of the home part's jobs
 * (the home tab and its services), answered from stubs/server/seed/home.json plus what the app
 * posts. Paths are the suffixes of the UrlData constants.
 */
package com.zalvifen.stub.endpoints;

import com.zalvifen.stub.Store;
import com.zalvifen.stub.StubServer;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.zalvifen.stub.StubServer.envelope;

@SuppressWarnings("unchecked")
public final class HomeEndpoints {

    /** Points a member earns for a daily sign-in. */
    static final int SIGN_SCORE = 5;

    private HomeEndpoints() {
    }

    public static void register(StubServer server) {
        Store store = server.store;

        // ---- the home tab ----
        server.route("/index.php/System_plus/indexV5_3", r -> homeIndex(store, r));
        server.route("/index.php/System_plus/community_moreV5_2", r -> communitySteward(store, r));
        server.route("/index.php/Advert/getNewList", r -> {
            Map<String, Object> answer = envelope("0", "成功", null);
            answer.put("advList", store.where("home_ads", "position", r.param("type").isEmpty() ? "0" : r.param("type")));
            return answer;
        });
        server.route("/index.php/LastSign/newsign", r -> sign(store, r));
        server.route("/index.php/Home/GateCtrl/get_estate_access_permissions_list", r -> {
            List<Map<String, Object>> doors = store.where("home_doors", "userid", r.param("userid"));
            if (doors.isEmpty()) {
                return envelope("1", "您暂未开通智能门禁", null);
            }
            Map<String, Object> answer = envelope("0", "成功", null);
            answer.put("list", doors);
            answer.put("auto_info", doors);
            return answer;
        });
        // FrameActivity: bottom tabs and the member's location
        server.route("/index.php/Home/Picture/floorIco", r -> {
            Map<String, Object> answer = envelope("200", "成功", null);
            answer.put("list", store.list("home_tabs"));
            return answer;
        });
        server.route("/index.php/Social/memberlocus", r -> {
            store.delete("home_locations", "mid", r.param("mid"));
            store.insert("home_locations", row("mid", r.param("mid"), "lat", r.param("lat"), "lng", r.param("lng")));
            return envelope("0", "成功", null);
        });

        // ---- owner verification ----
        server.route("/index.php/Home/Estate/get_partner_eid", r -> {
            Map<String, Object> estate = store.first("home_partner_estates", "eid", r.param("eid"));
            Map<String, Object> answer = envelope(estate == null ? "401" : "0",
                    estate == null ? "该小区暂未开通业主认证" : "成功", null);
            answer.put("eid", estate == null ? "" : Store.text(estate.get("partner_eid")));
            return answer;
        });
        server.route("/index.php/Member/reg1", r -> {
            Map<String, List<Map<String, Object>>> cities = new LinkedHashMap<>();
            for (Map<String, Object> estate : store.list("home_partner_estates")) {
                cities.computeIfAbsent(Store.text(estate.get("city")), c -> new ArrayList<>())
                        .add(row("id", estate.get("partner_eid"), "name", estate.get("name")));
            }
            List<Map<String, Object>> list = new ArrayList<>();
            cities.forEach((city, estates) -> list.add(row("city", city, "list", estates)));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("status", 0);
            answer.put("list", list);
            return answer;
        });
        server.route("/index.php/Member/reg2", r -> {
            Map<String, Object> answer = envelope("0", "成功", null);
            answer.put("list", store.where("home_buildings", "eid", r.param("eid")));
            return answer;
        });
        server.route("/index.php/Member/reg3", r -> {
            Map<String, Object> answer = envelope("0", "成功", null);
            answer.put("list", store.where("home_room_owners", "hid", r.param("hid")));
            return answer;
        });
        server.route("/index.php/Home/Member/jzy_yz_validate", r -> {
            Map<String, Object> owner = store.first("home_room_owners", "hid", r.param("hid"));
            if (owner == null || !String.valueOf(owner.get("phone")).contains(r.param("yphone"))
                    || r.param("yphone").isEmpty()) {
                return envelope("1", "与房屋业主号码不符", null);
            }
            store.delete("home_owners", "mid", r.param("mid"));
            store.insert("home_owners", row("mid", r.param("mid"), "status", "1", "hid", r.param("hid"),
                    "uid", r.param("uid"), "cttid", r.param("cttid"), "build", r.param("build"), "hname", r.param("hname")));
            return envelope("0", "业主认证成功", null);
        });
        server.route("/index.php/Yzrz/getRoomList", r -> {
            Map<String, Object> answer = envelope("0", "成功", null);
            answer.put("list", store.list("home_balconies"));
            return answer;
        });
        server.route("/index.php/Yzrz/attest", r -> {
            String mid = memberOf(store, r.param("userid"));
            if (r.param("name").isEmpty() || r.param("balcony").isEmpty() || r.param("address").isEmpty()) {
                return envelope("1", "请填写完整的认证信息", null);
            }
            store.delete("home_owners", "mid", mid);
            store.insert("home_owners", row("mid", mid, "status", "2", "name", r.param("name"),
                    "build", r.param("balcony"), "hname", r.param("address"), "hid", "", "uid", "", "cttid", ""));
            return envelope("0", "认证信息已提交，请等待物业审核", null);
        });

        // ---- partner-estate bills (SOAP service and Alipay web) ----
        server.route("/NetApp/CstService.asmx", r -> soap(store, r));
        server.route("/index.php/Alifuwu/getFee", r -> {
            double owed = 0;
            for (Map<String, Object> bill : bills(store, r.param("uid"), YearMonth.now().toString())) {
                owed += money(bill.get("LeftMoney"));
            }
            Map<String, Object> answer = envelope("0", "成功", null);
            answer.put("WIDtotal_fee", owed == 0 ? "0" : String.format("%.2f", owed));
            answer.put("WIDout_trade_no", "JF" + r.param("uid") + YearMonth.now().toString().replace("-", ""));
            return answer;
        });
        server.route("/alifuwu/Alipay/alipayto.php", r -> "<html><body><p>支付宝支付（演示环境）：订单 "
                + r.param("WIDout_trade_no") + " 未支付。</p></body></html>");

        // ---- contact the property office, chat, rate ----
        server.route("/index.php/Manage/managelist2", r -> {
            Map<String, Object> answer = envelope("0", "成功", null);
            Map<String, Object> owner = store.first("home_owners", "mid", r.param("mid"));
            answer.put("is_yezhu", owner == null ? "0" : Store.text(owner.get("status")));
            answer.put("is_open_oldcomplain", "0");
            List<Map<String, Object>> contacts = new ArrayList<>();
            for (Map<String, Object> contact : store.list("home_contacts")) {
                Map<String, Object> mine = new LinkedHashMap<>(contact);
                mine.put("f_id", thread(store, Store.text(contact.get("id")), r.param("mid")));
                contacts.add(mine);
            }
            answer.put("list", contacts);
            return answer;
        });
        server.route("/index.php/Managenew/sendmsg", r -> {
            if (r.param("content").isEmpty() && r.param("vods").isEmpty()) {
                return envelope("1", "消息内容为空", null);
            }
            Map<String, Object> message = store.insert("home_chat", row("f_id",
                    thread(store, r.param("manage_id"), memberOf(store, r.param("mid"))), "manage_id", r.param("manage_id"),
                    "mid", r.param("mid"), "content", r.param("content"), "vodurl", r.param("vodurl"),
                    "state", r.param("state"), "types", r.param("types"),
                    "updatetime", String.valueOf(System.currentTimeMillis() / 1000)));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("status", 0);
            answer.put("msg", "发送成功");
            answer.put("id", message.get("id"));
            return answer;
        });
        server.route("/index.php/Manage/detail2", r -> {
            List<Map<String, Object>> messages = new ArrayList<>();
            long after = r.param("readid").matches("\\d+") ? Long.parseLong(r.param("readid")) : 0;
            for (Map<String, Object> message : store.where("home_chat", "f_id", r.param("f_id"))) {
                if (Long.parseLong(Store.text(message.get("id"))) > after) {
                    messages.add(message);
                }
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("status", 0);
            answer.put("volist", messages);
            return answer;
        });
        server.route("/index.php/Manage/pingfen", r -> rate(store, "manage", r.param("manage_id"), r.param("mid"), r.param("pingfen")));
        server.route("/index.php/Suggest/grade", r -> rate(store, "repair", r.param("id"), r.param("mid"), r.param("grade")));
        server.route("/index.php/Govment/pingfen", r -> rate(store, "govment", r.param("gmid"), r.param("mid"), r.param("pingfen")));


        // ---- property repairs ----
        server.route("/index.php/Repair/repairType", r -> {
            Map<String, Object> answer = envelope("0", "成功", null);
            answer.put("typelist", store.list("home_repair_items"));
            return answer;
        });
        server.route("/index.php/Repair/sendRepair", r -> {
            if (r.param("content").isEmpty() && r.param("vods").isEmpty() && r.param("img1").isEmpty()) {
                return envelope("1", "报修内容不能为空", null);
            }
            Map<String, Object> repair = store.insert("home_repairs", row("mid", r.param("mid"), "eid", r.param("eid"),
                    "type", r.param("type"), "pjid", r.param("pjid"), "content", r.param("content"),
                    "username", r.param("username"), "userid", r.param("userid"), "ordertime", r.param("ordertime"),
                    "serviceadd", r.param("serviceadd"), "img1", r.param("img1"), "img2", r.param("img2"),
                    "img3", r.param("img3"), "vodurl", r.param("vodurl"), "status", "0", "reply_count", "0",
                    "price", "", "ctime", String.valueOf(System.currentTimeMillis() / 1000)));
            Map<String, Object> office = store.list("home_property_office").get(0);
            Map<String, Object> answer = envelope("0", "报修已提交", null);
            answer.put("id", repair.get("id"));
            answer.put("einfo", row("name", office.get("name"), "tel", office.get("tel")));
            return answer;
        });
        server.route("/index.php/Repair/history", r -> {
            List<Map<String, Object>> page = page(store.where("home_repairs", "mid", r.param("mid")), r.param("page"), 10, true);
            Map<String, Object> answer = envelope(page.isEmpty() ? "1" : "0", page.isEmpty() ? "暂无报修记录" : "成功", null);
            answer.put("list", page);
            return answer;
        });
        server.route("/index.php/Repair/detail", r -> {
            Map<String, Object> repair = store.first("home_repairs", "id", r.param("id"));
            if (repair == null) {
                return envelope("1", "报修记录不存在", null);
            }
            Map<String, Object> office = store.list("home_property_office").get(0);
            Map<String, Object> info = new LinkedHashMap<>(repair);
            info.put("tel", office.get("tel"));
            info.put("reply_list", store.where("home_repair_replies", "repair_id", r.param("id")));
            Map<String, Object> answer = envelope("0", "成功", null);
            answer.put("tel", office.get("tel"));
            answer.put("info", info);
            return answer;
        });
        server.route("/index.php/Repair/reply", r -> {
            Map<String, Object> repair = store.first("home_repairs", "id", r.param("id"));
            if (repair == null || r.param("content").trim().isEmpty()) {
                return envelope("1", repair == null ? "报修记录不存在" : "回复内容不能为空", null);
            }
            Map<String, Object> member = store.first("home_members", "userid", r.param("mid"));
            store.insert("home_repair_replies", row("repair_id", r.param("id"), "mid", r.param("mid"),
                    "nickname", member == null ? r.param("mid") : member.get("nickname"), "s_comface", "",
                    "content", r.param("content"), "ctime", String.valueOf(System.currentTimeMillis() / 1000)));
            repair.put("reply_count", String.valueOf(store.where("home_repair_replies", "repair_id", r.param("id")).size()));
            return envelope("0", "回复成功", null);
        });
        server.route("/index.php/Repair/shutDown", r -> {
            Map<String, Object> repair = store.first("home_repairs", "id", r.param("id"));
            if (repair == null) {
                return envelope("1", "报修记录不存在", null);
            }
            repair.put("status", "3");
            return envelope("0", "问题已关闭", null);
        });

        // ---- paid home repairs ----
        server.route("/index.php/Home/Managenew/repairtype", r -> {
            Map<String, Object> answer = envelope("0", "成功", null);
            answer.put("list", store.list("home_repair_types"));
            return answer;
        });
        server.route("/index.php/Home/Managenew/setRepair", r -> {
            for (String field : new String[] {"name", "phone", "stime", "balcony", "typename", "detail"}) {
                if (r.param(field).isEmpty()) {
                    return envelope("1", "请填写完整的维修信息", null);
                }
            }
            Map<String, Object> order = store.insert("home_repair_orders", row("mid", r.param("mid"), "eid", r.param("eid"),
                    "name", r.param("name"), "phone", r.param("phone"), "stime", r.param("stime"),
                    "ename", r.param("ename"), "balcony", r.param("balcony"), "types", r.param("types"),
                    "typename", r.param("typename"), "detail", r.param("detail"), "otherdetail", r.param("otherdetail"),
                    "status", "0", "sendnum", "0", "company", "", "price", "", "ispay", "0", "paytype", "1",
                    "workid", "", "workname", "", "workphone", "", "tip", "0",
                    "createtime", String.valueOf(System.currentTimeMillis() / 1000)));
            Map<String, Object> answer = envelope("0", "预约成功", null);
            answer.put("orderid", order.get("id"));
            answer.put("sendnum", String.valueOf(store.list("home_workers").size()));
            return answer;
        });
        server.route("/index.php/Home/Managenew/repairList", r -> {
            if (!r.param("id").isEmpty()) {
                Map<String, Object> order = store.first("home_repair_orders", "id", r.param("id"));
                Map<String, Object> answer = envelope(order == null ? "1" : "0", order == null ? "订单不存在" : "成功", null);
                answer.put("list", order);
                return answer;
            }
            List<Map<String, Object>> page = page(store.where("home_repair_orders", "mid", r.param("mid")), r.param("page"), 10, true);
            Map<String, Object> answer = envelope(page.isEmpty() ? "1" : "0", page.isEmpty() ? "暂无维修记录" : "成功", null);
            answer.put("list", page);
            return answer;
        });
        server.route("/index.php/Home/Managenew/cancelRepair", r -> {
            Map<String, Object> order = store.first("home_repair_orders", "id", r.param("id"));
            if (order == null || "2".equals(Store.text(order.get("status")))) {
                return envelope("1", order == null ? "订单不存在" : "订单已完成，无法取消", null);
            }
            order.put("status", "3");
            return envelope("0", "订单已取消", null);
        });
        server.route("/index.php/Home/Managenew/grubUserInfo", r -> {
            Map<String, Object> order = store.first("home_repair_orders", "id", r.param("id"));
            Map<String, Object> worker = order == null ? null : store.first("home_workers", "id", Store.text(order.get("workid")));
            if (worker == null) {
                return envelope("1", "暂无师傅接单", null);
            }
            Map<String, Object> answer = envelope("0", "成功", null);
            answer.put("list", worker);
            return answer;
        });
        server.route("/index.php/Home/Livemanager/settip", r -> {
            Map<String, Object> order = store.first("home_repair_orders", "id", r.param("orderid"));
            if (order == null) {
                order = store.first("home_service_orders", "id", r.param("orderid"));
            }
            if (order == null) {
                return envelope("1", "订单不存在", null);
            }
            order.put("tip", r.param("tip"));
            return envelope("0", "加价成功", null);
        });


        // ---- parcel collection by the property office ----
        server.route("/index.php/Home/Courier/index", r -> {
            Map<String, Object> setting = store.first("home_courier_settings", "eid", r.param("eid"));
            if (setting == null) {
                return envelope("201", "该小区暂未开通快递代收", null);
            }
            Map<String, Object> owner = store.first("home_owners", "mid", r.param("mid"));
            Map<String, Object> answer = envelope("200", "成功", null);
            answer.put("data", row("expir", setting.get("expir"), "content", setting.get("content"),
                    "balcony", owner == null ? "" : Store.text(owner.get("build")) + Store.text(owner.get("hname")),
                    "name", owner == null ? "" : Store.text(owner.get("name"))));
            return answer;
        });
        server.route("/index.php/Home/Courier/commitCourier", r -> {
            if (!r.param("contact").matches("1\\d{10}") || r.param("balcony").isEmpty() || r.param("name").isEmpty()) {
                return envelope("400", "申请信息不完整", null);
            }
            Map<String, Object> setting = store.first("home_courier_settings", "eid", r.param("eid"));
            store.insert("home_couriers", row("eid", r.param("eid"), "code", r.param("code"), "contact", r.param("contact"),
                    "balcony", r.param("balcony"), "name", r.param("name"), "status", "0",
                    "expir", setting == null ? "7" : setting.get("expir"),
                    "createtime", String.valueOf(System.currentTimeMillis() / 1000)));
            return envelope("200", "提交成功", null);
        });
        server.route("/index.php/Home/Courier/courierRecord", r -> {
            List<Map<String, Object>> page = page(store.where("home_couriers", "code", r.param("code")), r.param("page"), 10, true);
            Map<String, Object> answer = envelope(page.isEmpty() ? "201" : "200", page.isEmpty() ? "暂无记录" : "成功", null);
            answer.put("data", page.isEmpty() ? null : page);
            return answer;
        });
        server.route("/index.php/Home/Courier/delRecord", r -> store.delete("home_couriers", "id", r.param("id")) > 0
                ? envelope("200", "删除成功", null) : envelope("201", "记录不存在", null));


        // ---- community steward hub ----
        server.route("/index.php/System_plus/delete_community_redpointV5_2", r -> {
            int cleared = 0;
            for (Map<String, Object> item : store.where("home_steward_items", "message_type", r.param("message_type"))) {
                if (Store.text(item.get("message_category")).equals(r.param("message_category"))) {
                    item.put("redpoint", "0");
                    cleared++;
                }
            }
            return cleared > 0 ? envelope("0", "成功", null) : envelope("1", "没有要清除的提醒", null);
        });
        server.route("/index.php/Member/check_is_yezhu", r -> {
            Map<String, Object> owner = store.first("home_owners", "mid", memberOf(store, r.param("userid")));
            String status = owner == null ? "0" : Store.text(owner.get("status"));
            if ("1".equals(status)) {
                return envelope("0", "已认证业主", null);
            }
            return "0".equals(status) || "3".equals(status) ? envelope("401", "尚未认证业主", null)
                    : envelope("2", "业主认证审核中", null);
        });


        // ---- welfare giveaways ----
        server.route("/index.php/Welfare/newWelfarelist", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            String mid = memberOf(store, r.param("mid"));
            for (Map<String, Object> welfare : page(store.list("home_welfares"), r.param("page"), 10, false)) {
                list.add(welfareView(store, welfare, mid));
            }
            Map<String, Object> answer = envelope(list.isEmpty() ? "1" : "0", list.isEmpty() ? "暂无福利" : "成功", null);
            answer.put("list", list);
            return answer;
        });
        server.route("/index.php/Welfare/detail", r -> {
            Map<String, Object> welfare = store.first("home_welfares", "id", r.param("id"));
            if (welfare == null) {
                return envelope("1", "福利不存在", null);
            }
            Map<String, Object> answer = envelope("0", "成功", null);
            answer.put("detail", welfareView(store, welfare, r.param("mid")));
            answer.putAll(shakeState(store, welfare, r.param("mid")));
            return answer;
        });
        server.route("/index.php/Welfare/attend", r -> shake(store, r));
        server.route("/index.php/Welfare/notice", r -> {
            String key = r.param("wid") + ":" + memberOf(store, r.param("mid"));
            if (store.first("home_welfare_reminders", "key", key) == null) {
                store.insert("home_welfare_reminders", row("key", key, "wid", r.param("wid")));
            }
            return envelope("0", "已设置提醒", null);
        });
        server.route("/index.php/Welfare/cancelNotice", r -> store.delete("home_welfare_reminders", "key",
                r.param("wid") + ":" + memberOf(store, r.param("mid"))) > 0
                ? envelope("0", "已取消提醒", null) : envelope("1", "尚未设置提醒", null));
        server.route("/index.php/Welfare/myWelList", r -> {
            List<Map<String, Object>> list = page(store.where("home_my_welfares", "mid", r.param("mid")), r.param("page"), 10, true);
            Map<String, Object> answer = envelope(list.isEmpty() ? "1" : "0", list.isEmpty() ? "暂无福利" : "成功", null);
            answer.put("list", list);
            return answer;
        });
        server.route("/index.php/Welfare/newMyWelDetail", r -> {
            Map<String, Object> mine = store.first("home_my_welfares", "id", r.param("id"));
            if (mine == null || !Store.text(mine.get("mid")).equals(r.param("mid"))) {
                return envelope("1", "福利不存在", null);
            }
            Map<String, Object> supplier = store.first("home_suppliers", "supid", Store.text(mine.get("supid")));
            Map<String, Object> detail = new LinkedHashMap<>(mine);
            if (supplier != null) {
                detail.put("address", supplier.get("address"));
                detail.put("phone", supplier.get("phone"));
                detail.put("op_hours", supplier.get("op_hours"));
            }
            Map<String, Object> answer = envelope("0", "成功", null);
            answer.put("detail", detail);
            return answer;
        });
        server.route("/index.php/Welfare/newUseWelfare", r -> {
            Map<String, Object> mine = store.first("home_my_welfares", "id", r.param("id"));
            if (mine == null) {
                return envelope("1", "福利不存在", null);
            }
            if ("1".equals(Store.text(mine.get("is_used")))) {
                return envelope("2", "已使用", null);
            }
            if (Long.parseLong(Store.text(mine.get("p_startdate"))) > System.currentTimeMillis() / 1000) {
                return envelope("4", "福利尚未激活", null);
            }
            String gid = Store.text(mine.get("gid"));
            if (gid.compareTo("2") >= 0 && gid.compareTo("5") <= 0
                    && (r.param("name").isEmpty() || r.param("userid").isEmpty() || r.param("emailaddress").isEmpty())) {
                return envelope("1", "请填写收货信息", null);
            }
            mine.put("is_used", "1");
            mine.put("name", r.param("name"));
            mine.put("userid", r.param("userid"));
            mine.put("emailaddress", r.param("emailaddress"));
            return envelope("0", "领取成功", null);
        });
        server.route("/index.php/Welfare/supDetail", r -> {
            Map<String, Object> supplier = store.first("home_suppliers", "supid", r.param("supid"));
            if (supplier == null) {
                return envelope("1", "商家不存在", null);
            }
            Map<String, Object> answer = envelope("0", "成功", null);
            answer.put("detail", supplier);
            return answer;
        });
        server.route("/index.php/Welfare/prizeList", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> mine : page(store.where("home_my_welfares", "wid", r.param("id")), r.param("page"), 10, true)) {
                Map<String, Object> member = store.first("home_members", "mid", Store.text(mine.get("mid")));
                // the winners' list formats enttime as milliseconds
                list.add(row("code", mine.get("code"), "enttime", Store.text(mine.get("wintime")) + "000",
                        "nickname", member == null ? "" : member.get("nickname"), "s_comface", ""));
            }
            Map<String, Object> answer = envelope(list.isEmpty() ? "1" : "0", list.isEmpty() ? "暂无中奖名单" : "成功", null);
            answer.put("list", list);
            return answer;
        });
        server.route("/index.php/Home/Livemanager/getothershop", r -> {
            Map<String, Object> answer = envelope("0", "成功", null);
            answer.put("volist", store.where("home_other_shops", "typeid", r.param("typeid")));
            return answer;
        });


        // ---- door settings, keys, records, sort ----
        server.route("/index.php/Home/GateCtrl/get_user_gate_config", r -> {
            Map<String, Object> door = store.first("home_doors", "id", r.param("gcid"));
            if (door == null) {
                return envelope("201", "门禁不存在", null);
            }
            Map<String, Object> answer = envelope("200", "成功", null);
            answer.put("result", row("id", door.get("id"), "name_show", door.get("name_show"),
                    "home_show", Store.text(door.get("home_show")).isEmpty() ? "1" : door.get("home_show")));
            return answer;
        });
        server.route("/index.php/Home/GateCtrl/update_user_gate_config", r -> {
            Map<String, Object> door = store.first("home_doors", "id", r.param("gcid"));
            if (door == null || r.param("name_show").trim().isEmpty()) {
                return envelope("201", door == null ? "门禁不存在" : "门禁名称不能为空", null);
            }
            door.put("name_show", r.param("name_show"));
            door.put("home_show", r.param("home_show"));
            return envelope("200", "保存成功", null);
        });
        server.route("/index.php/Home/GateCtrl/get_all_access_permissions_list", r -> {
            Map<String, Map<String, Object>> estates = new LinkedHashMap<>();
            for (Map<String, Object> door : store.where("home_doors", "userid", r.param("userid"))) {
                String eid = Store.text(door.get("eid"));
                Map<String, Object> estate = estates.computeIfAbsent(eid, e -> row("eid", e,
                        "ename", door.get("ename"), "list", new ArrayList<Map<String, Object>>()));
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> list = (List<Map<String, Object>>) estate.get("list");
                Map<String, Object> item = new LinkedHashMap<>(door);
                item.put("name", door.get("gate_name"));
                item.put("uuid", door.get("snid"));
                list.add(item);
            }
            Map<String, Object> answer = envelope("200", "成功", null);
            answer.put("result", new ArrayList<>(estates.values()));
            return answer;
        });
        server.route("/index.php/Home/GateCtrl/get_user_record", r -> {
            List<Map<String, Object>> all = store.where("home_door_records", "userid", r.param("userid"));
            // the records screen counts its pages from 1
            int first = r.param("page").matches("\\d+") ? Math.max(Integer.parseInt(r.param("page")) - 1, 0) : 0;
            List<Map<String, Object>> page = page(all, String.valueOf(first), 10, true);
            Map<String, Object> answer = envelope(page.isEmpty() ? "201" : "200", page.isEmpty() ? "暂无开门记录" : "成功", null);
            answer.put("result", page);
            answer.put("total_count", String.valueOf(all.size()));
            return answer;
        });
        server.route("/index.php/Home/GateControlInfo/set_gate_sort", r -> {
            com.google.gson.JsonObject body;
            try {
                body = StubServer.GSON.fromJson(r.param("data_str"), com.google.gson.JsonObject.class);
            } catch (RuntimeException e) {
                return envelope("201", "排序数据有误", null);
            }
            if (body == null || !body.has("data")) {
                return envelope("201", "排序数据有误", null);
            }
            for (com.google.gson.JsonElement element : body.getAsJsonArray("data")) {
                com.google.gson.JsonObject sorted = element.getAsJsonObject();
                for (Map<String, Object> door : store.where("home_doors", "snid",
                        sorted.has("snid") ? sorted.get("snid").getAsString() : "")) {
                    door.put("sort", sorted.has("sort") ? sorted.get("sort").getAsString() : "0");
                }
            }
            return envelope("200", "设置成功", null);
        });

        // ---- door keys granted to other people ----
        server.route("/index.php/Home/GateCtrl/get_gate_auth_list", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> grant : store.where("home_door_grants", "userid", r.param("userid"))) {
                Map<String, Object> item = new LinkedHashMap<>(grant);
                item.put("vaild_time", formatTime(grant.get("start_time")) + " 至 " + formatTime(grant.get("end_time")));
                list.add(item);
            }
            Map<String, Object> answer = envelope(list.isEmpty() ? "201" : "200", list.isEmpty() ? "暂无授权" : "成功", null);
            answer.put("result", list);
            return answer;
        });
        server.route("/index.php/Home/GateCtrl/get_user_auth_type", r -> {
            Map<String, Object> answer = envelope("200", "成功", null);
            answer.put("list", new ArrayList<>(GRANT_TYPES.keySet()));
            return answer;
        });
        server.route("/index.php/Home/GateCtrl/get_auth_details", r -> {
            Map<String, Object> grant = store.first("home_door_grants", "id", r.param("gaid"));
            if (grant == null) {
                return envelope("201", "授权不存在", null);
            }
            Map<String, Object> answer = envelope("200", "成功", null);
            answer.put("result", grant);
            answer.put("share_data", shareData(grant));
            return answer;
        });
        server.route("/index.php/Home/GateCtrl/gate_auth", r -> {
            String type = GRANT_TYPES.get(r.param("type"));
            long start = r.param("start_time").matches("\\d+") ? Long.parseLong(r.param("start_time")) : 0;
            long end = r.param("end_time").matches("\\d+") ? Long.parseLong(r.param("end_time")) : 0;
            if (type == null || r.param("snids").isEmpty() || !r.param("phone").matches("1\\d{10}")
                    || r.param("name").trim().isEmpty() || end <= start) {
                return envelope("201", "授权信息有误", null);
            }
            Map<String, Object> values = row("userid", r.param("userid"), "name", r.param("name"),
                    "phone", r.param("phone"), "type", type, "snids", r.param("snids"),
                    "start_time", String.valueOf(start), "end_time", String.valueOf(end), "face", "");
            Map<String, Object> grant = r.param("id").isEmpty() ? null : store.first("home_door_grants", "id", r.param("id"));
            if (grant != null) {
                grant.putAll(values);
            } else {
                grant = store.insert("home_door_grants", values);
            }
            Map<String, Object> answer = envelope("200", "授权成功", null);
            answer.put("new_id", grant.get("id"));
            answer.put("share_data", shareData(grant));
            return answer;
        });
        server.route("/index.php/Home/GateCtrl/delete_gate_auth", r -> store.delete("home_door_grants", "id", r.param("id")) > 0
                ? envelope("200", "删除成功", null) : envelope("201", "授权不存在", null));


        // ---- my intelligent devices hub ----
        server.route("/index.php/Home/SmartDevice/get_smart_device_index", r -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("code", "200");
            answer.put("message", "成功");
            answer.put("data", row("buybuybuy", "", "devices_list", store.list("home_device_shops"),
                    "controller_list", store.list("home_device_controllers")));
            return answer;
        });
        server.route("/index.php/Home/Devices/get_smart_home_token", r -> {
            Map<String, Object> account = store.first("home_ohh_accounts", "userid", r.param("userid"));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("code", account == null ? 401 : 200);
            answer.put("message", account == null ? "您还没有开通智能家居" : "成功");
            answer.put("data", account == null ? "" : "token-" + account.get("sid"));
            return answer;
        });
        server.route("/index.php/Qimiao/getserial", r -> {
            Map<String, Object> account = store.first("home_ohh_accounts", "mid", r.param("mid"));
            if (account == null) {
                return envelope("402", "您还没有绑定智能家居网关", null);
            }
            Map<String, Object> answer = envelope("200", "成功", null);
            answer.put("list", row("sid", account.get("sid"), "password", account.get("password")));
            return answer;
        });
        server.route("/index.php/Kuaigou/addgoods", r -> {
            if (r.param("sid").isEmpty() || "0".equals(r.param("mid"))) {
                return envelope("1", r.param("sid").isEmpty() ? "商品不存在" : "请先登录", null);
            }
            store.insert("home_scanned_cart", row("mid", r.param("mid"), "sid", r.param("sid"), "num", r.param("num")));
            return envelope("0", "已加入购物车", null);
        });

        // ---- cameras ----
        server.route("/index.php/Home/Devices/get_devices_conf", r -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("code", 200);
            answer.put("message", "成功");
            answer.put("data", store.list("home_camera_brands"));
            return answer;
        });
        server.route("/index.php/Home/Devices/get_user_devices_list", r -> {
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> device : store.where("home_cameras", "mid", r.param("mid"))) {
                Map<String, Object> brand = store.first("home_camera_brands", "id", Store.text(device.get("conf_id")));
                mine.add(row("conf_id", device.get("conf_id"), "devices_id", device.get("devices_id"),
                        "devices_company", brand == null ? "" : brand.get("devices_company"),
                        "devices_logo", brand == null ? "" : brand.get("devices_img"),
                        "devices_name", brand == null ? "" : brand.get("devices_name"),
                        "devices_type", brand == null ? "" : brand.get("devices_type")));
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("code", mine.isEmpty() ? 401 : 200);
            answer.put("message", mine.isEmpty() ? "暂无设备" : "成功");
            answer.put("data", mine);
            return answer;
        });
        server.route("/index.php/Home/Devices/add_devices", r -> {
            if (r.param("devices_id").isEmpty()) {
                return row("code", 401, "msg", "设备序列号为空", "statusCode", 401, "message", "设备序列号为空");
            }
            store.insert("home_cameras", row("mid", r.param("mid"), "conf_id", r.param("conf_id"), "devices_id", r.param("devices_id")));
            // the Ezviz screen reads code/msg, the IP-camera screen statusCode/message
            return row("code", 200, "msg", "添加成功", "statusCode", 200, "message", "添加成功");
        });
        server.route("/index.php/Home/Devices/delete_devices", r -> {
            int removed = 0;
            for (Map<String, Object> device : store.where("home_cameras", "devices_id", r.param("devices_id"))) {
                if (Store.text(device.get("mid")).equals(r.param("mid"))) {
                    removed += store.delete("home_cameras", "id", Store.text(device.get("id")));
                }
            }
            return removed > 0 ? row("code", 200, "msg", "删除成功") : row("code", 401, "msg", "设备不存在");
        });
        server.route("/index.php/Home/Ys/get_token", r -> {
            Map<String, Object> account = store.first("home_ys_accounts", "userid", r.param("userid"));
            if (account == null) {
                return row("code", "300", "msg", "您还没有开通摄像头服务");
            }
            return "1".equals(Store.text(account.get("status"))) ? row("code", "200", "msg", account.get("token"))
                    : row("code", "201", "msg", "摄像头服务开通审核中");
        });


        // ---- life steward services ----
        server.route("/index.php/Home/Livemanager7/liveHomePage", r -> {
            Map<String, Object> answer = envelope("0", "成功", null);
            answer.put("data", store.list("home_life_groups"));
            return answer;
        });
        server.route("/index.php/Newjz/fuwuindexV5_1", r -> {
            List<Map<String, Object>> common = new ArrayList<>();
            for (Map<String, Object> group : store.list("home_life_groups")) {
                for (Object item : (List<?>) group.get("sub")) {
                    common.add(new LinkedHashMap<>((Map<String, Object>) item));
                }
            }
            Map<String, Object> answer = envelope("0", "成功", null);
            answer.put("changyong", common);
            answer.put("zhoubiantype", new ArrayList<>());
            return answer;
        });
        server.route("/index.php/Home/Livemanager7/getShops", r -> {
            List<Map<String, Object>> shops = page(store.where("home_life_shops", "mod_id", r.param("mod_id")), r.param("page"), 10, false);
            Map<String, Object> answer = envelope(shops.isEmpty() ? "201" : "200", shops.isEmpty() ? "暂无服务商" : "成功", null);
            answer.put("data", shops);
            return answer;
        });
        server.route("/index.php/Home/Livemanager7/getServes", r -> {
            List<Map<String, Object>> serves = new ArrayList<>();
            for (Map<String, Object> serve : store.where("home_life_serves", "shop_id", r.param("shop_id"))) {
                if (r.param("mod_id").isEmpty() || Store.text(serve.get("mod_id")).equals(r.param("mod_id"))) {
                    serves.add(serve);
                }
            }
            Map<String, Object> answer = envelope(serves.isEmpty() ? "201" : "200", serves.isEmpty() ? "该服务商暂无服务项目" : "成功", null);
            answer.put("data", serves);
            return answer;
        });
        server.route("/index.php/Livemanager7/getdetail", r -> {
            Map<String, Object> serve = store.first("home_life_serves", "id", r.param("id"));
            return serve == null ? envelope("201", "服务项目不存在", null)
                    : envelope("200", "<h3>" + serve.get("serve_name") + "</h3><p>" + serve.get("intro") + "</p>", null);
        });
        server.route("/index.php/Home/Livemanager7/submitOrder", r -> {
            if (r.param("address").isEmpty() || r.param("subscribe_time").isEmpty() || r.param("serve_list").isEmpty()) {
                return envelope("201", "请填写完整的预约信息", null);
            }
            double price = money(r.param("price"));
            boolean first = store.where("home_life_orders", "mid", r.param("mid")).isEmpty();
            Map<String, Object> order = store.insert("home_life_orders", row("mid", r.param("mid"), "shop_id", r.param("shop_id"),
                    "types", r.param("types"), "address", r.param("address"), "subscribe_time", r.param("subscribe_time"),
                    "price", String.format("%.2f", price), "serve_list", r.param("serve_list"), "remark", r.param("remark"),
                    "status", "0", "createtime", String.valueOf(System.currentTimeMillis() / 1000)));
            Map<String, Object> answer = envelope("200", "下单成功", null);
            answer.put("data", row("pid", order.get("id"), "payprice", price, "countdown", 1800,
                    "first_order", first ? "1" : "0", "tip", "首次下单需在30分钟内完成支付，超时订单将自动取消"));
            return answer;
        });
        server.route("/index.php/Home/Livemanager7/orderPay", r -> {
            com.google.gson.JsonObject data;
            try {
                data = StubServer.GSON.fromJson(r.param("data"), com.google.gson.JsonObject.class);
            } catch (RuntimeException e) {
                data = null;
            }
            if (data == null || !data.has("pid") || !data.has("mid")) {
                return row("status", "1", "info", "支付参数有误");
            }
            String mid = data.get("mid").getAsString();
            Map<String, Object> order = store.first("home_life_orders", "id", data.get("pid").getAsString());
            if (order == null || !"0".equals(Store.text(order.get("status")))) {
                return row("status", "1", "info", order == null ? "订单不存在" : "订单已支付");
            }
            Map<String, Object> wallet = store.first("members", "id", mid);
            if (!data.has("paytype") || !"6".equals(data.get("paytype").getAsString())) {
                return row("status", "1", "info", "第三方支付未完成，订单未支付");
            }
            if (wallet == null || !data.has("paypwd") || !Store.text(wallet.get("paypwd")).equals(data.get("paypwd").getAsString())) {
                return row("status", "1", "info", "支付密码错误");
            }
            double price = money(order.get("price"));
            double balance = wallet == null ? 0 : money(wallet.get("balance"));
            if (balance < price) {
                return row("status", "1", "info", "余额不足，订单未支付");
            }
            wallet.put("balance", String.format("%.2f", balance - price));
            order.put("status", "1");
            Map<String, Object> answer = row("status", "200", "info", "支付成功");
            answer.put("data", row("order_id", order.get("id"), "payprice", String.format("%.2f", price), "paytype", "余额支付"));
            return answer;
        });


        // ---- home services (appliance cleaning/repair, dry cleaning, hourly worker, nanny, maternity) ----
        server.route("/index.php/Livemanager5_2/getlivelist", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> station : store.where("home_service_stations", "fuwutype", r.param("types"))) {
                if (r.param("is_shangmen").isEmpty() || r.param("is_shangmen").equals(Store.text(station.get("is_shangmen")))) {
                    list.add(station);
                }
            }
            if ("1".equals(r.param("order"))) {
                list.sort((a, b) -> Double.compare(money(b.get("pingfen")), money(a.get("pingfen"))));
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("status", 0);
            answer.put("msg", "成功");
            answer.put("guanjia", store.list("home_stewards").get(0));
            answer.put("volist", list);
            return answer;
        });
        server.route("/index.php/Home/Livemanager/getqingxitype", r -> {
            Map<String, Object> answer = envelope("0", "成功", null);
            answer.put("volist", store.where("home_appliance_types", "kind", "clean"));
            return answer;
        });
        server.route("/index.php/Home/Livemanager/getweixiutype", r -> {
            Map<String, Object> answer = envelope("0", "成功", null);
            answer.put("volist", store.where("home_appliance_types", "kind", "repair"));
            return answer;
        });
        server.route("/index.php/Home/Livemanager/gettypeprice", r -> {
            Map<String, Object> price = store.first("home_service_prices", "id", r.param("typeid"));
            Map<String, Object> answer = envelope(price == null ? "1" : "0", price == null ? "暂无价格" : "成功", null);
            answer.put("volist", price);
            return answer;
        });
        server.route("/index.php/Newjz/getAdPic", r -> {
            Map<String, Object> answer = envelope("0", "成功", null);
            answer.putAll(store.list("home_service_pictures").get(0));
            return answer;
        });
        server.route("/index.php/Home/Livemanager5_2/getorder", r -> {
            if (r.param("field001").isEmpty() || r.param("address").isEmpty() || r.param("phone").isEmpty()) {
                return envelope("1", "请填写完整的预约信息", null);
            }
            Map<String, Object> price = store.first("home_service_prices", "id", r.param("types"));
            Map<String, Object> station = store.first("home_service_stations", "id", r.param("shopid"));
            Map<String, Object> values = row("mid", r.param("mid"), "eid", r.param("eid"), "pid", "", "types", r.param("types"),
                    "typename", price == null ? "" : price.get("typename"), "shopname", station == null ? "" : station.get("name"),
                    "name", r.param("name"), "phone", r.param("phone"), "address", r.param("address"), "beizhu", r.param("beizhu"),
                    "price", r.param("price").isEmpty() ? (price == null ? "0" : price.get("price")) : r.param("price"),
                    "status", "0", "ispay", "0", "paytype", "0", "isping", "0", "is_start", "0", "tip", "0", "sendnum", "0",
                    "workerid", "", "workername", "", "workerphone", "", "workerpic", "", "chitid", "", "chitmoney", "0",
                    "createtime", String.valueOf(System.currentTimeMillis() / 1000));
            for (String field : new String[] {"field001", "field002", "field003", "field004", "field005", "field006"}) {
                values.put(field, r.param(field));
            }
            // the server keeps the service time in seconds, whichever form the booking sent it in
            values.put("field001", seconds(r.param("field001")));
            values.put("fuwutime", values.get("field001"));
            Map<String, Object> order = store.insert("home_service_orders", values);
            order.put("pid", order.get("id"));
            Map<String, Object> answer = envelope("0", "预约成功", null);
            answer.put("orderid", order.get("id"));
            answer.put("sendnum", String.valueOf(store.list("home_workers").size()));
            return answer;
        });
        server.route("/index.php/Home/Livemanager5_2/getorderdetail", r -> {
            Map<String, Object> order = store.first("home_service_orders", "id", r.param("orderid"));
            if (order == null || !Store.text(order.get("mid")).equals(r.param("mid"))) {
                return envelope("1", "订单不存在", null);
            }
            Map<String, Object> answer = envelope("0", "成功", null);
            answer.put("vo", order);
            answer.put("piclist", new ArrayList<>());
            return answer;
        });
        server.route("/index.php/Home/Livemanager/setstatus", r -> {
            Map<String, Object> order = store.first("home_service_orders", "id", r.param("orderid"));
            if (order == null || !Store.text(order.get("mid")).equals(r.param("mid"))) {
                return envelope("1", "订单不存在", null);
            }
            if (!"0".equals(Store.text(order.get("status")))) {
                return envelope("1", "订单已被接单，无法取消", null);
            }
            order.put("status", "4");
            return envelope("0", "订单已取消", null);
        });


        // ---- home decoration ----
        server.route("/index.php/Homedeco/getDecoList", r -> {
            List<Map<String, Object>> plans = page(store.list("home_deco_plans"), r.param("page"), 10, false);
            Map<String, Object> answer = envelope(plans.isEmpty() ? "1" : "0", plans.isEmpty() ? "暂无装修方案" : "成功", null);
            answer.put("res", plans);
            return answer;
        });
        server.route("/index.php/Homedeco/detail", r -> {
            Map<String, Object> plan = store.first("home_deco_plans", "id", r.param("id"));
            Map<String, Object> answer = envelope(plan == null ? "1" : "0", plan == null ? "方案不存在" : "成功", null);
            answer.put("volist", plan);
            return answer;
        });
        server.route("/index.php/Homedeco/newhomePics", r -> {
            List<Map<String, Object>> classes = page(store.list("home_deco_classes"), r.param("page"), 10, false);
            Map<String, Object> answer = envelope(classes.isEmpty() ? "1" : "0", classes.isEmpty() ? "暂无家居图片" : "成功", null);
            answer.put("res", classes);
            return answer;
        });
        server.route("/index.php/Homedeco/picList", r -> {
            List<Map<String, Object>> pictures = page(store.where("home_deco_pictures", "class_id", r.param("id")), r.param("page"), 10, false);
            Map<String, Object> answer = envelope(pictures.isEmpty() ? "1" : "0", pictures.isEmpty() ? "暂无内容" : "成功", null);
            answer.put("res", pictures);
            return answer;
        });

        // ---- web pages the home part's screens open ----
        for (String page : new String[] {"/html5/shopping/sign/signrule.html", "/html5/shopping/sign/signrule.html ",
                "/html5/fuwujieshao/fuwubaozhang.html", "/html5/fuwujieshao/agreement.html", "/html5/fuwujieshao/zhongdiangong.html",
                "/html5/fuwujieshao/newganxi.html", "/html5/fuwujieshao/jiadianqingxi.html", "/html5/fuwujieshao/jiadianweixiu.html",
                "/html5/fuwujieshao/keeper.html", "/html5/fuwujieshao/parental.html", "/html5/fuwujieshao/monthly.html",
                "/html5/zhinengguanjia/help.html", "/html5/zhinengguanjia/lamp.html", "/html5/zhinengguanjia/camera.html",
                "/html5/zhinengguanjia/plug.html", "/html5/zhinengguanjia/watch.html", "/Uploads/htm/jifen/html/jifenstrategy.html",
                "/Uploads/htm/xieyi.html", "/h5/app/guanjia/shenghuo", "/html5/yaofuli/v51/detail.php", "/h5/app/wuye/index.php"}) {
            server.route(page, r -> {
                Map<String, Object> text = store.first("home_pages", "path", page.trim());
                return "<html><head><meta charset=\"utf-8\"></head><body><h3>" + (text == null ? "" : text.get("title"))
                        + "</h3><p>" + (text == null ? "" : text.get("body")) + "</p></body></html>";
            });
        }
        server.route("/h5/app/my/score.php", r -> {
            StringBuilder rows = new StringBuilder();
            for (Map<String, Object> sign : store.where("home_signs", "mid", r.param("mid"))) {
                rows.append("<li>").append(sign.get("date")).append(" 签到 +").append(sign.get("score")).append("</li>");
            }
            for (Map<String, Object> spent : store.where("home_scores_spent", "mid", r.param("mid"))) {
                rows.append("<li>摇福利 -").append(spent.get("score")).append("</li>");
            }
            return "<html><head><meta charset=\"utf-8\"></head><body><h3>我的积分：" + score(store, r.param("mid"))
                    + "</h3><ul>" + rows + "</ul></body></html>";
        });

        // ---- service and delivery addresses ----
        server.route("/index.php/Deliaddress/get", r -> {
            Map<String, Object> answer = envelope("0", "成功", null);
            answer.put("list", store.where("home_addresses", "mid", r.param("mid")));
            return answer;
        });
        server.route("/index.php/Deliaddress/delete", r -> store.delete("home_addresses", "id", r.param("id")) > 0
                ? envelope("0", "删除成功", null) : envelope("1", "地址不存在", null));
        server.route("/index.php/Lg_address/addressSave", r -> saveAddress(store, r));
        server.route("/index.php/City/cityGetlist", r -> {
            Map<String, Object> answer = envelope("200", "成功", null);
            answer.put("list", store.list("home_areas"));
            return answer;
        });
    }

    // ---- home tab ----

    private static Object homeIndex(Store store, StubServer.Request r) {
        String mid = r.param("mid");
        Map<String, Object> answer = envelope("0", "成功", null);
        answer.put("update_version", "1.0.0");
        answer.put("score", String.valueOf(score(store, mid)));

        List<Map<String, Object>> signs = store.where("home_signs", "mid", mid);
        boolean signedToday = !store.where("home_signs", "key", mid + "@" + LocalDate.now()).isEmpty();
        answer.put("sign", row("sign_count", String.valueOf(signs.size()),
                "sign_status", signedToday ? "1" : "0", "today_score", String.valueOf(SIGN_SCORE)));

        Map<String, Object> owner = store.first("home_owners", "mid", mid);
        answer.put("member", row("is_yezhu", owner == null ? "0" : Store.text(owner.get("status")),
                "hid", owner == null ? "" : Store.text(owner.get("hid")),
                "cttid", owner == null ? "" : Store.text(owner.get("cttid")),
                "uid", owner == null ? "" : Store.text(owner.get("uid"))));

        List<Map<String, Object>> welfares = store.list("home_welfares");
        answer.put("welfare", row("welfare_count", String.valueOf(welfares.size()),
                "welfare_title", welfares.isEmpty() ? "" : Store.text(welfares.get(0).get("title"))));

        for (Map<String, Object> module : store.list("home_modules")) {
            answer.put(Store.text(module.get("module")), module);
        }
        answer.put("list_a", store.list("home_list_a"));
        List<Map<String, Object>> listB = new ArrayList<>();
        for (Map<String, Object> item : store.list("home_list_b")) {
            Map<String, Object> copy = new LinkedHashMap<>(item);
            copy.put("data", "1".equals(Store.text(item.get("key"))) ? String.valueOf(welfares.size())
                    : String.valueOf(score(store, mid)));
            listB.add(copy);
        }
        answer.put("list_b", listB);
        answer.put("list_c", store.list("home_list_c"));
        answer.put("list_d", store.list("home_list_d"));
        answer.put("callCenter", store.list("home_phones"));
        // the neighbour circle's post types and switches travel with the home data
        List<String> types = new ArrayList<>();
        for (Map<String, Object> type : store.list("home_post_types")) {
            types.add(Store.text(type.get("type")));
        }
        answer.put("hdType", types);
        answer.put("hdTypeV5_1", store.list("home_post_types"));
        answer.put("is_openHd", "1");
        answer.put("is_jzy", owner == null ? "0" : "1");
        answer.put("legou_url", "");
        return answer;
    }

    private static Object communitySteward(Store store, StubServer.Request r) {
        Map<String, Object> answer = envelope("0", "成功", null);
        Map<String, Object> owner = store.first("home_owners", "mid", r.param("mid"));
        answer.put("is_yezhu", owner == null ? "0" : Store.text(owner.get("status")));
        answer.put("list", store.list("home_steward_items"));
        return answer;
    }

    private static Object sign(Store store, StubServer.Request r) {
        String mid = r.param("mid");
        if (mid.isEmpty() || "0".equals(mid)) {
            return envelope("401", "请先登录", null);
        }
        String key = mid + "@" + LocalDate.now();
        if (!store.where("home_signs", "key", key).isEmpty()) {
            return envelope("1", "今天已经签到过了", null);
        }
        store.insert("home_signs", row("key", key, "mid", mid, "date", LocalDate.now().toString(),
                "score", String.valueOf(SIGN_SCORE)));
        addScore(store, mid, SIGN_SCORE);
        return envelope("0", "签到成功", null);
    }

    /** The member's points: the one figure of the member's account (the Mine tab shows it too). */
    static int score(Store store, String mid) {
        Map<String, Object> member = store.first("members", "id", mid);
        return member == null ? 0 : Integer.parseInt(Store.text(member.get("score")));
    }

    /** Adds the points to the member's account (spends them when negative). */
    static void addScore(Store store, String mid, int points) {
        Map<String, Object> member = store.first("members", "id", mid);
        if (member != null) {
            member.put("score", String.valueOf(score(store, mid) + points));
        }
    }


    // ---- owner verification ----

    /** The member whose phone (the app's userid) is given, or the userid itself. */
    static String memberOf(Store store, String userid) {
        Map<String, Object> member = store.first("home_members", "userid", userid);
        return member == null ? userid : Store.text(member.get("mid"));
    }

    // ---- the partner system's SOAP service ----

    /** GetService(p0 = procedure, p1 = uid, p3 = month): the month's bills, as the JSON text the app parses. */
    private static Object soap(Store store, StubServer.Request r) {
        String procedure = soapArg(r.body, "p0");
        if (procedure.contains("Service")) {
            return CommunityEndpoints.service(store, r);
        }
        String uid = soapArg(r.body, "p1");
        List<Map<String, Object>> list = bills(store, uid, soapArg(r.body, "p3"));
        double total = 0;
        for (Map<String, Object> bill : list) {
            total += money(bill.get("RevMoney"));
        }
        if ("User_GetFee".equals(procedure) && !list.isEmpty()) {
            // one row a month, its amounts the month's totals (User_GetFeeByMonth lists the month's fees)
            Map<String, Object> month = new LinkedHashMap<>(list.get(0));
            boolean paid = "1".equals(month.get("State"));
            String sum = String.format("%.2f", total);
            month.putAll(row("Info", "物业账单", "Detail", "物业账单 应收:" + sum, "RevMoney", "应收:" + sum,
                    "PaidMoney", "已收:" + (paid ? sum : "0.00"), "LeftMoney", "欠费:" + (paid ? "0.00" : sum)));
            list = List.of(month);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("List", list);
        result.put("Total", List.of(row("TotalRev", String.format("%.2f", total), "ID", uid)));
        Map<String, Object> json = new LinkedHashMap<>();
        json.put(procedure, List.of(result));
        String text = StubServer.GSON.toJson(json).replace("&", "&amp;").replace("<", "&lt;");
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<GetServiceResponse xmlns=\"http://tempuri.org/\"><GetServiceResult>" + text
                + "</GetServiceResult></GetServiceResponse></soap:Body></soap:Envelope>";
    }

    /**
     * The bills of a tenant for a month ("2024-05"): one per fee item of the tenant, unpaid unless
     * the month is in the tenant's paid months.
     */
    static List<Map<String, Object>> bills(Store store, String uid, String month) {
        List<Map<String, Object>> bills = new ArrayList<>();
        boolean paid = !store.where("home_bills_paid", "key", uid + "@" + month).isEmpty();
        for (Map<String, Object> fee : store.where("home_fee_items", "uid", uid)) {
            String amount = Store.text(fee.get("amount"));
            bills.add(row("RepYears", month, "Info", fee.get("Info"),
                    "Detail", fee.get("Info") + " " + fee.get("Detail") + " 应收:" + amount,
                    "RevMoney", "应收:" + amount, "PaidMoney", "已收:" + (paid ? amount : "0.00"),
                    "LeftMoney", "欠费:" + (paid ? "0.00" : amount), "State", paid ? "1" : "0",
                    "ResID", fee.get("hid"), "ResName", fee.get("ResName"), "CttID", fee.get("cttid")));
        }
        return bills;
    }

    static double money(Object text) {
        String digits = Store.text(text).replaceAll("[^0-9.]", "");
        return digits.isEmpty() ? 0 : Double.parseDouble(digits);
    }

    static String soapArg(String xml, String name) {
        // Arguments are pulled out by a regular expression, so an entity such as &amp; inside a
        // value reaches the routes still encoded. An ASP.NET .asmx service instead deserializes
        // the SOAP body as XML and passes the method decoded text.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<(?:\\w+:)?" + name + "(?:\\s[^>]*)?>([^<]*)</").matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    // ---- contact the property office, chat, rate ----

    /** The member's chat thread with the office (its f_id), opened at the first contact. */
    static String thread(Store store, String manageId, String mid) {
        for (Map<String, Object> thread : store.where("home_chat_threads", "manage_id", manageId)) {
            if (mid.equals(Store.text(thread.get("mid")))) {
                return Store.text(thread.get("id"));
            }
        }
        return Store.text(store.insert("home_chat_threads", row("manage_id", manageId, "mid", mid)).get("id"));
    }

    private static Object rate(Store store, String kind, String id, String mid, String score) {
        String key = kind + ":" + id + ":" + mid;
        if (!store.where("home_ratings", "key", key).isEmpty()) {
            return envelope("402", "不可重复评分", null);
        }
        if (score.isEmpty() || "0".equals(score)) {
            return envelope("1", "请评分", null);
        }
        store.insert("home_ratings", row("key", key, "kind", kind, "target", id, "mid", mid, "score", score));
        return envelope("0", "评分成功", null);
    }


    // ---- welfare giveaways ----

    /** A welfare as the list and detail show it: its stage and countdown follow the clock. */
    private static Map<String, Object> welfareView(Store store, Map<String, Object> welfare, String mid) {
        Map<String, Object> view = new LinkedHashMap<>(welfare);
        long now = System.currentTimeMillis() / 1000;
        long start = Long.parseLong(Store.text(welfare.get("startdate")));
        long end = Long.parseLong(Store.text(welfare.get("enddate")));
        String id = Store.text(welfare.get("id"));
        int won = store.where("home_my_welfares", "wid", id).size();
        int total = Integer.parseInt(Store.text(welfare.get("can_x")));
        int stage = won >= total ? 3 : now < start ? 2 : now > end ? 4 : 1;
        view.put("stage", stage);
        // the countdown shows hours, minutes and seconds of at most a day
        view.put("diff", Math.min(stage == 2 ? start - now : stage == 1 ? end - now : 0, 86399));
        view.put("prize_num", String.valueOf(won));
        java.util.Set<String> players = new java.util.HashSet<>();
        for (Map<String, Object> shake : store.where("home_welfare_shakes", "wid", id)) {
            players.add(Store.text(shake.get("mid")));
        }
        view.put("can", String.valueOf(players.size()));
        view.put("noti_num", String.valueOf(store.where("home_welfare_reminders", "wid", id).size()));
        view.put("is_noti", store.first("home_welfare_reminders", "key", id + ":" + mid) == null ? 0 : 1);
        view.put("finish", stage >= 3 ? "1" : "0");
        return view;
    }

    /** How many shakes the member has left today, whether points can buy one, and the tip shown. */
    private static Map<String, Object> shakeState(Store store, Map<String, Object> welfare, String mid) {
        String id = Store.text(welfare.get("id"));
        int allowed = Integer.parseInt(Store.text(welfare.get("learner_times")));
        int used = store.where("home_welfare_shakes", "key", id + ":" + mid + ":" + LocalDate.now()).size();
        int left = Math.max(0, allowed - used);
        int need = Integer.parseInt(Store.text(welfare.get("need_score")));
        int have = score(store, mid);
        boolean open = (Integer) welfareView(store, welfare, mid).get("stage") == 1;
        boolean can = open && (left > 0 || have >= need);
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("lefttimes", left);
        state.put("shaketimes", String.valueOf(used));
        state.put("maglevel", 1);
        state.put("canshake", can ? "1" : "0");
        state.put("have_score", String.valueOf(have));
        state.put("need_score", String.valueOf(need));
        state.put("is_last", left <= 1 && have < need ? "1" : "0");
        state.put("tip", !open ? "活动未开始或已结束" : left > 0 ? "今天还可以摇" + left + "次"
                : have >= need ? "今日次数已用完，可用" + need + "积分再摇一次" : "今日次数已用完，明天再来");
        return state;
    }

    /** One shake: a free try or one paid with points; every second shake of a member wins while prizes last. */
    private static Object shake(Store store, StubServer.Request r) {
        String mid = r.param("mid");
        Map<String, Object> welfare = store.first("home_welfares", "id", r.param("id"));
        if (welfare == null) {
            return envelope("11", "福利不存在", null);
        }
        Map<String, Object> state = shakeState(store, welfare, mid);
        if (!"1".equals(state.get("canshake"))) {
            Map<String, Object> answer = envelope("11", Store.text(state.get("tip")), null);
            answer.putAll(state);
            return answer;
        }
        String id = Store.text(welfare.get("id"));
        if ((Integer) state.get("lefttimes") == 0) {
            if (!"1".equals(r.param("usescore"))) {
                return envelope("11", "今日次数已用完", null);
            }
            store.insert("home_scores_spent", row("mid", mid, "score", state.get("need_score"), "for", "shake:" + id));
            addScore(store, mid, -Integer.parseInt(Store.text(state.get("need_score"))));
        }
        store.insert("home_welfare_shakes", row("key", id + ":" + mid + ":" + LocalDate.now(), "wid", id, "mid", mid));
        int shakes = 0;
        for (Map<String, Object> shake : store.where("home_welfare_shakes", "wid", id)) {
            shakes += mid.equals(Store.text(shake.get("mid"))) ? 1 : 0;
        }
        boolean alreadyWon = false;
        for (Map<String, Object> mine : store.where("home_my_welfares", "wid", id)) {
            alreadyWon |= mid.equals(Store.text(mine.get("mid")));
        }
        Map<String, Object> after = shakeState(store, welfare, mid);
        Map<String, Object> answer;
        if (shakes % 2 == 0 && !alreadyWon) {
            long now = System.currentTimeMillis() / 1000;
            Map<String, Object> mine = store.insert("home_my_welfares", row("wid", id, "mid", mid,
                    "gid", welfare.get("gid"), "supid", welfare.get("supid"), "title", welfare.get("title"),
                    "mypic", welfare.get("picture"), "prince", welfare.get("prince"), "supplier", welfare.get("supplier"),
                    "receiveadd", welfare.get("receiveadd"), "content", welfare.get("content"),
                    "code", String.valueOf(100000 + id.hashCode() % 1000 * 1000 + shakes), "is_used", "0",
                    "p_startdate", String.valueOf(now), "p_enddate", String.valueOf(now + 30L * 24 * 3600),
                    "wintime", String.valueOf(now), "can_x", welfare.get("can_x"), "stage", 1, "is_noti", 0, "tkTime", 0));
            answer = envelope("0", "恭喜您摇中了", null);
            answer.putAll(after);
            answer.put("id", mine.get("id"));
            answer.put("prince", welfare.get("prince"));
            answer.put("is_voucher", "0");
            answer.put("jumpurl", "");
        } else {
            answer = envelope("1", "很遗憾，没有摇中", null);
            answer.putAll(after);
        }
        return answer;
    }


    // ---- door keys granted to other people ----

    /** The labels the app shows for whom a key is granted, with the codes stored for them. */
    static final Map<String, String> GRANT_TYPES = new LinkedHashMap<>();

    static {
        GRANT_TYPES.put("家人", "1");
        GRANT_TYPES.put("租客", "2");
        GRANT_TYPES.put("访客", "3");
    }

    private static Map<String, Object> shareData(Map<String, Object> grant) {
        return row("title", "门禁钥匙授权", "tip", grant.get("name") + "，您已获得小区门禁钥匙，有效期至" + formatTime(grant.get("end_time")),
                "url", "/html5/gate/key.php?id=" + grant.get("id"), "imageUrl", "/uploads/share/key.png");
    }

    static String formatTime(Object seconds) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
        return format.format(new java.util.Date(Long.parseLong(Store.text(seconds)) * 1000));
    }

    /** A time "2026-12-18 20:00" (Beijing time) in seconds; a time already in seconds as it is. */
    static String seconds(String time) {
        if (!time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")) {
            return time;
        }
        return String.valueOf(java.time.LocalDateTime.parse(time.replace(' ', 'T')).toEpochSecond(java.time.ZoneOffset.ofHours(8)));
    }

    // ---- service and delivery addresses ----

    private static Object saveAddress(Store store, StubServer.Request r) {
        Map<String, Object> answer = new LinkedHashMap<>();
        if (r.param("name").isEmpty() || r.param("phone").isEmpty() || r.param("address").isEmpty()) {
            answer.put("status", "1");
            answer.put("info", "请填写完整的地址信息");
            return answer;
        }
        String[] names = areaNames(store, r.param("province_id"), r.param("city_id"), r.param("area_id"));
        Map<String, Object> address = row("mid", r.param("mid"), "name", r.param("name"), "phone", r.param("phone"),
                "sheng", names[0], "shi", names[1], "qu", names[2], "address", r.param("address"),
                "province_id", r.param("province_id"), "city_id", r.param("city_id"), "area_id", r.param("area_id"),
                "is_use", "1".equals(r.param("is_use")) ? "1" : "0");
        if ("1".equals(r.param("is_use"))) {
            for (Map<String, Object> other : store.where("home_addresses", "mid", r.param("mid"))) {
                other.put("is_use", "0");
            }
        }
        Map<String, Object> old = r.param("address_id").isEmpty() ? null : store.first("home_addresses", "id", r.param("address_id"));
        if (old != null) {
            old.putAll(address);
        } else {
            store.insert("home_addresses", address);
        }
        answer.put("status", "200");
        answer.put("info", "保存成功");
        return answer;
    }

    /** The names of a province, city and district given by their ids (the area table's tree). */
    static String[] areaNames(Store store, String provinceId, String cityId, String districtId) {
        String[] names = {"", "", ""};
        for (Map<String, Object> province : store.list("home_areas")) {
            if (!provinceId.equals(Store.text(province.get("id")))) {
                continue;
            }
            names[0] = Store.text(province.get("name"));
            for (Object c : (List<?>) province.get("city")) {
                Map<?, ?> city = (Map<?, ?>) c;
                if (!cityId.equals(Store.text(city.get("id")))) {
                    continue;
                }
                names[1] = Store.text(city.get("name"));
                for (Object z : (List<?>) city.get("zone")) {
                    Map<?, ?> zone = (Map<?, ?>) z;
                    if (districtId.equals(Store.text(zone.get("id")))) {
                        names[2] = Store.text(zone.get("name"));
                    }
                }
            }
        }
        return names;
    }

    // ---- helpers ----

    /** One page of rows (page numbers start at 0), newest first when asked. */
    static List<Map<String, Object>> page(List<Map<String, Object>> rows, String page, int size, boolean newestFirst) {
        List<Map<String, Object>> all = new ArrayList<>(rows);
        if (newestFirst) {
            java.util.Collections.reverse(all);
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
}
