/*
 * Finishes a plain PIN entry: the entered digits are loaded into the pin pad device, then the
 * device is asked to produce the PIN for the manager's PAN, key index and mode into an 8-byte
 * buffer. On success that buffer goes to the result listener. Device codes and exceptions go to
 * onError. The shared static keyboard mode and text view are reset on each path.
 */
package com.fentavel.sdk.pin.pinpad;

/**
 * 明文密码回调
 */
class PlainPinCallback implements PinPadManager.PinInputCallback {
    final PinPadManager manager;

    PlainPinCallback(PinPadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onError(int errorcode) {
        this.manager.resultListener.onError(errorcode);
        PinPadManager.keyboardViewMode = PinKeyboardViewModeEnum.DEFAULT;
        PinPadManager.pinTextView = null;

    }

    @Override
    public void onPinEntered(byte[] pinbcd) {
        try {
            int ret = PinPadManager.pinPadDevice.sdkPadSetPINIndex(pinbcd, (byte) pinbcd.length);
            if (ret == 0) {
                byte[] pin = new byte[8];
                byte[] tempbytes = this.manager.pan.getBytes();
                // A 0x00 is appended after the PAN bytes, so "6222" is passed as five bytes.
                byte[] pan = new byte[tempbytes.length + 1];
                for (int i = 0; i < tempbytes.length + 1; i++) {
                    if (i == tempbytes.length) {
                        pan[i] = 0x00;
                    } else {
                        pan[i] = tempbytes[i];
                    }
                }
                // Unlike the Dukpt path, the timeout is multiplied by 1000 here, so a timeout of
                // 30 is passed as 30000.
                ret = PinPadManager.pinPadDevice.sdkPedInputPin(this.manager.keyIndex, pan, this.manager.pinMode.getModeType(), this.manager.timeout * 1000, pin);
                if (ret == 0) {
                    this.manager.resultListener.onSuccess(pin);
                    PinPadManager.keyboardViewMode = PinKeyboardViewModeEnum.DEFAULT;
                } else {
                    this.manager.resultListener.onError(ret);
                    PinPadManager.keyboardViewMode = PinKeyboardViewModeEnum.DEFAULT;
                }
            } else {
                this.manager.resultListener.onError(ret);
                PinPadManager.keyboardViewMode = PinKeyboardViewModeEnum.DEFAULT;
            }
            PinPadManager.pinTextView = null;
        } catch (Exception e) {
            this.manager.resultListener.onError(-1517);
            PinPadManager.keyboardViewMode = PinKeyboardViewModeEnum.DEFAULT;
            PinPadManager.pinTextView = null;
            e.printStackTrace();
        }
    }
}
