/*
 * Printer exception that adds only a fixed overheating description; its constructors pass their
 * arguments straight to CommonException.
 */
package com.common.apiutil.printer;

import com.common.apiutil.CommonException;

public class HardwareAlarmException extends CommonException {

	private static final long serialVersionUID = 8144094932145456087L;

	public HardwareAlarmException() {
		super();
	}

	public HardwareAlarmException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public HardwareAlarmException(String detailMessage) {
		super(detailMessage);
	}

	public HardwareAlarmException(Throwable throwable) {
		super(throwable);
	}

	/**
	 * Returns the same text for every instance, whatever message or cause was given.
	 */
	@Override
	public String getDescription() {
		return "The printer is overheating!";
	}

}
