package com.fentavel.sdk.pin.pinpad;

import android.app.Activity;

import java.util.Timer;

/**
 * Screen of a PIN entry; PinKeyboardClickListener reads and fills its fields.
 */
public class PinPadPasswordActivity extends Activity {
    /**
     * Each screen instance creates its own Timer.
     */
    Timer timer = new Timer();
    PinPadManager pinPadManager;
    PinInputView pinInputView;
    /**
     * Buffer of the keys entered on this screen.
     */
    StringBuilder pinBuilder = new StringBuilder();

    /**
     * The field showing the entered digits as stars.
     */
    interface PinInputView {
        String getInputText();

        void onKeyInput(int key);
    }
}
