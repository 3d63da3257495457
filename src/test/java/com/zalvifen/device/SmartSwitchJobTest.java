package com.zalvifen.device;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.zalvifen.AppTestSupport;
import com.zalvifen.R;
import com.zalvifen.device.cam.SmartSwitchActivity;
import com.zalvifen.device.cam.SmartSwitchLoginActivity;
import com.zalvifen.entity.SmartSwitchUserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 37: the switch account logs in over SOAP, its switches are listed and one is switched off. */
@RunWith(RobolectricTestRunner.class)
public class SmartSwitchJobTest {

    @Test
    public void theAccountLogsInAndASwitchIsTurnedOff() {
        DeviceTestSupport.signIn();
        SmartSwitchUserData account = new SmartSwitchUserData();
        account.setSs_gateway("GW0001");
        account.setSs_uid("switch01");
        account.setSs_password("123456");
        SmartSwitchLoginActivity login = DeviceTestSupport.start(SmartSwitchLoginActivity.class,
                new Intent().putExtra("data", account));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DeviceTestSupport.settle();
        Intent next = AppTestSupport.nextStarted(login);
        assertNotNull(next);
        assertEquals(501, next.getIntExtra("custId", 0));

        SmartSwitchActivity switches = DeviceTestSupport.start(SmartSwitchActivity.class, next);
        DeviceTestSupport.settle();
        GridView grid = switches.findViewById(R.id.smart_switch_grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        DeviceTestSupport.settle();
        assertEquals("0", DeviceTestSupport.text(DeviceTestSupport.rows("switches", "name", "客厅主灯").get(0), "state"));
    }
}
