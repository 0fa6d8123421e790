package com.cylalix.smartpos.tysmartposapi.modules.pinpad;

/** Keys pressed on the PIN pad and its final result. */
public interface PinPadResultListener {
    void onKeyDown(int keyCount);

    void onGetPinPadResult(PinPadResult result);
}
