package com.cylalix.smartpos.tysmartposapi.modules.led;

import com.cylalix.smartpos.tysmartposapi.base.BasePos;
import com.cylalix.smartpos.tysmartposapi.inner.helper.LedHelper;
import com.cylalix.smartpos.tysmartposapi.modules.led.LedDevice;

/** The terminal's LEDs. */
public interface LedDevice {
    boolean setLed(int ledNum, boolean flag);
}
