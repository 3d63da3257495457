/*
 * Drives the housing screens end to end under Robolectric against a stub server. It covers
 * browsing and filtering rentals, booking a viewing, the ad banner's lifecycle, the date picker's
 * month-end clamp, and publishing, editing and deleting a listing. It also checks the camera
 * permission and photo uri, and list rows under back-to-back deletes and row reuse. Most tests
 * start with signIn and then read the StubServer it returns through rows(table, column, value) to
 * check what the app wrote. Screens are started directly or reached through follow from the screen
 * that launched them, and asynchronous loads are waited on through until with a condition.
 */
package com.zalvifen.app;

import android.content.Intent;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvifen.AppTestSupport;
import com.zalvifen.R;
import com.zalvifen.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.zalvifen.app.CommunityTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Rentals and sales, a listing and a viewing; publishing and managing my listings. */
@RunWith(RobolectricTestRunner.class)
public class HousesTest {

    @Test
    public void filterRentalsOpenOneAndBookAViewing() {
        // The returned stub server is kept so the booking can be checked in its house_look table
        // at the end.
        StubServer server = signIn();
        HouseRentSellActivity home = start(HouseRentSellActivity.class, "title", "房屋租售");
        // The summary line on the home screen fills in asynchronously, so the test waits for the
        // two-listing count before opening the rentals.
        until(() -> text(home, R.id.tv_renting_info).contains("2 套房源出租"));
        click(home, R.id.ll_renting_house);
        HouseRentingActivity rentals = follow(home);
        PullToRefreshListView refresh = rentals.findViewById(R.id.pulltorefreshListview_houseRenting);
        until(() -> items(refresh.getRefreshableView()) > 0);
        // Both prices must show before filtering, so the later drop to a single row proves the
        // filter took effect.
        assertTrue(texts(rentals).containsAll(java.util.List.of("￥3500 元/月", "￥2000 元/月")));
        click(rentals, R.id.textView_titleBarRight);
        HouseFilterActivity filter = follow(rentals);
        click(filter, R.id.linearLayout_room);
        ((com.zalvifen.widget.dateview.WheelView) dialog().findViewById(R.id.wheelView_content)).setCurrentItem(3);
        click(dialog().findViewById(R.id.button_confirm));
        click(filter, R.id.ll_filter_house);
        // The same refresh list is watched after the filter screen returns, so the wait sees it
        // fall from two rows to exactly one.
        until(() -> items(refresh.getRefreshableView()) == 1);
        assertTrue(texts(rentals).contains("阳光小区  3室2厅  110平米"));
        clickRow(refresh, 0);
        // Tapping the row launches a web page screen rather than a native detail; only the class
        // name's ending is checked.
        Intent detail = AppTestSupport.nextStarted(rentals);
        assertTrue(detail.getComponent().getClassName().endsWith("CommonWebViewActivity2"));
        // The booking form is opened directly with house id 1, the house whose house_look rows are
        // checked at the end.
        HouseOrderLookActivity look = AppTestSupport.start(HouseOrderLookActivity.class, new Intent().putExtra("id", "1"));
        // the listing page's booking button (LeGouJsObject.redirect) opens the booking form for the house
        type(look, R.id.editText_linkMan, "张三");
        // A ten-digit number is refused with 手机号输入错误; the eleven-digit 13800000001 typed next
        // passes the phone check and reaches the missing-time check.
        type(look, R.id.editText_phone, "1380000000");
        click(look, R.id.linearLayout_commit);
        assertEquals("手机号输入错误", ShadowToast.getTextOfLatestToast());
        type(look, R.id.editText_phone, "13800000001");
        click(look, R.id.linearLayout_commit);
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
        click(look, R.id.linearLayout_houseOrderTime);
        // Confirming the time dialog without turning any wheel accepts its initial selection,
        // which is what tv_select then shows.
        click(dialog().findViewById(R.id.button_confirm));
        click(look, R.id.linearLayout_commit);
        // The submit only counts as reaching the server once a house_look row for hid 1 exists;
        // that row's createtime must equal the text shown in tv_select.
        until(() -> !rows(server, "house_look", "hid", "1").isEmpty());
        assertEquals(text(look, R.id.tv_select), rows(server, "house_look", "hid", "1").get(0).get("createtime"));
    }

