package com.common.apiutil.printer;

import com.common.apiutil.CommonException;

/**
 * Sending data to the printer failed.
 */
public class DeviceTransmitDataException extends CommonException {

    /**
     * Thrown when a bulk transfer to the printer sends nothing or fails.
     */
    public DeviceTransmitDataException() {
        super();
    }
}
