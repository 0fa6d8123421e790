/*
 * Signals a second open: NewUsbThermalPrinter.open throws it while its USB connection is still
 * held.
 */
package com.common.apiutil;

/**
 * The device is already open.
 */
public class DeviceAlreadyOpenException extends CommonException {

    public DeviceAlreadyOpenException() {
        super();
    }

    public DeviceAlreadyOpenException(String detailMessage) {
        super(detailMessage);
    }
}
