package com.fentavel.sdk;

import com.fentavel.base.SmartPosJni;

/**
 * UART ports of the terminal's secure processor. DriverManager hands it out;
 * no caller in this tree uses more than the instance.
 */
public class Uart {
    private static Uart instance;

    private Uart() {
    }

    protected static synchronized Uart getInstance(SmartPosJni jni) {
        if (instance == null) {
            instance = new Uart();
        }
        return instance;
    }
}
