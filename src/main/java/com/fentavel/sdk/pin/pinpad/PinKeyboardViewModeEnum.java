package com.fentavel.sdk.pin.pinpad;

/**
 * PIN entry screen: with the input view showing stars, or with only the keyboard (NO_INPUTVIEW),
 * when the stars go to PinPadManager.pinTextView.
 */
public enum PinKeyboardViewModeEnum {
    /**
     * DEFAULT is the mode PinPadManager.keyboardViewMode starts with.
     */
    DEFAULT,
    NO_INPUTVIEW
}
