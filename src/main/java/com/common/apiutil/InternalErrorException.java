package com.common.apiutil;

/**
 * An internal error of the SDK.
 */
public class InternalErrorException extends CommonException {

    /**
     * Built without a message, getDescription returns null.
     */
    public InternalErrorException() {
        super();
    }

    public InternalErrorException(String detailMessage) {
        super(detailMessage);
    }
}
