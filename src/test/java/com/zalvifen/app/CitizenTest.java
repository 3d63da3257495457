/*
 * Walks the citizen window and citizen home screens as CommunityTesting's seed member. Each
 * started intent is followed into the next activity, and the server's store is checked for what
 * the screens sent. The window test goes from types to an item to its info, then writes a review
 * that must be stored with the item's cid. The home test lists a type's people, then opens a chat
 * directly with a person built from the store. The chat message must be both shown and stored. The
 * last test empties the service types for one refresh, restoring them in a finally block, and then
 * a tap must still open the people screen.
 */
package com.zalvifen.app;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvifen.AppTestSupport;
import com.zalvifen.R;
import com.zalvifen.entity.CitizenConsultPerson;
import com.zalvifen.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zalvifen.app.CommunityTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The citizen window and the citizen home. */
@RunWith(RobolectricTestRunner.class)
public class CitizenTest {

    /**
     * Unwraps the pull-to-refresh wrapper to the inner ListView, which is where the adapter and
     * header rows live.
     */
    private static ListView list(android.app.Activity activity, int id) {
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    /** A type opens its items, an item opens with its comment count, a comment is stored. */
    @Test
    public void browseTheCitizenWindowAndComment() {
        StubServer server = signIn();
        CitizenWindowListActivity types = start(CitizenWindowListActivity.class, "title", "政务窗口");
        ListView typeList = list(types, R.id.lv_business_comment);
        // until settles the main looper up to 100 times, then fails if the type count is still not
        // 3.
        until(() -> items(typeList) == 3);
        // clickItem positions count headers, so position 1 is the first data row when the list
        // carries one header.
        clickItem(typeList, 1);
        CitizenWindowActivity items = follow(types);
        ListView itemList = list(items, R.id.citizenhome_pull_refresh_list);
        until(() -> items(itemList) == 1);
        clickItem(itemList, 1);
        CitizenWindowInfoActivity info = follow(items);
        assertEquals("社保卡办理指南", text(info, R.id.textView_title));
        // The review button only counts once it is shown, after the info screen's loading is done.
        until(() -> info.findViewById(R.id.button_review).isShown());

        click(info, R.id.button_review);
        CitizenWindowInfoReviewActivity review = follow(info);
        type(review, R.id.editText_reviewContent, "请问周末可以办理吗");
        click(review, R.id.textView_titleBarRight);
        until(() -> !rows(server, "cw_review", "content", "请问周末可以办理吗").isEmpty());
        // The review's cid must be "1", which ties it to the item opened above.
        assertEquals("1", rows(server, "cw_review", "content", "请问周末可以办理吗").get(0).get("cid"));
    }

    /** A service type lists its people; a chat message to one is shown and sent. */
    @Test
    public void chatWithACitizenHomeService() {
        StubServer server = signIn();
        CitizenHomeListActivity types = start(CitizenHomeListActivity.class, "title", "市民之家");
        ListView typeList = list(types, R.id.lv_business_comment);
        until(() -> items(typeList) == 2);
        clickItem(typeList, 1);
        CitizenHomeActivity people = follow(types);
        ListView peopleList = list(people, R.id.pullToRefreshListView_citizenHome);
        until(() -> peopleList.getAdapter() != null);
        assertTrue(texts(people).contains("刘律师"));

        // A JSON round trip turns the store's row map into a CitizenConsultPerson, which then goes
        // into the intent's "data" extra.
        CitizenConsultPerson lawyer = StubServer.GSON.fromJson(
                StubServer.GSON.toJson(server.store.first("citizen_person", "id", "1")), CitizenConsultPerson.class);
        CitizenHomeChatActivity chat = AppTestSupport.start(CitizenHomeChatActivity.class,
                new Intent().putExtra("data", lawyer));
        until(() -> texts(chat).contains("您好，请问有什么可以帮您？"));
        type(chat, R.id.chat_edittext, "离婚财产怎么分");
        click(chat, R.id.chat_send_btn);
        // The message must be on screen straight after the send click, before the stored row is
        // waited for.
        assertTrue(texts(chat).contains("离婚财产怎么分"));
        until(() -> !rows(server, "citizen_chat", "content", "离婚财产怎么分").isEmpty());
        assertEquals("501", rows(server, "citizen_chat", "content", "离婚财产怎么分").get(0).get("f_id"));
    }

    /** A refresh that finds no service types leaves the shown ones, and a tap still opens one. */
    @Test
    public void aRefreshWithNoTypesKeepsTheShownOnesOpening() {
        StubServer server = signIn();
        CitizenHomeListActivity types = start(CitizenHomeListActivity.class, "title", "市民之家");
        PullToRefreshListView refresh = types.findViewById(R.id.lv_business_comment);
        ListView typeList = refresh.getRefreshableView();
        until(() -> items(typeList) == 2);
        // The type rows are kept before deletion, and each is deleted by its id converted to text
        // so the match works whatever type the id was stored as.
        java.util.List<java.util.Map<String, Object>> kept = server.store.list("citizen_type");
        for (java.util.Map<String, Object> type : kept) {
            server.store.delete("citizen_type", "id", com.zalvifen.stub.Store.text(type.get("id")));
        }
        try {
            refresh.setRefreshing();
            until(() -> !refresh.isRefreshing());
        } finally {
            for (java.util.Map<String, Object> type : kept) {
                server.store.insert("citizen_type", type);
            }
        }
        clickItem(typeList, 1);
        // follow starts whatever the tap asked for, so comparing its class shows the tap still
        // reached the people screen.
        assertEquals(CitizenHomeActivity.class, follow(types).getClass());
    }
}
