/*
 * Turns Android messages into DoorCallback calls on the looper this Handler is bound to: the what
 * code picks the callback, and arg1 or a Bundle string carries any detail. Open requests also play
 * a preloaded door sound when a stored preference allows it. Without a listener every message is
 * dropped, and codes with no case, such as alarm and state change, are ignored.
 */
package com.zalvifen.device.door;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zalvifen.R;
import com.zalvifen.device.door.smartdoor.DoorPreferences;
import com.zalvifen.device.door.smartdoor.SoundPlayer;

/**
 * Forwards door messages to a {@link DoorCallback} and plays the door open sound.
 */

public class DoorMessageHandler extends Handler {
    private DoorCallback listener;

    public static final int MSG_DISPATCH_ACTION = 1;
    public static final int MSG_OPEN_DOOR = 2;
    public static final int MSG_ALARM = 3;
    public static final int MSG_DEVICE_NAME = 4;
    public static final int MSG_STATE_CHANGED = 5;
    public static final int MSG_CLOSE = 6;
    public static final int MSG_TIMEOUT = 7;

    public static final String KEY_DEVICE_NAME = "device_name";
    public static final String KEY_ERROR = "error";

    private Context context;
    private SoundPlayer audioPlayer;

    String deviceName;

    public DoorMessageHandler(Context context, DoorCallback listener) {
        this.context = context;
        this.listener = listener;
        audioPlayer = SoundPlayer.loadSound(context, R.raw.door_open_audio);
    }

    /**
     * An arg1 of 2 reports the door opened and 3 reports it closed; other values call nothing.
     */
    private void dispatchDoorAction(int action) {
        switch (action) {
            case 2:
                listener.onDoorOpened();
                break;
            case 3:
                listener.onDoorClosed();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (listener != null) {
            switch (msg.what) {
                case MSG_DISPATCH_ACTION:
                    dispatchDoorAction(msg.arg1);
                    break;

                case MSG_OPEN_DOOR:
                    // While the sound still plays, a repeated open request is dropped, callback
                    // included.
                    if (!audioPlayer.isPlaying()) {
                        // Read on each request, so a changed setting applies to the next one.
                        boolean isOpenDoorSound = DoorPreferences
                                .getInstance(context).isOpenDoorSound();
                        if (isOpenDoorSound) {
                            audioPlayer.play();
                        }
                        listener.onOpenRequested();
                    }
                    break;

                case MSG_DEVICE_NAME:
                    Bundle data = msg.getData();
                    // Null when the Bundle lacks the key; the field keeps the last name reported.
                    deviceName = data.getString(KEY_DEVICE_NAME);
                    listener.onDeviceFound(deviceName);
                    break;

                // Close messages are reported as needing a sync; the door closing arrives through
                // MSG_DISPATCH_ACTION with arg1 3.
                case MSG_CLOSE:
                    listener.onSyncRequired();
                    break;

                case MSG_TIMEOUT :
                    listener.onTimeout();
                    break;

                default:
                    break;
            }
        }
    }
}
