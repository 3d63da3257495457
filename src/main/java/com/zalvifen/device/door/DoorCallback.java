/*
 * Receiver for the six door events that DoorMessageHandler decodes from its messages.
 */
package com.zalvifen.device.door;

public interface DoorCallback {

    void onDeviceFound(String deviceName);

    void onOpenRequested();

    void onDoorOpened();

    void onDoorClosed();

    void onSyncRequired();

    void onTimeout();
}
