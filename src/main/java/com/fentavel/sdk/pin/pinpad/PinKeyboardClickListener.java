/*
 * Handles each key press of the PIN pad activity: 10 cancels, 11 confirms, -1 deletes, and any
 * other value is a digit. Digits go to the activity's input view, or, when the keyboard mode is
 * NO_INPUTVIEW, to its pinBuilder with a masked echo in the shared pin text view. On a valid
 * confirm the digits are handed as raw values 0 to 9 to the manager's pinCallback, which then
 * reports the result.
 */
package com.fentavel.sdk.pin.pinpad;

class PinKeyboardClickListener implements PinPadKeyBoard.OnKeyBoardClickLitener {
    final PinPadPasswordActivity activity;

    PinKeyboardClickListener(PinPadPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getNumber(int num) {
        // Cancel stops the timer and closes the activity, then reports -1511 through the same
        // callback that receives entered PINs.
        if (num == 10) {  //取消
            this.activity.timer.cancel();
            this.activity.finish();
            this.activity.pinPadManager.pinCallback.onError(-1511);
        } else if (num == 11) {  //确认
            String pinTemp;
            if (PinPadManager.keyboardViewMode != PinKeyboardViewModeEnum.NO_INPUTVIEW) {
                pinTemp = this.activity.pinInputView.getInputText();
            } else {
                pinTemp = this.activity.pinBuilder.toString();
            }

            // With bypass 1, an empty PIN or one between the minimum and maximum length passes;
            // with bypass 0, only the minimum is checked here. For min 4, max 6 and bypass 1, ""
            // and "1234" pass, while "123" does nothing and the screen stays open.
            if ((this.activity.pinPadManager.pinBypass == 1 && ((pinTemp.length() == 0) || (pinTemp.length() >= this.activity.pinPadManager.minPinLength && pinTemp.length() <= this.activity.pinPadManager.maxPinLength)))
                    || (this.activity.pinPadManager.pinBypass == 0 && pinTemp.length() >= this.activity.pinPadManager.minPinLength)) {

                byte[] pinbuf = new byte[pinTemp.length()];
                int index = 0;

                int temp = 0;
                // Each character is parsed on its own, so "905" becomes the bytes {9, 0, 5}, not
                // their ASCII codes.
                for (int i = 0; i < pinTemp.length(); i++) {
                    index = i + 1;
                    temp = Integer.valueOf(pinTemp.substring(i, index));
                    if (temp == 0)
                        pinbuf[i] = 0;
                    if (temp == 1)
                        pinbuf[i] = 1;
                    if (temp == 2)
                        pinbuf[i] = 2;
                    if (temp == 3)
                        pinbuf[i] = 3;
                    if (temp == 4)
                        pinbuf[i] = 4;
                    if (temp == 5)
                        pinbuf[i] = 5;
                    if (temp == 6)
                        pinbuf[i] = 6;
                    if (temp == 7)
                        pinbuf[i] = 7;
                    if (temp == 8)
                        pinbuf[i] = 8;
                    if (temp == 9)
                        pinbuf[i] = 9;
                }
                this.activity.pinPadManager.pinCallback.onPinEntered(pinbuf);
                this.activity.timer.cancel();
                this.activity.finish();
            }

        } else {
            if (PinPadManager.keyboardViewMode != PinKeyboardViewModeEnum.NO_INPUTVIEW) {
                this.activity.pinInputView.onKeyInput(num);
            } else {
                if (num == -1) {
                    if (this.activity.pinBuilder.length() != 0) {
                        this.activity.pinBuilder.deleteCharAt(this.activity.pinBuilder.length() - 1);
                    }
                } else {
                    // Digits beyond maxPinLength are dropped, so in this mode the builder never
                    // grows past the maximum, even though a bypass 0 confirm checks only the
                    // minimum.
                    if (this.activity.pinBuilder.length() < this.activity.pinPadManager.maxPinLength) {
                        this.activity.pinBuilder.append(num);
                    }
                }

                int length = this.activity.pinBuilder.length();
                byte pinLenMax = this.activity.pinPadManager.maxPinLength;
                String text = "";
                for (int i = 0; i < this.activity.pinBuilder.length(); i++) {
                    text = text + "*";
                }
                // The display shows one asterisk per stored digit and is rebuilt after every key,
                // including delete.
                PinPadManager.pinTextView.setText(text);
            }
        }
    }
}
