package com.fenvevo.designlib.circuitui.models

/**
 * There are two supported states for the circuit ListItem Views so far.
 * @param attributeValue styling attribute value
 */
internal enum class SumUpListItemStates(
    internal val attributeValue: Int
) {
    /**
     * The number is the styling attribute value; getStateFromIndex maps 1 to Selected.
     */
    Default(0),
    Selected(1),
    ;

    companion object {
        /**
         * Every index except 1 yields Default, so unknown values never throw.
         */
        fun getStateFromIndex(index: Int): SumUpListItemStates {
            return when (index) {
                1 -> Selected
                else -> Default
            }
        }
    }
}
