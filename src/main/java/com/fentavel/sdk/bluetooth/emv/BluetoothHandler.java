package com.fentavel.sdk.bluetooth.emv;

import com.fentavel.base.SmartPosJni;

/**
 * EMV over a Bluetooth-linked reader. DriverManager hands it out; no caller in this tree uses more
 * than the instance.
 */
public class BluetoothHandler {
    private static BluetoothHandler instance;

    private BluetoothHandler() {
    }

    public static synchronized BluetoothHandler getInstance(SmartPosJni jni) {
        if (instance == null) {
            instance = new BluetoothHandler();
        }
        return instance;
    }
}
