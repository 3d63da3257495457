/*
 * Walks the home part's steward features end to end under Robolectric: service addresses, the
 * daily sign-in, decoration, home-service and life-steward bookings, door settings and grants, the
 * devices hub, its scanner and cameras. Each test signs a member in with signIn, starts an entry
 * activity, and follows started intents with follow, open or AppTestSupport.nextStarted. Results
 * go back with returnResult or the shadow's receiveResult. Success is judged on screen texts and
 * on Store rows read through rows, while AppTestSupport.settle runs pending work between steps.
 * Several tests remove or restore the rows they touch, often in finally blocks, because every test
 * reaches the same Store through AppTestSupport.server().
 */
package com.zalvifen.app.home;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.zalvifen.AppTestSupport;
import com.zalvifen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.zalvifen.app.home.HomeStewardTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home part's steward jobs, each walked from its entry screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeStewardJobsTest {

    /** A new service address is saved through the area picker and the list shows it. */
    @Test
    public void aNewServiceAddressIsListed() {
        signIn();
        AddressListOfServiceActivity list = start(AddressListOfServiceActivity.class, null);
        // The list loads from the server after it starts, so the test waits until the existing
        // address 张三 shows.
        assertTrue(texts(list).toString(), await(() -> texts(list).contains("张三")));
        assertTrue(click(list, "新建服务地址"));
        // The started intent is kept, because receiveResult later needs that same request intent.
        Intent started = AppTestSupport.nextStarted(list);
        Activity form = open(started);
        ((EditText) form.findViewById(R.id.editText_name)).setText("李四");
        ((EditText) form.findViewById(R.id.editText_phone)).setText("13900139000");
        ((EditText) form.findViewById(R.id.editText_address)).setText("阳光花园2幢301");
        // Opening the area picker and pressing OK without turning a wheel accepts the wheels'
        // initial province, city and district.
        form.findViewById(R.id.relativeLayout_select_area).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        picker.getContentView().findViewById(R.id.button_ok).performClick();
        form.findViewById(R.id.button_save).performClick();
        // settle lets the save request finish before the Store row and isFinishing are checked.
        AppTestSupport.settle();
        assertEquals(1, rows("home_addresses", "name", "李四").size());
        assertTrue(form.isFinishing());

        Intent result = shadowOf(form).getResultIntent();
        // The form's result intent is handed to the list through receiveResult with result code 0,
        // the way Robolectric feeds an activity result back.
        shadowOf(list).receiveResult(started, 0, result);
        AppTestSupport.settle();
        List<String> shown = texts(list);
        // Both names must show, the new address beside the existing one.
        assertTrue(shown.toString(), shown.contains("李四") && shown.contains("张三"));
    }

    /** The address form, back in front after another screen covered it, still picks an area and saves. */
    @Test
    public void anAddressFormBackInFrontStillSaves() {
        signIn();
        // This test uses extra type "1" to add an address, while the modify test passes "2" with
        // the existing fields.
        org.robolectric.android.controller.ActivityController<AddAddressOfServiceActivity> controller =
                org.robolectric.Robolectric.buildActivity(AddAddressOfServiceActivity.class, new Intent().putExtra("type", "1")).setup();
        AppTestSupport.settle();
        // This lifecycle run repeats a screen covering the form and leaving, so the picker and
        // save are tested on a restarted activity.
        controller.pause().stop().restart().start().resume();
        Activity form = controller.get();
        ((EditText) form.findViewById(R.id.editText_name)).setText("孙七");
        ((EditText) form.findViewById(R.id.editText_phone)).setText("13900139002");
        ((EditText) form.findViewById(R.id.editText_address)).setText("阳光花园5幢102");
        form.findViewById(R.id.relativeLayout_select_area).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        picker.getContentView().findViewById(R.id.button_ok).performClick();
        form.findViewById(R.id.button_save).performClick();
        AppTestSupport.settle();
        try {
            assertEquals(1, rows("home_addresses", "name", "孙七").size());
            assertTrue(form.isFinishing());
        } finally {
            // The row is deleted in finally, so later tests and repeated runs never see 孙七.
            AppTestSupport.server().store.delete("home_addresses", "name", "孙七");
        }
    }

    /** A modified address whose area picker was opened and cancelled keeps its own province, city and district. */
    @Test
    public void aCancelledAreaPickerKeepsTheModifiedAddressArea() {
        signIn();
        // The row goes into the Store directly with area names and ids, and its generated id is
        // read back from the returned map to address the form.
        java.util.Map<String, Object> old = AppTestSupport.server().store.insert("home_addresses", java.util.Map.of("mid", "1",
                "name", "赵六", "phone", "13700000004", "address", "阳光花园4栋401", "sheng", "广东省", "shi", "深圳市",
                "qu", "福田区", "province_id", "440000", "city_id", "440300", "area_id", "440304"));
        try {
            // Type "2", the row's id and its current values open the form as a modification whose
            // area ids are 440000, 440300 and 440304.
            Activity form = start(AddAddressOfServiceActivity.class, new Intent().putExtra("type", "2")
                    .putExtra("id", String.valueOf(old.get("id"))).putExtra("name", "赵六").putExtra("phone", "13700000004")
                    .putExtra("address", "阳光花园4栋401").putExtra("sheng", "广东省").putExtra("shi", "深圳市").putExtra("qu", "福田区")
                    .putExtra("DATA_KEY", "0").putExtra("sheng_ID", "440000").putExtra("shi_ID", "440300").putExtra("qu_ID", "440304"));
            AppTestSupport.settle();
            form.findViewById(R.id.relativeLayout_select_area).performClick();
            PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // Pressing cancel rather than OK must leave the form's area untouched, and the save
            // then sends it.
            picker.getContentView().findViewById(R.id.button_cancel).performClick();
            form.findViewById(R.id.button_save).performClick();
            AppTestSupport.settle();
            // After the save, the row still carries district id 440304 and district name 福田区.
            assertEquals("440304", old.get("area_id"));
            assertEquals("福田区", old.get("qu"));
        } finally {
            AppTestSupport.server().store.delete("home_addresses", "id", String.valueOf(old.get("id")));
        }
    }

    /** A province whose city has no districts in the region data is picked without a district, and one without cities without a city. */
    @Test
    public void aCityWithoutDistrictsIsPicked() {
        signIn();
        // 海南省 has one city, 三沙市, whose zone list is empty, and 澳门 inserted below has an empty city
        // list.
        AppTestSupport.server().store.insert("home_areas", java.util.Map.of("id", "460000", "name", "海南省", "parent_id", "0", "grade", "1",
                "city", List.of(java.util.Map.of("id", "460300", "name", "三沙市", "parent_id", "460000", "grade", "2", "zone", List.of()))));
        AppTestSupport.server().store.insert("home_areas", java.util.Map.of("id", "820000", "name", "澳门", "parent_id", "0", "grade", "1", "city", List.of()));
        try {
            Activity form = start(AddAddressOfServiceActivity.class, new Intent().putExtra("type", "1"));
            form.findViewById(R.id.relativeLayout_select_area).performClick();
            PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ((com.zalvifen.widget.wheelview.WheelView) picker.getContentView().findViewById(R.id.id_province)).setCurrentItem(2);
            picker.getContentView().findViewById(R.id.button_ok).performClick();
            // Trace: "海南省" + " " + "三沙市" + " " + "" gives "海南省 三沙市 ", so the missing district
            // leaves one trailing space.
            assertEquals("海南省 三沙市 ", ((android.widget.TextView) form.findViewById(R.id.textView_area)).getText().toString());
            form.findViewById(R.id.relativeLayout_select_area).performClick();
            picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ((com.zalvifen.widget.wheelview.WheelView) picker.getContentView().findViewById(R.id.id_province)).setCurrentItem(3);
            picker.getContentView().findViewById(R.id.button_ok).performClick();
            // With no city either, "澳门" + " " + "" + " " + "" gives two trailing spaces.
            assertEquals("澳门  ", ((android.widget.TextView) form.findViewById(R.id.textView_area)).getText().toString());
        } finally {
            // Both provinces are deleted by id, so the area list returns to what the other tests
            // see.
            AppTestSupport.server().store.delete("home_areas", "id", "820000");
            AppTestSupport.server().store.delete("home_areas", "id", "460000");
        }
    }

    /** An old address without a district shows as invalid, and its default button leaves the default where it was. */
    @Test
    public void anAddressWithoutADistrictIsNotMadeTheDefault() {
        signIn();
        // The empty area_id is what this test relies on to mark the address invalid, and is_use
        // "0" keeps it from being the default.
        java.util.Map<String, Object> old = AppTestSupport.server().store.insert("home_addresses", java.util.Map.of("mid", "1",
                "name", "王五", "phone", "13700000003", "address", "阳光花园3栋302", "area_id", "", "is_use", "0"));
        try {
            AddressListOfServiceActivity list = start(AddressListOfServiceActivity.class, null);
            assertTrue(texts(list).toString(), await(() -> texts(list).contains("王五")));
            // The invalid row's default control shows 地址无效, and that is what gets clicked.
            assertTrue(click(list, "地址无效"));
            AppTestSupport.settle();
            // Row 1 keeps is_use "1" and the new row keeps "0", so the default did not move.
            assertEquals("1", rows("home_addresses", "id", "1").get(0).get("is_use"));
            assertEquals("0", old.get("is_use"));
        } finally {
            AppTestSupport.server().store.delete("home_addresses", "id", String.valueOf(old.get("id")));
            // Writing is_use "1" back on row 1 in finally keeps the default where other tests
            // expect it, even if a check above failed.
            rows("home_addresses", "id", "1").get(0).put("is_use", "1");
        }
    }

    /** The home header signs in once a day, then opens the sign page, its rules and the points record. */
    @Test
    public void theDailySignInEarnsPointsAndOpensTheRulesAndRecord() {
        // saveMid(27) sets member id 27, which the sign row and the score URL below both carry.
        signIn().saveMid(27);
        com.zalvifen.app.FrameActivity frame = start(com.zalvifen.app.FrameActivity.class, null);
        android.widget.TextView signButton = frame.findViewById(R.id.imageButton_more);
        // The first click signs in, and the header text turns to 已签 once exactly one home_signs
        // row exists for member 27.
        signButton.performClick();
        assertTrue(await(() -> rows("home_signs", "mid", "27").size() == 1));
        assertTrue(await(() -> "已签".contentEquals(signButton.getText())));

        AppTestSupport.settle();
        // The same button, clicked again after signing, opens SignActivity instead of signing a
        // second time.
        signButton.performClick();
        Activity sign = follow(frame);
        assertEquals(SignActivity.class, sign.getClass());
        // 您已签到 1 天 counts the single sign made above.
        assertTrue(texts(sign).toString(), texts(sign).contains("您已签到 1 天"));
        sign.findViewById(R.id.relativeLayout_ruleOfSign).performClick();
        Activity rules = follow(sign);
        assertTrue(shadowOf((android.webkit.WebView) rules.findViewById(R.id.webView_rule)).getLastLoadedUrl()
                .contains("/html5/shopping/sign/signrule.html"));
        // The rules page and the points record are web pages, checked by the last URL their
        // WebViews loaded; the record's URL carries mid=27.
        sign.findViewById(R.id.relativeLayout_myScore).performClick();
        Activity score = follow(sign);
        assertTrue(shadowOf((android.webkit.WebView) score.findViewById(R.id.webView_smart_watch)).getLastLoadedUrl()
                .contains("/h5/app/my/score.php?mid=27"));
    }

    /** A decoration plan opens its detail, a furnishing class its pictures. */
    @Test
    public void decorationPlansAndFurnishingClassesOpen() {
        signIn();
        HomeDecorationActivity home = start(HomeDecorationActivity.class, null);
        // Plans load from the server, so the test waits for the plan title before clicking it.
        assertTrue(await(() -> texts(home).contains("现代简约三居室")));
        assertTrue(click(home, "现代简约三居室"));
        Activity plan = follow(home);
        assertTrue(texts(plan).contains("现代简约三居室"));
        // The phone-consult button must show a dialog.
        plan.findViewById(R.id.button_tel_consult).performClick();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // The furnishing class 门窗柜 is clicked on the decoration home, not on the plan page.
        assertTrue(click(home, "门窗柜"));
        // the class's first pictures may answer before its page is first laid out
        org.robolectric.android.controller.ActivityController<HouseholdDetailActivity> household =
                org.robolectric.Robolectric.buildActivity(HouseholdDetailActivity.class, AppTestSupport.nextStarted(home)).create();
        AppTestSupport.settle();
        household.start().resume().visible();
        AppTestSupport.settle();
        // Once laid out, the page must list both sub-classes, and the last picList request must
        // have asked for class id 11.
        assertTrue(texts(household.get()).containsAll(java.util.Arrays.asList("门窗", "衣柜")));
        assertTrue(lastRequest("Homedeco/picList").contains("id=11"));
    }

    /** The home tab's dry-clean entry lists its stations, and one is booked with a time and an address. */
    @Test
    public void aDryCleanIsBookedAtAStation() {
        signIn();
        com.zalvifen.app.FrameActivity frame = start(com.zalvifen.app.FrameActivity.class, null);
        // The home tab loads its entries from the server, so 干洗 is awaited before the click.
        assertTrue(await(() -> texts(frame).contains("干洗")));
        assertTrue(click(frame, "干洗"));
        Activity stations = follow(frame);
        assertEquals(ChooseServiceActivity.class, stations.getClass());
        assertTrue(texts(stations).contains("洁净干洗店"));
        assertTrue(click(stations, "预约服务"));
        Activity form = open(AppTestSupport.nextStarted(stations));
        assertEquals(DryCleanActivity.class, form.getClass());

        form.findViewById(R.id.textView_choose_service_time).performClick();
        android.app.Dialog times = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        com.zalvifen.widget.dateview.WheelView hours = times.findViewById(R.id.wheelView_hour);
        // The hour wheel is set to its last item and confirmed, and the chosen time is then read
        // back from the form's text view.
        hours.setCurrentItem(hours.getAdapter().getItemsCount() - 1);
        times.findViewById(R.id.button_confirm).performClick();
        // booked parses the shown time and keeps only HH:mm, the part searched for later in the
        // order record.
        String booked = com.zalvifen.utils.DateUtils.format(com.zalvifen.utils.DateUtils.parse(
                ((android.widget.TextView) form.findViewById(R.id.textView_choose_service_time)).getText().toString()), "HH:mm");
        form.findViewById(R.id.relativeLayout_serviceAddressList).performClick();
        Intent asked = AppTestSupport.nextStarted(form);
        Activity addresses = open(asked);
        assertTrue(click(addresses, "张三"));
        // Choosing 张三 ends the address list, and returnResult hands its result to the form under
        // the request intent asked.
        returnResult(form, asked, addresses);
        form.findViewById(R.id.button_appointment).performClick();
        AppTestSupport.settle();
        List<java.util.Map<String, Object>> orders = rows("home_service_orders", "shopname", "洁净干洗店");
        // Exactly one order for 洁净干洗店 is expected, so none may exist before this test.
        assertEquals(1, orders.size());
        assertEquals("13800000001", orders.get(0).get("phone"));
        Intent placed = AppTestSupport.nextStarted(form);
        // Placing the order starts OrderRegisterActivity, whose page shows 预约成功 and the station
        // name.
        assertEquals(OrderRegisterActivity.class.getName(), placed.getComponent().getClassName());
        Activity done = open(placed);
        assertTrue(texts(done).containsAll(java.util.Arrays.asList("预约成功", "洁净干洗店")));
        // 查看订单 opens the order's record
        done.findViewById(R.id.btn_check_order).performClick();
        Activity record = follow(done);
        assertTrue(texts(record).contains("公司：洁净干洗店"));
        assertTrue(texts(record).toString(), texts(record).toString().contains(booked));   // the time booked, as entered
    }

    /** The other home-service forms (hourly worker, appliance cleaning and repair, nanny, infant and maternity nurse) each book their station. */
    @Test
    public void eachHomeServiceFormBooksItsStation() {
        // Each row holds the business_type_id extra, the station's shopname in the orders table,
        // the form's title, and a comma-separated list of picker view ids for choose.
        String[][] forms = {
                {"1", "安居小时工服务站", "钟点工", "textView_choose_service_time"},
                {"3", "家电清洗服务站", "家电清洗", "textView_choose_appliances_type,textView_choose_service_time"},
                {"4", "家电维修服务站", "家电维修", "textView_choose_appliances_type,textView_choose_malfunction_type,textView_choose_service_time"},
                {"5", "保姆服务中心", "保姆", "textView_choose_interview_time"},
                {"6", "育儿嫂服务中心", "育儿嫂", "textView_choose_interview_time"},
                {"7", "月嫂服务中心", "月嫂", "textView_choose_pre_production_time,textView_choose_interview_time"},
        };
        signIn();
        for (String[] kind : forms) {
            ChooseServiceActivity stations = start(ChooseServiceActivity.class, new Intent().putExtra("business_type_id", kind[0]));
            assertTrue(click(stations, "预约服务"));
            Activity form = open(AppTestSupport.nextStarted(stations));
            assertEquals(kind[2], ((android.widget.TextView) form.findViewById(R.id.textView_titleBarTitle)).getText().toString());
            // choose is called once for each listed picker id, in the order given.
            for (String picker : kind[3].split(",")) {
                choose(form, picker);
            }
            form.findViewById(R.id.relativeLayout_serviceAddressList).performClick();
            Intent asked = AppTestSupport.nextStarted(form);
            Activity addresses = open(asked);
            assertTrue(click(addresses, "张三"));
            returnResult(form, asked, addresses);
            List<java.util.Map<String, Object>> orders = rows("home_service_orders", "shopname", kind[1]);
            // before counts the station's existing orders, so the new one is the row at index
            // before.
            int before = orders.size();
            form.findViewById(R.id.button_appointment).performClick();
            assertTrue(kind[1], await(() -> rows("home_service_orders", "shopname", kind[1]).size() == before + 1));
            assertEquals("13800000001", rows("home_service_orders", "shopname", kind[1]).get(before).get("phone"));
            // A one-slot array lets the lambda keep the first non-null started intent, and once it
            // is set the poll stops calling nextStarted.
            Intent[] placed = new Intent[1];
            assertTrue(kind[1] + " placed", await(() -> placed[0] != null || (placed[0] = AppTestSupport.nextStarted(form)) != null));
            assertTrue(texts(open(placed[0])).containsAll(java.util.Arrays.asList("预约成功", kind[1])));
        }
    }

    /** The appliance-cleaning type picker opens with every type the server lists, more than the seven built in too. */
    @Test
    public void theApplianceCleaningPickerListsEightTypes() {
        signIn();
        com.zalvifen.stub.Store store = AppTestSupport.server().store;
        // These five types are added under kind clean and removed by typename in finally.
        String[] more = {"电冰箱", "饮水机", "微波炉", "烤箱", "消毒柜"};
        for (String type : more) {
            store.insert("home_appliance_types", java.util.Map.of("kind", "clean", "typename", type));
        }
        try {
            ChooseServiceActivity stations = start(ChooseServiceActivity.class, new Intent().putExtra("business_type_id", "3"));
            assertTrue(click(stations, "预约服务"));
            Activity form = open(AppTestSupport.nextStarted(stations));
            // shown is the popup already on screen when the form opens, so picker != shown proves
            // the type click opened a new one.
            PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            form.findViewById(R.id.textView_choose_appliances_type).performClick();
            PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(picker != null && picker != shown);
            picker.getContentView().findViewById(R.id.button_ok).performClick();
            // OK without turning the wheel takes the first type, 空调.
            assertEquals("空调", ((android.widget.TextView) form.findViewById(R.id.textView_choose_appliances_type)).getText().toString());
        } finally {
            for (String type : more) {
                store.delete("home_appliance_types", "typename", type);
            }
        }
    }

    /** A life-steward service is booked from a provider's items and paid from the balance. */
    @Test
    public void aLifeStewardServiceIsBookedAndPaid() {
        // withPayPassword returns the signed-in member's row, and the test sets its balance to
        // 100.00 so the payment can be measured.
        java.util.Map<String, Object> member = com.zalvifen.app.ServicesTestSupport.withPayPassword(signIn());
        member.put("balance", "100.00");
        LifeStewardActivity home = start(LifeStewardActivity.class, null);
        assertTrue(click(home, "家庭保洁"));
        Activity providers = follow(home);
        assertTrue(click(providers, "安居家政"));
        Activity items = follow(providers);
        android.support.v7.widget.RecyclerView list = items.findViewById(R.id.my_recycler_view);
        assertTrue(texts(items).contains("日常保洁（2小时）"));
        // The first item's add button is pressed once, so one unit is booked.
        list.getChildAt(0).findViewById(R.id.iv_add).performClick();
        items.findViewById(R.id.bt_about_time).performClick();
        Activity place = follow(items);
        assertTrue(click(place, "服务地址"));
        Intent asked = AppTestSupport.nextStarted(place);
        Activity addresses = open(asked);
        assertTrue(click(addresses, "张三"));
        returnResult(place, asked, addresses);
        // The agreement is ticked, and the click's result is not asserted.
        click(place, "我已阅读并同意");
        place.findViewById(R.id.bt_subscribe).performClick();
        AppTestSupport.settle();
        List<java.util.Map<String, Object>> orders = rows("home_life_orders", "mid", "1");
        java.util.Map<String, Object> order = orders.get(orders.size() - 1);
        // One 日常保洁（2小时） item gives a price of 80.00.
        assertEquals("80.00", order.get("price"));

        Activity pay = follow(place);
        ((android.widget.RadioButton) pay.findViewById(R.id.rb_banlance_pay)).setChecked(true);
        pay.findViewById(R.id.bt_pay).performClick();
        // enterPayPassword completes the password step of the balance payment.
        com.zalvifen.app.ServicesTestSupport.enterPayPassword();
        AppTestSupport.settle();
        assertEquals("1", order.get("status"));
        // The paid order has status "1", and the balance is 100.00 − 80.00 = 20.00.
        assertEquals("20.00", member.get("balance"));
    }

    /** An item added in the list, then raised to two on its own page, is booked twice. */
    @Test
    public void aCountRaisedOnTheItemPageIsBooked() {
        signIn();
        LifeStewardActivity home = start(LifeStewardActivity.class, null);
        assertTrue(click(home, "家庭保洁"));
        Activity providers = follow(home);
        assertTrue(click(providers, "安居家政"));
        Activity items = follow(providers);
        android.support.v7.widget.RecyclerView list = items.findViewById(R.id.my_recycler_view);
        // The list's add sets the count to one, and clicking the row opens the item's own page.
        list.getChildAt(0).findViewById(R.id.iv_add).performClick();
        list.getChildAt(0).performClick();
        Intent page = AppTestSupport.nextStarted(items);
        Activity detail = open(page);
        // ib_add on the item page raises the count to two.
        detail.findViewById(R.id.ib_add).performClick();
        detail.onBackPressed();
        // The back press sets the page's result, and returnResult carries the raised count back to
        // the list.
        returnResult(items, page, detail);
        items.findViewById(R.id.bt_about_time).performClick();
        Activity place = follow(items);
        assertTrue(click(place, "服务地址"));
        Intent asked = AppTestSupport.nextStarted(place);
        Activity addresses = open(asked);
        assertTrue(click(addresses, "张三"));
        returnResult(place, asked, addresses);
        click(place, "我已阅读并同意");
        place.findViewById(R.id.bt_subscribe).performClick();
        AppTestSupport.settle();
        List<java.util.Map<String, Object>> orders = rows("home_life_orders", "mid", "1");
        java.util.Map<String, Object> order = orders.get(orders.size() - 1);
        // 2 × 80.00 = 160.00, and serve_list records item 601 with num 2.
        assertEquals("160.00", order.get("price"));
        assertEquals("[{\"id\":\"601\",\"num\":2}]", order.get("serve_list"));
        // The order row is removed, so later tests that read the member's latest order see their
        // own.
        AppTestSupport.server().store.delete("home_life_orders", "id", String.valueOf(order.get("id")));
    }

    /** The door settings switch shake, sound and auto-open, rename a key, list the records and sort the doors. */
    @Test
    public void doorSettingsKeysRecordsAndSort() {
        signIn();
        start(com.zalvifen.app.FrameActivity.class, null);   // the home tab keeps the member's doors
        SmartHomeSettingActivity settings = start(SmartHomeSettingActivity.class, null);
        com.zalvifen.device.door.smartdoor.DoorPreferences doors = com.zalvifen.device.door.smartdoor.DoorPreferences.getInstance(settings);
        // Both flags are read before the clicks, so each switch is checked as toggled from
        // whatever it started as.
        boolean shake = doors.isOpen();
        boolean sound = doors.isOpenDoorSound();
        settings.findViewById(R.id.switch_open_door).performClick();
        settings.findViewById(R.id.switch_open_door_sound).performClick();
        assertEquals(!shake, doors.isOpen());
        assertEquals(!sound, doors.isOpenDoorSound());

        settings.findViewById(R.id.relativeLayout_key_manage).performClick();
        Activity keys = follow(settings);
        assertTrue(click(keys, "1栋单元门"));
        Activity key = follow(keys);
        // The key page fills its name from the server, so the test waits until the current name
        // shows.
        assertTrue(await(() -> "1栋单元门".equals(((EditText) key.findViewById(R.id.editText_name)).getText().toString())));
        ((EditText) key.findViewById(R.id.editText_name)).setText("单元门");
        // Pressing the title bar's back button saves the rename.
        key.findViewById(R.id.imageButton_titleBarLeft).performClick();
        AppTestSupport.settle();
        // put returns the previous value, so this one call checks that 单元门 was saved and restores
        // 1栋单元门 for later tests.
        assertEquals("单元门", rows("home_doors", "id", "32").get(0).put("name_show", "1栋单元门"));

        settings.findViewById(R.id.relativeLayout_doorRecord).performClick();
        Activity records = follow(settings);
        assertTrue(texts(records).toString(), texts(records).contains("1栋单元门"));
        settings.findViewById(R.id.relativeLayout_doorList).performClick();
        Activity sort = follow(settings);
        assertTrue(texts(sort).containsAll(java.util.Arrays.asList("阳光花园南门", "1栋单元门")));
        // The title bar's right text saves the order, leaving door 31 with sort 2 and door 32 with
        // sort 1.
        sort.findViewById(R.id.textView_titleBarRight).performClick();
        AppTestSupport.settle();
        assertEquals("2", rows("home_doors", "id", "31").get(0).get("sort"));
        assertEquals("1", rows("home_doors", "id", "32").get(0).get("sort"));
    }

    /** A door key is granted to a visitor for chosen doors, listed, and taken back. */
    @Test
    public void aDoorKeyIsGrantedListedAndRevoked() {
        signIn().saveVerifyYezhu("1");
        SmartHomeKingRootManageActvity grants = start(SmartHomeKingRootManageActvity.class, null);
        grants.findViewById(R.id.smart_home_key_add_btn).performClick();
        Activity form = follow(grants);
        ((EditText) form.findViewById(R.id.smart_key_you_name)).setText("王五");
        ((EditText) form.findViewById(R.id.smart_keyr_phone_number)).setText("13700137000");
        // The end time the form shows by default is kept, to compare with the stored end_time.
        String shownEnd = ((android.widget.TextView) form.findViewById(R.id.textView_choose_end_time)).getText().toString();
        form.findViewById(R.id.textView_choose_key_person).performClick();
        android.app.Dialog persons = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The person dialog is confirmed with its default choice.
        assertTrue(click(persons.getWindow().getDecorView(), "确定"));
        assertTrue(click(form, "1栋单元门"));
        AppTestSupport.settle();   // ButterKnife takes one click per frame
        form.findViewById(R.id.smart_home_key_confirm_btn).performClick();
        AppTestSupport.settle();
        AppTestSupport.settle();
        java.util.Map<String, Object> grant = rows("home_door_grants", "name", "王五").get(0);
        // snids lists each chosen door's serial followed by a comma, so one door gives
        // "G1A0000002,".
        assertEquals("G1A0000002,", grant.get("snids"));
        // the key ends when the form said it would
        assertEquals(shownEnd, com.zalvifen.utils.TimeFormatUtils.formatDateTime(Long.parseLong((String) grant.get("end_time"))));
        assertTrue(texts(grants).toString(), texts(grants).containsAll(java.util.Arrays.asList("王五", "家人")));
        // The list must no longer show the 暂无授权 placeholder.
        assertTrue(!texts(grants).contains("暂无授权"));

        android.support.v7.widget.RecyclerView list = grants.findViewById(R.id.smart_home_key_manager);
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.ll_delect).performClick();   // the new grant, after the member's earlier one
        assertTrue(click(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        AppTestSupport.settle();
        // Once the confirm dialog is accepted and settled, the grant row for 王五 is gone.
        assertTrue(rows("home_door_grants", "name", "王五").isEmpty());
    }

    /** The devices hub shows its cards and opens the camera list, the scanner (a code read opens its page) and the smart home. */
    @Test
    public void theDevicesHubOpensItsCards() {
        signIn();
        // the phone is on silent: the scanner does not beep
        ((android.media.AudioManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.AUDIO_SERVICE))
                .setRingerMode(android.media.AudioManager.RINGER_MODE_SILENT);
        MyIntelligentDeviceActivity hub = start(MyIntelligentDeviceActivity.class, null);
        assertTrue(texts(hub).containsAll(java.util.Arrays.asList("扫一扫", "智能门禁", "摄像头", "智能家居")));
        assertTrue(click(hub, "摄像头"));
        // The camera card only starts MyCameraDeviceListActivity, so the test checks the started
        // class without opening it.
        assertEquals(MyCameraDeviceListActivity.class.getName(), AppTestSupport.nextStarted(hub).getComponent().getClassName());

        assertTrue(click(hub, "扫一扫"));
        com.zalvifen.app.CaptureActivity scanner = (com.zalvifen.app.CaptureActivity) open(AppTestSupport.nextStarted(hub));
        scanner.initRightTextView();   // what the capture handler does once the camera previews
        scanner.handleDecode(new com.google.zxing.Result("http://app.estate.example/goods/1", null, null,
                com.google.zxing.BarcodeFormat.QR_CODE), null);
        Intent read = AppTestSupport.nextStarted(scanner);
        // The decoded text travels as the SCAN_RESULT extra, and the opened page shows it.
        assertEquals("http://app.estate.example/goods/1", read.getStringExtra("SCAN_RESULT"));
        assertTrue(texts(open(read)).contains("http://app.estate.example/goods/1"));

        assertTrue(click(hub, "智能家居"));
        // settle runs pending work, so the smart home launch is recorded before the test reads it.
        AppTestSupport.settle();
        assertEquals(com.zalvifen.app.ohh.OhhSmartHomeActivity.class.getName(),
                AppTestSupport.nextStarted(hub).getComponent().getClassName());
    }

    /** A pull on the devices hub whose answer has no controllers leaves the list counting the cards it now has. */
    @Test
    public void theDevicesHubCountsItsCardsAsSoonAsARefreshAnswers() throws InterruptedException {
        signIn();
        MyIntelligentDeviceActivity hub = start(MyIntelligentDeviceActivity.class, null);
        com.handmark.pulltorefresh.library.PullToRefreshListView refresh = hub.findViewById(R.id.refreshListView_myintelligentdevice);
        android.widget.ListView list = refresh.getRefreshableView();
        // before is the adapter count while controllers exist.
        int before = list.getAdapter().getCount();
        List<java.util.Map<String, Object>> controllers = AppTestSupport.server().store.list("home_device_controllers");
        // Every controller row is removed from the Store, and the maps kept in controllers put
        // them back in finally.
        controllers.forEach(c -> AppTestSupport.server().store.delete("home_device_controllers", "id", String.valueOf(c.get("id"))));
        try {
            // This starts a refresh the way a pull would.
            refresh.setRefreshing(false);
            // the main loop is run a task at a time, so the answer is checked before the next frame lays the list out
            for (int i = 0; i < 2000 && list.getAdapter().getCount() == before; i++) {
                // An idle loop means the answer is still on its way, so the test sleeps 5 ms;
                // otherwise it runs exactly one queued task, for up to 2000 passes.
                if (shadowOf(android.os.Looper.getMainLooper()).isIdle()) {
                    Thread.sleep(5);
                } else {
                    shadowOf(android.os.Looper.getMainLooper()).runOneTask();
                }
            }
            // With no controllers, the answer drops exactly one card, so the count is before − 1.
            assertEquals(before - 1, list.getAdapter().getCount());
            // The ListView's own count must match the adapter right away, showing the change
            // reached the list.
            assertEquals(list.getAdapter().getCount(), list.getCount());
        } finally {
            controllers.forEach(c -> AppTestSupport.server().store.insert("home_device_controllers", c));
        }
    }

    /** The devices hub's scanner opens a quick-delivery code of the server in the shop page and one of another site in the browser. */
    @Test
    public void theScannerOpensAnotherSitesShopCodeInTheBrowser() {
        signIn();
        ((android.media.AudioManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.AUDIO_SERVICE))
                .setRingerMode(android.media.AudioManager.RINGER_MODE_SILENT);
        com.zalvifen.app.CaptureActivity scanner = start(com.zalvifen.app.CaptureCustomActivty.class,
                new Intent().putExtra("intent_type", com.zalvifen.adapter.ShopCardAdapter.CAPTURE_INTENT_TYPE));
        scanner.initRightTextView();
        // codes[0] is on another site, and codes[1] is the server's shopping list URL.
        String[] codes = {"http://www.example.com/xiaoqukuaisong/goods.php", com.zalvifen.entity.UrlData.SHOPPING_LIST_URL};
        scanner.handleDecode(new com.google.zxing.Result(codes[0], null, null, com.google.zxing.BarcodeFormat.QR_CODE), null);
        // The other site's code starts an intent whose data is the URL itself.
        assertEquals(codes[0], AppTestSupport.nextStarted(scanner).getDataString());
        scanner.handleDecode(new com.google.zxing.Result(codes[1], null, null, com.google.zxing.BarcodeFormat.QR_CODE), null);
        // The server's own URL opens WebViewActivity instead.
        assertEquals(com.zalvifen.app.shopping.WebViewActivity.class.getName(), AppTestSupport.nextStarted(scanner).getComponent().getClassName());
    }

    /** The scanner asks for the camera while it is not granted, and no more once it is. */
    @Test
    public void theScannerAsksForTheCameraUntilItIsGranted() {
        signIn();
        ((android.media.AudioManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.AUDIO_SERVICE))
                .setRingerMode(android.media.AudioManager.RINGER_MODE_SILENT);
        MyIntelligentDeviceActivity hub = start(MyIntelligentDeviceActivity.class, null);
        assertTrue(click(hub, "扫一扫"));
        // Opened without camera permission, the scanner at once starts PermissionsApplyActivity,
        // and its first listed permission is CAMERA.
        Intent asked = AppTestSupport.nextStarted(open(AppTestSupport.nextStarted(hub)));
        assertEquals(com.zalvifen.permissions.PermissionsApplyActivity.class.getName(), asked.getComponent().getClassName());
        java.util.ArrayList<com.zalvifen.permissions.PermissionsInfoEntiy> permissions =
                asked.getParcelableArrayListExtra(com.zalvifen.permissions.PermissionsApplyActivity.PERMISSIONS_LIST);
        assertEquals(android.Manifest.permission.CAMERA, permissions.get(0).getPermission());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        assertTrue(click(hub, "扫一扫"));
        // Once CAMERA is granted, opening the scanner starts nothing further.
        assertNull(AppTestSupport.nextStarted(open(AppTestSupport.nextStarted(hub))));
    }

    /** An Ezviz camera is added by scanning its label, and the camera list shows it by its serial beside the first. */
    @Test
    public void anEzvizCameraIsAddedByItsLabel() {
        signIn();
        ((android.media.AudioManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.AUDIO_SERVICE))
                .setRingerMode(android.media.AudioManager.RINGER_MODE_SILENT);
        MyCameraDeviceListActivity cameras = start(MyCameraDeviceListActivity.class, null);
        android.widget.GridView grid = cameras.findViewById(R.id.gridView_device);
        // before is the tile count with only the existing cameras.
        int before = grid.getAdapter().getCount();
        cameras.findViewById(R.id.imageButton_titleBarRight).performClick();
        Activity brands = follow(cameras);
        assertTrue(click(brands, "萤石摄像头"));
        AppTestSupport.settle();
        com.zalvifen.app.CaptureActivity scanner = (com.zalvifen.app.CaptureActivity) follow(brands);
        scanner.initRightTextView();
        // The label is four lines split by \r\n, and the add page shows the second and fourth, the
        // serial and the model.
        scanner.handleDecode(new com.google.zxing.Result("ys7\r\nC98765432\r\nABCDEF\r\nCS-C6", null, null,
                com.google.zxing.BarcodeFormat.QR_CODE), null);
        Activity add = follow(scanner);
        assertTrue(texts(add).containsAll(java.util.Arrays.asList("C98765432", "CS-C6")));
        add.findViewById(R.id.button_add_device).performClick();
        AppTestSupport.settle();
        // Exactly one home_cameras row must carry the new serial.
        assertEquals(1, rows("home_cameras", "devices_id", "C98765432").size());
        // the list shows one tile a brand; the Ezviz tile opens that brand's cameras
        Activity again = start(MyCameraDeviceListActivity.class, null);
        android.widget.GridView tiles = again.findViewById(R.id.gridView_device);
        // The count is unchanged because a brand with another camera still has one tile.
        assertEquals(before, tiles.getAdapter().getCount());
        // Tile 0 is the Ezviz tile, and it opens CameraListActivity.
        tiles.performItemClick(tiles.getChildAt(0), 0, 0);
        AppTestSupport.settle();
        Intent ezviz = AppTestSupport.nextStarted(again);
        assertEquals(com.zalvifen.device.cam2.cameralist.CameraListActivity.class.getName(), ezviz.getComponent().getClassName());
        Activity ezvizList = open(ezviz);
        List<String> listed = texts(ezvizList);
        // Each camera is listed as 萤石摄像头, two spaces, then its serial, for both the new camera and
        // the existing one.
        assertTrue(listed.toString(), listed.contains("萤石摄像头  C98765432") && listed.contains("萤石摄像头  C12345678"));
        // the list's 添加 scans a camera label as well
        assertTrue(click(ezvizList, "添加"));
        com.zalvifen.app.CaptureActivity labels = (com.zalvifen.app.CaptureActivity) follow(ezvizList);
        labels.initRightTextView();
        labels.handleDecode(new com.google.zxing.Result("ys7\r\nD24681357\r\nQWERTY\r\nCS-C3W", null, null,
                com.google.zxing.BarcodeFormat.QR_CODE), null);
        // The second label's serial goes on as the com.videogo.EXTRA_DEVICE_ID extra.
        assertEquals("D24681357", AppTestSupport.nextStarted(labels).getStringExtra("com.videogo.EXTRA_DEVICE_ID"));
    }

    /** Each intelligent-steward row opens its product page. */
    @Test
    public void intelligentStewardRowsOpenTheirPages() {
        signIn();
        IntelligentStewardActivity steward = start(IntelligentStewardActivity.class,
                new Intent().putExtra("module_title_key", "智能管家"));
        // Each pair is a row's text and the file its URL must end with under
        // /html5/zhinengguanjia/.
        String[][] rows = {{"智能灯具", "lamp.html"}, {"智能手环", "watch.html"}, {"智能插座", "plug.html"}, {"智能监控", "camera.html"}};
        // page keeps only the last started intent, so just the final row's page, camera.html, is
        // opened and checked.
        Intent page = null;
        for (String[] row : rows) {
            assertTrue(click(steward, row[0]));
            page = AppTestSupport.nextStarted(steward);
            // The URL travels in a serializable WebIntentEntity extra.
            com.zalvifen.entity.WebIntentEntity web = (com.zalvifen.entity.WebIntentEntity) page.getSerializableExtra("webIntentEntity");
            assertTrue(web.getUrl(), web.getUrl().endsWith("/html5/zhinengguanjia/" + row[1]));
        }
        android.webkit.WebView web = open(page).findViewById(R.id.webView_web);
        // String.valueOf turns a null URL into "null", which never ends with camera.html, so
        // polling goes on until the page loads.
        assertTrue(await(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("camera.html")));
    }
}
