/*
 * Wraps UsbDevice.getProductName, a call available from Android API level 21.
 */
package cz.calnora.preference;

import android.hardware.usb.UsbDevice;

public class API21 {

    public static String getUsbProductName(UsbDevice usbDevice) {
        return usbDevice.getProductName();
    }

}
