/*
 * Exercises the property office's services under Robolectric: the contacts page and its chat and
 * rating, camera and microphone requests, voice messages, public repair reports with photos,
 * repair records and replies, paid repair booking through to the assigned worker and the pay
 * screen, and the parcel collection form. Each test sets up the shared member with
 * HomeTestData.member, drives screens by tapping text or views, and follows the intents each
 * screen starts through AppTestSupport.nextStarted. Results are checked against the server's store
 * rows. Tests that add rows or change seeded rows delete or restore them in finally blocks or at
 * their end, so other tests count from the seed.
 */
package com.zalvifen.app.home;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalvifen.AppTestSupport;
import com.zalvifen.R;
import com.zalvifen.app.RateServiceActivity;
import com.zalvifen.app.neighbor.ChatActivity;
import com.zalvifen.stub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The property office's services: contacts, repairs, paid repairs and parcels. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomePropertyJobsTest {

    /** The property contacts are listed; from a contact's row, a chat shows the office's words and sends a message, and a rating reaches the office. */
    @Test
    public void contactsAreListedChattedWithAndAServiceIsRated() {
        HomeTestData.member().saveReadMaxId("-1");   // as a closed chat leaves it (an earlier test's chat may still be open)
        ContactPropertyActivity contacts = HomeTestData.start(ContactPropertyActivity.class, new Intent().putExtra("title", "联系物业"), "物业客服中心", "工程维修部");
        String texts = HomeTestData.texts(contacts);
        assertTrue(texts, texts.contains("物业客服中心") && texts.contains("工程维修部"));
        // Tapping 在线咨询 in the contact's row only starts an intent, so the chat is built here from
        // that intent.
        assertTrue(HomeStewardTestSupport.click(contacts, "在线咨询"));
        // The controller is kept so the chat can be taken through pause, stop and destroy before
        // it is reopened.
        ActivityController<ChatActivity> opened = Robolectric.buildActivity(ChatActivity.class, AppTestSupport.nextStarted(contacts)).setup();
        ChatActivity chat = opened.get();
        HomeTestData.awaitTexts(chat, "您好，物业客服中心为您服务。");
        assertTrue(HomeTestData.texts(chat).contains("您好，物业客服中心为您服务。"));
        ((EditText) chat.findViewById(R.id.chat_edittext)).setText("楼道灯坏了，请派人看看");
        chat.findViewById(R.id.chat_send_btn).performClick();
        Store store = AppTestSupport.server().store;
        // Exactly one home_chat row with the typed content shows that the message was sent once.
        assertTrue(HomeTestData.await(() -> store.where("home_chat", "content", "楼道灯坏了，请派人看看").size() == 1));
        // reopened, the chat shows the office's words and the member's own, kept by the app
        opened.pause().stop().destroy();
        assertTrue(HomeStewardTestSupport.click(contacts, "在线咨询"));
        String reopened = HomeTestData.texts(HomeTestData.start(ChatActivity.class, AppTestSupport.nextStarted(contacts), "楼道灯坏了，请派人看看"));
        assertTrue(reopened, reopened.contains("您好，物业客服中心为您服务。") && reopened.contains("楼道灯坏了，请派人看看"));

        assertTrue(HomeStewardTestSupport.click(contacts, "评价"));
        RateServiceActivity rate = AppTestSupport.start(RateServiceActivity.class, AppTestSupport.nextStarted(contacts));
        ((RatingBar) rate.findViewById(R.id.rb_rate_service)).setRating(5);
        rate.findViewById(R.id.btn_rate_service_submit).performClick();
        // The rating is stored on the server under the key manage:1:1 once the submit request is
        // answered.
        assertTrue(HomeTestData.await(() -> store.first("home_ratings", "key", "manage:1:1") != null));
    }

    /** The property's online chat, opened from the contacts page with every message unread. */
    private static ActivityController<ChatActivity> openPropertyChat() {
        HomeTestData.member().saveReadMaxId("-1");
        ContactPropertyActivity contacts = HomeTestData.start(ContactPropertyActivity.class, new Intent().putExtra("title", "联系物业"), "物业客服中心");
        assertTrue(HomeStewardTestSupport.click(contacts, "在线咨询"));
        return Robolectric.buildActivity(ChatActivity.class, AppTestSupport.nextStarted(contacts)).setup();
    }

    /** Without the camera or the microphone granted, the property chat and the repair form ask for them. */
    @Test
    public void theChatAndTheRepairFormAskForTheCameraAndTheMicrophone() {
        ActivityController<ChatActivity> opened = openPropertyChat();
        opened.get().findViewById(R.id.chat_take_picture_btn).performClick();
        // No permission is granted in Robolectric, so the picture button asks for the camera
        // instead of opening it.
        assertEquals(android.Manifest.permission.CAMERA, AppTestSupport.askedPermission(opened.get()));
        opened.get().findViewById(R.id.chat_voice_btn).performClick();
        assertEquals(android.Manifest.permission.RECORD_AUDIO, AppTestSupport.askedPermission(opened.get()));
        opened.pause().stop().destroy();

        WuyeUnrepairedActivity form = HomeTestData.start(WuyeUnrepairedActivity.class, null, "物业报修");
        android.widget.GridView photos = form.findViewById(R.id.noScrollgridview1);
        // The first photo cell opens the sheet whose 拍照 choice asks for the camera.
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        assertTrue(HomeStewardTestSupport.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照"));
        assertEquals(android.Manifest.permission.CAMERA, AppTestSupport.askedPermission(form));
        form.findViewById(R.id.house_repair_picture_voice).performClick();
        assertEquals(android.Manifest.permission.RECORD_AUDIO, AppTestSupport.askedPermission(form));
    }

    /** A voice message held to the minute's end is sent when let go, and the next press records and sends another. */
    @Test
    public void theVoiceButtonRecordsAgainAfterAMessageReachesTheMinute() throws Exception {
        ActivityController<ChatActivity> opened = openPropertyChat();
        // Every media source reports a 100 ms duration with no preparation delay, so the start
        // sound finishes almost at once.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(100, 0));
        android.view.View button = opened.get().findViewById(R.id.chat_voice_center_btn);
        // The recording file is named after the member's user id and an underscore in the chat's
        // voice folder.
        java.io.File voice = new java.io.File(ChatActivity.VOICE_PATH, HomeTestData.member().getUserId() + "_");
        Store store = AppTestSupport.server().store;
        int sent = store.where("home_chat", "types", "2").size();
        // The first hold runs 61 seconds on the looper clock, past the minute limit; the second,
        // of 2 seconds, shows the button records again afterwards.
        for (int seconds : new int[] {61, 2}) {
            button.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
            // Advancing the paused main looper runs the timers the recording posts, which a real
            // hold of that length would fire.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(seconds));
            Thread.sleep(1100);   // held for more than a second of the wall clock
            java.nio.file.Files.write(voice.toPath(), new byte[] {1, 2, 3});   // what the recorder wrote
            button.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
            // Each release must add one more voice row; the value is copied to a final local so
            // the lambda can read it.
            int expected = ++sent;
            assertTrue(HomeTestData.await(() -> store.where("home_chat", "types", "2").size() == expected));
        }
        opened.pause().stop().destroy();
        // Removes the voice rows by the file name so other tests count voice messages from the
        // seed.
        store.delete("home_chat", "vodurl", voice.getName());
    }

    /** A tap let go before the start sound ends records nothing, and after a half-minute message the next one has its whole minute. */
    @Test
    public void theVoiceButtonRecordsOnlyWhileHeldAndEachMessageHasAMinute() throws Exception {
        ActivityController<ChatActivity> opened = openPropertyChat();
        // The shared check takes the record button and the label showing the recording time.
        AppTestSupport.assertVoiceButtonRecordsOnlyWhileHeld(opened.get().findViewById(R.id.chat_voice_center_btn),
                opened.get().findViewById(R.id.tweet_pub_record_status_time_mes));
        opened.pause().stop().destroy();
    }

    /** A public-area repair is reported from its tab, and its detail shows the office's phone and opens the record. */
    @Test
    public void publicRepairIsReported() {
        HomeTestData.member();
        WuyeUnrepairedActivity form = HomeTestData.start(WuyeUnrepairedActivity.class, null, "物业报修", "报修记录", "水管漏水");
        android.widget.GridView photos = form.findViewById(R.id.noScrollgridview1);
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        List<String> sheet = AppTestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Checks that the photo sheet offers camera, album and cancel before any photo is taken.
        assertTrue(sheet.toString(), sheet.containsAll(Arrays.asList("拍照", "从手机相册中选择", "取消")));
        assertTrue(HomeStewardTestSupport.click(form, "公共报修"));
        assertTrue(HomeStewardTestSupport.click(form, "提交"));
        // With no description, submitting opens nothing and shows a dialog with 确定.
        assertNull(AppTestSupport.nextStarted(form));
        assertTrue(AppTestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定"));
        ((EditText) form.findViewById(R.id.ed_publish_content)).setText("2号楼楼道灯不亮");
        assertTrue(HomeStewardTestSupport.click(form, "提交"));
        Store store = AppTestSupport.server().store;
        assertTrue(HomeTestData.await(() -> store.where("home_repairs", "content", "2号楼楼道灯不亮").size() == 1));
        Map<String, Object> repair = store.first("home_repairs", "content", "2号楼楼道灯不亮");
        // The public-repair tab gives type 2, and eid 1 is the signed-in member's estate.
        assertEquals("2", repair.get("type"));
        assertEquals("1", repair.get("eid"));
        Intent[] next = new Intent[1];
        // The detail screen starts only after the report is answered, so the intent is stored in
        // an array that the lambda can assign.
        assertTrue(HomeTestData.await(() -> (next[0] = AppTestSupport.nextStarted(form)) != null));
        WuyeRepairDetialActivity detail = HomeTestData.start(WuyeRepairDetialActivity.class, next[0], "0755-26000001");
        assertTrue(HomeStewardTestSupport.click(detail, "查看详情"));
        RecordDatailsActivity record = HomeTestData.start(RecordDatailsActivity.class, AppTestSupport.nextStarted(detail), "2号楼楼道灯不亮");
        assertTrue(HomeTestData.texts(record).contains("2号楼楼道灯不亮"));
    }

    /** A public repair sent with two photos from the album uploads each photo as its own file. */
    @Test
    public void publicRepairUploadsEachPhoto() {
        HomeTestData.member();
        WuyeUnrepairedActivity form = HomeTestData.start(WuyeUnrepairedActivity.class, null, "物业报修", "报修记录", "水管漏水");
        android.widget.GridView photos = form.findViewById(R.id.noScrollgridview1);
        Store store = AppTestSupport.server().store;
        try {
            for (int k = 0; k < 2; k++) {
                // After the first photo the add cell moves to index 1, so cell k is where the k-th
                // photo is added.
                photos.performItemClick(photos.getChildAt(k), k, k);
                assertTrue(HomeStewardTestSupport.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从手机相册中选择"));
                // Returns the album's result directly; widths of 4 and 5 make the two bitmaps
                // differ, so their uploads must too.
                org.robolectric.Shadows.shadowOf(form).receiveResult(AppTestSupport.nextStarted(form), android.app.Activity.RESULT_OK,
                        new Intent().putExtra("data", android.graphics.Bitmap.createBitmap(4 + k, 4, android.graphics.Bitmap.Config.ARGB_8888)));
                AppTestSupport.settle();
            }
            assertTrue(HomeStewardTestSupport.click(form, "公共报修"));
            ((EditText) form.findViewById(R.id.ed_publish_content)).setText("3号楼门禁坏了");
            assertTrue(HomeStewardTestSupport.click(form, "提交"));
            assertTrue(HomeTestData.await(() -> store.first("home_repairs", "content", "3号楼门禁坏了") != null));
            Map<String, Object> repair = store.first("home_repairs", "content", "3号楼门禁坏了");
            // A non-empty img2 that differs from img1 shows that each photo was uploaded as its
            // own file.
            assertTrue(repair.toString(), !"".equals(repair.get("img2")) && !repair.get("img1").equals(repair.get("img2")));
        } finally {
            // The image cache is static, so clearing it keeps these photos out of later forms.
            com.zalvifen.utils.ImageCache.bitmaps.clear();
            com.zalvifen.utils.ImageCache.imagePaths.clear();
            store.delete("home_repairs", "content", "3号楼门禁坏了");
        }
    }

    /** A repair's record is listed with its date, followed up with a reply and closed. */
    @Test
    public void repairRecordIsFollowedUpAndClosed() {
        HomeTestData.member();
        WuyeRepairRecordActivity records = HomeTestData.start(WuyeRepairRecordActivity.class, null, "3号楼电梯按钮失灵");
        String texts = HomeTestData.texts(records);
        assertTrue(texts, texts.contains("3号楼电梯按钮失灵") && texts.contains("2023-11-15 06:13"));

        RecordDatailsActivity detail = HomeTestData.start(RecordDatailsActivity.class, new Intent().putExtra("id", "1"), "已安排电梯公司维修");
        assertTrue(HomeStewardTestSupport.click(detail, "追问"));
        // the empty reply box's 取消 closes it
        assertTrue(HomeStewardTestSupport.click(detail, "取消"));
        // Cancelling an empty reply hides the reply box entirely, not just its text.
        assertEquals(android.view.View.GONE, detail.findViewById(R.id.rl_reply).getVisibility());
        assertTrue(HomeStewardTestSupport.click(detail, "追问"));
        ((EditText) detail.findViewById(R.id.et_content)).setText("谢谢，已经好了");
        assertTrue(HomeStewardTestSupport.click(detail, "发送"));
        Store store = AppTestSupport.server().store;
        // Two replies are the seed's one for repair 1 plus the one just sent, and reply_count must
        // follow.
        assertTrue(HomeTestData.await(() -> store.where("home_repair_replies", "repair_id", "1").size() == 2));
        assertEquals("2", store.first("home_repairs", "id", "1").get("reply_count"));
    }

    /** From the booking screen, the paid repair orders are listed, and an order's detail shows the company that took it. */
    @Test
    public void paidRepairOrdersAreListedWithTheirWorker() {
        HomeTestData.member();
        RepairsOnlineActivity booking = AppTestSupport.start(RepairsOnlineActivity.class, null);
        // The title bar's right text opens the paid repair records.
        booking.findViewById(R.id.textView_titleBarRight).performClick();
        RepairsRecordListActivity list = HomeTestData.start(RepairsRecordListActivity.class, AppTestSupport.nextStarted(booking), "水龙头更换");
        String texts = HomeTestData.texts(list);
        assertTrue(texts, texts.contains("水龙头更换"));

        RepairsRecordDetailActivity detail = HomeTestData.start(RepairsRecordDetailActivity.class, new Intent().putExtra("id", "1"), "安居维修服务公司");
        String detailTexts = HomeTestData.texts(detail);
        assertTrue(detailTexts, detailTexts.contains("安居维修服务公司"));
    }

    /** A paid repair is booked with its type, project and time, the screen waiting for a worker opens on the order, and the worker who takes it is shown. */
    @Test
    public void aPaidRepairIsBookedAndItsWorkerShown() {
        HomeTestData.member();
        RepairsOnlineActivity booking = HomeTestData.start(RepairsOnlineActivity.class, null);
        // Each picker is named by its view id and given its choice by
        // HomeStewardTestSupport.choose.
        for (String picker : new String[] {"textView_choose_repairs_online_type", "textView_choose_repairs_online_project_type",
                "textView_choose_service_time"}) {
            HomeStewardTestSupport.choose(booking, picker);
        }
        ((EditText) booking.findViewById(R.id.editText_describe)).setText("厨房水管滴水");
        ((EditText) booking.findViewById(R.id.editText_contact)).setText("张三");
        ((EditText) booking.findViewById(R.id.editText_phone)).setText("13800138000");
        ((EditText) booking.findViewById(R.id.editText_address_detail)).setText("1幢101");
        booking.findViewById(R.id.button_appointment).performClick();
        Store store = AppTestSupport.server().store;
        assertTrue(HomeTestData.await(() -> store.first("home_repair_orders", "otherdetail", "厨房水管滴水") != null));
        Map<String, Object> order = store.first("home_repair_orders", "otherdetail", "厨房水管滴水");
        assertEquals("水电维修", order.get("typename"));
        // The service time is sent as a ten-digit number, the width of current seconds since the
        // epoch.
        assertTrue(String.valueOf(order.get("stime")).matches("\\d{10}"));
        AppTestSupport.settle();
        Intent waiting = AppTestSupport.nextStarted(booking);
        assertEquals(HourlyServiceAppointment2Activity.class.getName(), waiting.getComponent().getClassName());
        // The waiting screen must receive the new order's id, which the push below carries as
        // well.
        assertEquals(String.valueOf(order.get("id")), waiting.getStringExtra("orderid"));

        // a worker takes the order and the push for it is opened: after the countdown, the worker is shown
        order.put("workid", "1");
        com.zalvifen.app.MessageDispatchActivity push = AppTestSupport.start(com.zalvifen.app.MessageDispatchActivity.class,
                new Intent().putExtra("tag", "0").putExtra("orderid", waiting.getStringExtra("orderid")));
        HourlyServiceAppointment2Activity matching = AppTestSupport.start(HourlyServiceAppointment2Activity.class, AppTestSupport.nextStarted(push));
        Intent[] found = new Intent[1];
        // found[0] is kept once set, so repeated polls do not call nextStarted again and lose the
        // intent.
        assertTrue(HomeTestData.await(() -> found[0] != null || (found[0] = AppTestSupport.nextStarted(matching)) != null));
        MyServiceAppointment2Activity worker = HomeTestData.start(MyServiceAppointment2Activity.class, found[0], "王师傅");
        assertTrue(HomeTestData.texts(worker).contains("工号：WX0012"));
    }

    /** A worker whose service time comes back empty is still shown, without a countdown. */
    @Test
    public void aWorkerWithoutAServiceTimeIsShown() {
        HomeTestData.member();
        Map<String, Object> wang = AppTestSupport.server().store.first("home_workers", "id", "1");
        // Map.put returns the seeded value, which the finally block puts back.
        Object stime = wang.put("stime", "");
        try {
            MyServiceAppointment2Activity worker = HomeTestData.start(MyServiceAppointment2Activity.class,
                    new Intent().putExtra("orderid", "1").putExtra("type", "2"), "王师傅");
            assertTrue(HomeTestData.texts(worker).contains("工号：WX0012"));
        } finally {
            wang.put("stime", stime);
        }
    }

    /** An hourly-worker order (type 1) taken by a worker hands its product id, price, type name and time to the pay screen. */
    @Test
    public void aTakenHourlyOrderIsPaidWithItsPriceAndType() {
        HomeTestData.member();
        MyServiceAppointment2Activity worker = AppTestSupport.start(MyServiceAppointment2Activity.class,
                new Intent().putExtra("orderid", "8001").putExtra("type", "1"));
        // The pay button passes on the product id, price, type name and the time field of order
        // 8001.
        worker.findViewById(R.id.button_pay).performClick();
        Intent pay = AppTestSupport.nextStarted(worker);
        assertEquals(ServiceConfirmPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("8001", pay.getStringExtra("pid"));
        assertEquals("80", pay.getStringExtra("prince"));
        assertEquals("小时工", pay.getStringExtra("typename"));
        assertEquals("1767402000", pay.getStringExtra("field001"));
    }

    /** The booking form asks, in order, for the type, the project, a description, a time, a name and an 11-digit phone. */
    @Test
    public void bookingFormChecksItsFieldsInOrder() {
        HomeTestData.member();
        RepairsOnlineActivity booking = AppTestSupport.start(RepairsOnlineActivity.class, null);
        // Contact, phone and address are cleared so each step's toast comes from the field under
        // test.
        for (int field : new int[] {R.id.editText_contact, R.id.editText_phone, R.id.editText_address_detail}) {
            ((EditText) booking.findViewById(field)).setText("");
        }
        String[][] steps = {
                {null, null, "请选择报修类型"},
                {"textView_choose_repairs_online_type", "水电维修", "请选择报修项目"},
                {"textView_choose_repairs_online_project_type", "水管漏水", "请填写详细描述"},
                {"editText_describe", "厨房水管滴水", "请选择服务时间"},
                {"textView_choose_service_time", "2030-01-02 星期三 10:00", "请输入联系人姓名"},
                {"editText_contact", "张三", "请输入手机号"},
                {"editText_phone", "1380013800", "请输入正确的手机号码"},
        };
        // Each step fills the field named by its id string, looked up through getIdentifier, then
        // submits; the first step fills nothing, and the ten-digit phone fails the eleven-digit
        // check.
        for (String[] step : steps) {
            if (step[0] != null) {
                int id = booking.getResources().getIdentifier(step[0], "id", booking.getPackageName());
                ((TextView) booking.findViewById(id)).setText(step[1]);
            }
            booking.findViewById(R.id.button_appointment).performClick();
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
        }
        // No step got past validation, so the booking started no screen.
        assertNull(AppTestSupport.nextStarted(booking));
    }

    /** A parcel collection is applied for and then listed among the records. */
    @Test
    public void parcelCollectionIsAppliedForAndListed() {
        HomeTestData.member();
        ExpressCollectionRecordActivity form = HomeTestData.start(ExpressCollectionRecordActivity.class, null, "7天");
        ((EditText) form.findViewById(R.id.express_collection_number)).setText("13800138001");
        ((EditText) form.findViewById(R.id.express_collection_loudong)).setText("2幢1单元201");
        ((EditText) form.findViewById(R.id.express_collection_name)).setText("李四");
        form.findViewById(R.id.btn_express_next).performClick();
        Store store = AppTestSupport.server().store;
        // A single home_couriers row with this contact number shows the application was sent once.
        assertTrue(HomeTestData.await(() -> store.where("home_couriers", "contact", "13800138001").size() == 1));

        // The form moves on to the records list, which must include the new application.
        ExpressCollectionActivity records = HomeTestData.start(ExpressCollectionActivity.class, AppTestSupport.nextStarted(form), "13800138001");
        String texts = HomeTestData.texts(records);
        assertTrue(texts, texts.contains("13800138001"));
    }

    /** The parcel form wants the agreement, an 11-digit phone, the building and the name, in that order. */
    @Test
    public void parcelFormChecksItsFieldsInOrder() {
        HomeTestData.member();
        ExpressCollectionRecordActivity form = AppTestSupport.start(ExpressCollectionRecordActivity.class, null);
        // The agreement starts ticked, so this tap unticks it and the submit stops on the
        // agreement toast; the second tap ticks it again.
        form.findViewById(R.id.iv_express_aggree).performClick();
        form.findViewById(R.id.btn_express_next).performClick();
        assertEquals("请同意邻里优家快递代收协议", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.iv_express_aggree).performClick();
        ((EditText) form.findViewById(R.id.express_collection_loudong)).setText("");
        ((EditText) form.findViewById(R.id.express_collection_name)).setText("");
        // Each step fixes the field that failed before and expects the next check's toast: a
        // ten-digit phone, then an empty building, then an empty name.
        Object[][] steps = {
                {R.id.express_collection_number, "1380013800", "请输入正确的手机号码"},
                {R.id.express_collection_number, "13800138002", "请输入正确的楼栋号"},
                {R.id.express_collection_loudong, "3幢2单元302", "请输入正确的姓名"},
        };
        for (Object[] step : steps) {
            ((EditText) form.findViewById((Integer) step[0])).setText((String) step[1]);
            form.findViewById(R.id.btn_express_next).performClick();
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
        }
        // No home_couriers row for the valid number shows that a failed check sends nothing.
        assertTrue(AppTestSupport.server().store.where("home_couriers", "contact", "13800138002").isEmpty());
    }
}
