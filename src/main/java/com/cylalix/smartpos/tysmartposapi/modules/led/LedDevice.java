package com.cylalix.smartpos.tysmartposapi.modules.led;

/** The terminal's LEDs. */
public interface LedDevice {
    boolean setLed(int ledNum, boolean flag);
}