    /** The ad banner turns while the screen is shown and stops while it is hidden. */
    @Test
    public void theAdBannerTurnsOnlyWhileTheScreenIsShown() {
        signIn();
        // Built through an ActivityController rather than start, so the test drives pause, resume
        // and teardown itself.
        org.robolectric.android.controller.ActivityController<HouseRentSellActivity> home = org.robolectric.Robolectric.buildActivity(
                HouseRentSellActivity.class, new Intent().putExtra("title", "房屋租售")).setup();
        com.zalvifen.widget.AutoScrollViewPager banner = home.get().findViewById(R.id.main_home_image_pager);
        until(() -> banner.getAdapter() != null);
        assertTrue(banner.isAutoScrolling());
        // Pausing must stop the scrolling and resuming must restart it; the final pause, stop and
        // destroy tear the activity down.
        home.pause();
        assertTrue(!banner.isAutoScrolling());
        home.resume();
        assertTrue(banner.isAutoScrolling());
        home.pause().stop().destroy();
    }

    /** A viewing picked for the 31st of a 30-day month is set for that month's last day. */
    @Test
    public void aViewingPickedForThe31stOfAThirtyDayMonthTakesItsLastDay() {
        signIn();
        HouseOrderLookActivity look = AppTestSupport.start(HouseOrderLookActivity.class, new Intent().putExtra("id", "1"));
        click(look, R.id.linearLayout_houseOrderTime);
        ((com.zalvifen.widget.dateview.WheelView) dialog().findViewById(R.id.year)).setCurrentItem(1);
        ((com.zalvifen.widget.dateview.WheelView) dialog().findViewById(R.id.month)).setCurrentItem(3);
        // The year wheel is at index 1 (the current year plus one, per the assertion) and the
        // month wheel at index 3 (April). Day index 30 is then the 31st, and since April has 30
        // days the date shown is clamped to 04-30.
        pick(R.id.date, 30);
        assertEquals((java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1) + "-04-30", text(look, R.id.tv_select));
    }

    /** Picks the wheel's item in the picker dialog shown last and confirms it. */
    private static void pick(int wheel, int item) {
        ((com.zalvifen.widget.dateview.WheelView) dialog().findViewById(wheel)).setCurrentItem(item);
        // Confirm is pressed only after the wheel is set, so the dialog hands the chosen item to
        // the form.
        click(dialog().findViewById(R.id.button_confirm));
    }

