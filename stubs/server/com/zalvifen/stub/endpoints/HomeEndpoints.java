/*
 * Stand-in for the app's backend (not the real service): the endpoints of the home part's jobs
 * (the home tab and its services), answered from stubs/server/seed/home.json plus what the app
 * posts. Paths are the suffixes of the UrlData constants.
 */
package com.zalvifen.stub.endpoints;

import com.zalvifen.stub.Store;
import com.zalvifen.stub.StubServer;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.zalvifen.stub.StubServer.envelope;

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
            answer.put("advList", store.where("home_ads", "type", r.param("type").isEmpty() ? "0" : r.param("type")));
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
        return envelope("0", "签到成功", null);
    }

    /** The member's points: the seeded balance plus what sign-ins earned. */
    static int score(Store store, String mid) {
        int score = 0;
        Map<String, Object> base = store.first("home_scores", "mid", mid);
        if (base != null) {
            score += Integer.parseInt(Store.text(base.get("score")));
        }
        for (Map<String, Object> sign : store.where("home_signs", "mid", mid)) {
            score += Integer.parseInt(Store.text(sign.get("score")));
        }
        return score;
    }

    // ---- helpers ----

    static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            row.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        return row;
    }
}
