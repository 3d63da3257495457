/*
 * Drives the merchant and VIP-shop screens after signing in. From the merchant list a shop's
 * detail is opened. Its favourite is checked both in the stored business_collect rows and in the
 * toast shown for a repeat. The test then opens the shop's comments and its goods, where picking
 * one item sets the total. The VIP tests open the card list and a shop detail. Two of them build a
 * MyVipEntity by hand to check how a phone field with one number, or with two, reaches the dialer.
 */
package com.zalvifen.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvifen.AppTestSupport;
import com.zalvifen.R;
import com.zalvifen.app.mine.CommdityListActivity;
import com.zalvifen.app.mine.CommdityOkActivity;
import com.zalvifen.entity.MyVipEntity;
import com.zalvifen.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.zalvifen.app.CommunityTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Local merchants (list, detail, favourite, comments, goods) and VIP shops. */
@RunWith(RobolectricTestRunner.class)
public class MerchantsTest {

    @Test
    public void browseAMerchantSaveItAndPickGoods() {
        StubServer server = signIn();
        BusinessListActivity shops = start(BusinessListActivity.class, "title", "周边商家", "type", "");
        PullToRefreshListView refresh = shops.findViewById(R.id.lv_business_list);
        until(() -> items(refresh.getRefreshableView()) > 0);
        assertTrue(texts(shops).containsAll(java.util.List.of("街角咖啡", "120米", "好邻居超市")));
        clickRow(refresh, 0);
        BusinessInfoActivity info = follow(shops);
        until(() -> texts(info).containsAll(java.util.List.of("阳光花园南门", "拿铁咖啡", "咖啡很香")));
        click(info, R.id.textView_titleBarRight);
        until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The saved favourite row for mid 1 must carry sid 1, which is the shop opened from row 0.
        assertEquals("1", rows(server, "business_collect", "mid", "1").get(0).get("sid"));
        // A second tap on the same title-bar button must add no second favourite; instead the
        // toast says the shop is already saved.
        click(info, R.id.textView_titleBarRight);
        until(() -> "您已收藏过该商家".equals(ShadowToast.getTextOfLatestToast()));
        click(info, R.id.ll_business_comment_more);
        BusinessCommentListActivity comments = follow(info);
        until(() -> texts(comments).containsAll(java.util.List.of("李四", "咖啡很香")));
        click(info, R.id.ll_commodity_info);
        CommdityListActivity goods = follow(info);
        ListView goodsList = goods.findViewById(R.id.lv_commidity);
        // One tap on the plus button of the first goods row brings the total to one latte's price,
        // 25.00.
        click(row(goodsList, 0).findViewById(R.id.btn_commidity_jia));
        assertEquals("￥25.00元", text(goods, R.id.tv_commidity_price));
        // The confirm screen must repeat both the chosen item and the same total.
        click(goods, R.id.btn_commidity_ok);
        CommdityOkActivity picked = follow(goods);
        assertTrue(texts(picked).containsAll(java.util.List.of("确认订单", "拿铁咖啡", "￥25.00元")));
    }

    @Test
    public void showTheVipCardAndAPartnerShop() {
        signIn();
        VipShopActivity vip = start(VipShopActivity.class, "title", "会员商家");
        PullToRefreshListView refresh = vip.findViewById(R.id.vip_lv);
        until(() -> items(refresh.getRefreshableView()) > 0);
        assertTrue(texts(vip).containsAll(java.util.List.of("街角咖啡", "0755-26000031")));
        // Android's MATCH_PARENT (-1) and WRAP_CONTENT (-2) are both negative, so a width above
        // zero means the card's width was set to a pixel value.
        assertTrue("the card is as wide as the screen allows", vip.findViewById(R.id.front_ll).getLayoutParams().width > 0);
        clickRow(refresh, 0);
        VipShopDetailActivity shop = follow(vip);
        assertTrue(texts(shop).containsAll(java.util.List.of("街角咖啡", "业主九折", "阳光花园南门")));
        // With a single number in the phone field, the second detail layout shows a dialog that
        // holds a call button.
        click(shop, R.id.vip_detail_layout_2);
        assertTrue(com.zalvifen.AppTestSupport.texts(dialog().getWindow().getDecorView()).contains("拨打电话"));
        // The dialog is dismissed before the third layout is tapped, because that tap must bring
        // the card picture into view.
        dialog().dismiss();
        click(shop, R.id.vip_detail_layout_3);
        assertTrue(shop.findViewById(R.id.card_pictrue).isShown());
    }

    @Test
    public void aShopWithTwoNumbersLetsTheMemberPickOne() {
        signIn();
        // The entity is built by hand so its phone field can hold two numbers joined by a comma,
        // which the detail must split into a list to choose from.
        MyVipEntity entity = new MyVipEntity();
        entity.setName("街角咖啡");
        entity.setIshezuo("1");
        entity.setPhone("0755-26000031,0755-26000032");
        VipShopDetailActivity shop = AppTestSupport.start(VipShopDetailActivity.class, new Intent().putExtra("data", entity));
        click(shop, R.id.vip_detail_layout_2);
        // Two numbers lead to an AlertDialog list rather than the single-number dialog, and this
        // is the latest AlertDialog.
        AlertDialog numbers = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no list of the numbers to pick from", numbers);
        shadowOf(numbers).clickOnItem(0);
        // Item 0 is the first number. Only spaces are stripped here, so the dash in 0755-26000031
        // must already be gone from the tel: URI for the result to be 075526000031.
        assertEquals("075526000031", AppTestSupport.nextStarted(shop).getData().getSchemeSpecificPart().replace(" ", ""));
    }

    @Test
    public void aShortServiceNumberOpensTheDialer() {
        signIn();
        MyVipEntity entity = new MyVipEntity();
        entity.setName("街角咖啡");
        entity.setIshezuo("1");
        // A single five-digit number with no comma takes the single-number dialog path.
        entity.setPhone("95555");
        VipShopDetailActivity shop = AppTestSupport.start(VipShopDetailActivity.class, new Intent().putExtra("data", entity));
        click(shop, R.id.vip_detail_layout_2);
        clickText(dialog().getWindow().getDecorView(), "拨打");
        // The dial intent carries the number unchanged, as tel:95555.
        assertEquals("tel:95555", AppTestSupport.nextStarted(shop).getDataString());
    }
}
