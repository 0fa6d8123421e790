package com.fentavel.sdk;

import com.fentavel.base.SmartPosJni;

/**
 * Status LEDs of the terminal. DriverManager hands it out;
 * no caller in this tree uses more than the instance.
 */
public class Led {
    private static Led instance;

    private Led() {
    }

    protected static synchronized Led getInstance(SmartPosJni jni) {
        if (instance == null) {
            instance = new Led();
        }
        return instance;
    }
}
