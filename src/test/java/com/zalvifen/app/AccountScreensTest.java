/*
 * Walks a member through the screens reached from the mine tab and elsewhere. @Before logs in as
 * 13800000001; each test then opens screens, fills fields and checks both what is shown and the
 * rows the server's Store holds. Screens started by a click are built from the intent the previous
 * screen fired (open, openRow), answers from other screens are passed back with receiveResult, and
 * camera, album and crop answers are faked with small PNG files from picture. withText and
 * withTextType search view trees depth first. Tests that change shared rows, routes or system
 * properties put them back in finally blocks or at their end.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvifen.AppTestSupport;
import com.zalvifen.R;
import com.zalvifen.app.mine.AccountSecurityActivity;
import com.zalvifen.app.mine.AddPayPasswordActivity;
import com.zalvifen.app.mine.CreateShopActivity;
import com.zalvifen.app.mine.MessageCenterActivity;
import com.zalvifen.app.mine.MyVoucherListActivity;
import com.zalvifen.app.mine.SystemmessageActivity;
import com.zalvifen.entity.WebIntentEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.stub.Store;
import com.zalvifen.stub.StubServer;
import com.zalvifen.utils.UserPreferences;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The member's jobs from the mine tab, the estate choice and the web and push screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Before
    public void logIn() {
        // Every test starts logged in as 13800000001; tests that need another member log in again
        // on top of this.
        logIn("13800000001", "123456");
    }

    /**
     * Logs in by driving LoginActivity with no check that it worked; callers assert on mid, on the
     * screens or on server rows afterwards.
     */
    static void logIn(String phone, String password) {
        LoginActivity login = AppTestSupport.start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.editText_username)).setText(phone);
        ((EditText) login.findViewById(R.id.ed_log_password)).setText(password);
        login.findViewById(R.id.btn_log).performClick();
        AppTestSupport.settle();
    }

    /**
     * Returns the list's toString, which serves both as text for String.contains, which matches
     * parts of a text, and as the failure message.
     */
    static String screen(Activity activity) {
        return AppTestSupport.texts(activity.getWindow().getDecorView()).toString();
    }

    /**
     * Tests also put values into the returned map to restore a member, as with sex and paypwd
     * below.
     */
    static Map<String, Object> member(String phone) {
        return AppTestSupport.server().store.first("members", "userid", phone);
    }

    static void click(View view) {
        view.performClick();
        AppTestSupport.settle();
    }

    /**
     * Depth first, children in index order: the first TextView whose text equals the given text
     * exactly is returned, or null if there is none.
     */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A WeChat member without a phone completes the login info with an SMS code. */
    @Test
    public void completeUserInfo() {
        // A member with an empty userid and only a WeChat id is the account that still has no
        // phone.
        AppTestSupport.server().store.insert("members", Map.of("userid", "", "weiid", "wx-complete", "password", ""));
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).saveWeiId("wx-complete");
        CompleteUserInfoActivity info = AppTestSupport.start(CompleteUserInfoActivity.class, null);
        ((EditText) info.findViewById(R.id.editText_phone)).setText("13900000006");
        // The get-code label is a child of the clickable view, so its parent is clicked.
        click((View) withText(info.getWindow().getDecorView(), "获取验证码").getParent());
        String code = Store.text(AppTestSupport.server().store.first("sms_codes", "phone", "13900000006").get("code"));
        ((EditText) info.findViewById(R.id.ed_add_userinfo_code)).setText(code);
        ((EditText) info.findViewById(R.id.ed_add_userinfo_password)).setText("abc123");
        ((EditText) info.findViewById(R.id.ed_add_userinfo_repassword)).setText("abc123");
        click(info.findViewById(R.id.button_submit));
        assertEquals("wx-complete", Store.text(member("13900000006").get("weiid")));
        assertTrue(info.isFinishing());
    }

    /** The located estates are listed and picking a new one adds it and switches to it. */
    @Test
    public void chooseEstate() {
        logIn("13800000002", "654321");
        // These properties give the location lookup a fix; chooseEstateAsksForTheLocation clears
        // the latitude to take the fix away.
        System.setProperty("baidu.location.latitude", "22.54");
        System.setProperty("baidu.location.longitude", "113.94");
        System.setProperty("baidu.location.city", "深圳");
        System.setProperty("baidu.location.district", "南山区");
        ChoiceEstateActivity choice = AppTestSupport.start(ChoiceEstateActivity.class, null);
        // The pull-to-refresh wrapper holds the real ListView, whose items are SelectEstateEntity
        // rows.
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) choice.findViewById(R.id.estate_lv)).getRefreshableView();
        assertTrue(screen(choice), screen(choice).contains("阳光花园"));
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // Items can be null, so the check skips them before the cast; only the row named 阳光花园
            // is clicked.
            if (item != null && "阳光花园".equals(((com.zalvifen.entity.SelectEstateEntity) item).getName())) {
                list.performItemClick(null, i, i);
            }
        }
        AppTestSupport.settle();
        // The member's cureid becomes the chosen estate's id on the server, and the name is saved
        // in the preferences.
        assertEquals("1", Store.text(member("13800000002").get("cureid")));
        assertEquals("阳光花园", UserPreferences.getInstance(choice).getEstateName());
    }

    /** Without a fix and without the location granted, the estate choice asks for the location. */
    @Test
    public void chooseEstateAsksForTheLocation() {
        logIn("13800000002", "654321");
        // clearProperty returns the old value, so finally can restore it; a latitude that was not
        // set before stays unset.
        String latitude = System.clearProperty("baidu.location.latitude");
        try {
            ChoiceEstateActivity choice = AppTestSupport.start(ChoiceEstateActivity.class, null);
            // With neither a fix nor the permission granted, the screen asks for fine location.
            assertEquals(android.Manifest.permission.ACCESS_FINE_LOCATION, AppTestSupport.askedPermission(choice));
        } finally {
            if (latitude != null) {
                System.setProperty("baidu.location.latitude", latitude);
            }
        }
    }

    /** The property web module opens the page it is given. */
    @Test
    public void stewardWebPageOpens() {
        String url = UrlData.URL_STORE_GOOD_DETAILS + "?goodsid=1&mid=1";
        Intent intent = new Intent().putExtra("webIntentEntity", new WebIntentEntity(url));
        CommunityStewardWebViewActivity web = AppTestSupport.start(CommunityStewardWebViewActivity.class, intent);
        // The module loads exactly the URL it is given, query included.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webView_web)).getLastLoadedUrl());
    }

    /** A link in the property web module to another site opens in the browser; one on the server opens in the module. */
    @Test
    public void stewardWebPageOpensAnotherSiteInTheBrowser() {
        String url = UrlData.URL_STORE_GOOD_DETAILS + "?goodsid=1&mid=1";
        Intent intent = new Intent().putExtra("webIntentEntity", new WebIntentEntity(url));
        CommunityStewardWebViewActivity web = AppTestSupport.start(CommunityStewardWebViewActivity.class, intent);
        WebView view = web.findViewById(R.id.webView_web);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://www.example.com/");
        // A link to another host leaves the page on its first URL, and an intent whose data is
        // that link is started instead.
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        assertEquals("http://www.example.com/", AppTestSupport.nextStarted(web).getDataString());
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, UrlData.URL_STORE_GOOD_DETAILS + "?goodsid=2");
        // A link on the server's own details address is loaded in the module.
        assertEquals(UrlData.URL_STORE_GOOD_DETAILS + "?goodsid=2", shadowOf(view).getLastLoadedUrl());
    }

    /** The message centre lists its categories from the server and opens the system messages with their dates and the property conversations. */
    @Test
    public void messageCentre() {
        MessageCenterActivity center = AppTestSupport.start(MessageCenterActivity.class, null);
        assertTrue(screen(center), screen(center).contains("系统消息"));
        assertTrue(screen(center), screen(center).contains("本周六上午9点小区停水检修"));
        // openRow clicks the list row that holds the text and builds the screen it starts.
        Activity system = openRow(center, "系统消息");
        assertEquals(SystemmessageActivity.class, system.getClass());
        assertTrue(screen(system), screen(system).contains("代金券到账"));
        assertTrue(screen(system), screen(system).contains("12月16日  09:00"));
        Activity conversations = openRow(center, "私信");
        // Tapping this tab must move the conversations pager to page 1.
        click((View) withText(conversations.getWindow().getDecorView(), "物业私信").getParent());
        assertEquals(1, ((android.support.v4.view.ViewPager) conversations.findViewById(R.id.activity_pager)).getCurrentItem());
        assertTrue(screen(conversations), screen(conversations).contains("阳光物业客服"));
        Activity chat = openRow(conversations, "阳光物业客服");
        for (String text : new String[] {"电梯明天几点修好？", "谢谢物业"}) {
            ((EditText) chat.findViewById(R.id.dialog_et)).setText(text);
            click(chat.findViewById(R.id.dialog_send_btn));
        }
        assertTrue(screen(chat), screen(chat).contains("电梯明天几点修好？") && screen(chat).contains("谢谢物业"));
        // The row of the second message records who it was sent to; the test expects the
        // conversation opened from this list.
        assertEquals("9001", Store.text(AppTestSupport.server().store.first("dialog_messages", "content", "谢谢物业").get("dest")));
    }

    /** A message the server fails on, sent at the end of a chat longer than the screen, is marked as not sent. */
    @Test
    @SuppressWarnings("unchecked")
    public void aFailedMessageInALongChatIsMarked() throws Exception {
        StubServer server = AppTestSupport.server();
        // routes is private, so it is read by reflection to keep the real send handler for the
        // finally block.
        java.lang.reflect.Field routes = StubServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        StubServer.Handler send = ((Map<String, StubServer.Handler>) routes.get(server)).get("/index.php/Message/send");
        // Ten earlier messages make the chat longer than the screen; their shared createtime lets
        // finally delete exactly them.
        for (int i = 0; i < 10; i++) {
            server.store.insert("dialog_messages", Map.of("mid", "2", "dest", "1", "content", "第" + i + "条", "nickname", "李四",
                    "s_comface", "", "createtime", "1700000000"));
        }
        // The send route now throws, so the message fails on the server side.
        server.route("/index.php/Message/send", r -> {
            throw new IllegalStateException("down");
        });
        try {
            Activity chat = AppTestSupport.start(DialogActivity.class, new Intent().putExtra("goalid", 2).putExtra("nickname", "李四"));
            ((EditText) chat.findViewById(R.id.dialog_et)).setText("在吗？");
            click(chat.findViewById(R.id.dialog_send_btn));
            ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) chat.findViewById(R.id.dialog_lv)).getRefreshableView();
            // getChildAt counts only visible rows, so the last item's position is offset by the
            // first visible one; 11 items with position 4 first visible gives child 6.
            View sent = list.getChildAt(list.getCount() - 1 - list.getFirstVisiblePosition());
            // The last row, the message just sent, must show its dialog_iv marker.
            assertEquals(View.VISIBLE, sent.findViewById(R.id.dialog_iv).getVisibility());
        } finally {
            // The real handler and the rows are put back even if an assertion fails.
            server.route("/index.php/Message/send", send);
            server.store.delete("dialog_messages", "createtime", "1700000000");
        }
    }

    /** The app's frame with its last tab, the mine tab, shown. */
    private static FrameActivity mineTab() {
        // A null intent opens the frame as the launcher would, with no tab asked for.
        FrameActivity frame = AppTestSupport.start(FrameActivity.class, null);
        android.support.design.widget.TabLayout tabs = frame.findViewById(R.id.tab_choiceness);
        // The last tab, at count minus one, is the mine tab.
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        AppTestSupport.settle();
        return frame;
    }

    private static Activity openRow(Activity center, String title) {
        View row = withText(center.getWindow().getDecorView(), title);
        // Climbs from the text up to the list's direct child, the row the list can give a position
        // for.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        // The row's own position is passed, so the click is the same as tapping that row.
        list.performItemClick(row, position, position);
        return open(AppTestSupport.nextStarted(center));
    }

    static Activity open(Intent next) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity activity = org.robolectric.Robolectric.buildActivity(type, next).setup().get();
            AppTestSupport.settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A push for the home page, sent as the push SDK sends it, posts a notification that opens the main screen on the home tab. */
    @Test
    public void pushOpensItsScreen() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The extra is JSON whose pjson field is itself a JSON string carrying tag 105, so the
        // inner quotes are escaped twice.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"pjson\":\"{\\\"tag\\\":\\\"105\\\"}\"}"));
        AppTestSupport.settle();
        // The first notification posted is taken as the push's notification.
        android.app.Notification shown = shadowOf((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // The intent wrapped by the notification's PendingIntent starts MessageDispatchActivity,
        // as a tap on the notification would.
        MessageDispatchActivity dispatch = AppTestSupport.start(MessageDispatchActivity.class, shadowOf(shown.contentIntent).getSavedIntent());
        Intent next;
        boolean home = false;
        // Every started intent is drained, and home becomes true if any of them opens
        // FrameActivity with the tag tab_home.
        while ((next = AppTestSupport.nextStarted(dispatch)) != null) {
            home |= FrameActivity.class.getName().equals(next.getComponent().getClassName()) && "tab_home".equals(next.getStringExtra("tag"));
        }
        assertTrue(home);
    }

    /** A micro shop is submitted with its licence pictures and comes back for review. */
    @Test
    public void openMicroShop() throws Exception {
        CreateShopActivity shop = AppTestSupport.start(CreateShopActivity.class, null);
        ((EditText) shop.findViewById(R.id.ed_shop_name)).setText("张三便利店");
        ((EditText) shop.findViewById(R.id.ed_shop_address)).setText("阳光花园1栋底商");
        ((EditText) shop.findViewById(R.id.ed_create_shop_lianxiren)).setText("张三");
        ((EditText) shop.findViewById(R.id.editText_cellPhone)).setText("13800000001");
        ((TextView) shop.findViewById(R.id.tv_shop_service_type)).setText("便利店");
        File card = picture("card.png");
        // The three licence pictures come back as the answer of the screen that picks them, all
        // pointing to the same PNG.
        shadowOf(shop).callOnActivityResult(0, Activity.RESULT_OK, new Intent()
                .putExtra("idCard1", card.getPath()).putExtra("idCard2", card.getPath()).putExtra("idCard3", card.getPath()));
        click(shop.findViewById(R.id.textView_titleBarRight));
        // The shop row is looked up by mid 1, the member logged in by @Before.
        Map<String, Object> stored = AppTestSupport.server().store.first("shops", "mid", "1");
        assertEquals("张三便利店", stored.get("name"));
        CreateShopActivity again = AppTestSupport.start(CreateShopActivity.class, null);
        // Opened again, the shop screen shows that the shop is under review.
        assertTrue(screen(again), screen(again).contains("审核中"));
        click(again.findViewById(R.id.ll_shop_commodity_list));
        Activity goods = open(AppTestSupport.nextStarted(again));
        for (String title : new String[] {"矿泉水", "方便面"}) {
            click(goods.findViewById(R.id.textView_titleBarRight));
            Activity add = open(AppTestSupport.nextStarted(goods));
            click(add.findViewById(R.id.iv_add_commodity_pic));
            click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择"));
            // Answers the album request with the PNG's file URI, after which the screen starts a
            // crop, which crop answers.
            shadowOf(add).receiveResult(AppTestSupport.nextStarted(add), Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(card)));
            crop(add, card);
            ((EditText) add.findViewById(R.id.ed_add_commodity_name)).setText(title);
            ((EditText) add.findViewById(R.id.ed_add_commodity_price)).setText("3");
            click(add.findViewById(R.id.textView_titleBarRight));
        }
        // a price the server refuses keeps the form open, so the item is not lost
        click(goods.findViewById(R.id.textView_titleBarRight));
        Activity refused = open(AppTestSupport.nextStarted(goods));
        click(refused.findViewById(R.id.iv_add_commodity_pic));
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择"));
        shadowOf(refused).receiveResult(AppTestSupport.nextStarted(refused), Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(card)));
        crop(refused, card);
        ((EditText) refused.findViewById(R.id.ed_add_commodity_name)).setText("牛奶");
        ((EditText) refused.findViewById(R.id.ed_add_commodity_price)).setText("2.555");
        click(refused.findViewById(R.id.textView_titleBarRight));
        // The server refuses this price, and the add screen must stay open so the entry is not
        // lost.
        assertTrue(!refused.isFinishing());
        ListView list = goods.findViewById(R.id.lv_shop_commodity_list);
        // Row 0 opens the first goods item for editing, and its price is changed to 2.5.
        list.performItemClick(null, 0, 0);
        Activity edit = open(AppTestSupport.nextStarted(goods));
        ((EditText) edit.findViewById(R.id.ed_add_commodity_price)).setText("2.5");
        click(edit.findViewById(R.id.textView_titleBarRight));
        assertTrue(screen(goods), screen(goods).contains("矿泉水") && screen(goods).contains("方便面"));
        // Two goods rows for the shop: the refused entry added none and the edit added none.
        assertEquals(2, AppTestSupport.server().store.where("shop_goods", "sid", Store.text(stored.get("id"))).size());
    }

    /** Committing the shop's pictures with none chosen is refused and the screen stays open. */
    @Test
    public void microShopAdsWithoutPicturesAreNotCommitted() {
        MicroShopAdsActivity ads = AppTestSupport.start(MicroShopAdsActivity.class, null);
        click(ads.findViewById(R.id.textView_titleBarRight));
        assertEquals(ads.getString(R.string.not_upload_ads), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!ads.isFinishing());
    }

    /** With one shop picture's download failed, long-pressing it away still commits the other one. */
    @Test
    public void microShopAdDeletedAfterAFailedDownloadKeepsTheOthers() {
        Store store = AppTestSupport.server().store;
        // Two pictures for the shop; the first one's download fails, the second one's succeeds.
        store.insert("shop_images", Map.of("mid", "1", "img", "/upload/store/lost"));
        store.insert("shop_images", Map.of("mid", "1", "img", "/upload/store/shop.png"));
        try {
            MicroShopAdsActivity ads = AppTestSupport.start(MicroShopAdsActivity.class, null);
            ListView list = ads.findViewById(R.id.listView_image);
            // Long-presses position 0, the failed picture, without a row view.
            list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
            click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ads.getString(R.string.sure)));
            click(ads.findViewById(R.id.textView_titleBarRight));
            assertEquals(ads.getString(R.string.success_commit), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        } finally {
            // The shop's picture rows are removed even if an assertion fails.
            store.delete("shop_images", "mid", "1");
        }
    }

    /** A shop picture deleted while the pictures still download leaves the others to be saved and committed. */
    @Test
    public void microShopAdDeletedWhileThePicturesDownloadKeepsTheOthers() throws Exception {
        StubServer server = AppTestSupport.server();
        java.util.concurrent.CountDownLatch answer = new java.util.concurrent.CountDownLatch(1);
        // This route blocks until answer counts down, at most 10 seconds, holding the first
        // download open while its picture is deleted.
        server.route("/upload/store/slow.png", r -> {
            answer.await(10, java.util.concurrent.TimeUnit.SECONDS);
            return "";
        });
        server.store.insert("shop_images", Map.of("mid", "1", "img", "/upload/store/slow.png"));
        server.store.insert("shop_images", Map.of("mid", "1", "img", "/upload/store/shop.png"));
        try {
            MicroShopAdsActivity ads = AppTestSupport.start(MicroShopAdsActivity.class, null);
            ListView list = ads.findViewById(R.id.listView_image);
            list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
            click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ads.getString(R.string.sure)));
            // Released only after the delete, so the deletion happens while the first download is
            // still running.
            answer.countDown();
            // Up to 20 rounds of settle until the log shows the second picture being fetched.
            for (int i = 0; i < 20 && !String.valueOf(server.log).contains("/upload/store/shop.png"); i++) {
                AppTestSupport.settle();
            }
            AppTestSupport.settle();
            click(ads.findViewById(R.id.textView_titleBarRight));
            assertEquals(ads.getString(R.string.success_commit), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            // the one picture committed is the file of the second download (files are named by their download's index)
            java.util.List<Map<String, Object>> saved = server.store.where("shop_images", "mid", "1");
            String committed = String.valueOf(saved.get(saved.size() - 1).get("img"));
            // Three rows: the two inserted and the one committed; the committed path starts with
            // /upload/store/1, the second download's index counting from 0.
            assertEquals(3, saved.size());
            assertTrue(committed, committed.startsWith("/upload/store/1"));
        } finally {
            // Counted down again so a blocked route never outlasts the test.
            answer.countDown();
            server.store.delete("shop_images", "mid", "1");
        }
    }

    static File picture(String name) throws java.io.IOException {
        // A 4 by 4 ARGB PNG in the cache dir, small but decodable as an image.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    /** The crop screen's answer: the picture written where the screen asked, and its preview. */
    static void crop(Activity screen, File picture) throws java.io.IOException {
        Intent crop = AppTestSupport.nextStarted(screen);
        // The crop intent names its output file in EXTRA_OUTPUT; the picture is copied there
        // before the result arrives.
        android.net.Uri output = crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        java.nio.file.Files.copy(picture.toPath(), new File(output.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // The result carries a bitmap in data as the preview, while the picture itself is read
        // from the output file.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)));
        AppTestSupport.settle();
    }

    /** The shop's hours row opens the time pickers, and with door service on, the range comes from the popup list. */
    @Test
    public void microShopHoursAndRange() {
        CreateShopActivity shop = AppTestSupport.start(CreateShopActivity.class, null);
        // The 营业时间 label sits inside the clickable row, so the parent is clicked.
        click((View) withText(shop.getWindow().getDecorView(), "营业时间").getParent());
        Intent asked = AppTestSupport.nextStarted(shop);
        Activity hours = open(asked);
        ((android.widget.TimePicker) hours.findViewById(R.id.tp_shop_service_time_start)).setHour(8);
        ((android.widget.TimePicker) hours.findViewById(R.id.tp_shop_service_time_start)).setMinute(30);
        ((android.widget.TimePicker) hours.findViewById(R.id.tp_shop_service_time_over)).setHour(21);
        click(hours.findViewById(R.id.textView_titleBarRight));
        // The result is handed back by hand because the two screens were built separately.
        shadowOf(shop).receiveResult(asked, shadowOf(hours).getResultCode(), shadowOf(hours).getResultIntent());
        // Hours and minutes are zero-padded to two digits, as in 08:30.
        assertEquals("08:30-21:00", ((TextView) shop.findViewById(R.id.tv_shop_service_time)).getText().toString());
        click(shop.findViewById(R.id.imageView_isDoor));
        // Turning door service on shows the range row.
        assertTrue(withText(shop.getWindow().getDecorView(), "服务范围（米）").isShown());
        click(shop.findViewById(R.id.tv_shop_service_fanwei));
        ListView range = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.popupwindow_listview);
        // The popup's list was never laid out, so measure and layout give it rows before the item
        // is clicked.
        range.measure(0, 0);
        range.layout(0, 0, 720, 1000);
        // Position 1 is the 1000米以内 entry; the field then keeps only the number.
        range.performItemClick(withText(range, "1000米以内"), 1, 1);
        assertEquals("1000", ((TextView) shop.findViewById(R.id.tv_shop_service_fanwei)).getText().toString());
    }

    /** From the mine tab, 拍照 asks for the camera until it is granted; the photo taken is cropped and becomes the avatar, and the changed nickname is saved without touching the address. */
    @Test
    public void editProfile() throws Exception {
        FrameActivity frame = mineTab();
        click(frame.mineFragment.getView().findViewById(R.id.view_user));
        Activity profile = open(AppTestSupport.nextStarted(frame));
        // Mounted external storage is needed for the camera's photo file.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        click(profile.findViewById(R.id.linearLayout_head));
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照"));
        // The first 拍照 only asks for the camera; once it is granted, the same two taps start the
        // camera.
        assertEquals(android.Manifest.permission.CAMERA, AppTestSupport.askedPermission(profile));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        click(profile.findViewById(R.id.linearLayout_head));
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照"));
        Intent camera = AppTestSupport.nextStarted(profile);
        File picture = picture("avatar.png");
        android.net.Uri photo = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The photo's URI comes from the app's FileProvider, not a plain file URI.
        assertEquals("com.zalvifen.fileprovider", photo.getAuthority());
        // the camera writes the photo to the file the provider's URI names (its estate/ root is external storage's estate/)
        java.nio.file.Files.copy(picture.toPath(), new File(android.os.Environment.getExternalStorageDirectory(), photo.getPath()).toPath());
        // RESULT_OK with no data: the photo is in the file the URI named, not in the intent.
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        // The crop request also uses a provider URI; peek leaves it in place for crop to take.
        assertEquals("com.zalvifen.fileprovider", shadowOf(profile).peekNextStartedActivity().getData().getAuthority());
        crop(profile, picture);
        // The uploaded avatar is stored as a .jpg path on the member.
        assertTrue(Store.text(member("13800000001").get("m_comface")).endsWith(".jpg"));
        click((View) withText(profile.getWindow().getDecorView(), "昵称").getParent());
        Intent asked = AppTestSupport.nextStarted(profile);
        Activity nickname = open(asked);
        ((EditText) nickname.findViewById(R.id.editText_name)).setText("张三丰");
        click(nickname.findViewById(R.id.textView_titleBarRight));
        // The nickname screen's result is passed back by hand, as with the hours above.
        shadowOf(profile).receiveResult(asked, shadowOf(nickname).getResultCode(), shadowOf(nickname).getResultIntent());
        assertTrue(screen(profile), screen(profile).contains("张三丰"));
        click(profile.findViewById(R.id.textView_titleBarRight));
        assertEquals("张三丰", member("13800000001").get("nickname"));
        // The address must stay as it was after the profile is saved.
        assertEquals("阳光花园1栋1单元101", member("13800000001").get("shouhuo_addr"));
    }

    /** The profile shows the member's sex, and the sex picked in its dialog is saved with 完成. */
    @Test
    public void profileSavesThePickedSex() {
        FrameActivity frame = mineTab();
        click(frame.mineFragment.getView().findViewById(R.id.view_user));
        Activity profile = open(AppTestSupport.nextStarted(frame));
        try {
            // The profile starts from the member's sex on the server; finally restores 男.
            assertEquals("男", ((TextView) profile.findViewById(R.id.textView_sex)).getText().toString());
            click(profile.findViewById(R.id.linearLayout_sex));
            click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "女"));
            click(profile.findViewById(R.id.textView_titleBarRight));
            assertEquals("女", member("13800000001").get("sex"));
        } finally {
            member("13800000001").put("sex", "男");
        }
    }

    /** The mine tab shows the balance, which opens with the recharge records; an online recharge through Alipay ends unpaid, one through WeChat reaches its SDK. */
    @Test
    public void balanceAndRecords() {
        FrameActivity frame = mineTab();
        // The mine tab shows the balance with ￥, while the balance screen uses ¥; each check uses
        // the sign its screen shows.
        assertTrue(screen(frame), screen(frame).contains("￥" + member("13800000001").get("balance")));
        click(frame.mineFragment.getView().findViewById(R.id.btn_main_mine_chongzhi));
        Activity balance = open(AppTestSupport.nextStarted(frame));
        assertTrue(screen(balance), screen(balance).contains("¥" + member("13800000001").get("balance")));
        RechargeRecordListActivity records = AppTestSupport.start(RechargeRecordListActivity.class, null);
        assertTrue(screen(records), screen(records).contains("充值卡充值"));
        click(balance.findViewById(R.id.btn_chongzhi_next));
        Activity recharge = open(AppTestSupport.nextStarted(balance));
        ((EditText) recharge.findViewById(R.id.ed_chongzhi_jine)).setText("20");
        click((View) withText(recharge.getWindow().getDecorView(), "支付宝").getParent());
        click(recharge.findViewById(R.id.btn_chongzhi));
        // The order for 20 is stored with the paytype the test expects for Alipay, and the payment
        // ends unpaid.
        assertEquals("2", AppTestSupport.server().store.first("recharge_orders", "price", "20").get("paytype"));
        assertEquals("支付失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        click((View) withText(recharge.getWindow().getDecorView(), "微信支付").getParent());
        click(recharge.findViewById(R.id.btn_chongzhi));
        // the signed prepay order reached the WeChat SDK, which finds no WeChat app here
        assertEquals("请先安装微信", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** My vouchers are listed with their state. */
    @Test
    public void vouchers() {
        MyVoucherListActivity vouchers = AppTestSupport.start(MyVoucherListActivity.class, null);
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) vouchers.findViewById(R.id.tiezi_pull_refresh_list)).getRefreshableView();
        int mine = AppTestSupport.server().store.where("vouchers", "mid", "1").size();
        // HeaderViewListAdapter wraps the real adapter, whose count excludes headers and footers,
        // so it must equal the member's voucher rows.
        assertEquals(mine, ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        assertTrue(screen(vouchers), screen(vouchers).contains("已过期"));
    }

    /** Account security sets a pay password after an SMS code, and then offers to change it. */
    @Test
    public void setPayPassword() {
        // An empty pay password makes the security screen offer to set one.
        member("13800000001").put("paypwd", "");
        // Built through a controller, so this screen can later be sent through pause, stop,
        // restart and resume.
        ActivityController<AccountSecurityActivity> back =
                Robolectric.buildActivity(AccountSecurityActivity.class).setup();
        AppTestSupport.settle();
        AccountSecurityActivity start = back.get();
        click(start.findViewById(R.id.relativeLayout_pay_password));
        Activity sms = open(AppTestSupport.nextStarted(start));
        click(sms.findViewById(R.id.tv_reg2_daojishi));
        ((EditText) sms.findViewById(R.id.ed_reg2_phone)).setText(Store.text(AppTestSupport.server().store.first("sms_codes", "phone", "13800000001").get("code")));
        click(sms.findViewById(R.id.btn_reg2_next));
        Activity add = open(AppTestSupport.nextStarted(sms));
        assertEquals(AddPayPasswordActivity.class, add.getClass());
        ((EditText) add.findViewById(R.id.editText_password)).setText("246810");
        click(add.findViewById(R.id.button_finish_register));
        assertTrue(!Store.text(member("13800000001").get("paypwd")).isEmpty());
        AccountSecurityActivity security = AppTestSupport.start(AccountSecurityActivity.class, null);
        assertEquals("修改", ((TextView) security.findViewById(R.id.textview_pay_password)).getText().toString());
        // the screen the member set it from offers the change too once it is back in front
        back.pause().stop().restart().start().resume();
        AppTestSupport.settle();
        assertEquals("修改", ((TextView) start.findViewById(R.id.textview_pay_password)).getText().toString());
        // The pay password is cleared again for the tests that follow.
        AppTestSupport.server().store.first("members", "userid", "13800000001").put("paypwd", "");
    }

    /** Holding "About us" for ten seconds opens the server address dialog, which saves it; a push option row keeps its choice; log out asks first. */
    @Test
    public void settingsAndFeedback() {
        SettingActivity settings = AppTestSupport.start(SettingActivity.class, null);
        View about = settings.findViewById(R.id.linearLayout_aboutUs);
        // An ACTION_DOWN with no UP is a held press; idling the main looper 11 seconds takes it
        // past the ten-second hold.
        about.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The address field is the first EditText in the dialog.
        EditText address = (EditText) withTextType(dialog.getWindow().getDecorView());
        address.setText("http://10.0.2.2:8080/app");
        withText(dialog.getWindow().getDecorView(), settings.getString(R.string.sure)).performClick();
        assertEquals("http://10.0.2.2:8080/app", UserPreferences.getInstance(settings).getIpAddress());
        click(settings.findViewById(R.id.linearLayout_messagePush));
        Activity push = open(AppTestSupport.nextStarted(settings));
        boolean bill = ((android.widget.CheckBox) push.findViewById(R.id.checkBox_bill)).isChecked();
        click((View) withText(push.getWindow().getDecorView(), "账单").getParent());
        Activity again = AppTestSupport.start(MessagePushSettingActivity.class, null);
        // The bill option keeps its flipped value in a new push settings screen.
        assertEquals(!bill, ((android.widget.CheckBox) again.findViewById(R.id.checkBox_bill)).isChecked());
        click(settings.findViewById(R.id.button_logout));
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), settings.getString(R.string.yes)).performClick();
        // After confirming, no member is saved and the login screen is started.
        assertTrue(!UserPreferences.getInstance(settings).hasMid());
        assertEquals(LoginActivity.class.getName(), AppTestSupport.nextStarted(settings).getComponent().getClassName());
    }

    /**
     * Depth first, returns the first EditText under root, or null if there is none.
     */
    private static View withTextType(View root) {
        if (root instanceof EditText) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withTextType(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The app's QR code is fetched from the server and shown. */
    @Test
    public void appQrCode() {
        // Only log lines after this point are searched, so an earlier fetch of the same image does
        // not count.
        int before = AppTestSupport.server().log.size();
        AppTestSupport.start(AppErWeiMaActivity.class, null);
        assertTrue(AppTestSupport.server().log.subList(before, AppTestSupport.server().log.size()).toString()
                .contains("/upload/qrcode/app_download.png"));
    }
}
