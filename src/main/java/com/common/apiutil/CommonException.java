package com.common.apiutil;

/**
 * Base of the SDK's checked exceptions; subclasses may give a fixed description.
 */
public class CommonException extends Exception {

    public CommonException() {
        super();
    }

    public CommonException(String detailMessage) {
        super(detailMessage);
    }

    public CommonException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public CommonException(Throwable throwable) {
        super(throwable);
    }

    /**
     * Subclasses may override this to give a fixed text; by default it is the message, null when
     * built with neither message nor cause.
     */
    public String getDescription() {
        return getMessage();
    }
}
