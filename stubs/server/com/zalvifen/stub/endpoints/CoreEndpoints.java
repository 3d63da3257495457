/*
 * Stand-in for the app's backend (not the real service): the start's own endpoints (the start-up
 * ad), answered from stubs/server/seed/core.json. Paths are the suffixes of the UrlData constants.
 */
package com.zalvifen.stub.endpoints;

import com.zalvifen.stub.Store;
import com.zalvifen.stub.StubServer;

import java.util.List;
import java.util.Map;

import static com.zalvifen.stub.StubServer.envelope;

public final class CoreEndpoints {

    private CoreEndpoints() {
    }

    public static void register(StubServer server) {
        Store store = server.store;
        // FrameActivity caches the start-up ad that the launcher shows next time; no ad clears it
        server.route("/index.php/Home/Picture/firstAdvert", r -> {
            List<Map<String, Object>> ads = store.list("start_ads");
            Map<String, Object> answer = envelope(ads.isEmpty() ? "404" : "200", ads.isEmpty() ? "暂无广告" : "成功", null);
            answer.put("list", ads.isEmpty() ? null : ads.get(ads.size() - 1));
            return answer;
        });
    }
}
