/*
 * Covers the estate-service screens after signing in: notices and their comments, online repairs
 * with pictures and follow-ups, and the older replies on a repair's detail. It also covers
 * consultations that are asked, followed up and closed, the partner complaint reached from the
 * home grid, and visitor passes. Most tests act through the screens, then read server.store
 * through rows() to check what was stored. Some tests remove the rows they insert or create, in
 * finally blocks. askAgain is shared by a repair test and a consultation test: it opens 继续追问 from
 * a detail, sends the text, returns, and waits for the detail to show it.
 */
package com.zalvifen.app;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvifen.AppTestSupport;
import com.zalvifen.R;
import com.zalvifen.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zalvifen.app.CommunityTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Estate notices, property Q&A, partner complaints, visitor passes. */
@RunWith(RobolectricTestRunner.class)
public class NoticesAndPropertyTest {

    /** The notices list opens a notice, whose comment is stored and counted. */
    @Test
    public void readANoticeAndCommentOnIt() {
        StubServer server = signIn();
        NotificationActivity list = start(NotificationActivity.class);
        ListView listView = ((PullToRefreshListView) list.findViewById(R.id.refreshViewNotification)).getRefreshableView();
        // The notice is found by its title text rather than by a fixed index. A row that has no
        // textViewTitle returns null and is skipped.
        until(() -> listView.getAdapter().getCount() > 2);
        View waterNotice = null;
        // The loop stops at the first matching row.
        for (int i = 0; i < listView.getAdapter().getCount() && waterNotice == null; i++) {
            View row = row(listView, i);
            TextView title = row.findViewById(R.id.textViewTitle);
            if (title != null && "关于小区停水的通知".contentEquals(title.getText())) {
                waterNotice = row;
            }
        }
        // If no row matched, waterNotice is still null and this call throws.
        click(waterNotice.findViewById(R.id.linearLayout_allRead));
        NotiFicationDetailNewActivity detail = follow(list);
        assertEquals("关于小区停水的通知", text(detail, R.id.textViewDetailTitle));

        type(detail, R.id.editext_review_reply, "已经储好水了");
        // Nothing is awaited after this click. Storing the comment and clearing the input must
        // both have happened by the time the click returns.
        click(detail, R.id.editext_review_commit_iv);
        assertEquals(1, rows(server, "review", "content", "已经储好水了").size());
        // The stored comment is marked with rvtype inform, the same value the comment list below
        // is started with.
        assertEquals("inform", rows(server, "review", "content", "已经储好水了").get(0).get("rvtype"));
        assertEquals("", text(detail, R.id.editext_review_reply));
    }

    /** A notice's comment list, pulled to refresh, shows each comment once. */
    @Test
    public void refreshTheCommentsOfANotice() {
        signIn();
        // Extras: notice id 2, rvtype inform and a total of one comment.
        ReviewListActivity comments = start(ReviewListActivity.class, "id", "2", "rvtype", "inform", "totalReviewCount", "1");
        PullToRefreshListView refresh = comments.findViewById(R.id.refreshViewReviewList);
        until(() -> items(refresh.getRefreshableView()) > 0);
        // The row count is kept from before the refresh. An equal count afterwards shows that the
        // reload replaced the rows rather than adding the same comments again.
        int shown = items(refresh.getRefreshableView());
        refresh.setRefreshing();
        AppTestSupport.settle();
        until(() -> !refresh.isRefreshing());
        assertEquals(shown, items(refresh.getRefreshableView()));
        assertTrue(texts(comments).contains("暖气很热，谢谢物业"));
    }

