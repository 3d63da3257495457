/*
 * Drives the home screens for partner-system bills and community welfare under Robolectric. Each
 * test starts an activity with HomeTestData.start, waits for the expected text, then clicks
 * through to the next started intent and checks what the screen or the stub server's Store holds.
 * The bill tests first call partnerTenant, which signs a member in, makes the shared stub server
 * listen on port 7011 and saves a tenant uid and house id in the member's preferences. The welfare
 * tests only sign a member in. They read Store tables such as home_welfare_shakes,
 * home_my_welfares and home_welfare_reminders before and after an action to prove the server
 * received it.
 */
package com.zalvifen.app.home;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.zalvifen.AppTestSupport;
import com.zalvifen.R;
import com.zalvifen.app.IntegralHelpActivity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.stub.Store;
import com.zalvifen.stub.StubServer;
import com.zalvifen.utils.UserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.BindException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The home part's partner bills and welfare. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeServicesJobsTest {

    /** The partner system's bill of this month, its amount and that it is unpaid, its fees, then its payment page. */
    @Test
    public void partnerBillsShowTheMonthAndTheAmountOwed() throws Exception {
        // Tenant 301 in house 101 has a bill this month, while the paid-up test uses 302 in 102.
        partnerTenant("301", "101");
        // The activity starts with no intent, and the helper waits for both the amount and the
        // unpaid label before the checks run.
        ZhangDanJiaoHuiActivity bills = HomeTestData.start(ZhangDanJiaoHuiActivity.class, null, "￥270.00元", "未缴清");
        String texts = HomeTestData.texts(bills);
        assertTrue(texts, texts.contains("￥270.00元") && texts.contains("未缴清"));
        // The label shown in tv_zhangdan is read and clicked, so the test follows whatever text
        // the screen shows there.
        assertTrue(HomeStewardTestSupport.click(bills, ((android.widget.TextView) bills.findViewById(R.id.tv_zhangdan)).getText().toString()));
        // The detail is built from the intent the bill screen just started, and it counts as ready
        // once the 车位管理费 line appears.
        ZhangDanJiaoHuiInfoActivity month = HomeTestData.start(ZhangDanJiaoHuiInfoActivity.class, AppTestSupport.nextStarted(bills), "车位管理费");
        // Worked total: 2.00 per square metre × 60 = 120.00, and adding the 150.00 line gives the
        // 270.00 on the bill.
        String fees = HomeTestData.texts(month);
        // the month's card and its bill agree on the total
        assertTrue(fees, fees.contains("物业服务费 2.00元/平方米·月 × 60平方米") && fees.contains("￥150.00") && fees.contains("¥270.00"));

        // The test waits for the pay button to get a listener, because a click before then would
        // start no activity to follow.
        assertTrue(HomeTestData.await(() -> bills.findViewById(R.id.btn_jiao).hasOnClickListeners()));
        bills.findViewById(R.id.btn_jiao).performClick();
        JiaoFeiWebviewActivity pay = HomeTestData.start(JiaoFeiWebviewActivity.class, AppTestSupport.nextStarted(bills));
        // The WebView shadow records the last URL handed to the WebView, which is the Alipay page
        // for this bill.
        String page = org.robolectric.Shadows.shadowOf((android.webkit.WebView) pay.findViewById(R.id.alipay_wv)).getLastLoadedUrl();
        assertTrue(page, page.contains("/alifuwu/Alipay/alipayto.php?") && page.contains("&WIDout_trade_no=JF301"));
    }

    /** A tenant without bills this month sees the month as paid up. */
    @Test
    public void aMonthWithoutBillsIsShownPaidUp() throws Exception {
        partnerTenant("302", "102");
        // With no bill for tenant 302, the screen is awaited on its paid-up label alone.
        ZhangDanJiaoHuiActivity bills = HomeTestData.start(ZhangDanJiaoHuiActivity.class, null, "已缴清");
        assertTrue(HomeTestData.texts(bills), HomeTestData.texts(bills).contains("已缴清"));
    }

    /** A member who is the partner system's tenant uid in house hid, its service answering here. */
    private static void partnerTenant(String uid, String hid) throws Exception {
        // member() signs a member in and returns the preferences that the three saves below
        // change.
        UserPreferences prefs = HomeTestData.member();
        StubServer server = AppTestSupport.server();
        // A BindException means the port is already taken, so it is printed and the test goes on
        // against whatever already listens on 7011.
        try {
            server.listen(7011);
        } catch (BindException inUse) {
            System.out.println("[stub] port 7011 is in use");
        }
        // The saved host is the loopback address, where the stub listens.
        prefs.saveHaoenServer("127.0.0.1");
        // The saved uid and hid select which tenant's bills come back, as the two tests show with
        // 301/101 and 302/102.
        prefs.saveJzyUid(uid);
        prefs.saveJzyHid(hid);
    }

    /** Welfare is listed, shaken for until won, and the win shows among my welfare. */
    @Test
    public void welfareIsShakenForAndTheWinIsListed() {
        HomeTestData.member();
        WelfareListActivity list = HomeTestData.start(WelfareListActivity.class, null, "免费领取手工蛋糕一份");
        String texts = HomeTestData.texts(list);
        assertTrue(texts, texts.contains("免费领取手工蛋糕一份"));

        // The id extra "1" is the same wid that the Store rows below are filtered on.
        WelfareDetailActivity detail = HomeTestData.start(WelfareDetailActivity.class, new Intent().putExtra("id", "1"), "手工蛋糕");
        Store store = AppTestSupport.server().store;
        // An accelerometer is registered with the shadow SensorManager, so getDefaultSensor below
        // returns a sensor to put in the built event.
        org.robolectric.Shadows.shadowOf((SensorManager) detail.getSystemService(android.content.Context.SENSOR_SERVICE))
                .addSensor(org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Two shakes are made, and after both a home_my_welfares row for wid 1 must exist.
        for (int shake = 0; shake < 2; shake++) {
            int before = store.where("home_welfare_shakes", "wid", "1").size();
            // The event goes straight to onSensorChanged with 30 on x and 0 on y and z, so no real
            // sensor delivery takes part.
            detail.onSensorChanged(SensorEventBuilder.newBuilder()
                    .setSensor(((SensorManager) detail.getSystemService(android.content.Context.SENSOR_SERVICE)).getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                    .setValues(new float[] {30f, 0f, 0f}).build());
            // This wait is not asserted, so a shake that adds no row only lets the loop move on
            // once the wait ends.
            HomeTestData.await(() -> store.where("home_welfare_shakes", "wid", "1").size() > before);
        }
        // The win is proved in the Store first, and only then is my welfare list opened to show
        // it.
        assertTrue(HomeTestData.await(() -> store.first("home_my_welfares", "wid", "1") != null));

        MyWelfareListActivity mine = HomeTestData.start(MyWelfareListActivity.class, null, "免费领取手工蛋糕一份");
        String mineTexts = HomeTestData.texts(mine);
        assertTrue(mineTexts, mineTexts.contains("免费领取手工蛋糕一份"));
    }

    /** The points guide a welfare offers opens a link on the server itself and a link to another site in the browser. */
    @Test
    public void thePointsGuideOpensAnotherSiteInTheBrowser() {
        HomeTestData.member();
        // Only the WebViewClient is tested here, so the guide is started without waiting for any
        // text.
        IntegralHelpActivity guide = AppTestSupport.start(IntegralHelpActivity.class, null);
        android.webkit.WebView web = guide.findViewById(R.id.integral_help_wv);
        android.webkit.WebViewClient client = org.robolectric.Shadows.shadowOf(web).getWebViewClient();
        // false means the WebView loads the server's own help URL itself.
        assertFalse(client.shouldOverrideUrlLoading(web, UrlData.IntegralHelpUrl));
        // true means the client handled the other site by starting an activity whose data is that
        // same URL.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://www.example.com/"));
        assertEquals("http://www.example.com/", AppTestSupport.nextStarted(guide).getDataString());
    }

    /** A welfare about to start is reminded of, then the reminder is cancelled. */
    @Test
    public void reminderOfAComingWelfareIsSetAndCancelled() {
        HomeTestData.member();
        WelfareListActivity list = HomeTestData.start(WelfareListActivity.class, null, "提醒我");
        Store store = AppTestSupport.server().store;
        // The reminder count for wid 2 is taken first, so the checks hold whatever rows the store
        // already has.
        int before = store.where("home_welfare_reminders", "wid", "2").size();
        HomeTestData.clickText(list.getWindow().getDecorView(), "提醒我");
        // Clicking 提醒我 shows a confirm dialog, and the reminder is stored only after 确定.
        HomeTestData.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(HomeTestData.await(() -> store.where("home_welfare_reminders", "wid", "2").size() == before + 1));
        HomeTestData.awaitTexts(list, "已设置提醒");
        // Once the label reads 已设置提醒, clicking it cancels the reminder with no dialog, bringing
        // the count back to before.
        assertTrue(HomeTestData.clickText(list.getWindow().getDecorView(), "已设置提醒"));
        assertTrue(HomeTestData.await(() -> store.where("home_welfare_reminders", "wid", "2").size() == before));
    }

    /** A won welfare is redeemed once after confirming; a second try is told it was used. */
    @Test
    public void wonWelfareIsRedeemedOnlyOnce() {
        HomeTestData.member();
        MyWelfareDetailActivity detail = HomeTestData.start(MyWelfareDetailActivity.class, new Intent().putExtra("id", "1"), "中秋月饼兑换券");
        Store store = AppTestSupport.server().store;
        // The first attempt redeems and waits for is_used to become "1", and the second repeats
        // the same clicks on the used welfare.
        for (int attempt = 0; attempt < 2; attempt++) {
            detail.findViewById(R.id.button_use_immediately).performClick();
            HomeTestData.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定使用");
            if (attempt == 0) {
                assertTrue(HomeTestData.await(() -> "1".equals(store.first("home_my_welfares", "id", "1").get("is_used"))));
            }
        }
        // Only the second attempt's answer produces this toast, so the latest toast text is
        // awaited.
        assertTrue(HomeTestData.await(() -> "已使用，请勿重复操作".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
    }

    /** A welfare's detail opens its supplier and its winners (with the day each won), and a won welfare shows its redeem QR. */
    @Test
    public void supplierWinnersAndRedeemCodeOpen() {
        HomeTestData.member();
        WelfareDetailActivity detail = HomeTestData.start(WelfareDetailActivity.class, new Intent().putExtra("id", "3"), "月饼兑换券");
        detail.findViewById(R.id.relativeLayout_supplier_detail).performClick();
        // The supplier page counts as ready once its phone number shows, and then its address is
        // checked.
        SupplierDetailActivity supplier = HomeTestData.start(SupplierDetailActivity.class, AppTestSupport.nextStarted(detail), "0755-88881111");
        assertTrue(HomeTestData.texts(supplier).contains("阳光花园南门商铺12号"));
        detail.findViewById(R.id.relativeLayout_winners_list).performClick();
        WelfareWinnersListActivity winners = HomeTestData.start(WelfareWinnersListActivity.class, AppTestSupport.nextStarted(detail), "中奖编号:100321");
        assertTrue(HomeTestData.texts(winners).contains("2021-05-03"));

        MyWelfareDetailActivity mine = HomeTestData.start(MyWelfareDetailActivity.class, new Intent().putExtra("id", "1"), "中秋月饼兑换券");
        mine.findViewById(R.id.relativeLayout_qr_code).performClick();
        // The QR screen is awaited on the code text 100321 before its image is read.
        QrCodeActivity qr = HomeTestData.start(QrCodeActivity.class, AppTestSupport.nextStarted(mine), "100321");
        android.graphics.drawable.Drawable code = ((android.widget.ImageView) qr.findViewById(R.id.imageView_qrcode_img)).getDrawable();
        // A BitmapDrawable shows the code was rendered into a bitmap and set on the view.
        assertTrue(code instanceof android.graphics.drawable.BitmapDrawable);
    }
}
