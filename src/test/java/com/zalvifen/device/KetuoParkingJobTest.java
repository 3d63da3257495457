package com.zalvifen.device;

import com.zalvifen.AppTestSupport;
import com.zalvifen.R;
import com.zalvifen.app.ketuo.ParkingHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 60: the Ketuo lot with the member's cars; the certified car's lock is switched on. */
@RunWith(RobolectricTestRunner.class)
public class KetuoParkingJobTest {

    @Test
    public void theLotShowsTheStayAndTheLockIsSwitched() {
        DeviceTestSupport.signIn();
        ParkingHomeActivity home = DeviceTestSupport.start(ParkingHomeActivity.class, null);
        List<String> texts = DeviceTestSupport.texts(home);
        assertTrue(texts.toString(), texts.contains("42") && texts.contains("/200"));
        assertTrue(texts.toString(), texts.contains("￥10"));

        home.findViewById(R.id.shswitchviewTemporarycardClose).performClick();
        DeviceTestSupport.settle();
        assertEquals("1", DeviceTestSupport.text(DeviceTestSupport.rows("ketuo_cars", "card", "粤B11111").get(0), "islock"));
        assertTrue(DeviceTestSupport.texts(home).contains("锁车"));
    }
}
