package com.zalvifen.app.home;

import android.content.Intent;
import android.webkit.WebView;

import com.zalvifen.AppTestSupport;
import com.zalvifen.R;
import com.zalvifen.app.CommonWebViewActivity;
import com.zalvifen.app.FrameActivity;
import com.zalvifen.entity.CitizenHomeEntity;
import com.zalvifen.entity.CommonAdsEntity;
import com.zalvifen.entity.UrlData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab and the screens its header and modules open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTabTest {

    /** The home tab loads its header (the member's points, as the Mine tab counts them) and the steward grid; the grid's "more" opens the steward hub with every entry. */
    @Test
    public void homeTabShowsTheStewardGridAndItsMoreOpensTheHub() {
        HomeTestData.member();
        String points = "您有 " + AppTestSupport.server().store.first("members", "id", "1").get("score") + " 积分";
        FrameActivity frame = HomeTestData.start(FrameActivity.class, null, "今日签到 +5 积分", "剩余 3 场福利", "账单缴费", "钥匙授权");
        String texts = HomeTestData.texts(frame);
        assertTrue(texts, texts.contains("今日签到 +5 积分") && texts.contains("剩余 3 场福利") && texts.contains(points));
        assertTrue(texts, texts.contains("账单缴费") && texts.contains("钥匙授权"));

        frame.findViewById(R.id.textView_more).performClick();
        Intent hub = AppTestSupport.nextStarted(frame);
        assertEquals(CommunityStewardActivity.class.getName(), hub.getComponent().getClassName());
        CommunityStewardActivity steward = HomeTestData.start(CommunityStewardActivity.class, hub, "社区管家", "快递代收", "物业服务");
        String hubTexts = HomeTestData.texts(steward);
        assertTrue(hubTexts, hubTexts.contains("社区管家") && hubTexts.contains("快递代收") && hubTexts.contains("物业服务"));
    }

    /** The grid's notices, visitor pass, citizen window and property web module open their screens. */
    @Test
    public void gridEntriesOpenNoticesVisitorPassCitizenWindowAndPropertyPage() {
        HomeTestData.member();
        FrameActivity frame = HomeTestData.start(FrameActivity.class, null, "市民窗口", "物业服务");
        while (AppTestSupport.nextStarted(frame) != null) {
            // screens the start itself asked for
        }
        String[][] entries = {{"小区公告", "NotificationActivity"}, {"访客通行", "FangKeTongXingNewActivity"},
                {"市民窗口", "CitizenWindowListActivity"}, {"物业服务", "CommunityStewardWebViewActivity"}};
        Intent opened = null;
        for (String[] entry : entries) {
            assertTrue(entry[0], HomeStewardTestSupport.click(frame, entry[0]));
            opened = AppTestSupport.nextStarted(frame);
            assertEquals("com.zalvifen.app." + entry[1], opened.getComponent().getClassName());
        }
        String url = ((com.zalvifen.entity.WebIntentEntity) opened.getSerializableExtra("webIntentEntity")).getUrl();
        assertTrue(url, url.endsWith("/h5/app/wuye/index.php?mid=1"));
    }

    /** A home ad's page opens a link on its own site itself and a link to another site in the browser. */
    @Test
    public void anAdPageOpensAnotherSiteInTheBrowser() {
        HomeTestData.member();
        CommonAdsEntity ad = new CommonAdsEntity();
        ad.setLinktype("1");
        ad.setUrl("http://www.community-portal.example/ad.html");
        CommonWebViewActivity page = AppTestSupport.start(CommonWebViewActivity.class, new Intent().putExtra("flag", "main").putExtra("data", ad));
        WebView web = page.findViewById(R.id.webview);
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.community-portal.example/shop.html"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.example.com/"));
        assertEquals("http://www.example.com/", AppTestSupport.nextStarted(page).getDataString());
    }

    /** A JYG module item's detail page opens a link on the server itself and a link to another site in the browser. */
    @Test
    public void aJygDetailOpensAnotherSiteInTheBrowser() {
        HomeTestData.member();
        CitizenHomeEntity item = new CitizenHomeEntity();
        item.setId("1");
        JygWindowInfoActivity info = AppTestSupport.start(JygWindowInfoActivity.class, new Intent().putExtra("data", item));
        WebView web = info.findViewById(R.id.wv);
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, UrlData.URL_JYG_DETAIL_LIST + "2"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.example.com/"));
        assertEquals("http://www.example.com/", AppTestSupport.nextStarted(info).getDataString());
    }

    /** The call button opens the phone list the home data carries. */
    @Test
    public void callButtonListsThePhonesOfTheHomeData() {
        HomeTestData.member();
        FrameActivity frame = HomeTestData.start(FrameActivity.class, null, "今日签到 +5 积分");
        frame.findViewById(R.id.imageButton_call).performClick();
        CallCenterActivity center = HomeTestData.start(CallCenterActivity.class, AppTestSupport.nextStarted(frame), "物业服务中心", "0755-88880003");
        String texts = HomeTestData.texts(center);
        assertTrue(texts, texts.contains("物业服务中心") && texts.contains("0755-88880003"));

        android.widget.ListView phones = center.findViewById(R.id.listView_phone);
        phones.getChildAt(0).findViewById(R.id.imageButton_call).performClick();
        HomeTestData.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拨打电话");
        Intent dial = AppTestSupport.nextStarted(center);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(dial.getDataString(), dial.getDataString().matches("tel:\\d+"));
    }
}
