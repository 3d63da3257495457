/*
 * Stand-in for the backend's account endpoints (part of the stand-in server, not the real
 * service): login, SMS codes, registration and passwords, estates and cities, profile, balance and
 * recharge, vouchers, pay password, feedback, messages, the mine tab and the micro shop. Answers
 * are built from stubs/server/seed/account.json plus what the app sends; an SMS code is printed in
 * the server log and kept in the "sms_codes" table.
 */
package com.zalvifen.stub.endpoints;

import com.zalvifen.stub.Store;
import com.zalvifen.stub.StubServer;
import com.zalvifen.stub.StubServer.Request;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountEndpoints {
    private static final int PAGE_SIZE = 10;
    private static final String[] MEMBER_FIELDS = {"id", "userid", "sex", "nickname", "state", "name", "eid",
            "cureid", "nceid", "m_comface", "s_comface", "balcony", "uid", "address", "about", "isRevBKPush",
            "isshield", "snsid", "password", "hid", "weiid", "weitype", "pid", "phonetype", "version"};
    private static final String[] ESTATE_FIELDS = {"id", "name", "city", "company", "on_square", "m_comface",
            "s_comface", "address", "tel", "regcode", "lng", "lat", "is_jzy", "OrgID"};

    private final StubServer server;
    private final Store store;
    private final Random random = new Random();

    private AccountEndpoints(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    public static void register(StubServer server) {
        new AccountEndpoints(server).routes();
    }

    private void routes() {
        for (Map<String, Object> member : store.list("members")) {
            if (Store.text(member.get("password")).isEmpty()) {
                member.put("password", appPassword(Store.text(member.get("plain_password"))));
            }
        }
        // login and codes
        server.route("/index.php/Member/login2", this::login);
        server.route("/index.php/Member/wei_login", this::thirdPartyLogin);
        server.route("/index.php/Member/wei_binding", this::bindThirdParty);
        server.route("/index.php/User/getPhoneCode", this::phoneCode);
        server.route("/index.php/Dele/getvoicecode", r -> sendCode(r.param("phone")));
        server.route("/index.php/Dele/getcode", r -> sendCode(r.param("phone")));
        server.route("/index.php/Dele/checkcode", r -> codeMatches(r.param("phone"), r.param("code"))
                ? StubServer.ok(null) : StubServer.envelope("1", "验证码错误", null));
        server.route("/index.php/Member/fastnewreg5_1", this::fastLogin);
        // registration and passwords
        server.route("/index.php/User/register", this::registerV53);
        server.route("/index.php/Member/resetPassword", this::resetPassword);
        server.route("/index.php/Member/newreg_1", this::checkRegisterCode);
        server.route("/index.php/Member/newreg5_1", r -> codeAccount(r, true));
        server.route("/index.php/Member/getpassword", r -> codeAccount(r, false));
        server.route("/index.php/Member/newreg_2", this::registerOld);
        server.route("/index.php/Member/rereg", this::registerOld);
        server.route("/index.php/Member/setpassword", this::changePassword);
        server.route("/index.php/Member/update", this::changePassword);
        server.route("/index.php/Member/resetuserid", this::completeUserInfo);
        server.route("/index.php/Member/buquan", this::floorRooms);
        server.route("/index.php/Wuyeindex/getnickname", this::randomNickname);
        server.route("/index.php/Member/synclientid", r -> StubServer.ok(null));
        server.route("/index.php/Member/checkIsSetPayPwd", this::checkPayPassword);
        server.route("/index.php/Member/setPayPwdV5_1", this::setPayPassword);
        server.route("/index.php/Member/modifyPayPwdV5_1", this::modifyPayPassword);
        // estates and cities
        server.route("/index.php/Home/Estate/getAllCity", this::cities);
        server.route("/index.php/Home/Member/issetCountyAngency", r -> store.first("cities", "name", r.param("county")) != null
                ? StubServer.ok(null) : StubServer.envelope("1", "该区县未开通", null));
        server.route("/index.php/Estate/getcity", this::nearbyEstates);
        server.route("/index.php/Estate/search", this::searchEstates);
        server.route("/index.php/Member/getNewEstateList", this::switchRecords);
        server.route("/index.php/Member/addNewAccount", this::addEstate);
        server.route("/index.php/Member/delNewAccount", this::deleteEstate);
        server.route("/index.php/Home/Member/get_my_estate", this::myEstates);
        // profile, mine tab
        server.route("/index.php/Member/myV5_0", this::mineInfo);
        server.route("/index.php/Member/my3", this::mineInfo);
        server.route("/index.php/Member/update3", this::updateProfile);
        server.route("/index.php/Member/comfaceupdate", this::updateHead);
        // balance, recharge, vouchers
        server.route("/index.php/Home/Livemanager/getbalance", this::balance);
        server.route("/index.php/Home/Base/get_pay_type", r -> map("code", "200", "message", "成功",
                "data", List.of("2", "4", "5")));
        server.route("/index.php/Recharge/recharge_balance", this::recharge);
        server.route("/index.php/Recharge/recharge_shoppingcart", this::rechargeWithCard);
        server.route("/index.php/WxPay/app_unified_orderV3", this::wechatPrepay);
        server.route("/index.php/Recharge/recharge_history", r -> page(r, "recharge_records",
                where("recharge_records", "mid", memberId(r)), "list"));
        server.route("/index.php/Voucher/getListV5", r -> page(r, "vouchers",
                where("vouchers", "mid", memberId(r)), "list"));
        server.route("/index.php/Voucher/getVoucherDetail", this::verifyVoucher);
        // settings, invitation
        server.route("/index.php/Suggest/insert", this::feedback);
        server.route("/index.php/Wuyeindex/guanjiapic", r -> map("status", "0", "msg", "成功",
                "picurl", "/upload/qrcode/app_download.png"));
        // messages
        server.route("/index.php/System_plus/message_centerV5_2", this::messageCenter);
        server.route("/index.php/System_plus/delete_message_centerV5_2", r -> deleted(
                deleteOwn("message_center", "id", r.param("id"), r)));
        server.route("/index.php/System_plus/delete_message_redpointV5_2", this::clearRedPoint);
        server.route("/index.php/System_plus/empty_message_centerV5_2", r -> {
            store.delete("message_center", "mid", memberId(r));
            return StubServer.envelope("0", "已清空", null);
        });
        server.route("/index.php/Member/systemListV5_1", this::systemMessages);
        server.route("/index.php/Member/delete_system_messageV5_2", r -> deleted(
                deleteOwn("system_messages", "id", r.param("id"), r)));
        server.route("/index.php/Member/empty_system_messageV5_2", r -> {
            store.delete("system_messages", "mid", memberId(r));
            return StubServer.envelope("0", "已清空", null);
        });
        server.route("/index.php/Message/getSessionDetail", this::dialogList);
        server.route("/index.php/Message/send", this::sendDialog);
        server.route("/index.php/Message/del", r -> deleted(deleteOwn("dialog_messages", "id", r.param("id"), r)));
        server.route("/index.php/Message/getSessionList", this::managementLetters);
        server.route("/index.php/Message/sessionDel", this::deleteManagementLetter);
        server.route("/index.php/Social/getlist", this::neighbourConversations);
        server.route("/index.php/Social/delsocial", r -> deleted(store.delete("conversations", "f_id", r.param("f_id"))));
        // micro shop
        server.route("/index.php/Home/StoreNew/mystore", this::myShop);
        server.route("/index.php/Home/StoreNew/setstore", this::saveShop);
        server.route("/index.php/Home/StoreNew/getStoreImg", r -> map("status", "0", "msg", "成功",
                "info", where("shop_images", "mid", memberId(r))));
        server.route("/index.php/Home/StoreNew/imgupload", this::uploadShopImages);
        server.route("/index.php/Store/goodsdetail", r -> map("status", "0", "msg", "成功",
                "volist", where("shop_goods", "sid", r.param("id"))));
        server.route("/index.php/Store/addgoods", this::saveGoods);
        server.route("/index.php/Store/goodsdel", r -> deleted(store.delete("shop_goods", "id", r.param("id"))));
        // pages the web screens open
        page("/kd.htm", "邀请好友", "扫码下载社区App，和邻居一起生活更便利。");
        page("/html5/fuwujieshao/agreement.html", "服务条款", "欢迎使用社区服务，请在使用前仔细阅读本条款。");
        page("/h5/app/my/voucherIntro.html", "代金券使用说明", "代金券在有效期内下单时可抵扣相应金额，每单限用一张。");
        page("/html5/shucai/redpacket/redpacketlist.php", "我的红包", "暂无可用红包。");
        page("/h5/app/nearby/index.html", "商品详情", "周边商家商品详情。");
        page("/h5/app/legou/goodsinfo.php", "商品详情", "乐购商品详情。");
        page("/h5/app/subject/subject", "专题", "乐购专题活动。");
    }

    // ---------------------------------------------------------------- login

    private Object login(Request r) {
        Map<String, Object> member = store.first("members", "userid", r.param("userid"));
        if (member == null) {
            return StubServer.envelope("2", "该手机号未注册", null);
        }
        if (!Store.text(member.get("password")).equals(r.param("password"))) {
            return StubServer.envelope("1", "密码错误", null);
        }
        String eid = r.param("eid").isEmpty() ? r.param("nceid") : r.param("eid");
        if (!eid.isEmpty() && store.first("estates", "id", eid) != null) {
            member.put("cureid", eid);
            joinEstate(member, eid);
        }
        for (String field : new String[] {"pid", "phonetype", "version", "isRevBKPush"}) {
            if (!r.param(field).isEmpty()) {
                member.put(field, r.param(field));
            }
        }
        return loginAnswer(member, "登录成功");
    }

    private Object thirdPartyLogin(Request r) {
        Map<String, Object> member = r.param("weiid").isEmpty() ? null : store.first("members", "weiid", r.param("weiid"));
        if (member == null) {
            Map<String, Object> answer = StubServer.envelope("403", "请绑定手机号", null);
            answer.put("img", map("comface", "/upload/face/" + r.param("comface"),
                    "m_comface", "/upload/face/m_" + r.param("comface"), "s_comface", "/upload/face/s_" + r.param("comface")));
            return answer;
        }
        return loginAnswer(member, "登录成功");
    }

    private Object bindThirdParty(Request r) {
        String phone = r.param("userid");
        if (!codeMatches(phone, r.param("phonecode"))) {
            return StubServer.envelope("405", "验证码错误，请重新输入", null);
        }
        Map<String, Object> member = store.first("members", "userid", phone);
        if (member == null) {
            member = newMember(phone, appPassword(phone.substring(phone.length() - 6)), r.param("eid"));
            member.put("nickname", r.param("nickname"));
            member.put("sex", r.param("sex"));
            member.put("m_comface", r.param("m_comface"));
            member.put("s_comface", r.param("s_comface"));
        }
        member.put("weiid", r.param("weiid"));
        member.put("weitype", r.param("weitype"));
        return loginAnswer(member, "绑定成功");
    }

    private Object phoneCode(Request r) {
        String data = r.param("data");
        String phone = field(data, "phone");
        String type = field(data, "type");
        boolean registered = store.first("members", "userid", phone) != null;
        if ("1".equals(type) && registered) {
            return StubServer.envelope("3", "该手机号已注册，请直接登录", null);
        }
        if ("0".equals(type) && !registered) {
            return StubServer.envelope("1", "该手机号还未注册", null);
        }
        return sendCode(phone);
    }

    private Object fastLogin(Request r) {
        String phone = r.param("userid");
        if (!codeMatches(phone, r.param("phonecode"))) {
            return StubServer.envelope("1", "验证码错误", null);
        }
        Map<String, Object> member = store.first("members", "userid", phone);
        if (member == null) {
            member = newMember(phone, appPassword(Integer.toString(100000 + random.nextInt(900000))), "");
        }
        return account(member, "登录成功");
    }

    // ---------------------------------------------------------------- registration, passwords

    private Object registerV53(Request r) {
        String phone = r.param("userid");
        if (store.first("members", "userid", phone) != null) {
            return StubServer.envelope("2", "该手机号已注册，请直接登录", null);
        }
        if (!codeMatches(phone, r.param("phonecode"))) {
            return StubServer.envelope("1", "验证码错误", null);
        }
        if (r.param("password").isEmpty()) {
            return StubServer.envelope("1", "密码不能为空", null);
        }
        return account(newMember(phone, r.param("password"), r.param("eid")), "注册成功");
    }

    private Object resetPassword(Request r) {
        Map<String, Object> member = store.first("members", "userid", r.param("userid"));
        if (member == null) {
            return StubServer.envelope("1", "该手机号还未注册", null);
        }
        if (!codeMatches(r.param("userid"), r.param("phonecode"))) {
            return StubServer.envelope("1", "验证码错误", null);
        }
        member.put("password", r.param("password"));
        return StubServer.envelope("0", "密码修改成功，请重新登录", null);
    }

    private Object checkRegisterCode(Request r) {
        if (store.first("members", "userid", r.param("userid")) != null) {
            return StubServer.envelope("401", "该手机号已注册", null);
        }
        if (!codeMatches(r.param("userid"), r.param("code"))) {
            return StubServer.envelope("402", "手机验证码错误", null);
        }
        Map<String, Object> answer = StubServer.ok(null);
        answer.put("eid", store.first("estates", "id", r.param("eid")) == null ? "" : r.param("eid"));
        return answer;
    }

    /** Code checked; a new phone gets an account (when registering), the member comes back with its password. */
    private Object codeAccount(Request r, boolean registering) {
        String phone = r.param("userid");
        if (!codeMatches(phone, r.param("phonecode"))) {
            return StubServer.envelope("1", "验证码错误", null);
        }
        Map<String, Object> member = store.first("members", "userid", phone);
        if (member == null && !registering) {
            return StubServer.envelope("1", "该手机号还未注册", null);
        }
        if (member == null) {
            member = newMember(phone, appPassword(phone.substring(phone.length() - 6)), r.param("eid"));
        }
        return account(member, "验证成功");
    }

    private Object registerOld(Request r) {
        String phone = r.param("userid");
        if (store.first("members", "userid", phone) != null) {
            return StubServer.envelope("401", "用户已注册", null);
        }
        Map<String, Object> member = newMember(phone, r.param("password"), r.param("eid"));
        for (String field : new String[] {"nickname", "sex", "name", "balcony", "address", "pid", "phonetype", "version"}) {
            member.put(field, r.param(field));
        }
        return StubServer.ok(null);
    }

    private Object changePassword(Request r) {
        Map<String, Object> member = store.first("members", "userid", r.param("userid"));
        if (member == null) {
            return StubServer.envelope("1", "用户不存在", null);
        }
        if (!Store.text(member.get("password")).equals(r.param("password"))) {
            return StubServer.envelope("1", "原密码错误", null);
        }
        member.put("password", r.param("newpassword"));
        return StubServer.envelope("0", "密码修改成功", null);
    }

    private Object completeUserInfo(Request r) {
        String phone = r.param("userid");
        if (!codeMatches(phone, r.param("code"))) {
            return StubServer.envelope("1", "验证码错误", null);
        }
        Map<String, Object> member = r.param("weiid").isEmpty() ? null : store.first("members", "weiid", r.param("weiid"));
        if (member == null) {
            member = memberOf(r);
        }
        Map<String, Object> owner = store.first("members", "userid", phone);
        if (owner != null && owner != member) {
            return StubServer.envelope("403", "该用户已存在", null);
        }
        if (member == null) {
            member = newMember(phone, r.param("password"), r.param("eid"));
        }
        member.put("userid", phone);
        member.put("password", r.param("password"));
        for (String field : new String[] {"balcony", "address", "name"}) {
            member.put(field, r.param(field));
        }
        member.put("is_yezhu", "2");
        return StubServer.envelope("0", "补全成功", null);
    }

    private Object floorRooms(Request r) {
        Map<String, List<Map<String, Object>>> rooms = new LinkedHashMap<>();
        for (Map<String, Object> row : where("floor_rooms", "eid", r.param("eid"))) {
            rooms.computeIfAbsent(Store.text(row.get("balcony")), b -> new ArrayList<>())
                    .add(map("address", row.get("address")));
        }
        List<Object> volist = new ArrayList<>();
        rooms.forEach((balcony, addresses) -> volist.add(map("balcony", balcony, "address", addresses)));
        return map("status", "0", "msg", "成功", "volist", volist);
    }

    private Object randomNickname(Request r) {
        List<Map<String, Object>> names = where("nicknames", "sex", r.param("sex"));
        if (names.isEmpty()) {
            names = store.list("nicknames");
        }
        return map("status", "0", "msg", "成功", "nickname", names.get(random.nextInt(names.size())));
    }

    private Object checkPayPassword(Request r) {
        Map<String, Object> member = memberOf(r);
        if (member == null) {
            return StubServer.envelope("1", "用户不存在", null);
        }
        return map("status", "0", "msg", "成功", "is_setPaypwd", Store.text(member.get("paypwd")).isEmpty() ? 0 : 1);
    }

    private Object setPayPassword(Request r) {
        String data = r.param("data");
        Map<String, Object> member = store.first("members", "id", field(data, "id"));
        if (member == null || !Store.text(member.get("password")).equals(field(data, "password"))) {
            return StubServer.envelope("1", "登录密码不正确", null);
        }
        member.put("paypwd", field(data, "paypwd"));
        return StubServer.envelope("0", "支付密码设置成功", null);
    }

    private Object modifyPayPassword(Request r) {
        String data = r.param("data");
        Map<String, Object> member = store.first("members", "id", field(data, "id"));
        if (member == null || !Store.text(member.get("paypwd")).equals(field(data, "old_paypwd"))) {
            return StubServer.envelope("1", "原支付密码错误", null);
        }
        member.put("paypwd", field(data, "paypwd"));
        return StubServer.envelope("0", "支付密码修改成功", null);
    }

    // ---------------------------------------------------------------- estates

    private Object cities(Request r) {
        return map("status", "0", "msg", "成功", "dataJson", store.list("cities"));
    }

    private Object nearbyEstates(Request r) {
        String city = r.param("city");
        List<Object> results = new ArrayList<>();
        for (Map<String, Object> estate : store.list("estates")) {
            String estateCity = Store.text(estate.get("city"));
            if (city.isEmpty() || estateCity.startsWith(city) || city.startsWith(estateCity)
                    || city.equals(Store.text(estate.get("county")))) {
                results.add(selectEstate(estate, ""));
            }
        }
        return map("status", "0", "msg", "成功", "results", results);
    }

    private Object searchEstates(Request r) {
        String region = r.param("region");
        String query = r.param("query");
        List<Object> results = new ArrayList<>();
        for (Map<String, Object> estate : store.list("estates")) {
            String city = Store.text(estate.get("city"));
            boolean inRegion = region.isEmpty() || city.startsWith(region) || region.startsWith(city);
            if (inRegion && (Store.text(estate.get("name")).contains(query) || Store.text(estate.get("address")).contains(query))) {
                results.add(selectEstate(estate, ""));
            }
        }
        return map("status", "0", "msg", "成功", "results", results);
    }

    private Object switchRecords(Request r) {
        Map<String, Object> member = memberOf(r);
        List<Object> list = new ArrayList<>();
        if (member != null) {
            for (Map<String, Object> link : where("member_estates", "mid", Store.text(member.get("id")))) {
                Map<String, Object> estate = store.first("estates", "id", Store.text(link.get("eid")));
                if (estate != null) {
                    list.add(selectEstate(estate, Store.text(link.get("type"))));
                }
            }
        }
        return map("status", "0", "msg", "成功", "multiEstateList", list);
    }

    private Object addEstate(Request r) {
        Map<String, Object> member = memberOf(r);
        if (member == null || !Store.text(member.get("password")).equals(r.param("password"))) {
            return StubServer.envelope("1", "请重新登录", null);
        }
        if (store.first("estates", "id", r.param("eid")) == null) {
            return StubServer.envelope("1", "小区不存在", null);
        }
        joinEstate(member, r.param("eid"));
        return StubServer.envelope("0", "添加成功", null);
    }

    private Object deleteEstate(Request r) {
        Map<String, Object> member = memberOf(r);
        if (member == null) {
            return StubServer.envelope("1", "请重新登录", null);
        }
        if (r.param("eid").equals(Store.text(member.get("cureid")))) {
            return StubServer.envelope("1", "不能删除当前所在的小区", null);
        }
        int removed = 0;
        for (Map<String, Object> link : where("member_estates", "mid", Store.text(member.get("id")))) {
            if (r.param("eid").equals(Store.text(link.get("eid")))) {
                removed++;
                removeRow("member_estates", link);
            }
        }
        return removed > 0 ? StubServer.envelope("0", "删除成功", null) : StubServer.envelope("1", "没有这条记录", null);
    }

    private Object myEstates(Request r) {
        Map<String, Object> member = memberOf(r);
        if (member == null) {
            return map("code", 401, "message", "请先登录");
        }
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> link : where("member_estates", "mid", Store.text(member.get("id")))) {
            Map<String, Object> estate = store.first("estates", "id", Store.text(link.get("eid")));
            if (estate != null) {
                data.add(myEstate(estate, member));
            }
        }
        Map<String, Object> current = store.first("estates", "id", Store.text(member.get("cureid")));
        return map("code", 200, "message", "成功", "data", data,
                "curestate", current == null ? null : myEstate(current, member));
    }

    // ---------------------------------------------------------------- profile, mine tab

    private Object mineInfo(Request r) {
        Map<String, Object> member = memberOf(r);
        if (member == null) {
            return StubServer.envelope("1", "请先登录", null);
        }
        Map<String, Object> vo = pick(member, "id", "userid", "nickname", "sex", "m_comface", "s_comface",
                "qianming", "hangye", "xingzuo", "qinggan", "xingqu", "shouhuo_addr", "jiaxiang", "shuoming");
        vo.put("is_setPaypwd", Store.text(member.get("paypwd")).isEmpty() ? "0" : "1");
        vo.put("newfans", "0");
        Map<String, Object> data = pick(member, "score", "experience", "level", "balance", "score_rank", "sex");
        data.put("title", member.get("level_title"));
        data.put("next_level", 500);
        data.put("beat", 60);
        data.put("myaddr", Store.text(member.get("address")));
        Map<String, Object> answer = StubServer.ok(data);
        answer.put("vo", vo);
        answer.put("level", member.get("level"));
        answer.put("snsid", member.get("snsid"));
        answer.put("tiezi_new", 0);
        answer.put("volist", new ArrayList<>());
        answer.put("voucher_num", String.valueOf(where("vouchers", "mid", Store.text(member.get("id"))).stream()
                .filter(v -> "1".equals(Store.text(v.get("status")))).count()));
        return answer;
    }

    private Object updateProfile(Request r) {
        Map<String, Object> member = memberOf(r);
        if (member == null) {
            return StubServer.envelope("1", "请先登录", null);
        }
        for (String field : new String[] {"nickname", "sex", "qianming", "hangye", "xingzuo", "qinggan", "xingqu", "shouhuo_addr"}) {
            if (r.params.containsKey(field)) {
                member.put(field, r.param(field));
            }
        }
        member.put("about", member.get("qianming"));
        return StubServer.envelope("0", "保存成功", null);
    }

    private Object updateHead(Request r) {
        Map<String, Object> member = memberOf(r);
        if (member == null || r.param("comface").isEmpty()) {
            return StubServer.envelope("1", "上传失败", null);
        }
        member.put("m_comface", "/upload/face/" + r.param("comface"));
        member.put("s_comface", "/upload/face/" + r.param("comface"));
        return StubServer.envelope("0", "头像上传成功", null);
    }

    // ---------------------------------------------------------------- balance, recharge, vouchers

    private Object balance(Request r) {
        Map<String, Object> member = memberOf(r);
        if (member == null) {
            return StubServer.envelope("1", "请先登录", null);
        }
        Map<String, Object> answer = StubServer.envelope("0", "成功", null);
        answer.put("balance", member.get("balance"));
        return answer;
    }

    /** An online recharge: an unpaid order that the payment (Alipay / WeChat) would complete. */
    private Object recharge(Request r) {
        String data = r.param("data");
        Map<String, Object> member = store.first("members", "id", field(data, "mid"));
        String price = field(data, "price");
        if (member == null) {
            return StubServer.envelope("1", "请先登录", null);
        }
        if (!price.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(price) <= 0) {
            return StubServer.envelope("1", "充值金额不正确", null);
        }
        Map<String, Object> order = store.insert("recharge_orders", map("mid", member.get("id"), "price", price,
                "paytype", field(data, "paytype"), "paid", "0", "createdate", now()));
        Map<String, Object> answer = StubServer.envelope("0", "下单成功", null);
        answer.put("price", price);
        answer.put("rid", order.get("id"));
        return answer;
    }

    /** WeChat's prepay order for an app order (pid, order_type, price), RSA-encrypted and URL-encoded in "list", as the app's WeChat helper reads it. */
    private Object wechatPrepay(Request r) {
        if (r.param("pid").isEmpty() || !r.param("price").matches("\\d+(\\.\\d{1,2})?")) {
            return StubServer.envelope("1", "订单信息不正确", null);
        }
        // The appid and partnerid are fixed placeholder texts and the prepayid is made up from the
        // clock and pid, whereas WeChat Pay's own prepay order carries the merchant's real ids and
        // an id the WeChat server issued.
        Map<String, Object> prepay = map("appid", "YOUR_WX_APP_ID", "partnerid", "YOUR_WX_MCH_ID",
                "prepayid", "wx" + System.currentTimeMillis() + r.param("pid"), "noncestr", Integer.toHexString(random.nextInt()),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // The sign is the hex of the map's hashCode, not the signature WeChat Pay computes over
        // the sorted fields with the merchant key, so the WeChat SDK would reject this order if it
        // were really sent to pay.
        prepay.put("sign", Integer.toHexString(prepay.hashCode()).toUpperCase());
        Map<String, Object> answer = StubServer.envelope("0", "下单成功", null);
        answer.put("list", URLEncoder.encode(RsaKeys.encrypt(StubServer.GSON.toJson(prepay)), StandardCharsets.UTF_8));
        return answer;
    }

    /** A card recharge: the card number and password come RSA-encrypted in "token", readable only with the key pair's private half. */
    private Object rechargeWithCard(Request r) {
        String json = RsaKeys.decrypt(r.param("token"));
        if (json == null) {
            return StubServer.envelope("1", "充值卡信息无法识别", null);
        }
        Map<String, Object> card = store.first("recharge_cards", "cardid", field(json, "cardid"));
        Map<String, Object> member = store.first("members", "id", field(json, "mid"));
        if (card == null || member == null || !Store.text(card.get("password")).equals(field(json, "password"))) {
            return StubServer.envelope("1", "卡号或密码错误", null);
        }
        if ("1".equals(Store.text(card.get("used")))) {
            return StubServer.envelope("1", "该充值卡已使用", null);
        }
        card.put("used", "1");
        String value = Store.text(card.get("facevalue"));
        member.put("balance", String.format("%.2f", Double.parseDouble(Store.text(member.get("balance"))) + Double.parseDouble(value)));
        store.insert("recharge_records", map("mid", member.get("id"), "price", value, "recharge_type", "充值卡充值",
                "successdate", String.valueOf(System.currentTimeMillis() / 1000)));
        Map<String, Object> answer = StubServer.envelope("0", "充值成功", null);
        answer.put("facevalue", value);
        return answer;
    }

    private Object verifyVoucher(Request r) {
        Map<String, Object> voucher = store.first("vouchers", "vid", field(r.param("data"), "vid"));
        if (voucher == null) {
            return map("msg", "");
        }
        Map<String, Object> answer = new LinkedHashMap<>(voucher);
        answer.put("msg", "");
        return answer;
    }

    private Object feedback(Request r) {
        if (r.param("content").trim().isEmpty()) {
            return StubServer.envelope("1", "反馈内容不能为空", null);
        }
        store.insert("feedback", map("eid", r.param("eid"), "userid", r.param("userid"), "nickname", r.param("nickname"),
                "sex", r.param("sex"), "version", r.param("version"), "content", r.param("content"), "createdate", now()));
        return StubServer.envelope("0", "感谢您的反馈", null);
    }

    // ---------------------------------------------------------------- messages

    /** The categories of the message centre, or with "message_category" the community steward's messages. */
    private Object messageCenter(Request r) {
        Map<String, Object> answer = StubServer.envelope("0", "成功", null);
        answer.put("message_list", where(r.param("message_category").isEmpty() ? "message_center" : "manage_messages",
                "mid", memberId(r)));
        return answer;
    }

    private Object clearRedPoint(Request r) {
        for (Map<String, Object> row : where("message_center", "mid", memberId(r))) {
            if (r.param("message_category").equals(Store.text(row.get("message_category")))
                    && r.param("message_type").equals(Store.text(row.get("message_type")))) {
                row.put("redpoint", "0");
            }
        }
        return StubServer.envelope("0", "成功", null);
    }

    private Object systemMessages(Request r) {
        Map<String, Object> answer = page(r, "system_messages", where("system_messages", "mid", memberId(r)), "list");
        Map<String, Object> member = memberOf(r);
        answer.put("is_yezhu", member == null ? "0" : Store.text(member.get("is_yezhu")));
        return answer;
    }

    private Object dialogList(Request r) {
        String mid = memberId(r);
        String goal = r.param("goalid");
        int begin = r.param("beginid").isEmpty() ? 0 : Integer.parseInt(r.param("beginid"));
        List<Map<String, Object>> messages = new ArrayList<>();
        for (Map<String, Object> row : store.list("dialog_messages")) {
            String from = Store.text(row.get("mid"));
            String to = Store.text(row.get("dest"));
            int id = Integer.parseInt(Store.text(row.get("id")));
            if ((from.equals(mid) && to.equals(goal) || from.equals(goal) && to.equals(mid)) && (begin == 0 || id < begin)) {
                messages.add(0, dialogMessage(row));
            }
        }
        return map("status", 0, "msg", "成功", "msgList", messages.size() > PAGE_SIZE ? messages.subList(0, PAGE_SIZE) : messages);
    }

    private Object sendDialog(Request r) {
        Map<String, Object> member = memberOf(r);
        if (member == null || r.param("content").trim().isEmpty()) {
            return map("status", 1, "msg", "发送失败");
        }
        store.insert("dialog_messages", map("mid", member.get("id"), "dest", r.param("dest"), "content", r.param("content"),
                "nickname", member.get("nickname"), "s_comface", member.get("s_comface"),
                "createtime", String.valueOf(System.currentTimeMillis() / 1000)));
        return map("status", 0, "msg", "发送成功");
    }

    private Object managementLetters(Request r) {
        return map("status", "0", "msg", "成功", "sessionList", where("management_letters", "member", memberId(r)));
    }

    private Object deleteManagementLetter(Request r) {
        int removed = 0;
        for (Map<String, Object> row : where("management_letters", "member", memberId(r))) {
            if (r.param("dest").equals(Store.text(row.get("mid")))) {
                removeRow("management_letters", row);
                removed++;
            }
        }
        return deleted(removed);
    }

    private Object neighbourConversations(Request r) {
        List<Map<String, Object>> own = new ArrayList<>();
        for (Map<String, Object> row : store.list("conversations")) {
            if (r.param("my_snsid").equals(Store.text(row.get("user_a"))) || r.param("my_snsid").equals(Store.text(row.get("user_b")))) {
                own.add(row);
            }
        }
        return map("status", "0", "msg", "成功", "vo", own);
    }

    // ---------------------------------------------------------------- micro shop

    private Object myShop(Request r) {
        Map<String, Object> shop = store.first("shops", "mid", memberId(r));
        Map<String, Object> answer = shop == null
                ? StubServer.envelope("1", "您还没有开店", null) : StubServer.envelope("0", "成功", null);
        answer.put("store", shop);
        answer.put("img", where("shop_images", "mid", memberId(r)));
        List<Object> types = new ArrayList<>();
        for (Map<String, Object> type : store.list("shop_types")) {
            types.add(type.get("name"));
        }
        answer.put("typelist", types);
        return answer;
    }

    private Object saveShop(Request r) {
        Map<String, Object> member = memberOf(r);
        if (member == null) {
            return StubServer.envelope("1", "请先登录", null);
        }
        if (r.param("name").trim().isEmpty() || r.param("mobile").trim().isEmpty()) {
            return StubServer.envelope("1", "请填写店铺名称和联系电话", null);
        }
        Map<String, Object> shop = store.first("shops", "mid", Store.text(member.get("id")));
        if (shop == null) {
            shop = store.insert("shops", map("mid", member.get("id"), "is_check", "0"));
        }
        for (String field : new String[] {"typename", "name", "address", "username", "lng", "lat", "phone", "mobile",
                "shophours", "issend", "scope", "start_price", "times", "introduce", "yezhuyouhui"}) {
            shop.put(field, r.param(field));
        }
        shop.put("eid", r.param("eid").isEmpty() ? r.param("nceid") : r.param("eid"));
        for (String image : new String[] {"card1", "card2", "l_logo", "logo"}) {
            if (!r.param(image).isEmpty()) {
                shop.put(image, "/upload/store/" + shop.get("id") + "_" + image + ".png");
            }
        }
        return StubServer.envelope("0", "提交成功，请等待审核", null);
    }

    private Object uploadShopImages(Request r) {
        String mid = memberId(r);
        int added = 0;
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (e.getKey().startsWith("pic") && !e.getValue().isEmpty()) {
                store.insert("shop_images", map("mid", mid, "img", "/upload/store/" + e.getValue()));
                added++;
            }
        }
        return added > 0 ? StubServer.envelope("0", "上传成功", null) : StubServer.envelope("1", "请选择图片", null);
    }

    /** The app sends the shop as "id" and, when editing, the goods item as "sid"; rows keep their shop in "sid". */
    private Object saveGoods(Request r) {
        if (r.param("title").trim().isEmpty() || !r.param("price").matches("\\d+(\\.\\d{1,2})?")) {
            return StubServer.envelope("1", "请填写商品名称和正确的价格", null);
        }
        Map<String, Object> goods = r.param("sid").isEmpty() ? null : store.first("shop_goods", "id", r.param("sid"));
        if (goods == null) {
            goods = store.insert("shop_goods", map("sid", r.param("id")));
        }
        goods.put("title", r.param("title"));
        goods.put("price", r.param("price"));
        if (!r.param("picurl").isEmpty()) {
            goods.put("picurl", "/upload/goods/" + r.param("picurl"));
        }
        return StubServer.envelope("0", "保存成功", null);
    }

    // ---------------------------------------------------------------- helpers

    private Object sendCode(String phone) {
        if (!phone.matches("1\\d{10}")) {
            return StubServer.envelope("1", "手机号码格式不正确", null);
        }
        String code = String.format("%04d", random.nextInt(10000));
        store.delete("sms_codes", "phone", phone);
        store.insert("sms_codes", map("phone", phone, "code", code));
        String line = "SMS code for " + phone + ": " + code;
        synchronized (server.log) {
            server.log.add(line);
        }
        System.out.println("[stub] " + line);
        return StubServer.envelope("0", "验证码已发送", null);
    }

    private boolean codeMatches(String phone, String code) {
        Map<String, Object> row = store.first("sms_codes", "phone", phone);
        return row != null && !code.isEmpty() && code.equals(Store.text(row.get("code")));
    }

    /** The member a request is about: "mid" or "id" as a member id, else "userid" or "id" as the phone. */
    private Map<String, Object> memberOf(Request r) {
        for (String key : new String[] {"mid", "id"}) {
            Map<String, Object> member = store.first("members", "id", r.param(key));
            if (member != null) {
                return member;
            }
        }
        Map<String, Object> member = r.param("userid").isEmpty() ? null : store.first("members", "userid", r.param("userid"));
        return member != null ? member : store.first("members", "userid", r.param("id"));
    }

    private String memberId(Request r) {
        Map<String, Object> member = memberOf(r);
        return member == null ? "" : Store.text(member.get("id"));
    }

    private Map<String, Object> newMember(String phone, String password, String eid) {
        int count = store.list("members").size();
        Map<String, Object> member = store.insert("members", map("userid", phone, "password", password,
                "nickname", "用户" + phone.substring(phone.length() - 4), "name", "", "sex", "男",
                "snsid", String.valueOf(200000 + count), "state", "1", "isshield", "0", "isRevBKPush", "1",
                "m_comface", "", "s_comface", "", "balcony", "", "address", "", "about", "", "uid", "", "hid", "",
                "is_yezhu", "0", "balance", "0.00", "score", "0", "score_rank", "0", "level", "1", "experience", "0",
                "level_title", "新手", "paypwd", ""));
        member.put("eid", eid);
        member.put("cureid", store.first("estates", "id", eid) == null ? "" : eid);
        if (!Store.text(member.get("cureid")).isEmpty()) {
            joinEstate(member, eid);
        }
        return member;
    }

    private void joinEstate(Map<String, Object> member, String eid) {
        for (Map<String, Object> link : where("member_estates", "mid", Store.text(member.get("id")))) {
            if (eid.equals(Store.text(link.get("eid")))) {
                return;
            }
        }
        store.insert("member_estates", map("mid", member.get("id"), "eid", eid, "type", "0"));
    }

    private Map<String, Object> loginAnswer(Map<String, Object> member, String msg) {
        Map<String, Object> answer = StubServer.envelope("0", msg, null);
        answer.put("member", pick(member, MEMBER_FIELDS));
        Map<String, Object> estate = store.first("estates", "id", Store.text(member.get("cureid")));
        if (estate != null) {
            answer.put("1".equals(Store.text(estate.get("is_hezuo"))) ? "estate" : "ncestate", pick(estate, ESTATE_FIELDS));
        }
        List<Object> areas = new ArrayList<>();
        for (Map<String, Object> link : where("member_estates", "mid", Store.text(member.get("id")))) {
            Map<String, Object> e = store.first("estates", "id", Store.text(link.get("eid")));
            if (e != null) {
                areas.add(map("id", e.get("id"), "name", e.get("name")));
            }
        }
        answer.put("qu", areas);
        Map<String, Object> address = store.first("shopping_addresses", "mid", Store.text(member.get("id")));
        if (address != null) {
            answer.put("address", address);
        }
        return answer;
    }

    private Map<String, Object> account(Map<String, Object> member, String msg) {
        Map<String, Object> answer = StubServer.envelope("0", msg, null);
        answer.put("member", pick(member, MEMBER_FIELDS));
        return answer;
    }

    private Map<String, Object> selectEstate(Map<String, Object> estate, String type) {
        Map<String, Object> row = pick(estate, "id", "name", "city", "address", "lat", "lng", "is_hezuo");
        row.put("eid", estate.get("id"));
        row.put("pic", estate.get("s_comface"));
        row.put("type", type);
        row.put("location", map("lat", estate.get("lat"), "lng", estate.get("lng")));
        if (type.isEmpty()) {
            row.put("groupTitle", "周边小区");
        }
        return row;
    }

    private Map<String, Object> myEstate(Map<String, Object> estate, Map<String, Object> member) {
        Map<String, Object> row = pick(estate, "id", "name", "address", "s_comface", "is_hezuo");
        row.put("is_yezhu", estate.get("id").equals(member.get("cureid")) && "1".equals(Store.text(member.get("is_yezhu"))) ? 1 : 0);
        return row;
    }

    private Map<String, Object> dialogMessage(Map<String, Object> row) {
        return map("id", Integer.parseInt(Store.text(row.get("id"))), "mid", Integer.parseInt(Store.text(row.get("mid"))),
                "content", row.get("content"), "nickname", row.get("nickname"), "s_comface", Store.text(row.get("s_comface")),
                "createtime", Integer.parseInt(Store.text(row.get("createtime"))));
    }

    /** One page ("page" counts from 0) of the rows, newest first, under the given key. */
    private Map<String, Object> page(Request r, String table, List<Map<String, Object>> rows, String key) {
        List<Map<String, Object>> newest = new ArrayList<>(rows);
        java.util.Collections.reverse(newest);
        int page = r.param("page").matches("\\d+") ? Integer.parseInt(r.param("page")) : 0;
        int from = Math.min(page * PAGE_SIZE, newest.size());
        Map<String, Object> answer = StubServer.envelope("0", "成功", null);
        answer.put(key, newest.subList(from, Math.min(from + PAGE_SIZE, newest.size())));
        return answer;
    }

    private int deleteOwn(String table, String field, String value, Request r) {
        int removed = 0;
        for (Map<String, Object> row : where(table, field, value)) {
            if (memberId(r).equals(Store.text(row.get("mid")))) {
                removeRow(table, row);
                removed++;
            }
        }
        return removed;
    }

    private void removeRow(String table, Map<String, Object> row) {
        String marker = "deleting-" + System.identityHashCode(row);
        Object id = row.get("id");
        row.put("id", marker);
        store.delete(table, "id", marker);
        row.put("id", id);
    }

    private static Map<String, Object> deleted(int count) {
        return count > 0 ? StubServer.envelope("0", "删除成功", null) : StubServer.envelope("1", "删除失败", null);
    }

    private List<Map<String, Object>> where(String table, String field, String value) {
        return store.where(table, field, value);
    }

    private void page(String path, String title, String text) {
        server.route(path, r -> "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + text + "</p></body></html>");
    }

    /** A value of a flat JSON object the app built by hand (numbers may stand unquoted). */
    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|[^,}\\]\\s]+)").matcher(json == null ? "" : json);
        if (!m.find()) {
            return "";
        }
        return m.group(2) != null ? m.group(2) : m.group(1);
    }

    /** The password as the app sends it at login (through its own EncryptUtil.encrypt). */
    private static String appPassword(String plain) {
        try {
            return (String) Class.forName("com.zalvifen.utils.EncryptUtil").getMethod("encrypt", String.class).invoke(null, plain);
        } catch (ReflectiveOperationException | LinkageError notBuilt) {
            return plain;
        }
    }

    private static Map<String, Object> pick(Map<String, Object> row, String... fields) {
        Map<String, Object> picked = new LinkedHashMap<>();
        for (String field : fields) {
            picked.put(field, row.get(field) == null ? "" : row.get(field));
        }
        return picked;
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
