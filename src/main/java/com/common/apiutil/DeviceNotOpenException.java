/*
 * Signals a failed open; NewUsbThermalPrinter passes the device name or a missing-permission
 * message.
 */
package com.common.apiutil;

/**
 * The device is not open.
 */
public class DeviceNotOpenException extends CommonException {

    public DeviceNotOpenException() {
        super();
    }

    public DeviceNotOpenException(String detailMessage) {
        super(detailMessage);
    }
}
