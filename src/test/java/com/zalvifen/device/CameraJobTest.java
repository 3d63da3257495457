package com.zalvifen.device;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zalvifen.AppTestSupport;
import com.zalvifen.R;
import com.zalvifen.device.cam.AddDeviceActivity;
import com.zalvifen.device.cam.LiveViewActivity;
import com.zalvifen.device.cam.PushundaCameraActivity;

import com.zalvifen.utils.DatabaseHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 35: a camera added by its UID is listed, connects and reports itself online. */
@RunWith(RobolectricTestRunner.class)
public class CameraJobTest {

    private static final String UID = "ABCD1234EFGH5678JKLM";

    /** The database helper is kept between tests: the cameras this test saved go with it. */
    @After
    public void forgetTheCamera() {
        DatabaseHelper.getDatabase(RuntimeEnvironment.getApplication()).delete("device", null, null);
        DatabaseHelper.getDatabase(RuntimeEnvironment.getApplication()).delete("snapshot", null, null);
    }

    @Test
    public void aCameraAddedByUidConnects() {
        // streaming over mobile data is not asked about again
        DeviceTestSupport.signIn().saveNeverAlert(true);
        AddDeviceActivity add = DeviceTestSupport.start(AddDeviceActivity.class, null);
        ((EditText) add.findViewById(R.id.edtNickName)).setText("门口摄像机");
        ((EditText) add.findViewById(R.id.edtUID)).setText(UID);
        ((EditText) add.findViewById(R.id.edtSecurityCode)).setText("888888");
        add.findViewById(R.id.btnOK).performClick();
        DeviceTestSupport.settle();
        assertEquals(1, DeviceTestSupport.rows("home_cameras", "devices_id", UID).size());

        PushundaCameraActivity cameras = DeviceTestSupport.start(PushundaCameraActivity.class, null);
        ListView list = cameras.findViewById(R.id.lstCameraList);
        List<String> row = AppTestSupport.texts(list.getChildAt(0));
        assertTrue(row.toString(), row.contains("门口摄像机") && row.contains(UID) && row.contains("在线"));
        assertTrue(PushundaCameraActivity.cameraSessions.get(0).isChannelConnected(0));

        // the row opens the live view, where the camera's frames are shown
        list.performItemClick(list.getChildAt(0), 0, 0);
        android.content.Intent live = org.robolectric.Shadows.shadowOf(cameras).getNextStartedActivity();
        assertEquals(LiveViewActivity.class.getName(), live.getComponent().getClassName());
        DeviceTestSupport.start(LiveViewActivity.class, live);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(PushundaCameraActivity.cameraSessions.get(0).Snapshot(0) != null);
    }
}