    /** The repairs list shows mine; a new repair is stored, closes the form and is listed after. */
    @Test
    public void reportARepairOnline() {
        StubServer server = signIn();
        OnlineRepairsListActivity list = start(OnlineRepairsListActivity.class);
        ListView listView = ((PullToRefreshListView) list.findViewById(R.id.pullToRefreshListView_repairs)).getRefreshableView();
        // Only a set adapter is awaited, so before counts whatever rows have loaded by then, and
        // it must already be above zero.
        until(() -> listView.getAdapter() != null);
        int before = listView.getAdapter().getCount();
        assertTrue(before > 0);

        click(list, R.id.textView_titleBarRight);
        OnlineRepairsActivity form = follow(list);
        // Publishing with empty content must store nothing and must leave the form open.
        click(form, R.id.button_publish);
        assertTrue(rows(server, "suggest", "content", "").isEmpty());
        assertTrue(!form.isFinishing());
        type(form, R.id.editText_content, "电梯按钮失灵");
        click(form, R.id.button_publish);
        // The row is checked right after the click, and the form must already be finishing.
        assertEquals(1, rows(server, "suggest", "content", "电梯按钮失灵").size());
        assertTrue(form.isFinishing());

        // A fresh list screen is started rather than reusing the first one, and it must show
        // exactly one more row.
        OnlineRepairsListActivity again = start(OnlineRepairsListActivity.class);
        ListView listAgain = ((PullToRefreshListView) again.findViewById(R.id.pullToRefreshListView_repairs)).getRefreshableView();
        until(() -> listAgain.getAdapter() != null);
        assertEquals(before + 1, listAgain.getAdapter().getCount());

        // the repair, opened from the list, takes a follow-up that its detail then shows
        for (int i = 0; i < listAgain.getAdapter().getCount(); i++) {
            if (AppTestSupport.texts(row(listAgain, i)).contains("电梯按钮失灵")) {
                clickItem(listAgain, i);
            }
        }
        // The detail opened from the list is handed to askAgain.
        askAgain(follow(again), "修好后又坏了");
    }

