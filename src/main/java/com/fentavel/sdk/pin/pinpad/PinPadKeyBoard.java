package com.fentavel.sdk.pin.pinpad;

/**
 * PIN pad keyboard: reports the key pressed (digits, -1 delete, 10 cancel, 11 confirm).
 */
public class PinPadKeyBoard {

    public interface OnKeyBoardClickLitener {
        /**
         * Receives each key as num, coded as in the class comment.
         */
        void getNumber(int num);
    }
}
