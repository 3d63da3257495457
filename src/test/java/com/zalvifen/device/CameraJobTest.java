/*
 * Walks the camera screens under Robolectric with DeviceTestSupport, which signs in, starts
 * activities, clicks list items and settles pending work, and with AppTestSupport, which hands
 * over the intent a screen launched next. The first test follows a camera from the devices hub
 * through the brand list to the add form, passes the add form's result back by hand with
 * receiveResult, and checks the listed row, the session in PushundaCameraActivity.cameraSessions,
 * the live view and a snapshot. The second inserts a camera through DeviceDao, removes it from the
 * camera home's long-press menu and reopens the screen to see it gone; the third checks that the
 * camera home closes on back.
 */
package com.zalvifen.device;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zalvifen.AppTestSupport;
import com.zalvifen.R;
import com.zalvifen.app.home.AddCameraDeviceListActivity;
import com.zalvifen.app.home.MyCameraDeviceListActivity;
import com.zalvifen.app.home.MyIntelligentDeviceActivity;
import com.zalvifen.device.cam.AddDeviceActivity;
import com.zalvifen.device.cam.CamMainActivity2;
import com.zalvifen.device.cam.LiveViewActivity;
import com.zalvifen.device.cam.PushundaCameraActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the devices hub, a camera added by its UID is listed, connects and reports itself online, and its live view takes a snapshot. */
@RunWith(RobolectricTestRunner.class)
public class CameraJobTest {

    /**
     * Twenty characters, the length the add form requires; DeviceFormChecksTest shows an
     * eight-character UID refused.
     */
    private static final String UID = "ABCD1234EFGH5678JKLM";

    @Test
    public void aCameraAddedByUidConnects() {
        // streaming over mobile data is not asked about again
        DeviceTestSupport.signIn().saveNeverAlert(true);
        // devices hub > camera card > my cameras > add > the TUTK brand, whose screen asks for the camera
        MyIntelligentDeviceActivity hub = DeviceTestSupport.start(MyIntelligentDeviceActivity.class, null);
        assertTrue(DeviceTestSupport.clickItem(hub, "摄像头"));
        MyCameraDeviceListActivity mine = DeviceTestSupport.start(MyCameraDeviceListActivity.class, AppTestSupport.nextStarted(hub));
        mine.findViewById(R.id.imageButton_titleBarRight).performClick();
        AddCameraDeviceListActivity brands = DeviceTestSupport.start(AddCameraDeviceListActivity.class, AppTestSupport.nextStarted(mine));
        assertTrue(DeviceTestSupport.clickItem(brands, "普顺达摄像头"));
        PushundaCameraActivity cameras = DeviceTestSupport.start(PushundaCameraActivity.class, AppTestSupport.nextStarted(brands));
        // The camera screen launches the add form by itself; that intent is kept so the result can
        // be delivered against it later.
        Intent asked = AppTestSupport.nextStarted(cameras);
        AddDeviceActivity add = DeviceTestSupport.start(AddDeviceActivity.class, asked);
        ((EditText) add.findViewById(R.id.edtNickName)).setText("门口摄像机");
        ((EditText) add.findViewById(R.id.edtUID)).setText(UID);
        ((EditText) add.findViewById(R.id.edtSecurityCode)).setText("888888");
        add.findViewById(R.id.btnOK).performClick();
        DeviceTestSupport.settle();
        // Exactly one home_cameras row is stored for the UID, and the add form closes.
        assertEquals(1, DeviceTestSupport.rows("home_cameras", "devices_id", UID).size());
        assertTrue(add.isFinishing());

        // the camera screen takes the added camera back
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The add form's result code and intent are handed to the camera screen by hand against
        // the intent it asked with, and work is settled before the list is read.
        shadowOf(cameras).receiveResult(asked, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        DeviceTestSupport.settle();
        ListView list = cameras.findViewById(R.id.lstCameraList);
        DeviceTestSupport.texts(cameras);
        List<String> row = AppTestSupport.texts(list.getChildAt(0));
        // The first row must show the nickname, the UID and the online state, and the first stored
        // session must report channel 0 connected.
        assertTrue(row.toString(), row.contains("门口摄像机") && row.contains(UID) && row.contains("在线"));
        assertTrue(PushundaCameraActivity.cameraSessions.get(0).isChannelConnected(0));

        // the row opens the live view, where the camera's frames are shown
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Clicking the row starts the live view, checked by class name before it is started with
        // that intent.
        android.content.Intent live = org.robolectric.Shadows.shadowOf(cameras).getNextStartedActivity();
        assertEquals(LiveViewActivity.class.getName(), live.getComponent().getClassName());
        LiveViewActivity view = DeviceTestSupport.start(LiveViewActivity.class, live);
        // One second of main-looper time passes before channel 0 is asked for a snapshot, which
        // must be non-null.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(PushundaCameraActivity.cameraSessions.get(0).Snapshot(0) != null);

        // a snapshot is written and registered with the gallery
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // With external storage marked mounted, the snapshot button's success toast must be the
        // latest one.
        view.findViewById(R.id.screen_spot_btn).performClick();
        DeviceTestSupport.settle();
        assertEquals(view.getString(R.string.tips_snapshot_ok), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCameraRemovedOnTheCameraHomeStaysRemoved() {
        DeviceTestSupport.signIn();
        // The camera goes straight into local storage with its nickname, UID and security code,
        // bypassing the add form.
        new com.zalvifen.utils.DeviceDao(org.robolectric.RuntimeEnvironment.getApplication())
                .insertDevice("1", "门口摄像机", UID, "", "", "admin", "888888", -1, 3, 0);
        // the camera home's camera section lists the camera; its menu removes it
        CamMainActivity2 home = DeviceTestSupport.start(CamMainActivity2.class, null);
        home.findViewById(R.id.ll_jiankong).performClick();
        ListView list = home.findViewById(R.id.lstCameraList);
        DeviceTestSupport.texts(home);
        // The long-click listener is called directly for the first row; the menu's items are read
        // as strings so the remove entry is found by its text, not by position.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        android.app.AlertDialog menu = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        List<String> items = new java.util.ArrayList<>();
        for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
            items.add(String.valueOf(menu.getListView().getAdapter().getItem(i)));
        }
        shadowOf(menu).clickOnItem(items.indexOf(home.getString(R.string.ctxRemoveCamera)));
        // The removal asks again, and its positive button confirms it.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        DeviceTestSupport.settle();

        // the screen opened again has no camera: its camera card asks for one
        CamMainActivity2 again = DeviceTestSupport.start(CamMainActivity2.class, null);
        again.findViewById(R.id.ll_jiankong).performClick();
        // A camera home with no camera launches the add form when its camera section is tapped, so
        // a started AddDeviceActivity intent shows the camera stayed removed.
        Intent asked = AppTestSupport.nextStarted(again);
        assertTrue("the removed camera is listed again", asked != null);
        assertEquals(AddDeviceActivity.class.getName(), asked.getComponent().getClassName());
    }

    @Test
    public void theCameraHomeOpenedWithoutATitleClosesOnBack() {
        DeviceTestSupport.signIn();
        CamMainActivity2 home = DeviceTestSupport.start(CamMainActivity2.class, null);
        // Only a key-down event is sent; the home, started with no intent, must finish on it.
        home.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }
}
