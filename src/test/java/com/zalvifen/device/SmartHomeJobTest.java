package com.zalvifen.device;

import android.widget.EditText;

import com.zalvifen.AppTestSupport;
import com.zalvifen.R;
import com.zalvifen.app.home.MyIntelligentDeviceActivity;
import com.zalvifen.app.ohh.OhhBoundOhhDeviceActivity;
import com.zalvifen.app.ohh.OhhSceneModeSettingActivity;
import com.zalvifen.app.ohh.OhhSmartHomeActivity;
import com.zalvifen.app.ohh.OhhSortEditSettingActivity;
import com.zalvifen.utils.UserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 38: a gateway is bound, and a control button of the member's smart home is run. */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeJobTest {

    @Test
    public void aGatewayIsBoundByItsSerialAndPassword() {
        UserPreferences prefs = DeviceTestSupport.signIn();
        prefs.saveMid(2);
        OhhBoundOhhDeviceActivity bind = DeviceTestSupport.start(OhhBoundOhhDeviceActivity.class, null);
        ((EditText) bind.findViewById(R.id.input_buind_serial_number)).setText("OHH0002");
        ((EditText) bind.findViewById(R.id.input_buind_serial_password)).setText("wrong");
        bind.findViewById(R.id.btn_commit_bind).performClick();
        DeviceTestSupport.settle();
        assertTrue(DeviceTestSupport.rows("home_ohh_accounts", "mid", "2").isEmpty());

        ((EditText) bind.findViewById(R.id.input_buind_serial_password)).setText("ohh654321");
        bind.findViewById(R.id.btn_commit_bind).performClick();
        DeviceTestSupport.settle();
        assertEquals(1, DeviceTestSupport.rows("home_ohh_accounts", "mid", "2").size());
        assertEquals("OHH0002", prefs.getOohSid());
        assertEquals(OhhSmartHomeActivity.class.getName(),
                AppTestSupport.nextStarted(bind).getComponent().getClassName());
    }

    @Test
    public void aButtonOfAGroupSendsItsCommandToTheGateway() {
        UserPreferences prefs = DeviceTestSupport.signIn();
        prefs.saveOohSid("OHH0001");
        prefs.saveOohPassword("ohh123456");
        // the devices hub's smart-home card opens the member's smart home
        MyIntelligentDeviceActivity hub = DeviceTestSupport.start(MyIntelligentDeviceActivity.class, null);
        assertTrue(DeviceTestSupport.clickItem(hub, "智能家居"));
        OhhSmartHomeActivity home = DeviceTestSupport.start(OhhSmartHomeActivity.class, AppTestSupport.nextStarted(hub));
        List<String> texts = DeviceTestSupport.texts(home);
        assertTrue(texts.toString(), texts.contains("客厅") && texts.contains("开灯") && texts.contains("回家模式"));

        assertTrue(DeviceTestSupport.click(home, "开灯"));
        DeviceTestSupport.settle();
        assertEquals("D01", DeviceTestSupport.text(DeviceTestSupport.rows("ohh_commands", "sid", "OHH0001").get(0), "dev_id"));

        // the edit screen's scene tile opens its settings, where it is renamed
        java.util.Map<String, Object> scene = DeviceTestSupport.rows("ohh_scenes", "name", "回家模式").get(0);
        try {
            home.findViewById(R.id.imageButton_titleBarRight).performClick();
            OhhSortEditSettingActivity edit = DeviceTestSupport.start(OhhSortEditSettingActivity.class, AppTestSupport.nextStarted(home));
            assertTrue(DeviceTestSupport.click(edit, "回家模式"));
            OhhSceneModeSettingActivity settings = DeviceTestSupport.start(OhhSceneModeSettingActivity.class, AppTestSupport.nextStarted(edit));
            DeviceTestSupport.texts(settings);
            ((EditText) settings.findViewById(R.id.tv_modle_edittext)).setText("离家模式");
            settings.findViewById(R.id.textView_titleBarRight).performClick();
            DeviceTestSupport.settle();
            assertEquals("离家模式", DeviceTestSupport.text(scene, "name"));
            assertTrue(settings.isFinishing());
        } finally {
            scene.put("name", "回家模式");
        }
    }
}