    @Test
    public void publishAListingAndSeeItInMyListings() {
        StubServer server = signIn();
        // the login saved the member's estates as the districts to choose from
        com.zalvifen.utils.UserPreferences.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).saveXiaoQu(",阳光花园,翠湖苑");
        // The latitude and longitude stored here come back unchanged as the house row's lat and
        // lng strings checked after publishing.
        com.zalvifen.utils.UserPreferences.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setCurrentLatitude("22.54");
        com.zalvifen.utils.UserPreferences.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setCurrentLongitude("113.94");
        HousePublishActivity form = start(HousePublishActivity.class, "sign", "发布");
        // the map opens at my location; confirming it without panning gives that point
        click(form, R.id.iv_map);
        MapActivity map = follow(form);
        click(map, R.id.textView_titleBarRight);
        click(form, R.id.linearLayout_area);
        pick(R.id.wheelView_content, 1);
        assertEquals("阳光花园", text(form, R.id.textView_quyu));
        type(form, R.id.editText_estate, "幸福家园");
        type(form, R.id.textView_address, "幸福路1号");
        type(form, R.id.editText_price, "1800");
        type(form, R.id.editText_floor, "20");
        // Floor 20 above a total of 18 makes the first publish fail with 楼层不能超过总楼层 and write no
        // row. The floor is then lowered to 6, which later shows as 6/18.
        type(form, R.id.editText_totalFloor, "18");
        type(form, R.id.editText_huilding, "6");
        type(form, R.id.editText_roomNumber, "602");
        click(form, R.id.linearLayout_room);
        ((com.zalvifen.widget.dateview.WheelView) dialog().findViewById(R.id.month)).setCurrentItem(1);
        // The room dialog reuses the date picker's month and year wheel ids; with both at index 1
        // the form shows 2 and 1, which the listing later reads as 2室1厅.
        pick(R.id.year, 1);
        click(form, R.id.linearLayout_houseOrientation);
        pick(R.id.wheelView_content, 4);
        click(form, R.id.linearLayout_houseType);
        pick(R.id.wheelView_content, 0);
        // 南向 comes from index 4 of the orientation wheel and 普通公寓 from index 0 of the type wheel.
        assertTrue(texts(form).containsAll(java.util.List.of("2", "1", "南向", "普通公寓")));
        type(form, R.id.editText_area, "76");
        type(form, R.id.editText_linkMan, "张三");
        type(form, R.id.editText_phone, "13800000001");
        click(form, R.id.linearLayout_publishHouse);
        assertEquals("楼层不能超过总楼层", ShadowToast.getTextOfLatestToast());
        assertTrue(rows(server, "house", "mid", "1").isEmpty());
        type(form, R.id.editText_floor, "6");
        click(form, R.id.linearLayout_publishHouse);
        until(() -> !rows(server, "house", "mid", "1").isEmpty());
        // A fresh listing is stored as not yet checked, with is_check 0.
        assertEquals("0", rows(server, "house", "mid", "1").get(0).get("is_check"));
        assertEquals("22.54", rows(server, "house", "mid", "1").get(0).get("lat"));
        assertEquals("113.94", rows(server, "house", "mid", "1").get(0).get("lng"));
        // A successful publish moves on to the member's listing list, whose first data row must
        // show the new listing.
        com.zalvifen.swipe.HousePublishListActivity mine = follow(form);
        android.widget.ListView listings = mine.findViewById(R.id.xListView);
        until(() -> items(listings) > 0);
        // Skipping the header views makes this the first listing row rather than a header.
        android.view.View first = row(listings, listings.getHeaderViewsCount());
        assertTrue(AppTestSupport.texts(first).contains("幸福家园 2室1厅"));
        // The server-assigned id ties the info screen, the page url and the later edit to this one
        // listing.
        String id = String.valueOf(rows(server, "house", "mid", "1").get(0).get("id"));
        HouseRentSellInfoActivity info = start(HouseRentSellInfoActivity.class, "id", id, "flag", "查看");
        // The info screen's text combines fields: the price with 元/月, room and hall as 2室1厅, and
        // floor over total floors as 6/18.
        until(() -> texts(info).containsAll(java.util.List.of("1800元/月", "幸福家园", "2室1厅", "6/18")));
        // my listing opens its page; 修改 loads it and saves the same listing
        clickItem(listings, listings.getHeaderViewsCount());
        String page = ((com.zalvifen.entity.WebIntentEntity) AppTestSupport.nextStarted(mine).getSerializableExtra("webIntentEntity")).getUrl();
        // The url must carry eid=1 and this listing's hid as whole parameters; the ampersands on
        // both sides keep, say, hid=1 from matching hid=12. The url itself is the failure message.
        assertTrue(page, page.contains("&eid=1&") && page.contains("&hid=" + id + "&"));
        click(first.findViewById(R.id.linearLayout_update));
        HousePublishActivity edit = follow(mine);
        until(() -> "幸福家园".equals(text(edit, R.id.editText_estate)));
        type(edit, R.id.editText_price, "1700");
        click(edit, R.id.linearLayout_publishHouse);
        // The edit must update the existing row found by id; the count check next confirms that no
        // second house row was inserted for member 1.
        until(() -> "1700".equals(rows(server, "house", "id", id).get(0).get("price")));
        assertEquals(1, rows(server, "house", "mid", "1").size());
        click(first.findViewById(R.id.textView_delete));
        // Delete asks for confirmation, and only after 删除 in that dialog does the row leave the
        // stub store.
        clickText(dialog().getWindow().getDecorView(), "删除");
        until(() -> rows(server, "house", "mid", "1").isEmpty());
    }

    /** 拍照 on the listing form asks for the camera before it opens the camera, which throws without it. */
    @Test
    public void takingAListingPhotoAsksForTheCamera() {
        signIn();
        HousePublishActivity form = start(HousePublishActivity.class, "sign", "发布");
        // CAMERA is not granted in this test, so choosing 拍照 must end in a permission request for
        // CAMERA instead of a camera intent.
        click(form, R.id.imageView_cam);
        clickText(dialog().getWindow().getDecorView(), "拍照");
        assertEquals(android.Manifest.permission.CAMERA, AppTestSupport.askedPermission(form));
    }

    /** 拍照 on the listing form hands the camera the file provider's uri of the photo file, as Android 7 and later require. */
    @Test
    public void takingAListingPhotoHandsTheCameraAContentUri() {
        signIn();
        // External storage is reported as mounted because the photo file is created there.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // the form's photo folder is fixed when its class first loads, under the external storage of the test that ran then
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(new java.io.File(HousePublishActivity.ESTATE_DIR).getParentFile().toPath());
        // With CAMERA granted, the form skips the request and starts the camera intent directly.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        HousePublishActivity form = start(HousePublishActivity.class, "sign", "发布");
        click(form, R.id.imageView_cam);
        clickText(dialog().getWindow().getDecorView(), "拍照");
        Intent camera = AppTestSupport.nextStarted(form);
        android.net.Uri photo = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // EXTRA_OUTPUT must be a content uri under the app's file provider authority; a plain file
        // uri would carry no such authority.
        assertEquals("com.zalvifen.fileprovider", photo.getAuthority());
    }

    /** Two of my listings deleted one after the other, the second before the first answer came: those two go, the third stays listed. */
    @Test
    public void deleteTwoListingsBeforeTheFirstAnswer() {
        StubServer server = signIn();
        // Member 72 keeps these rows apart from member 1's listings, and the finally block removes
        // them whatever the outcome.
        com.zalvifen.utils.UserPreferences.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).saveMid(72);
        String[] estates = {"一号院", "二号院", "三号院"};
        for (int i = 0; i < estates.length; i++) {
            // Each row's createtime is one lower than the row before it, so the three values
            // differ.
            server.store.insert("house", java.util.Map.of("mid", "72", "ename", estates[i], "room", "2", "hall", "1",
                    "picurl0", "", "is_check", "1", "checkcom", "", "createtime", String.valueOf(1765300000 - i)));
        }
        try {
            HousePublishCheckActivity mine = start(HousePublishCheckActivity.class);
            android.widget.ListView listings = mine.findViewById(R.id.listv);
            // All three rows must show before any delete, so row indices 0 and 1 are 一号院 and 二号院.
            until(() -> items(listings) == 3);
            click(row(listings, 0).findViewById(R.id.textView_delete));
            // confirmed, then the second listing deleted before the main thread handles the first answer
            dialog().findViewById(R.id.content).performClick();
            // Row 1 still holds 二号院 here because the list has not yet refreshed after the first
            // delete.
            row(listings, 1).findViewById(R.id.textView_delete).performClick();
            dialog().findViewById(R.id.content).performClick();
            // Once only one row is left in the store, settle lets the main thread run both
            // answers. Only then is the list checked: the one left must be 三号院, both in the store
            // and as the single list row.
            until(() -> rows(server, "house", "mid", "72").size() == 1);
            AppTestSupport.settle();
            assertEquals("三号院", rows(server, "house", "mid", "72").get(0).get("ename"));
            assertEquals(1, items(listings));
            assertTrue(AppTestSupport.texts(row(listings, 0)).contains("三号院 2室1厅"));
        } finally {
            server.store.delete("house", "mid", "72");
        }
    }

    /** After my listings are scrolled down, 修改 on a shown row edits that row's listing, though its row was first made for another. */
    @Test
    public void editAListingShownInAReusedRow() {
        StubServer server = signIn();
        com.zalvifen.utils.UserPreferences.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).saveMid(73);
        // Ten rows are more than the list shows at once, so scrolling makes it recycle row views.
        for (int i = 0; i < 10; i++) {
            server.store.insert("house", java.util.Map.of("mid", "73", "ename", "院" + i, "room", "2", "hall", "1",
                    "picurl0", "", "is_check", "1", "checkcom", "", "createtime", String.valueOf(1765300000 - i)));
        }
        try {
            com.zalvifen.swipe.HousePublishListActivity mine = start(com.zalvifen.swipe.HousePublishListActivity.class);
            android.widget.ListView listings = mine.findViewById(R.id.xListView);
            until(() -> items(listings) == 10);
            // scrolled to the end, the rows made for the first listings show the last ones
            for (int i = 0; i < 10; i++) {
                // Ten half-height scrolls take the list to its end, so rows first made for early
                // listings now show later ones.
                listings.scrollListBy(listings.getHeight() / 2);
            }
            AppTestSupport.settle();
            android.view.View shown = null;
            // The last child showing 院9 is kept; if none does, shown stays null and the click
            // below throws.
            for (int i = 0; i < listings.getChildCount(); i++) {
                if (AppTestSupport.texts(listings.getChildAt(i)).contains("院9 2室1厅")) {
                    shown = listings.getChildAt(i);
                }
            }
            shown.findViewById(R.id.linearLayout_update).performClick();
            // The edit launch must carry 院9's server id as hid, not the id of the listing its
            // recycled row first showed.
            assertEquals(String.valueOf(rows(server, "house", "ename", "院9").get(0).get("id")),
                    AppTestSupport.nextStarted(mine).getStringExtra("hid"));
        } finally {
            server.store.delete("house", "mid", "73");
        }
    }
}
