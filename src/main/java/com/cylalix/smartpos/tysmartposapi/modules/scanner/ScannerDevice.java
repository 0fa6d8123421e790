package com.cylalix.smartpos.tysmartposapi.modules.scanner;

import android.os.Bundle;

/** The code scanner app, started for one scan. */
public interface ScannerDevice {
    void startScan(Bundle bundle, ScanResultListener mListener);
    void stopScan();
}
