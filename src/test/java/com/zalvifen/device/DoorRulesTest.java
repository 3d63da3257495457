/*
 * Checks three rules the door and camera code rests on: which callback each handler message
 * reaches, which door counts as the next target, and when a camera service reply counts as
 * success. A recording DoorCallback turns each callback into a word in a list. The test posts
 * messages to the main looper, runs it, and compares the list. The history test writes through one
 * SmartDoorHistory and reads back through a fresh one. The reply test feeds JSON strings straight
 * to the static parser.
 */
package com.zalvifen.device;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.zalvifen.device.cam2.api.DeviceApi;
import com.zalvifen.device.door.DoorCallback;
import com.zalvifen.device.door.DoorMessageHandler;
import com.zalvifen.device.door.entiy.SmartDoorEntity;
import com.zalvifen.device.door.entiy.SmartDoorHistory;
import com.videogo.exception.BaseException;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The rules the door opening and the camera service calls rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DoorRulesTest {

    /**
     * Callback words in arrival order; the first test compares this list as a whole.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Each callback records a fixed word, so the order and count of calls can be checked in one
     * assertion.
     */
    private final DoorCallback recorder = new DoorCallback() {
        public void onDeviceFound(String deviceName) { events.add("found " + deviceName); }
        public void onOpenRequested() { events.add("opened"); }
        public void onDoorOpened() { events.add("connecting"); }
        public void onDoorClosed() { events.add("connected"); }
        public void onSyncRequired() { events.add("lost"); }
        public void onTimeout() { events.add("failed"); }
    };

    @Test
    public void connectorMessagesReachTheRightCallbacks() {
        // The looper runs messages in the order they were sent, so the expected list follows send
        // order.
        DoorMessageHandler handler = new DoorMessageHandler(RuntimeEnvironment.getApplication(), recorder);
        // The action messages are sent with arg1 values 2, 3 and 1. The assertion expects only two
        // words from them, "connecting" and "connected", so value 1 must reach no callback.
        handler.obtainMessage(DoorMessageHandler.MSG_DISPATCH_ACTION, 2, -1).sendToTarget();
        handler.obtainMessage(DoorMessageHandler.MSG_DISPATCH_ACTION, 3, -1).sendToTarget();
        handler.obtainMessage(DoorMessageHandler.MSG_DISPATCH_ACTION, 1, -1).sendToTarget();
        Message name = handler.obtainMessage(DoorMessageHandler.MSG_DEVICE_NAME);
        Bundle data = new Bundle();
        data.putString(DoorMessageHandler.KEY_DEVICE_NAME, "G1A0000002");
        name.setData(data);
        name.sendToTarget();
        // Of the four plain messages, MSG_OPEN_DOOR gives "opened", MSG_CLOSE gives "lost" and
        // MSG_TIMEOUT gives "failed". MSG_ALARM must add nothing, which keeps the list at six
        // words.
        handler.obtainMessage(DoorMessageHandler.MSG_OPEN_DOOR).sendToTarget();
        handler.obtainMessage(DoorMessageHandler.MSG_CLOSE).sendToTarget();
        handler.obtainMessage(DoorMessageHandler.MSG_TIMEOUT).sendToTarget();
        handler.obtainMessage(DoorMessageHandler.MSG_ALARM).sendToTarget();
        // Nothing is delivered until the looper is idled, so the list stays empty before this
        // line.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("connecting", "connected", "found G1A0000002", "opened", "lost", "failed"), events);
    }

    @Test
    public void theLastDetectedDoorIsTheNextTarget() {
        SmartDoorHistory history = new SmartDoorHistory(RuntimeEnvironment.getApplication());
        history.addOneHistory(new SmartDoorEntity("G2A0000001", "南门"));
        history.addOneHistory(new SmartDoorEntity("G1A0000002", "1栋单元门"));
        // Reading through a fresh instance shows the history outlives the object that wrote it. Of
        // two doors added, only the later one is returned.
        List<SmartDoorEntity> target = new SmartDoorHistory(RuntimeEnvironment.getApplication()).getTargetDoor();
        assertEquals(1, target.size());
        assertEquals("G1A0000002", target.get(0).getSnid());
    }

    @Test
    public void onlyCode200CountsAsSuccessOfAServiceCall() throws Exception {
        // Code 200 inside the result block is the only success case.
        assertTrue(DeviceApi.parseResult("{\"result\":{\"code\":200}}"));
        try {
            // Any other code is thrown as a BaseException that carries that same code, here 10002.
            DeviceApi.parseResult("{\"result\":{\"code\":10002,\"msg\":\"token expired\"}}");
            fail();
        } catch (BaseException e) {
            assertEquals(10002, e.getErrorCode());
        }
        try {
            // A result block without a code is thrown with error code 10000.
            DeviceApi.parseResult("{\"result\":{}}");
            fail();
        } catch (BaseException e) {
            assertEquals(10000, e.getErrorCode());
        }
        try {
            // A top-level code outside a result block ends in a JSONException, not a
            // BaseException.
            DeviceApi.parseResult("{\"code\":200}");
            fail();
        } catch (JSONException expected) {
            // a reply without its result block is not read as success
        }
    }
}
