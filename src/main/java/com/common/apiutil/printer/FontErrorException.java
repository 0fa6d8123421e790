package com.common.apiutil.printer;

import com.common.apiutil.CommonException;

/**
 * The printer's font is faulty.
 */
public class FontErrorException extends CommonException {

    /**
     * Carries no message, so getDescription returns null.
     */
    public FontErrorException() {
        super();
    }
}
