package com.fentavel.sdk.bluetooth;

/**
 * Bluetooth transport the native library calls back (SmartPosJni.sdkOnBluetoothSend/Recv, hex
 * text) when the secure processor is a Bluetooth reader. The link is opened by the smartcardio
 * terminal manager, which is not in the build, so sending fails and nothing is received.
 */
public class BluetoothManager {
    private static BluetoothManager instance;

    private BluetoothManager() {
    }

    public static synchronized BluetoothManager getInstance() {
        if (instance == null) {
            instance = new BluetoothManager();
        }
        return instance;
    }

    public boolean send(String hex) {
        return false;
    }

    public String recv(int timeoutMs) {
        return null;
    }
}
