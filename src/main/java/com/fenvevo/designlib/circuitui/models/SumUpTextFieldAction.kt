/*
 * Two text field actions; their ordinals are NEXT 0 and DONE 1.
 */
package com.fenvevo.designlib.circuitui.models

public enum class SumUpTextFieldAction {
    NEXT,
    DONE
}
