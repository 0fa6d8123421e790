package com.cylalix.smartpos.tysmartposapi.inner.model;

/** Result of a PIN entry: code and PIN block. */
public class PINResult {

    private int resultCode;
    private byte[] pindata;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public byte[] getPindata() {
        return pindata;
    }

    /**
     * Stores the array itself; getPindata hands back that same array.
     */
    public void setPindata(byte[] pindata) {
        this.pindata = pindata;
    }
}
