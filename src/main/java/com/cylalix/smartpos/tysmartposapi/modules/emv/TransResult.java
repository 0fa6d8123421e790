/*
 * Record of a transaction outcome that is passed to EMVTransListener.onTransResult. Nine setters
 * fill its fields, there are no getters, and toString prints every field.
 */
package com.cylalix.smartpos.tysmartposapi.modules.emv;

/** Outcome of an EMV transaction as the kernel reports it. */
public class TransResult {

    private int resultCode;
    private byte kernelType;
    /**
     * errL1 to errL3 are signed bytes, so a value such as 0x80 prints as -128.
     */
    private byte errL1;
    private byte errL2;
    private byte errL3;
    /**
     * Both status bytes fit in one int, so 0x9000 prints as 36864.
     */
    private int sw1Sw2;
    private byte cvm;
    private byte cmd;
    private byte identify;

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setKernelType(byte kernelType) {
        this.kernelType = kernelType;
    }

    public void setErrL1(byte errL1) {
        this.errL1 = errL1;
    }

    public void setErrL2(byte errL2) {
        this.errL2 = errL2;
    }

    public void setErrL3(byte errL3) {
        this.errL3 = errL3;
    }

    public void setSw1Sw2(int sw1Sw2) {
        this.sw1Sw2 = sw1Sw2;
    }

    public void setCvm(byte cvm) {
        this.cvm = cvm;
    }

    public void setCmd(byte cmd) {
        this.cmd = cmd;
    }

    public void setIdentify(byte identify) {
        this.identify = identify;
    }

    @Override
    public String toString() {
        return "TransResult{"
                + "resultCode=" + resultCode
                + ", kernelType=" + kernelType
                + ", errL1=" + errL1
                + ", errL2=" + errL2
                + ", errL3=" + errL3
                + ", sw1Sw2=" + sw1Sw2
                + ", cvm=" + cvm
                + ", cmd=" + cmd
                + ", identify=" + identify
                + "}";
    }
}
