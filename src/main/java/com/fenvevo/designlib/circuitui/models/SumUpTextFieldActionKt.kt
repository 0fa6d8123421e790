/*
 * Maps index 0 to DONE and 1 to NEXT, the reverse of the enum ordinals, and any other index yields
 * DONE.
 */
package com.fenvevo.designlib.circuitui.models

internal fun getSumUpTextFieldActionFromIndex(index: Int): SumUpTextFieldAction {
    return when (index) {
        0 -> SumUpTextFieldAction.DONE
        1 -> SumUpTextFieldAction.NEXT
        else -> SumUpTextFieldAction.DONE
    }
}
