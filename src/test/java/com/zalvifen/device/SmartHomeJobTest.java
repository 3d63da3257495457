/*
 * Runs the smart-home gateway screens against the test server. The flows are: binding a gateway
 * from the devices hub, sending a button's command, renaming a scene from the sort editor, and
 * deleting a scene after a drag. Tests that need a bound gateway save its serial and password in
 * UserPreferences before any screen starts. Each step follows the recorded start intents with
 * AppTestSupport.nextStarted and checks the server tables (home_ohh_accounts, ohh_commands,
 * ohh_scenes) that DeviceTestSupport.rows reads. Tests that change the shared scene rows put them
 * back in finally blocks, so later tests see the seeded scenes.
 */
package com.zalvifen.device;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.zalvifen.AppTestSupport;
import com.zalvifen.R;
import com.zalvifen.app.home.MyIntelligentDeviceActivity;
import com.zalvifen.app.ohh.OhhBoundOhhDeviceActivity;
import com.zalvifen.app.ohh.OhhSceneModeSettingActivity;
import com.zalvifen.app.ohh.OhhSmartHomeActivity;
import com.zalvifen.app.ohh.OhhSortEditSettingActivity;
import com.zalvifen.app.ohh.adapter.SmartHomeSceneAdapter;
import com.zalvifen.utils.UserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A gateway is bound, and a control button of the member's smart home is run. */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeJobTest {

    @Test
    public void aGatewayIsBoundByItsSerialAndPassword() {
        UserPreferences prefs = DeviceTestSupport.signIn();
        // The member's mid is 2, and the bind is checked by the account rows stored for mid "2".
        prefs.saveMid(2);
        // the devices hub's smart-home card finds no gateway of the member's and asks for one
        MyIntelligentDeviceActivity hub = DeviceTestSupport.start(MyIntelligentDeviceActivity.class, null);
        // clickItem reports whether an item with that text was found and clicked.
        assertTrue(DeviceTestSupport.clickItem(hub, "智能家居"));
        DeviceTestSupport.settle();
        android.content.Intent asked = AppTestSupport.nextStarted(hub);
        assertEquals(OhhBoundOhhDeviceActivity.class.getName(), asked.getComponent().getClassName());
        OhhBoundOhhDeviceActivity bind = DeviceTestSupport.start(OhhBoundOhhDeviceActivity.class, asked);
        ((EditText) bind.findViewById(R.id.input_buind_serial_number)).setText("OHH0002");
        ((EditText) bind.findViewById(R.id.input_buind_serial_password)).setText("wrong");
        bind.findViewById(R.id.btn_commit_bind).performClick();
        DeviceTestSupport.settle();
        // A wrong password must leave no account row for the member.
        assertTrue(DeviceTestSupport.rows("home_ohh_accounts", "mid", "2").isEmpty());

        ((EditText) bind.findViewById(R.id.input_buind_serial_password)).setText("ohh654321");
        bind.findViewById(R.id.btn_commit_bind).performClick();
        DeviceTestSupport.settle();
        // With the right pair, exactly one account row is stored, the serial is kept in
        // preferences, and the smart home screen is opened.
        assertEquals(1, DeviceTestSupport.rows("home_ohh_accounts", "mid", "2").size());
        assertEquals("OHH0002", prefs.getOohSid());
        assertEquals(OhhSmartHomeActivity.class.getName(),
                AppTestSupport.nextStarted(bind).getComponent().getClassName());
    }

    @Test
    public void aButtonOfAGroupSendsItsCommandToTheGateway() {
        UserPreferences prefs = DeviceTestSupport.signIn();
        // With a serial and password already saved, the card opens the smart home directly instead
        // of the bind screen.
        prefs.saveOohSid("OHH0001");
        prefs.saveOohPassword("ohh123456");
        // the devices hub's smart-home card opens the member's smart home
        MyIntelligentDeviceActivity hub = DeviceTestSupport.start(MyIntelligentDeviceActivity.class, null);
        assertTrue(DeviceTestSupport.clickItem(hub, "智能家居"));
        android.content.Intent opened = AppTestSupport.nextStarted(hub);
        assertEquals(OhhSmartHomeActivity.class.getName(), opened.getComponent().getClassName());
        OhhSmartHomeActivity home = DeviceTestSupport.start(OhhSmartHomeActivity.class, opened);
        List<String> texts = DeviceTestSupport.texts(home);
        assertTrue(texts.toString(), texts.contains("客厅") && texts.contains("开灯") && texts.contains("回家模式"));

        assertTrue(DeviceTestSupport.click(home, "开灯"));
        DeviceTestSupport.settle();
        // The first command stored for the gateway names device D01, the one behind the 开灯 button.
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
            // Saving the new name also closes the settings screen.
            assertTrue(settings.isFinishing());
        } finally {
            // The seeded name is put back even on failure, since the other tests look the scene up
            // by it.
            scene.put("name", "回家模式");
        }
    }

    /** A scene dragged to another place in the editor, then deleted with its handle, is the one that goes on the server. */
    @Test
    public void theSceneMovedInTheEditorIsTheOneDeleted() throws InterruptedException {
        UserPreferences prefs = DeviceTestSupport.signIn();
        prefs.saveOohSid("OHH0001");
        prefs.saveOohPassword("ohh123456");
        java.util.Map<String, Object> home = DeviceTestSupport.rows("ohh_scenes", "name", "回家模式").get(0);
        // The copy of the seeded scene gets a blank id, a new name and top "1"; the row that
        // insert returns supplies the id checked and deleted later.
        java.util.Map<String, Object> seed = new java.util.LinkedHashMap<>(home);
        seed.put("id", "");
        seed.put("name", "离家模式");
        seed.put("top", "1");
        java.util.Map<String, Object> away = AppTestSupport.server().store.insert("ohh_scenes", seed);
        try {
            OhhSortEditSettingActivity edit = DeviceTestSupport.start(OhhSortEditSettingActivity.class, null);
            DeviceTestSupport.texts(edit);
            View tile = DeviceTestSupport.find(edit.getWindow().getDecorView(), "回家模式");
            RecyclerView scenes = (RecyclerView) tile.getParent().getParent();
            // The tile's grandparent is the scene list, whose adapter is driven directly below.
            SmartHomeSceneAdapter adapter = (SmartHomeSceneAdapter) scenes.getAdapter();
            adapter.setSelectMode(true);   // a long press
            DeviceTestSupport.texts(edit);
            // Moves the seeded scene from position 0 to 1, as the touch helper would report a
            // drag.
            adapter.onMoved(0, 1);   // the drag, as the touch helper reports it
            DeviceTestSupport.texts(edit);
            ((View) DeviceTestSupport.find(edit.getWindow().getDecorView(), "回家模式").getParent())
                    .findViewById(R.id.linear_handle_delect).performClick();
            // The right button of the confirm dialog carries out the delete.
            ShadowDialog.getLatestDialog().findViewById(R.id.button_right).performClick();
            // the looper is left alone: the tiles shake (and redraw) until select mode ends
            for (int i = 0; i < 500 && DeviceTestSupport.rows("ohh_scenes", "mid", "1").size() > 1; i++) {
                Thread.sleep(20);
            }
            // The deleted scene must be the moved one, id 1, while the copy is still there.
            assertTrue(DeviceTestSupport.rows("ohh_scenes", "id", "1").isEmpty());
            assertEquals(1, DeviceTestSupport.rows("ohh_scenes", "id", DeviceTestSupport.text(away, "id")).size());
        } finally {
            AppTestSupport.server().store.delete("ohh_scenes", "id", DeviceTestSupport.text(away, "id"));
            // The seeded scene is inserted again only if the delete went through, so it is never
            // stored twice.
            if (DeviceTestSupport.rows("ohh_scenes", "id", "1").isEmpty()) {
                AppTestSupport.server().store.insert("ohh_scenes", home);
            }
        }
    }
}
