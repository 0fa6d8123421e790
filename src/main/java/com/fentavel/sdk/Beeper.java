package com.fentavel.sdk;

import com.fentavel.base.SmartPosJni;

/**
 * Beeper of the terminal. DriverManager hands it out;
 * no caller in this tree uses more than the instance.
 */
public class Beeper {
    private static Beeper instance;

    private Beeper() {
    }

    protected static synchronized Beeper getInstance(SmartPosJni jni) {
        if (instance == null) {
            instance = new Beeper();
        }
        return instance;
    }
}
