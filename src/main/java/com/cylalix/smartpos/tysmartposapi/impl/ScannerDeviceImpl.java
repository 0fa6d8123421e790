/*
 * Launches a barcode scan in an external app and reports the outcome to a ScanResultListener
 * through a broadcast. startScan registers a receiver for the scan-result action on the
 * application context, picks the first installed scanner app (or falls back to a ZXing-style SCAN
 * intent) and starts it. The receiver turns the broadcast's type extra into a ScanResult code,
 * calls the listener, then unregisters. A launch failure unregisters at once and reports -3.
 */
package com.cylalix.smartpos.tysmartposapi.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.cylalix.smartpos.tysmartposapi.base.BasePos;
import com.cylalix.smartpos.tysmartposapi.inner.helper.ScannerHelper;
import com.cylalix.smartpos.tysmartposapi.modules.scanner.ScanResult;
import com.cylalix.smartpos.tysmartposapi.modules.scanner.ScanResultListener;
import com.cylalix.smartpos.tysmartposapi.modules.scanner.ScannerDevice;

public class ScannerDeviceImpl extends BasePos implements ScannerDevice {
    private final String TAG = "ScannerDeviceImpl";
    /**
     * Single shared instance, created lazily in getInstance.
     */
    private static ScannerDeviceImpl scannerDevice = null;
    /**
     * Broadcast action the receiver listens for; TYBroadcastReceiver checks the action again
     * before handling the intent.
     */
    private final String SCANNER = "com.cylalix.scan.result";
    private final String TYPE = "type";
    private final String RESULT = "result";
    /**
     * Set by each startScan call and read by the receiver, so a later call replaces both this and
     * mListener, and only the newest listener gets results.
     */
    private BroadcastReceiver receiver;
    private ScanResultListener mListener;
    private final ScannerHelper mScannerHelper;

    private ScannerDeviceImpl() {
        mScannerHelper = ScannerHelper.getInstance();
    }


    /**
     * Creates the instance under the class lock the first time. The second null check stops two
     * threads that both saw null from each building an instance.
     */
    public static ScannerDeviceImpl getInstance() {
        if (scannerDevice == null) {
            synchronized (ScannerDeviceImpl.class) {
                if (scannerDevice == null) {
                    scannerDevice = new ScannerDeviceImpl();
                }
            }
        }
        return scannerDevice;
    }

    /**
     * Registers the receiver before launching so an early result broadcast is not missed. A null
     * bundle throws inside the try and ends in the catch, which unregisters and reports -3. Keys
     * missing from the bundle read as 0, false or null.
     */
    @Override
    public void startScan(Bundle bundle, ScanResultListener mListener) {
        this.mListener = mListener;
        receiver = new TYBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SCANNER);
        // The catch block and the receiver both unregister through the application context,
        // matching the context registered with here.
        getContext().getApplicationContext().registerReceiver(receiver, intentFilter);

        try {
            Intent intent = new Intent();
            // Only this first scanner app receives the full option set; the second app gets just
            // the camera ID.
            if (checkApkExist(getContext(), "com.cylalix.smartpos.tycodescan")) {
                intent.setAction("android.intent.action.MAIN");
                intent.setClassName("com.cylalix.smartpos.tycodescan", "com.cylalix.smartpos.tycodescan.ScanActivity");
                intent.putExtra("SCAN_CAMERA_ID", bundle.getInt("SCAN_CAMERA_ID"));
                intent.putExtra("preview", bundle.getBoolean("preview")); // 是否开启识别画面预览
                intent.putExtra("isFullScreenScan", bundle.getBoolean("isFullScreenScan")); // 是否开启全屏扫码
                intent.putExtra("isShowIcon", bundle.getBoolean("isShowIcon"));
                intent.putExtra("isShowTest", bundle.getBoolean("isShowTest"));
                intent.putExtra("isShowCamaraIcon", bundle.getInt("isShowCamaraIcon"));
                intent.putExtra("type", bundle.getString("type"));
                intent.putExtra("amount", bundle.getString("amount")); // 二维码金额
                intent.putExtra("color", bundle.getInt("color"));// 扫描框的颜色
                intent.putExtra("isFlashOn", bundle.getBoolean("isFlashOn"));
            } else if (checkApkExist(getContext(), "com.cylalix.sycodescan")) {
                intent.setAction("android.intent.action.MAIN");
                intent.setClassName("com.cylalix.sycodescan", "com.cylalix.sycodescan.ScanActivity");
                intent.putExtra("SCAN_CAMERA_ID", bundle.getInt("SCAN_CAMERA_ID"));
            } else {
                // Used when neither scanner app is installed: a SCAN intent with a fixed 500 x 700
                // scan area and a 500 ms result display. If nothing handles it, starting the
                // activity throws and the catch reports -3.
                intent.setAction("com.google.zxing.client.android.SCAN");
                intent.putExtra("SCAN_CAMERA_ID", bundle.getInt("SCAN_CAMERA_ID"));
                //设置显示范围
                intent.putExtra("SCAN_WIDTH", 500);
                intent.putExtra("SCAN_HEIGHT", 700);
                intent.putExtra("RESULT_DISPLAY_DURATION_MS", 500L);
            }

            // Only an Activity can start for a result (request code 102); any other context needs
            // FLAG_ACTIVITY_NEW_TASK to start an activity. This class reads results only from the
            // broadcast.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).startActivityForResult(intent, 102);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            getContext().getApplicationContext().unregisterReceiver(receiver);
            if (mListener != null) {
                ScanResult scanResult = new ScanResult();
                // Same code the receiver uses for an unknown type, so launch failures and
                // unrecognised broadcasts look alike to the listener.
                scanResult.setResultCode(-3);
                mListener.onScanResult(scanResult);
            }
        }
    }

    @Override
    public void stopScan() {

    }

    /**
     * Maps the scanner's broadcast to a ScanResult: type 11 gives -1, 12 gives -2, and 10 gives 0
     * plus the result string as QR content. Anything else gives -3, including 13 and a missing
     * extra, which reads as 0.
     */
    class TYBroadcastReceiver extends BroadcastReceiver {
        public static final int TYPE_RESULT = 10;
        public static final int TYPE_FINISH = 11;
        public static final int TYPE_TIMEOUT = 12;
        public static final int TYPE_ERR = 13;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (SCANNER.equals(action)) {
                int type = intent.getIntExtra(TYPE, 0);
                ScanResult scanResult = new ScanResult();
                switch (type) {

                    case TYPE_FINISH:
                        scanResult.setResultCode(-1);
                        break;
                    case TYPE_TIMEOUT:
                        scanResult.setResultCode(-2);
                        break;
                    case TYPE_RESULT:
                        scanResult.setResultCode(0);
                        String result = intent.getStringExtra(RESULT);
                        scanResult.setQrContent(result);
                        break;
                    default:
                        scanResult.setResultCode(-3);
                        break;
                }
                if (mListener != null) {
                    mListener.onScanResult(scanResult);
                }
                // Unregisters the outer receiver field, the one the latest startScan registered,
                // so one broadcast ends the scan session.
                if (receiver != null) {
                    context.getApplicationContext().unregisterReceiver(receiver);
                }
            }

        }
    }

    /**
     * 判断某应用是否安装
     *
     * @param context     上下文对象
     * @param packageName 需要判断的应用包名
     * @return true 存在 false 不存在
     */
    private boolean checkApkExist(Context context, String packageName) {
        // Null or empty package names return false without querying the package manager.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            // An unknown package makes getApplicationInfo throw NameNotFoundException, which maps
            // to false.
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
