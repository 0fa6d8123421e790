package com.common.apiutil;

/**
 * The device is not found.
 */
public class DeviceNotFoundException extends CommonException {

    /**
     * Thrown when no attached printer matches the index or device name asked for.
     */
    public DeviceNotFoundException() {
        super();
    }
}
