/*
 * Public enum of six text field states, from DEFAULT to CONFIRM.
 */
package com.fenvevo.designlib.circuitui.models

public enum class SumUpTextFieldState {
    DEFAULT,
    FOCUSED,
    READ_ONLY,
    DISABLED,
    ERROR,
    CONFIRM
}