    /** A repair with a picture attached is stored with its picture; the server's message is shown and the form closes, telling the list to reload. */
    @Test
    public void reportARepairWithAPicture() throws Exception {
        StubServer server = signIn();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        OnlineRepairsListActivity list = start(OnlineRepairsListActivity.class);
        click(list, R.id.textView_titleBarRight);
        OnlineRepairsActivity form = follow(list);
        clickItem(form.findViewById(R.id.noScrollgridview), 0);
        clickText(dialog().getWindow().getDecorView(), "从相册选择");
        // AccountScreensTest.picture supplies a picture file by name, and its path is returned
        // below as the album's result under DATA_KEY.
        java.util.ArrayList<String> chosen = new java.util.ArrayList<>(java.util.List.of(AccountScreensTest.picture("repair.png").getPath()));
        org.robolectric.Shadows.shadowOf(form).receiveResult(AppTestSupport.nextStarted(form), android.app.Activity.RESULT_OK,
                new android.content.Intent().putStringArrayListExtra("DATA_KEY", chosen));
        type(form, R.id.editText_content, "水管漏水");
        // as in an app that has shown no message yet: the one shared toast is made by the next message
        java.lang.reflect.Field toast = com.zalvifen.utils.ToastUtils.class.getDeclaredField("toast");
        toast.setAccessible(true);
        // The first null is the target object, which set allows because the field is static.
        toast.set(null, null);
        try {
            click(form, R.id.button_publish);
            until(form::isFinishing);
            assertEquals("提交成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            // The ret extra must be 1, whereas getIntExtra gives 0 when it is absent; this result
            // is what tells the list to reload.
            assertEquals(1, org.robolectric.Shadows.shadowOf(form).getResultIntent().getIntExtra("ret", 0));
            // The stored repair must carry a non-empty picture column. If the row is missing,
            // get(0) throws instead.
            assertTrue(!"".equals(rows(server, "suggest", "content", "水管漏水").get(0).get("picture")));
        } finally {
            // The repair is removed by its content even when a check fails.
            server.store.delete("suggest", "content", "水管漏水");
        }
    }

    /** 从相册选择 on the repair form opens the album picker, whose grid shows the phone's pictures parted by divider lines. */
    @Test
    public void pickARepairPictureFromTheAlbum() throws Exception {
        signIn();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // the phone's media store holds one picture, stored in the file the store names for it
        android.content.ContentResolver media = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver();
        android.content.ContentValues picture = new android.content.ContentValues();
        picture.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, "album.png");
        picture.put(android.provider.MediaStore.Images.Media.MIME_TYPE, "image/png");
        // Inserting into the external images table returns a URI, which is queried straight back
        // to learn the DATA path the media store assigned.
        try (android.database.Cursor row = media.query(media.insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture), null, null, null, null)) {
            row.moveToFirst();
            java.io.File file = new java.io.File(row.getString(row.getColumnIndex(android.provider.MediaStore.Images.Media.DATA)));
            // The folder under that path is created first, then the picture file is copied into
            // it.
            file.getParentFile().mkdirs();
            java.nio.file.Files.copy(AccountScreensTest.picture("album.png").toPath(), file.toPath());
        }
        OnlineRepairsActivity form = start(OnlineRepairsActivity.class);
        clickItem(form.findViewById(R.id.noScrollgridview), 0);
        clickText(dialog().getWindow().getDecorView(), "从相册选择");
        com.zalvifen.widget.selectimagehelper.SelectImageActivity album = follow(form);
        android.support.v7.widget.RecyclerView grid = album.findViewById(R.id.ry_view);
        until(() -> grid.getAdapter() != null);
        // The grid must hold one cell, for the single picture inserted above.
        assertEquals(1, grid.getAdapter().getItemCount());
        // the cell, not at its row's end, leaves room on its right for the divider line
        assertTrue(grid.getLayoutManager().getRightDecorationWidth(grid.getChildAt(0)) > 0);
    }

    /** A repair whose replies fill more than one page shows 加载更多 under them, which loads the older ones. */
    @Test
    public void loadTheOlderRepliesOfARepair() {
        StubServer server = signIn();
        // Eleven replies to repair cid 1, with createtime rising from 1765000000 to 1765000010,
        // are one more than the ten the detail shows, so one older reply is left for 加载更多.
        for (int i = 0; i < 11; i++) {
            server.store.insert("review", java.util.Map.of("rvtype", "suggest", "cid", "1", "eid", "1", "mid", "2", "nickname", "李四",
                    "s_comface", "/Uploads/face/2.png", "content", "回复" + i, "createtime", String.valueOf(1765000000 + i), "type", "0"));
        }
        try {
            OnlineRepairsListActivity list = start(OnlineRepairsListActivity.class);
            ListView repairs = ((PullToRefreshListView) list.findViewById(R.id.pullToRefreshListView_repairs)).getRefreshableView();
            until(() -> repairs.getAdapter() != null);
            for (int i = 0; i < repairs.getAdapter().getCount(); i++) {
                // The repair is found by its text; its detail is TouSuDetailActivity.
                if (AppTestSupport.texts(row(repairs, i)).contains("楼道灯坏了，请尽快维修")) {
                    clickItem(repairs, i);
                }
            }
            TouSuDetailActivity detail = follow(list);
            ListView replies = detail.findViewById(R.id.tousu_detail_lv);
            // Ten replies are shown first, with one footer holding the load-more button.
            until(() -> items(replies) == 10);
            assertEquals(1, replies.getFooterViewsCount());
            // The footer sits at the adapter's last position, so the row at count - 1 holds the
            // get_old button.
            click(row(replies, replies.getAdapter().getCount() - 1).findViewById(R.id.get_old));
            until(() -> items(replies) == 11);
            // After the eleventh reply loads, the footer count must drop to zero.
            assertEquals(0, replies.getFooterViewsCount());
        } finally {
            // The eleven replies are deleted by content even when a check fails.
            for (int i = 0; i < 11; i++) {
                server.store.delete("review", "content", "回复" + i);
            }
        }
    }

    /** 继续追问 on a detail: the follow-up is sent and the detail then shows it. */
    private static void askAgain(android.app.Activity detail, String text) {
        click(detail, R.id.relativeLayout_continueAsk);
        OnlineRepairsActivity followUp = follow(detail);
        type(followUp, R.id.editText_content, text);
        click(followUp, R.id.button_publish);
        // The follow-up form must finish on success. The detail, returned to by back, must then
        // show the new text.
        until(followUp::isFinishing);
        back(detail, followUp);
        until(() -> String.join(" ", AppTestSupport.texts(detail)).contains(text));
    }

    /** A new consultation waits for a reply; its detail takes a follow-up and closes it. */
    @Test
    public void askFollowUpAndCloseAConsultation() {
        StubServer server = signIn();
        OnlineConsultationActivity list = start(OnlineConsultationActivity.class, "id", "1", "name", "刘律师");
        // A new question starts from the list's title-bar right button and uses
        // OnlineRepairsActivity as its form.
        click(list, R.id.textView_titleBarRight);
        OnlineRepairsActivity ask = follow(list);
        type(ask, R.id.editText_content, "物业费可以按季度交吗？");
        click(ask, R.id.button_publish);
        until(ask::isFinishing);
        back(list, ask);
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.pullToRefreshListView_repairs)).getRefreshableView();
        // Two rows are expected after asking, the new question among them.
        until(() -> items(rows) == 2);
        // The newest question is the first row after the headers, and its status reads 待回复
        // (awaiting reply).
        int newest = rows.getHeaderViewsCount();
        assertTrue(AppTestSupport.texts(row(rows, newest)).containsAll(java.util.List.of("物业费可以按季度交吗？", "待回复")));
        clickItem(rows, newest);
        OnlineConsultationDetailActivity detail = follow(list);
        askAgain(detail, "一次交一年呢？");
        // Closing asks for confirmation. After 确定, the question is stored with state 2.
        click(detail, R.id.relativeLayout_closeQuestion);
        clickText(dialog().getWindow().getDecorView(), "确定");
        until(() -> "2".equals(rows(server, "gov_question", "content", "物业费可以按季度交吗？").get(0).get("state")));
    }

    /** A follow-up the server turns down (its consultation is gone) keeps the form open, without the loading dialog. */
    @Test
    public void aRefusedFollowUpLetsTheFormBeUsedAgain() {
        signIn();
        // cid 9999 is a consultation the server does not have, so it turns the follow-up down.
        OnlineRepairsActivity ask = start(OnlineRepairsActivity.class, "flag", "咨询详情", "cid", "9999", "gov_id", "1");
        type(ask, R.id.editText_content, "还在处理吗？");
        click(ask, R.id.button_publish);
        assertEquals("追问失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // After the refusal toast, the form must stay open and the loading dialog must be gone, so
        // the form can be sent again.
        assertTrue(!ask.isFinishing());
        assertTrue("the loading dialog stays up", !dialog().isShowing());
    }

    /** Without the camera granted, the consultation's 拍照 asks for it. */
    @Test
    public void aConsultationPhotoAsksForTheCamera() {
        signIn();
        OnlineConsultationActivity list = start(OnlineConsultationActivity.class, "id", "1", "name", "刘律师");
        click(list, R.id.textView_titleBarRight);
        OnlineRepairsActivity ask = follow(list);
        // Tapping the picture slot opens a dialog. Without the camera permission, choosing 拍照 must
        // ask for CAMERA.
        click(ask, R.id.imageView);
        clickText(dialog().getWindow().getDecorView(), "拍照");
        assertEquals(android.Manifest.permission.CAMERA, AppTestSupport.askedPermission(ask));
    }

    /** A consultation's picture that the preview keeps stays in its slot. */
    @Test
    public void aConsultationPictureKeptByThePreviewStaysShown() throws Exception {
        signIn();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        OnlineConsultationActivity list = start(OnlineConsultationActivity.class, "id", "1", "name", "刘律师");
        click(list, R.id.textView_titleBarRight);
        OnlineRepairsActivity ask = follow(list);
        // The first album result fills the slot. The second tap leads to another started activity,
        // whose result with an empty list must not clear the slot.
        click(ask, R.id.imageView);
        clickText(dialog().getWindow().getDecorView(), "从相册选择");
        java.util.ArrayList<String> chosen = new java.util.ArrayList<>(java.util.List.of(AccountScreensTest.picture("question.png").getPath()));
        org.robolectric.Shadows.shadowOf(ask).receiveResult(AppTestSupport.nextStarted(ask), android.app.Activity.RESULT_OK,
                new android.content.Intent().putStringArrayListExtra("DATA_KEY", chosen));
        click(ask, R.id.imageView);
        org.robolectric.Shadows.shadowOf(ask).receiveResult(AppTestSupport.nextStarted(ask), android.app.Activity.RESULT_OK,
                new android.content.Intent().putStringArrayListExtra("DATA_KEY", new java.util.ArrayList<String>()));
        android.graphics.drawable.Drawable shown = ((android.widget.ImageView) ask.findViewById(R.id.imageView)).getDrawable();
        // The drawable must not come from pic_add, the empty-slot image.
        assertTrue(org.robolectric.Shadows.shadowOf(shown).getCreatedFromResId() != R.drawable.pic_add);
    }

    /** A verified owner reaches the partner complaint from the home grid; the complaint is listed and opens with its content. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1600dp")   // the home grid is laid out on screen
    public void complainThroughThePartnerSystem() {
        signIn();
        // The partner server address is saved in UserPreferences before the home screen starts.
        com.zalvifen.utils.UserPreferences.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).saveHaoenServer("127.0.0.1");
        FrameActivity home = start(FrameActivity.class);
        ServicesTestSupport.tapHomeGridItem(home, "9999999");
        // Pending work is run after the grid tap, before the complaint form is followed.
        AppTestSupport.settle();
        WuyeComplainActivity form = follow(home);
        android.widget.GridView types = form.findViewById(R.id.person_house_gradview_repair);
        until(() -> types.getAdapter().getCount() > 0);
        // Item 1 of the types grid is chosen, and the title field is given a phone number.
        clickItem(types, 1);
        type(form, R.id.ed_publish_content, "楼道灯不亮了");
        type(form, R.id.ed_publish_title, "13800000001");
        click(form, R.id.btn_repair_finish);
        // Finishing the form starts WoDeShenQingActivity, where the complaint must appear.
        until(form::isFinishing);
        com.zalvifen.app.home.WoDeShenQingActivity mine = follow(form);
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.lv_wodeshenqing)).getRefreshableView();
        until(() -> items(list) > 0);
        // The new complaint is the last row, and it opens a detail showing its content with the
        // status 新建.
        int last = list.getAdapter().getCount() - 1;
        assertTrue(AppTestSupport.texts(row(list, last)).contains("楼道灯不亮了"));
        clickItem(list, last);
        com.zalvifen.app.home.FuWuShenQingInfoActivity detail = follow(mine);
        until(() -> "楼道灯不亮了".equals(text(detail, R.id.tv_fuwushenqing_info_content)));
        assertEquals("新建", text(detail, R.id.tv_fuwushenqing_info_zhangtai));
    }

    /** A visitor pass for the member's one room gets a code from the server and is in my history. */
    @Test
    public void issueAVisitorPass() {
        StubServer server = signIn();
        LishiFangKeActivity empty = start(LishiFangKeActivity.class);
        // With no passes yet, the history shows its no-data message.
        until(() -> empty.findViewById(R.id.textView_no_data_msg).getVisibility() == View.VISIBLE);
        assertTrue("the loading dialog stays up", !dialog().isShowing());
        FangKeTongXingNewActivity form = start(FangKeTongXingNewActivity.class, "title", "访客通行");
        // The member has a single room, so the building and the room are filled in and the
        // building selector is hidden.
        until(() -> "1栋".equals(text(form, R.id.textView_buildingUnits)));
        assertEquals("1单元101", text(form, R.id.ed_erweima_fanghao));
        assertEquals(View.GONE, form.findViewById(R.id.imageView_select_buildingUnit).getVisibility());

        type(form, R.id.tv_erweima_count, "2");
        // Without a date chosen, generating the pass starts no activity.
        click(form, R.id.btn_erweima_shengcheng);
        assertTrue(org.robolectric.Shadows.shadowOf(form).peekNextStartedActivity() == null);
        // Confirming the date dialog sets the date, and after that, generating opens the pass
        // screen.
        click(form, R.id.ll_erweima_date);
        clickText(dialog().getWindow().getDecorView(), "确定");
        click(form, R.id.btn_erweima_shengcheng);

        FangKeTongXingNextActivity pass = follow(form);
        until(() -> !rows(server, "visitor_pass", "msgid", "11").isEmpty());
        // The code is made by the server and read from the stored pass, which must also record the
        // count of 2. The pass screen must show the code after 验证码:.
        String code = (String) rows(server, "visitor_pass", "msgid", "11").get(0).get("code");
        assertEquals("2", rows(server, "visitor_pass", "msgid", "11").get(0).get("num"));
        until(() -> texts(pass).contains("验证码:" + code));

        LishiFangKeActivity history = start(LishiFangKeActivity.class);
        // The history must then list the same code.
        until(() -> String.join(" ", texts(history)).contains(code));
    }
}
