package com.fentavel.sdk;

import com.fentavel.base.SmartPosJni;

/**
 * Status LEDs of the terminal. DriverManager hands it out;
 * no caller in this tree uses more than the instance.
 */
public class Led {
    private static Led instance;
    private final SmartPosJni jni;

    private Led(SmartPosJni jni) {
        this.jni = jni;
    }

    protected static synchronized Led getInstance(SmartPosJni jni) {
        if (instance == null) {
            instance = new Led(jni);
        }
        return instance;
    }
}
