package com.common.apiutil;

/**
 * The operation is not supported on this device.
 */
public class NotSupportYetException extends CommonException {

    /**
     * Thrown by the printer calls that have no ESC/POS command here.
     */
    public NotSupportYetException() {
        super();
    }
}
