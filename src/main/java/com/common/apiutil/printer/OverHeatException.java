/*
 * A checked CommonException with no message, so getDescription returns null.
 */
package com.common.apiutil.printer;

import com.common.apiutil.CommonException;

/**
 * The printer is overheating.
 */
public class OverHeatException extends CommonException {

    public OverHeatException() {
        super();
    }
}
