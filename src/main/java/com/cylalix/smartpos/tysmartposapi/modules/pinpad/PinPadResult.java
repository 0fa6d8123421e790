/*
 * Mutable pair of an int result code and a PIN block string passed to
 * PinPadResultListener.onGetPinPadResult; these hold 0 and null until set.
 */
package com.cylalix.smartpos.tysmartposapi.modules.pinpad;

/** Result of the PIN pad: code and PIN block. */
public class PinPadResult {

    private int resultCode;
    private String pinBlock;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getPinBlock() {
        return pinBlock;
    }

    public void setPinBlock(String pinBlock) {
        this.pinBlock = pinBlock;
    }

    @Override
    public String toString() {
        // Prints the PIN block exactly as stored.
        return "PinPadResult{"
                + "resultCode=" + resultCode
                + ", pinBlock=" + pinBlock
                + "}";
    }
}
