package com.cylalix.smartpos.tysmartposapi.inner.helper;

/** Scanner helper singleton; the scan itself runs in the scan app that ScannerDeviceImpl starts. */
public class ScannerHelper {
    private static ScannerHelper mScannerHelper;

    private ScannerHelper() {
    }

    /**
     * Made on the first call; it holds no state beyond the instance itself.
     */
    public static ScannerHelper getInstance() {
        if (mScannerHelper == null) {
            synchronized (ScannerHelper.class) {
                if (mScannerHelper == null) {
                    mScannerHelper = new ScannerHelper();
                }
            }
        }
        return mScannerHelper;
    }
}
