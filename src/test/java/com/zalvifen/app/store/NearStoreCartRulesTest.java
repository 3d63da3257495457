/*
 * Tests of the nearby-store merchant entity's offer, minimum-order and freight rules, and of the
 * nearby order entity's countdown; each entity is parsed with JsonUtils from a fixed JSON string.
 * The merchant helper varies only the free-freight threshold, and the tests then set or adjust the
 * merchant's totals before reading the derived values.
 */
package com.zalvifen.app.store;

import android.app.Application;
import android.content.Context;

import com.zalvifen.app.store.entity.NearStoreOrderListOrderEntity;
import com.zalvifen.app.store.entity.NearStoreShoppingMerchantEntity;
import com.zalvifen.utils.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The nearby-store cart's offer and delivery rules, on a merchant as the cart list answers it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NearStoreCartRulesTest {

    /**
     * Builds a merchant with a flat fee of 3.0, a first-order offer of 2.0, two full-price offers
     * listed highest first (100 gives 12, 50 gives 5) and a delivery minimum of 20.0.
     */
    private static NearStoreShoppingMerchantEntity merchant(double freeFrom) {
        return JsonUtils.fromJson("{\"merchant_id\":11,\"server_status\":\"1\",\"prefer\":{"
                + "\"freight\":{\"status\":\"0\",\"freight_sum\":3.0,\"freight_free_sum\":" + freeFrom + "},"
                + "\"frist_prefer\":{\"status\":0,\"frist_prefer_sum\":2.0},"
                + "\"full_prefer\":{\"status\":1,\"section\":[{\"prefer_section\":100,\"prefer_sum\":12},"
                + "{\"prefer_section\":50,\"prefer_sum\":5}]},"
                + "\"send_out\":{\"status\":1,\"send_out_sum\":20.0}}}", NearStoreShoppingMerchantEntity.class);
    }

    @Test
    public void offersFollowTheTotal() {
        NearStoreShoppingMerchantEntity merchant = merchant(30);
        // 80 reaches the 50 section but not the 100 one, so the pair is 5 off at threshold 50; 120
        // reaches 100; 49.9 reaches neither and gives null.
        assertArrayEquals(new double[] {5, 50}, merchant.getFullPrefer(80), 0.001);
        assertArrayEquals(new double[] {12, 100}, merchant.getFullPrefer(120), 0.001);
        assertNull(merchant.getFullPrefer(49.9));
        assertEquals(2.0, merchant.getFirstPrefer(), 0.001);
    }

    @Test
    public void deliveryNeedsTheMinimumAndIsFreeFromItsThreshold() {
        Context context = RuntimeEnvironment.getApplication();
        NearStoreShoppingMerchantEntity merchant = merchant(30);
        merchant.setTotalMoney(12.5);
        assertFalse(merchant.isCanDeliery());
        // 12.5 against the minimum of 20 leaves 20 − 12.5 = 7.5 still to buy.
        assertEquals("还差7.5元起送", merchant.getDelieryHint(context));
        assertFalse(merchant.isPinkage());
        assertEquals(3.0, merchant.getPinkage(), 0.001);

        // Both totals are set to 30; exactly 30 counts as reaching the free-freight threshold.
        merchant.addTotalPrice(30);
        merchant.setTotalMoney(30);
        assertTrue(merchant.isCanDeliery());
        assertTrue(merchant.isPinkage());
        assertEquals(0, merchant.getPinkage(), 0.001);
        // Taking 0.5 off leaves 29.5, below the threshold, so the 3.0 fee comes back.
        merchant.subTotalPrice(0.5);
        assertEquals(3.0, merchant.getPinkage(), 0.001);

        // With a threshold of 0 there is no free delivery at all, even at 500, and the hint shows
        // only the fee.
        NearStoreShoppingMerchantEntity flatFee = merchant(0);
        flatFee.setTotalMoney(500);
        assertFalse(flatFee.isPinkage());
        assertEquals("配送费：3.0", flatFee.getFreightHint(context));
        assertEquals("满30.0元免配送费", merchant.getFreightHint(context));
    }

    @Test
    public void anUnpaidOrderWhoseTimeIsUpCountsAsLapsed() {
        NearStoreOrderListOrderEntity waiting = JsonUtils.fromJson(
                "{\"id\":\"5\",\"order_status\":\"0\",\"countdown\":90}", NearStoreOrderListOrderEntity.class);
        // The 90 seconds read back as 90000 milliseconds; the second read checks that reading does
        // not change the value.
        assertEquals(90000, waiting.getCountdown());
        assertEquals(90000, waiting.getCountdown());
        assertEquals("0", waiting.getOrder_status());
        NearStoreOrderListOrderEntity lapsed = JsonUtils.fromJson(
                "{\"id\":\"6\",\"order_status\":\"0\",\"countdown\":0}", NearStoreOrderListOrderEntity.class);
        // An unpaid order whose countdown is 0 reads back with status "4".
        assertEquals("4", lapsed.getOrder_status());
    }
}
