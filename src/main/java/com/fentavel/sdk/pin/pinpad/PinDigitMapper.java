/*
 * Turns entered key values into digit text through the manager's digitMap and reports it straight
 * to the result listener with no device call, then resets the shared keyboard mode and text view.
 */
package com.fentavel.sdk.pin.pinpad;

/**
 * 密码数字映射回调
 */
class PinDigitMapper implements PinPadManager.PinInputCallback {
    final PinPadManager manager;

    PinDigitMapper(PinPadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onError(int errorcode) {
        this.manager.resultListener.onError(errorcode);
        PinPadManager.keyboardViewMode = PinKeyboardViewModeEnum.DEFAULT;
        PinPadManager.pinTextView = null;

    }

    @Override
    public void onPinEntered(byte[] bytes) {
        byte[] output = new byte[bytes.length + 1];
        //进行匹配
        for (int i = 0; i < bytes.length; i++) {
            // Each key value indexes digitMap, and adding 0x30 makes the mapped digit ASCII: if
            // digitMap[3] is 7, key 3 becomes '7' (0x37). The extra last byte stays 0x00 as a
            // terminator.
            output[i] = (byte) (this.manager.digitMap[bytes[i]] + 0x30);
        }
        output[bytes.length] = 0x00;

        this.manager.resultListener.onSuccess(output);
        PinPadManager.keyboardViewMode = PinKeyboardViewModeEnum.DEFAULT;
        PinPadManager.pinTextView = null;

    }
}
