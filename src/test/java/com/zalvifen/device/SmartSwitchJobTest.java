package com.zalvifen.device;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.zalvifen.AppTestSupport;
import com.zalvifen.R;
import com.zalvifen.device.cam.AddDeviceActivity;
import com.zalvifen.device.cam.CamMainActivity2;
import com.zalvifen.device.cam.SmartSwitchActivity;
import com.zalvifen.device.cam.SmartSwitchAddActivity;
import com.zalvifen.device.cam.SmartSwitchLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A switch account is added on the camera home, logs in over SOAP, and one of its switches is switched off. */
@RunWith(RobolectricTestRunner.class)
public class SmartSwitchJobTest {

    @Test
    public void theAccountLogsInAndASwitchIsTurnedOff() {
        DeviceTestSupport.signIn();
        // the camera home's smart-home tile asks for the first switch account
        CamMainActivity2 main = DeviceTestSupport.start(CamMainActivity2.class, null);
        main.findViewById(R.id.ll_jiaju).performClick();
        Intent asked = AppTestSupport.nextStarted(main);
        SmartSwitchAddActivity add = DeviceTestSupport.start(SmartSwitchAddActivity.class, asked);
        ((EditText) add.findViewById(R.id.ss_login_username)).setText("switch01");
        ((EditText) add.findViewById(R.id.ss_login_password)).setText("123456");
        ((EditText) add.findViewById(R.id.ss_login_bianhao)).setText("GW0001");
        add.findViewById(R.id.ss_btn_login).performClick();
        shadowOf(main).receiveResult(asked, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        DeviceTestSupport.texts(main);
        assertEquals("账号：switch01",
                ((android.widget.TextView) main.findViewById(R.id.ss_user_name)).getText().toString());

        // the account's row logs in to the switch service
        main.findViewById(R.id.ss_user_ll).performClick();
        SmartSwitchLoginActivity login = DeviceTestSupport.start(SmartSwitchLoginActivity.class, AppTestSupport.nextStarted(main));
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

    @Test
    public void addCameraTappedBeforeThePositionsArriveWaitsForThem() {
        DeviceTestSupport.signIn();
        // the switch screen as the login opens it; the add-camera button is tapped while its
        // positions are still on the way (their answer waits for the main thread)
        Intent logged = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SmartSwitchActivity.class)
                .putExtra("custId", 501).putExtra("userName", "switch01");
        org.robolectric.android.controller.ActivityController<SmartSwitchActivity> shown =
                org.robolectric.Robolectric.buildActivity(SmartSwitchActivity.class, logged).create();
        SmartSwitchActivity switches = shown.get();
        switches.findViewById(R.id.smart_switch_top_add_camera).performClick();
        assertNull(AppTestSupport.nextStarted(switches));
        // once they are there, the same tap adds a camera to the selected position
        shown.start().postCreate(null).resume().visible();
        DeviceTestSupport.settle();
        switches.findViewById(R.id.smart_switch_top_add_camera).performClick();
        Intent add = AppTestSupport.nextStarted(switches);
        assertEquals(AddDeviceActivity.class.getName(), add.getComponent().getClassName());
        assertNotNull(add.getStringExtra("posid"));
    }
}
