/*
 * Manages one RFCOMM serial link to a door controller through two worker threads. connect starts a
 * ConnectThread, which on success hands the socket to connected. That starts a ConnectedThread,
 * which sends the open command once, reads one reply and closes the socket. Each state change is
 * posted to the handler as MSG_DISPATCH_ACTION with the state in arg1, along with device-name,
 * open-door, timeout and close messages. Public methods and state changes synchronize on the
 * connector, and each connect, start or stop first cancels any running threads.
 */
package com.zalvifen.device.door;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 旧门禁（G1）的经典蓝牙串口连接：连接后发送开门命令，读到门禁应答即开门成功。
 * 连接状态与结果以 {@link DoorMessageHandler} 的消息送回。
 */
public class BluetoothConnector {

    private static final String TAG = "BluetoothConnector";
    /**
     * Standard Serial Port Profile service UUID, used to create the RFCOMM socket.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /** 开门命令 */
    private static final byte[] OPEN_COMMAND = {(byte) 0xFE, 0x02, 0x66, 0x17, 0x0A};

    public static final int STATE_NONE = 0;
    /**
     * STATE_LISTEN only marks an idle connector ready for the next connect; no thread accepts
     * incoming connections.
     */
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    private final BluetoothAdapter adapter;
    private final Handler handler;
    private ConnectThread connectThread;
    private ConnectedThread connectedThread;
    /**
     * Guarded by the connector's lock; read it through getState.
     */
    private int state;

    public BluetoothConnector(Context context, Handler handler) {
        this.adapter = BluetoothAdapter.getDefaultAdapter();
        this.handler = handler;
        this.state = STATE_NONE;
    }

    private synchronized void setState(int state) {
        this.state = state;
        handler.obtainMessage(DoorMessageHandler.MSG_DISPATCH_ACTION, state, -1).sendToTarget();
    }

    public synchronized int getState() {
        return state;
    }

    /** 复位连接，等待下一次连接 */
    public synchronized void start() {
        // Cancelling first closes any socket left from an earlier attempt before the state resets.
        cancelThreads();
        setState(STATE_LISTEN);
    }

    public synchronized void connect(BluetoothDevice device) {
        cancelThreads();
        // The thread starts before the state becomes CONNECTING. Its failure and success paths
        // need this same lock, so neither can report before CONNECTING is set.
        connectThread = new ConnectThread(device);
        connectThread.start();
        setState(STATE_CONNECTING);
    }

    private synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
        connectThread = null;
        // A leftover connected thread is closed, so only one socket stays in use.
        if (connectedThread != null) {
            connectedThread.cancel();
        }
        connectedThread = new ConnectedThread(socket);
        connectedThread.start();
        // The device-name message is posted before the CONNECTED state, so the handler receives
        // the name first.
        Message msg = handler.obtainMessage(DoorMessageHandler.MSG_DEVICE_NAME);
        Bundle bundle = new Bundle();
        bundle.putString(DoorMessageHandler.KEY_DEVICE_NAME, device.getName());
        msg.setData(bundle);
        handler.sendMessage(msg);
        setState(STATE_CONNECTED);
    }

    public synchronized void stop() {
        cancelThreads();
        setState(STATE_NONE);
    }

    /**
     * Not synchronized itself; every caller already holds the connector's lock.
     */
    private void cancelThreads() {
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
    }

    private void connectionFailed() {
        // A failed connect and a lost link both return to LISTEN and differ only in the message:
        // MSG_TIMEOUT here, MSG_CLOSE for a lost link.
        setState(STATE_LISTEN);
        handler.obtainMessage(DoorMessageHandler.MSG_TIMEOUT).sendToTarget();
    }

    private void connectionLost() {
        setState(STATE_LISTEN);
        handler.obtainMessage(DoorMessageHandler.MSG_CLOSE).sendToTarget();
    }

    private class ConnectThread extends Thread {
        private final BluetoothSocket socket;
        private final BluetoothDevice device;

        ConnectThread(BluetoothDevice device) {
            this.device = device;
            BluetoothSocket tmp = null;
            try {
                // If the socket cannot be created it stays null. run then throws inside connect,
                // and the catch of Exception sends it down the failure path.
                tmp = device.createRfcommSocketToServiceRecord(SPP_UUID);
            } catch (IOException e) {
                Log.e(TAG, "create() failed", e);
            }
            socket = tmp;
        }

        @Override
        public void run() {
            if (adapter != null) {
                // Discovery is cancelled first because an ongoing scan slows the connection.
                adapter.cancelDiscovery();
            }
            try {
                socket.connect();
            } catch (Exception e) {
                // Closes the socket, then reports failure only if this is still the current
                // thread, so an attempt replaced by connect or stop ends silently.
                cancel();
                synchronized (BluetoothConnector.this) {
                    if (connectThread == this) {
                        connectionFailed();
                    }
                }
                return;
            }
            synchronized (BluetoothConnector.this) {
                // Cleared under the lock before connected runs, which takes the lock again.
                connectThread = null;
            }
            connected(socket, device);
        }

        void cancel() {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "close() of connect socket failed", e);
            }
        }
    }

    private class ConnectedThread extends Thread {
        private final BluetoothSocket socket;

        ConnectedThread(BluetoothSocket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            byte[] buffer = new byte[64];
            try {
                InputStream in = socket.getInputStream();
                OutputStream out = socket.getOutputStream();
                // The command is sent once per connection, and a single read of up to 64 bytes
                // waits for the reply.
                out.write(OPEN_COMMAND);
                out.flush();
                int bytes = in.read(buffer);
                // Any positive byte count counts as success, with the count in arg1 and the buffer
                // in obj. A read of 0, or -1 at end of stream, is reported as a lost link.
                if (bytes > 0) {
                    // 门禁应答：门已打开
                    handler.obtainMessage(DoorMessageHandler.MSG_OPEN_DOOR, bytes, -1, buffer).sendToTarget();
                } else {
                    connectionLost();
                }
            } catch (IOException e) {
                connectionLost();
            } finally {
                // The socket closes in every case, so each door opening needs a new connect.
                cancel();
            }
        }

        void cancel() {
            try {
                socket.close();
            } catch (IOException e) {
                Log.e(TAG, "close() of connected socket failed", e);
            }
        }
    }
}
