package com.fenvevo.designlib.circuitui.components

/**
 * Pin callback functions.
 */
interface PinAction {
    /**
     * Called when the pin is cleared.
     */
    fun onPinCleared() {}

    /**
     * Called when the pin is entered.
     */
    fun onPinEntered(pin: String) {}

    /**
     * Called once the pin is filled.
     */
    fun onPinFilled() {}
}
