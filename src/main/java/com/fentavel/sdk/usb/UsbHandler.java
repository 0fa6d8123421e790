package com.fentavel.sdk.usb;

import com.fentavel.base.SmartPosJni;

/**
 * USB transport the native library calls back (SmartPosJni.sdkOnUsbSend/Recv) when the secure
 * processor is linked by USB. No code in this tree opens such a link, so sending fails and nothing
 * is received; the built-in printer does not go this way.
 */
public class UsbHandler {
    private static UsbHandler instance;

    private UsbHandler() {
    }

    public static synchronized UsbHandler getInstance() {
        if (instance == null) {
            instance = new UsbHandler();
        }
        return instance;
    }

    /**
     * The jni argument is ignored. Every caller gets the one shared instance.
     */
    public static UsbHandler getInstance(SmartPosJni jni) {
        return getInstance();
    }

    public boolean send(byte[] data) {
        return false;
    }

    /**
     * Returns null at once and does not wait out timeoutMs.
     */
    public byte[] recv(int timeoutMs) {
        return null;
    }
}
