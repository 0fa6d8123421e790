/*
 * Maps an integer index to SumUpSelectFieldState, and any index other than 0, 1 or 2 falls back to
 * DEFAULT.
 */
package com.fenvevo.designlib.circuitui.models

internal fun getSumUpSelectStateFromIndex(index: Int): SumUpSelectFieldState {
    return when (index) {
        0 -> SumUpSelectFieldState.DEFAULT
        1 -> SumUpSelectFieldState.DISABLED
        2 -> SumUpSelectFieldState.ERROR
        else -> SumUpSelectFieldState.DEFAULT
    }
}
