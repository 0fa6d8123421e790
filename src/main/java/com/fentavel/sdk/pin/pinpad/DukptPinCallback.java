/*
 * Finishes a Dukpt PIN entry: it hands the entered digits to the pin pad device, then asks the
 * device for an online PIN block for the manager's PAN, key index and mode, and the device writes
 * the key serial number into the ksn array given at construction. Every outcome goes to the
 * manager's result listener. Each path, including failure, resets the shared static keyboard mode
 * to DEFAULT and clears the shared pin text view.
 */
package com.fentavel.sdk.pin.pinpad;

/**
 * Dukpt密码回调
 */
class DukptPinCallback implements PinPadManager.PinInputCallback {
    final PinPadManager manager;
    final byte[] ksn;

    DukptPinCallback(PinPadManager manager, byte[] ksn) {
        this.manager = manager;
        this.ksn = ksn;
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
            // The digits are loaded into the device first; a non-zero code here is passed to
            // onError as it is, and no PIN block is requested.
            int ret = PinPadManager.pinPadDevice.sdkPadSetPINIndex(pinbcd, (byte) pinbcd.length);
            if (ret == 0) {
                byte[] pin = new byte[8];
                byte[] tempbytes = this.manager.pan.getBytes();
                // The PAN bytes get one trailing 0x00, so a PAN of "6222" is passed as five bytes
                // with a length byte of 5.
                byte[] pan = new byte[tempbytes.length + 1];
                for (int i = 0; i < tempbytes.length + 1; i++) {
                    if (i == tempbytes.length) {
                        pan[i] = 0x00;
                    } else {
                        pan[i] = tempbytes[i];
                    }
                }
                // The device call takes the timeout as one byte, so it is passed in seconds.
                ret = PinPadManager.pinPadDevice.sdkPedDukptGetOnlinePin(this.manager.keyIndex, this.manager.pinMode.getModeType(), (byte) pan.length, pan, (byte) this.manager.timeout, pin, this.ksn);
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
