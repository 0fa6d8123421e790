package com.cylalix.smartpos.tysmartposapi.modules.scanner;

/** Result of one scan. */
public class ScanResult {

    private int resultCode;
    private String qrContent;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setQrContent(String qrContent) {
        this.qrContent = qrContent;
    }

    @Override
    public String toString() {
        return "ScanResult{"
                + "resultCode=" + resultCode
                + ", qrContent=" + qrContent
                + "}";
    }
}
