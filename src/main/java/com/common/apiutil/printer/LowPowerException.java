package com.common.apiutil.printer;

import com.common.apiutil.CommonException;

/**
 * The printer's power is low.
 */
public class LowPowerException extends CommonException {

    /**
     * Carries no message, so getDescription returns null.
     */
    public LowPowerException() {
        super();
    }
}
