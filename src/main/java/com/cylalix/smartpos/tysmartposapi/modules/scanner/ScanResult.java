package com.cylalix.smartpos.tysmartposapi.modules.scanner;

/** Result of one scan. */
public class ScanResult {

    private int resultCode;
    private String qrContent;

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setQrContent(String qrContent) {
        this.qrContent = qrContent;
    }
}
