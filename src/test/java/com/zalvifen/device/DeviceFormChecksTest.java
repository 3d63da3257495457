/*
 * Checks that the car, camera and gateway forms refuse bad input locally, under Robolectric with
 * DeviceTestSupport. The plate and gateway tests note the size of the test server's request log
 * before acting and assert it is unchanged after, so a refused form is shown to have sent nothing;
 * the camera test looks for a stored home_cameras row instead.
 */
package com.zalvifen.device;

import android.view.View;
import android.widget.EditText;

import com.zalvifen.AppTestSupport;
import com.zalvifen.R;
import com.zalvifen.app.mycar.AddCarActivity;
import com.zalvifen.app.ohh.OhhBoundOhhDeviceActivity;
import com.zalvifen.device.cam.AddDeviceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The checks the device and parking forms make before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class DeviceFormChecksTest {

    @Test
    public void aPlateOfFewerThanSevenCharactersIsRefused() {
        DeviceTestSupport.signIn();
        // The log size before the form acts; the same size at the end means the refused plate made
        // no request.
        int before = AppTestSupport.server().log.size();
        AddCarActivity add = DeviceTestSupport.start(AddCarActivity.class, null);
        add.findViewById(R.id.button_add_cart1).performClick();
        View keyboard = add.findViewById(R.id.keyboard);
        // the delete key shows its word in its picture, not a plain colour
        android.graphics.Bitmap picture = ((android.graphics.drawable.BitmapDrawable) keyboard.findViewWithTag("删").getBackground()).getBitmap();
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        assertTrue(java.util.Arrays.stream(pixels).distinct().count() > 1);
        // a key typed over after the delete key stepped back
        for (String key : new String[] {"粤", "B", "1", "2", "删", "3"}) {
            // Province, B, 1 and 2 fill four boxes, delete removes the 2, and 3 takes the fourth
            // box: four characters, fewer than seven.
            keyboard.findViewWithTag(key).performClick();
        }
        assertEquals("3", ((android.widget.TextView) add.findViewById(R.id.button_cart_text4)).getText().toString());
        add.findViewById(R.id.button_cart_confirm).performClick();
        DeviceTestSupport.settle();
        assertEquals(add.getString(R.string.cart_num_format_err), ShadowToast.getTextOfLatestToast());
        // Refused with the format toast and no request sent.
        assertEquals(before, AppTestSupport.server().log.size());
    }

    @Test
    public void aPlateShortenedByTheDeleteKeyIsRefused() {
        DeviceTestSupport.signIn();
        int before = AppTestSupport.server().log.size();
        AddCarActivity add = DeviceTestSupport.start(AddCarActivity.class, null);
        add.findViewById(R.id.button_add_cart1).performClick();
        View keyboard = add.findViewById(R.id.keyboard);
        for (String key : new String[] {"粤", "B", "1", "2", "3", "4", "5"}) {
            keyboard.findViewWithTag(key).performClick();
        }
        // the seventh key hides the keyboard; the last box brings it back and its key is deleted
        add.findViewById(R.id.button_add_cart7).performClick();
        keyboard.findViewWithTag("删").performClick();
        add.findViewById(R.id.button_cart_confirm).performClick();
        DeviceTestSupport.settle();
        assertEquals(add.getString(R.string.cart_num_format_err), ShadowToast.getTextOfLatestToast());
        assertEquals(before, AppTestSupport.server().log.size());
    }

    @Test
    public void aCameraUidMustHaveTwentyCharacters() {
        DeviceTestSupport.signIn();
        AddDeviceActivity add = DeviceTestSupport.start(AddDeviceActivity.class, null);
        ((EditText) add.findViewById(R.id.edtNickName)).setText("车库");
        ((EditText) add.findViewById(R.id.edtUID)).setText("ABCD1234");
        ((EditText) add.findViewById(R.id.edtSecurityCode)).setText("888888");
        add.findViewById(R.id.btnOK).performClick();
        // An eight-character UID raises an alert dialog, and no camera row is stored for it.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(DeviceTestSupport.rows("home_cameras", "devices_id", "ABCD1234").isEmpty());
    }

    @Test
    public void aGatewayNeedsItsSerialAndPassword() {
        DeviceTestSupport.signIn();
        OhhBoundOhhDeviceActivity bind = DeviceTestSupport.start(OhhBoundOhhDeviceActivity.class, null);
        int before = AppTestSupport.server().log.size();
        // With no serial the form toasts for it and stops.
        bind.findViewById(R.id.btn_commit_bind).performClick();
        assertEquals("请输入序列号", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.input_buind_serial_number)).setText("OHH0002");
        // With a serial but no password it still sends nothing, as the unchanged log shows.
        bind.findViewById(R.id.btn_commit_bind).performClick();
        DeviceTestSupport.settle();
        assertEquals(before, AppTestSupport.server().log.size());
    }
}
