package com.cylalix.smartpos.tysmartposapi.modules.scanner;

/** Gets the result of a scan. */
public interface ScanResultListener {
    void onScanResult(ScanResult result);
}
