package com.zalvifen.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.zalvifen.AppTestSupport;
import com.zalvifen.app.home.ShowPrizeDialogActivity;
import com.zalvifen.device.door.BluetoothChatFragment;
import com.zalvifen.device.door.smartdoor.DoorPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 31: a shake opens the nearest door over Bluetooth LE. Robolectric's Bluetooth shadows stand
 * for the door: it is found by the scan, connects, takes the open command and answers it; the
 * opening is then recorded on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartDoorJobTest {

    private static final String DOOR = "00:11:22:33:44:55";

    @Test
    public void aShakeOpensTheDoorFoundNearbyAndRecordsTheOpening() throws Exception {
        DeviceTestSupport.signIn();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.enable();
        // the home tab keeps the member's doors as the server lists them
        DoorPreferences.getInstance(RuntimeEnvironment.getApplication()).saveSmartDoor(
                post("/app/index.php/Home/GateCtrl/get_estate_access_permissions_list", "userid=" + DeviceTestSupport.USER));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BluetoothChatFragment door = new BluetoothChatFragment();
        host.getSupportFragmentManager().beginTransaction().add(door, "door").commitNow();
        door.shakeToOpenDoor();

        BluetoothDevice found = adapter.getRemoteDevice(DOOR);
        shadowOf(found).setName("G2A0000001");
        host.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        DeviceTestSupport.settle();

        BluetoothGatt gatt = shadowOf(found).getBluetoothGatts().get(0);
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(
                UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic answer = new BluetoothGattCharacteristic(UUID.fromString(BluetoothChatFragment.uuidWrite),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        BluetoothGattCharacteristic command = new BluetoothGattCharacteristic(UUID.fromString(BluetoothChatFragment.uuidNotify),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(answer);
        service.addCharacteristic(command);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.notifyConnection(DOOR);
        DeviceTestSupport.settle();
        assertArrayEquals(new byte[] {(byte) 0xFE, 0x02, 0x66, 0x17, 0x0A}, shadowGatt.getLatestWrittenBytes());

        answer.setValue(new byte[] {(byte) 0xFE, 0x01});
        shadowGatt.getGattCallback().onCharacteristicChanged(gatt, answer);
        DeviceTestSupport.settle();
        Map<String, Object> record = DeviceTestSupport.rows("home_door_records", "snid", "G2A0000001").get(0);
        assertEquals(DeviceTestSupport.USER, DeviceTestSupport.text(record, "userid"));
        assertEquals("阳光花园南门", DeviceTestSupport.text(record, "gate_name"));

        // every third opening wins a prize, which the prize screen shows
        for (int i = 0; i < 2; i++) {
            shadowGatt.getGattCallback().onCharacteristicChanged(gatt, answer);
            DeviceTestSupport.settle();
        }
        Intent prize = shadowOf(host).getNextStartedActivity();
        while (prize != null && !ShowPrizeDialogActivity.class.getName().equals(prize.getComponent().getClassName())) {
            prize = shadowOf(host).getNextStartedActivity();
        }
        assertEquals("物业费代金券", prize.getStringExtra("name"));
        assertEquals("voucher", prize.getStringExtra("type"));
    }

    private static String post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + AppTestSupport.server().port() + path)
                .openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
