/*
 * Maps an integer index to SumUpButtonType, and any index outside 0 to 2 falls back to PRIMARY.
 */
package com.fenvevo.designlib.circuitui.models

internal fun getButtonTypeFromIndex(index: Int): SumUpButtonType {
    return when (index) {
        0 -> SumUpButtonType.PRIMARY
        1 -> SumUpButtonType.SECONDARY
        2 -> SumUpButtonType.TERTIARY
        else -> SumUpButtonType.PRIMARY
    }
}
