/*
 * Drives the door-opening flows end to end under Robolectric, with the test playing the door's
 * side. Each test signs in and enables the default adapter. It then broadcasts ACTION_FOUND for a
 * shadow device and either feeds GATT services and characteristic changes or writes into an RFCOMM
 * socket's input feeder. Afterwards it reads back the bytes the app wrote. Results are checked in
 * the server rows that DeviceTestSupport.rows reads (home_door_records, door_prize_records) and in
 * the screens' texts. Each Bluetooth step is followed by settle or await so the app's callbacks
 * run before the next assertion. The helpers unitDoor and opens let two tests share the G1 socket
 * door, whose records opens counts before and after.
 */
package com.zalvifen.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import com.zalvifen.AppTestSupport;
import com.zalvifen.R;
import com.zalvifen.app.FrameActivity;
import com.zalvifen.app.home.OthersShakeRecordActivity;
import com.zalvifen.app.home.ShowPrizeDialogActivity;
import com.zalvifen.device.door.AutoOpenDoorService;
import com.zalvifen.device.door.DoorListActivity;
import com.zalvifen.device.door.BluetoothChatFragment;
import com.zalvifen.device.door.smartdoor.DoorPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.Map;
import java.util.UUID;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's open-door button lists the member's doors; the chosen one is opened over Bluetooth LE, a second one after it. Robolectric's Bluetooth shadows stand
 * for the door: it is found by the scan, connects, takes the open command and answers it; the
 * opening is then recorded on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartDoorJobTest {

    /**
     * Address of the BLE door in the first test; the found broadcast and the GATT connection
     * notice both use it, so the device getRemoteDevice returns is the one the app connects to.
     */
    private static final String DOOR = "00:11:22:33:44:55";

    @Test
    public void theOpenDoorButtonOpensTheDoorChosenInTheListAndRecordsTheOpening() throws Exception {
        // Sign-in comes first because the server's door list and the record rows checked later
        // belong to DeviceTestSupport.USER.
        DeviceTestSupport.signIn();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.enable();
        // the main screen's home tab keeps the member's doors as the server lists them
        FrameActivity frame = DeviceTestSupport.start(FrameActivity.class, null);
        // await polls until the home tab has stored a smart door in DoorPreferences, so the list
        // opened below has doors to show.
        assertTrue(DeviceTestSupport.await(() -> DoorPreferences.getInstance(frame).getSmartDoor() != null));
        // and caches the door ad that the door list shows
        assertTrue(DeviceTestSupport.await(() -> "ad1.png".equals(com.zalvifen.utils.UserPreferences.getInstance(frame).getStringByKey("door_ad_picture"))));

        frame.findViewById(R.id.imageView_open_door).performClick();
        // settle runs the pending main-thread work, so the click's activity start is recorded
        // before it is looked up.
        DeviceTestSupport.settle();
        // getNextStartedActivity hands out each recorded start once, so the loop drops the frame's
        // other starts until the door list's intent comes up.
        Intent list = shadowOf(frame).getNextStartedActivity();
        while (list != null && !DoorListActivity.class.getName().equals(list.getComponent().getClassName())) {
            list = shadowOf(frame).getNextStartedActivity();
        }
        DoorListActivity doors = DeviceTestSupport.start(DoorListActivity.class, list);
        assertTrue(DeviceTestSupport.texts(doors).toString(), DeviceTestSupport.texts(doors).contains("南门"));
        // The ad image only turns visible once the cached ad picture has been applied, so this is
        // awaited rather than checked at once.
        assertTrue(DeviceTestSupport.await(() -> doors.findViewById(R.id.iv_image).getVisibility() == android.view.View.VISIBLE));
        // The key button of the first door row starts the search for that door.
        doors.findViewById(R.id.rl_key).performClick();
        DeviceTestSupport.settle();

        BluetoothDevice found = adapter.getRemoteDevice(DOOR);
        // The name is the door's snid; the record row is looked up by the same value further down.
        shadowOf(found).setName("G2A0000001");
        // The broadcast is sent from the frame's context so that it reaches the app's discovery
        // receiver like a real scan result.
        frame.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        DeviceTestSupport.settle();

        // The first GATT the app opened on the found device; if the app never connected, get(0)
        // throws and the test fails here.
        BluetoothGatt gatt = shadowOf(found).getBluetoothGatts().get(0);
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        // The service and its two characteristics are registered as discoverable before the
        // connection is reported, so the app's service discovery finds them.
        BluetoothGattService service = new BluetoothGattService(
                UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // The characteristic under uuidWrite gets the notify property and carries the door's
        // answer; the one under uuidNotify takes the writes.
        BluetoothGattCharacteristic answer = new BluetoothGattCharacteristic(UUID.fromString(BluetoothChatFragment.uuidWrite),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        BluetoothGattCharacteristic command = new BluetoothGattCharacteristic(UUID.fromString(BluetoothChatFragment.uuidNotify),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(answer);
        service.addCharacteristic(command);
        shadowGatt.addDiscoverableService(service);
        // Reports the connection to the app's GATT callback; settle then lets the app discover the
        // service and write its command.
        shadowGatt.notifyConnection(DOOR);
        DeviceTestSupport.settle();
        // The exact five bytes the app must have written last.
        assertArrayEquals(new byte[] {(byte) 0xFE, 0x02, 0x66, 0x17, 0x0A}, shadowGatt.getLatestWrittenBytes());

        answer.setValue(new byte[] {(byte) 0xFE, 0x01});
        // The answer is delivered by calling the app's own GATT callback, the way the stack would
        // on a notification.
        shadowGatt.getGattCallback().onCharacteristicChanged(gatt, answer);
        DeviceTestSupport.settle();
        Map<String, Object> record = DeviceTestSupport.rows("home_door_records", "snid", "G2A0000001").get(0);
        assertEquals(DeviceTestSupport.USER, DeviceTestSupport.text(record, "userid"));
        assertEquals("阳光花园南门", DeviceTestSupport.text(record, "gate_name"));
        // The record carries the estate id as well as the member and the door's name.
        assertEquals("1", DeviceTestSupport.text(record, "eid"));
        assertTrue(DeviceTestSupport.texts(doors).contains(doors.getString(R.string.open_the_door_to_success)));

        // every third opening wins a prize, which the prize screen shows
        Intent prize = null;
        // Up to three more openings are replayed with the same answer. After each, the started
        // intents are drained until the prize screen turns up. The loop stops as soon as it has
        // been found.
        for (int i = 0; i < 3 && prize == null; i++) {
            shadowGatt.getGattCallback().onCharacteristicChanged(gatt, answer);
            DeviceTestSupport.settle();
            for (Intent next = shadowOf(frame).getNextStartedActivity(); next != null && prize == null;
                    next = shadowOf(frame).getNextStartedActivity()) {
                prize = ShowPrizeDialogActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
            }
        }
        java.util.List<Map<String, Object>> won = DeviceTestSupport.rows("door_prize_records", "userid", DeviceTestSupport.USER);
        // If no prize screen was started in the three passes, prize stays null and this line fails
        // the test with an exception.
        assertEquals(DeviceTestSupport.text(won.get(won.size() - 1), "prize_name"), prize.getStringExtra("name"));

        // the prize screen leads to everybody's prizes, each row with its time
        ShowPrizeDialogActivity shown = DeviceTestSupport.start(ShowPrizeDialogActivity.class, prize);
        // The button_other click starts everybody's prize list, whose intent is taken from the
        // prize screen's recorded starts.
        shown.findViewById(R.id.button_other).performClick();
        OthersShakeRecordActivity others = DeviceTestSupport.start(OthersShakeRecordActivity.class, shadowOf(shown).getNextStartedActivity());
        // shows checks that a row's time is drawn in year-month-day hour:minute form.
        assertTrue(DeviceTestSupport.texts(others).toString(), DeviceTestSupport.shows(others, "2026-12-01 10:00"));

        // then, the first search over, the unit door (an older, G1 one) is tapped in the same list: that door takes the open command
        frame.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        ((android.view.ViewGroup) doors.findViewById(R.id.ll_doors)).getChildAt(1).findViewById(R.id.rl_key).performClick();
        DeviceTestSupport.settle();
        // The unit door's found broadcast comes after its key was tapped, so the app is searching
        // for it when it turns up.
        BluetoothDevice unit = unitDoor(adapter);
        frame.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, unit));
        opens(unit);
    }

    /** Auto-open, once switched on, opens the member's auto door that comes within reach. */
    @Test
    public void autoOpenOpensTheAutoDoorInReach() throws Exception {
        DeviceTestSupport.signIn();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.enable();
        org.robolectric.android.controller.ServiceController<AutoOpenDoorService> service =
                Robolectric.buildService(AutoOpenDoorService.class).create().startCommand(0, 1);
        DeviceTestSupport.settle();
        BluetoothDevice unit = unitDoor(adapter);
        try {
            // EXTRA_RSSI is passed as a short, the type the platform uses; the test takes -60 as a
            // door within reach.
            service.get().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, unit)
                    .putExtra(BluetoothDevice.EXTRA_RSSI, (short) -60));
            opens(unit);
        } finally {
            service.destroy();   // auto-open off again: the door list's buttons act
        }
    }

    /** Two auto BLE doors come within reach one after the other: each is connected to in its turn. */
    @Test
    public void autoOpenConnectsToEachBleDoorInReach() {
        DeviceTestSupport.signIn();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.enable();
        // Two auto doors of the G3 kind, seeded just for this test and removed in the finally
        // block.
        String[] snids = {"G3A0000003", "G3A0000004"};
        for (String snid : snids) {
            // Map.of gives an immutable map, so it is copied into a HashMap before insert; auto
            // "1" marks the row as an auto door.
            AppTestSupport.server().store.insert("home_doors", new java.util.HashMap<>(Map.of("snid", snid, "gate_name", snid,
                    "userid", DeviceTestSupport.USER, "eid", "1", "auto", "1", "end_time", "4102444800")));
        }
        org.robolectric.android.controller.ServiceController<AutoOpenDoorService> service =
                Robolectric.buildService(AutoOpenDoorService.class).create().startCommand(0, 1);
        try {
            DeviceTestSupport.settle();
            for (int i = 0; i < snids.length; i++) {
                // Each door gets its own address, ending in 70 and 71, so each has its own shadow
                // and its own GATT list.
                BluetoothDevice door = adapter.getRemoteDevice("00:11:22:33:44:7" + i);
                shadowOf(door).setName(snids[i]);
                service.get().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, door)
                        .putExtra(BluetoothDevice.EXTRA_RSSI, (short) -60));
                DeviceTestSupport.settle();
                // Exactly one GATT per door: a second connection to the same door, or none, fails
                // with the snid as the message.
                assertEquals(snids[i], 1, shadowOf(door).getBluetoothGatts().size());
                // The search is ended before the next door is found, as between two real scans.
                service.get().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
            }
        } finally {
            service.destroy();
            for (String snid : snids) {
                // The seeded doors are removed even on failure, so later tests see only the
                // server's own door list.
                AppTestSupport.server().store.delete("home_doors", "snid", snid);
            }
        }
    }

    /**
     * Always the same address and the G1 name, so opens finds this door's records under G1A0000002
     * whichever test calls it.
     */
    private static BluetoothDevice unitDoor(BluetoothAdapter adapter) {
        BluetoothDevice unit = adapter.getRemoteDevice("00:11:22:33:44:66");
        shadowOf(unit).setName("G1A0000002");
        return unit;
    }

    /** The door takes the open command over its serial socket, answers it, and the opening is recorded. */
    private static void opens(BluetoothDevice door) throws Exception {
        // Records from earlier openings of this door may already exist, so the count is taken
        // first and the check waits for it to grow.
        int before = DeviceTestSupport.rows("home_door_records", "snid", "G1A0000002").size();
        BluetoothSocket socket = door.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        java.io.InputStream sent = shadowOf(socket).getOutputStreamSink();
        // The assertion only passes once at least five bytes written by the app have reached this
        // socket's output sink; available polls without blocking.
        assertTrue(DeviceTestSupport.await(() -> available(sent) >= 5));
        // The door's answer is fed into the socket's input, where the app reads it.
        shadowOf(socket).getInputStreamFeeder().write(new byte[] {(byte) 0xFE, 0x01});
        assertTrue(DeviceTestSupport.await(() -> DeviceTestSupport.rows("home_door_records", "snid", "G1A0000002").size() > before));
    }

    /**
     * Turns an IOException into 0, so await keeps polling instead of stopping with an exception.
     */
    private static int available(java.io.InputStream in) {
        try {
            return in.available();
        } catch (java.io.IOException e) {
            return 0;
        }
    }
}
