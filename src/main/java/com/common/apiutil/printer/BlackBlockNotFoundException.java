package com.common.apiutil.printer;

import com.common.apiutil.CommonException;

/**
 * The black mark is not found.
 */
public class BlackBlockNotFoundException extends CommonException {

    /**
     * Carries no message, so getDescription returns null.
     */
    public BlackBlockNotFoundException() {
        super();
    }
}
