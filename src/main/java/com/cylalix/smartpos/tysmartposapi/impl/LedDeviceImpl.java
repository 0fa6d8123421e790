/*
 * Exposes LED control as a lazily created singleton that forwards setLed to a LedHelper built once
 * from the terminal API.
 */
package com.cylalix.smartpos.tysmartposapi.impl;

import com.cylalix.smartpos.tysmartposapi.base.BasePos;
import com.cylalix.smartpos.tysmartposapi.inner.helper.LedHelper;
import com.cylalix.smartpos.tysmartposapi.modules.led.LedDevice;

public class LedDeviceImpl extends BasePos implements LedDevice {
    private final String TAG = "LedDeviceImpl";
    private final LedHelper mLedHelper;
    private static LedDeviceImpl ledDevice;

    private LedDeviceImpl(){
        mLedHelper = LedHelper.getInstance(getTerminalApi());
    }

    /**
     * Same double-checked creation as the EMV device, so only one helper is built.
     */
    public static LedDeviceImpl getInstance(){
        if(ledDevice == null){
            synchronized (LedDeviceImpl.class){
                if(ledDevice == null){
                    ledDevice = new LedDeviceImpl();
                }
            }
        }

        return ledDevice;
    }

    @Override
    public boolean setLed(int ledNum, boolean flag) {
        // true only reports that the helper was called; the LED number is not checked here.
        if(mLedHelper == null){
            return false;
        }else {
            mLedHelper.setLed(ledNum,flag);
            return true;
        }
    }
}
