package com.common.apiutil;

/**
 * The device's class or object could not be loaded.
 */
public class NoClassObjectsException extends CommonException {

    /**
     * Carries no message, so getDescription returns null.
     */
    public NoClassObjectsException() {
        super();
    }
}
