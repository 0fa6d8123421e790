package com.fentavel.sdk.pin.pinpad;

import android.widget.TextView;

import com.fentavel.base.SmartPosJni;

/**
 * PIN pad of the terminal. The entry callbacks (PlainPinCallback, DukptPinCallback,
 * PinDigitMapper) read the state of the current entry from here.
 */
public class PinPadManager {
    private static PinPadManager instance;
    /**
     * Static, so the device from the first getInstance is shared by every user of the manager.
     */
    static SmartPosJni pinPadDevice;
    /**
     * Static, so the chosen view mode lasts beyond any one entry until it is changed.
     */
    static PinKeyboardViewModeEnum keyboardViewMode = PinKeyboardViewModeEnum.DEFAULT;
    static TextView pinTextView;

    OnPinPadInputListener resultListener;
    PinInputCallback pinCallback;
    String pan;
    byte keyIndex;
    PinMode pinMode;
    int timeout;
    int[] digitMap;
    int pinBypass;
    int minPinLength;
    byte maxPinLength;

    private PinPadManager() {
    }

    /**
     * Only the first call's jni is kept. Later calls return the same instance and ignore their
     * argument.
     */
    public static synchronized PinPadManager getInstance(SmartPosJni jni) {
        if (instance == null) {
            pinPadDevice = jni;
            instance = new PinPadManager();
        }
        return instance;
    }

    /**
     * Called by the keyboard when the entry ends.
     */
    interface PinInputCallback {
        void onError(int errorCode);

        void onPinEntered(byte[] pin);
    }

    /**
     * Receives the PIN block (or mapped digits) or the error code of an entry.
     */
    public interface OnPinPadInputListener {
        void onError(int errorCode);

        void onSuccess(byte[] pinBlock);
    }

    /**
     * PIN block format passed to the pad.
     */
    public interface PinMode {
        byte getModeType();
    }
}
