/*
 * Holder for a signature-pad answer. Four setters fill the button id, result code, loop count and
 * signature count, and toString is the only way to read them back.
 */
package com.cylalix.smartpos.tysmartposapi.inner.model;

/** Answer of the signature pad query. */
public class GetSignResponseEntity {

    /**
     * buttonID and signCount are bytes, so a value above 127 prints as a negative number.
     */
    private byte buttonID;
    private String resCode;
    private int needLoop;
    private byte signCount;

    public void setButtonID(byte buttonID) {
        this.buttonID = buttonID;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public void setNeedLoop(int needLoop) {
        this.needLoop = needLoop;
    }

    public void setSignCount(byte signCount) {
        this.signCount = signCount;
    }

    @Override
    public String toString() {
        return "GetSignResponseEntity{"
                + "buttonID=" + buttonID
                + ", resCode=" + resCode
                + ", needLoop=" + needLoop
                + ", signCount=" + signCount
                + "}";
    }
}
