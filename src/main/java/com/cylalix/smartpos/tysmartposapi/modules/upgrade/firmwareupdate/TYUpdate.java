/*
 * Upgrades a device's main app (slot 0) and child app (slot 1) on a background thread, sending
 * byte commands through DeviceApi.transceive and reporting progress and failures to a
 * FirmwareUpgradeListener. init reads both images and has AppCtl check the main image's PN against
 * the device. It then compares versions, runs the AppCtl steps Experimental, clearAPP,
 * deviceDownload and backup-area download, and confirms the new version by reading it back. One
 * AppCtl instance holds the saved images between steps. The static isSecurityChipStart flag is
 * cleared before a main update and gates the version read-back afterwards.
 */
package com.cylalix.smartpos.tysmartposapi.modules.upgrade.firmwareupdate;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.cylalix.smartpos.tysmartposapi.R;
import com.cylalix.smartpos.tysmartposapi.inner.api.DeviceApi;
import com.cylalix.smartpos.tysmartposapi.modules.upgrade.FirmwareUpgradeConstant;
import com.cylalix.smartpos.tysmartposapi.modules.upgrade.FirmwareUpgradeListener;
import com.cylalix.smartpos.tysmartposapi.utils.GPMethods;
import com.cylalix.smartpos.tysmartposapi.utils.TYLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class TYUpdate {

    private final String TAG = "TYUpdate";

    FirmwareUpgradeListener upgradeListener;
    AppCtl mainAppCtl;
    Context ctx;

    DeviceApi mDeviceApi;

    /**
     * Nothing in this class sets this true; unless other code does, updateMainApp waits its full
     * 10 s and reports GET_MAIN_APP_VERSION_FAIL.
     */
    public static boolean isSecurityChipStart = false;


    /**
     * A null listener becomes a no-op one, so callbacks are made without null checks; AppCtl
     * reports to the same listener.
     */
    public TYUpdate(FirmwareUpgradeListener devicecb, Context ctx, DeviceApi mDeviceApi) {
        if (devicecb == null) {
            this.upgradeListener = new FirmwareUpgradeListener() {
                @Override
                public void onStart(byte slotNo) {
                }

                @Override
                public void onProgress(byte slotNo, int progress) {
                }

                @Override
                public void onError(String errCode, String errMsg) {
                }

                @Override
                public void onMainAppNewest() {
                }

                @Override
                public void onChildAppNewest() {
                }

                @Override
                public void onUpdateMainAppSuccess(String version) {
                }

                @Override
                public void onUpdateChildAppSuccess(String version) {
                }
            };
        } else {
            this.upgradeListener = devicecb;
        }
        this.ctx = ctx;
        mainAppCtl = new AppCtl(upgradeListener, this.ctx);
        this.mDeviceApi = mDeviceApi;
    }

    /**
     * Reads the file in one read sized by available(); returns null when it can't be opened or
     * read, such as a null or missing child path.
     */
    private byte[] getFileStream(String fileFullName) {
        FileInputStream fin = null;
        try {
            File file = new File(fileFullName);
            fin = new FileInputStream(file);
            byte[] buffer = new byte[fin.available()];
            fin.read(buffer);
            return buffer;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fin != null) {
                    fin.close();
                    fin = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    /**
     * Returns at once, and every callback arrives on the new thread. The main path must name an
     * existing file, while the child is optional. Any exception in the thread is reported as
     * NO_UPGRADE_FILE.
     */
    public void init(final String path, final String childpath) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                        TYLog.e("upgradeFirmware", "firmware update file not exist!");
                        upgradeListener.onError(FirmwareUpgradeConstant.NO_UPGRADE_FILE, ctx.getResources().getString(R.string.smartpos_error22));
                        return;
                    }


                    byte[] MainFile = getFileStream(path);
                    byte[] ChildFile = getFileStream(childpath);

                    // The child update depends only on the PN check passing, not on whether the
                    // main app needed updating.
                    if (comparePn(MainFile)) {// pass
                        if (isNeedUpdateMainApp()) {// true needupdate
                            // Cleared here so the wait in updateMainApp can end only on a start
                            // signal given during this update.
                            isSecurityChipStart = false;
                            upgradeListener.onStart((byte) 0);
                            updateMainApp();
                        }
                        if (ChildFile != null)
                            UpdateChildApp(ChildFile);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    upgradeListener.onError(FirmwareUpgradeConstant.NO_UPGRADE_FILE, ctx.getResources().getString(R.string.smartpos_error22));
                }

            }
        }.

                start();
    }

    /**
     * The image is stored in mainAppCtl before the PN comparison; a null image fails without
     * contacting the device.
     */
    private boolean comparePn(byte[] data) {
        if (data != null) {
            mainAppCtl.saveFile(data);
            return mainAppCtl.comparePN(mDeviceApi);
        }
        return false;
    }

    /**
     * true leads init to update the main app; null means the version couldn't be read, and
     * getDeviceVer has already reported why.
     */
    private Boolean isNeedUpdateMainApp() {
        String ver = getDeviceVer();
        if (ver != null) {
            return mainAppCtl.compareVersion(ver, true);
        }
        return null;
    }

    /**
     * null from selectChildApp is reported as DATA_ERROR; true updates only if childAppNeedUpdate
     * says so; false updates with no version check.
     */
    private void UpdateChildApp(byte[] ChildFile) {
        Boolean isChildAppMuttiSelect = selectChildApp(ChildFile);
        if (isChildAppMuttiSelect == null) {
            Log.e(TAG, "选择子应用时无返回或返回不是6A86、9000");
            upgradeListener.onError(FirmwareUpgradeConstant.DATA_ERROR, "data error");
            return;
        }
        if (isChildAppMuttiSelect) {
            if (childAppNeedUpdate()) {
                upgradeListener.onStart((byte) 1);
                updateChildApp(ChildFile);
            }
        } else {
            upgradeListener.onStart((byte) 1);
            updateChildApp(ChildFile);
        }
    }


    /**
     * Drops the first two bytes and the trailing two-byte status word; e.g. a 7-byte reply keeps
     * bytes 2–4 as six hex characters. A 1–4 byte reply gives GET_DEVICE_VERSION_FAIL, no reply
     * COMMUNICATION_FAIL.
     */
    private String getDeviceVer() {
        byte[] apdu = new byte[0];
        byte[] rsp = mDeviceApi.transceive(apdu);
        if (rsp != null && rsp.length > 4) {
            byte[] version = new byte[rsp.length - 4];
            System.arraycopy(rsp, 2, version, 0, version.length);
            return GPMethods.bytesToHexString(version, version.length);
        } else {
            if (rsp != null && rsp.length > 0) {
                upgradeListener.onError(FirmwareUpgradeConstant.GET_DEVICE_VERSION_FAIL, ctx.getResources().getString(R.string.smartpos_error3) + GPMethods.bytesToHexString(rsp, rsp.length));
            } else {
                upgradeListener.onError(FirmwareUpgradeConstant.COMMUNICATION_FAIL, ctx.getResources().getString(R.string.smartpos_error12));
            }
        }
        return null;
    }

    /**
     * The last four hex characters are the status word and the first four are dropped; the version
     * is compared only on status 9000, and any other reply means no update.
     */
    private Boolean childAppNeedUpdate() {
        byte[] apdu = new byte[0];
        byte[] rsp = mDeviceApi.transceive(apdu);
        if (rsp != null && rsp.length > 4) {
            String response = GPMethods.bytesToHexString(rsp, rsp.length);
            String sw1sw2 = response.substring(response.length() - 4);
            String version = response.substring(0, response.length() - 4);
            version = version.substring(4);
            if ("9000".equals(sw1sw2)) {
                return mainAppCtl.compareVersion(version, false);
            }
        }
        return false;
    }


    /**
     * The steps run in order on slot 0 and stop at the first false with no callback from here. The
     * version is then read once isSecurityChipStart is set, checked every 500 ms for just over 10
     * s.
     */
    private void updateMainApp() {
        if (mainAppCtl.Experimental((byte) 0, mDeviceApi)
                && mainAppCtl.clearAPP((byte) 0, mDeviceApi)
                && mainAppCtl.deviceDownload((byte) 0, mDeviceApi)
                && mainAppCtl.downloadBackupArea((byte) 0, mDeviceApi)
        ) {
            long time = SystemClock.elapsedRealtime();
            String preVersion = null;
            while (true) {// wait up to 10 s for the security chip to report it has started
                long thisTime = SystemClock.elapsedRealtime();
                if (isSecurityChipStart) {
                    Log.d(TAG, "------onSecurityChipStarted success and getDeviceVer-----");
                    preVersion = getDeviceVer6();
                    break;
                } else if (thisTime - time > 10000) {
                    break;
                }
                SystemClock.sleep(500);
            }
            if (preVersion == null) {
                Log.e(TAG, "onSecurityChipStarted deviceVer is null");
                upgradeListener.onError(FirmwareUpgradeConstant.GET_MAIN_APP_VERSION_FAIL, ctx.getResources().getString(R.string.smartpos_error20));
                return;
            }
            // A listener that throws in onUpdateMainAppSuccess is reported as EXCEPTION.
            if (mainAppCtl.updateAppSucc(preVersion, true)) {
                try {
                    upgradeListener.onUpdateMainAppSuccess(preVersion);
                } catch (Exception e) {
                    e.printStackTrace();
                    upgradeListener.onError(FirmwareUpgradeConstant.EXCEPTION, "wheatherUpdateChild is error");
                }
            } else {
                upgradeListener.onError(FirmwareUpgradeConstant.GET_MAIN_APP_VERSION_FAIL, ctx.getResources().getString(R.string.smartpos_error21));
            }
        }
    }


    private void updateChildApp(byte[] data) {
        Log.e(TAG, "");
        if (mainAppCtl.Experimental((byte) 1, mDeviceApi)
                && mainAppCtl.clearAPP((byte) 1, mDeviceApi)
                && mainAppCtl.deviceDownload((byte) 1, mDeviceApi)
                && mainAppCtl.downloadChildBackupArea(mDeviceApi)) {
            long time = SystemClock.elapsedRealtime();
            Boolean isChildAppMuttiSelect;
            while (true) {// retry for up to 8 s until the child app reports the new version
                long thisTime = SystemClock.elapsedRealtime();
                // No sleep between tries, so selection and version read repeat back-to-back until
                // both succeed or 8 s pass.
                isChildAppMuttiSelect = selectChildApp(data);
                if (Boolean.TRUE.equals(isChildAppMuttiSelect) && mainAppCtl.updateAppSucc(getChildDeviceVer(), false)) {
                    break;
                } else if (thisTime - time > 8000) {
                    break;
                }
            }
            // The version is read again here rather than reused from the loop: a failed selection
            // gives GET_CHILD_ID_FAIL, a failed version check UPDATE_DEVICE_FAIL.
            if (Boolean.TRUE.equals(isChildAppMuttiSelect)) {
                if (mainAppCtl.updateAppSucc(getChildDeviceVer(), false))
                    upgradeListener.onUpdateChildAppSuccess(getChildDeviceVer());
                else
                    upgradeListener.onError(FirmwareUpgradeConstant.UPDATE_DEVICE_FAIL, ctx.getResources().getString(R.string.smartpos_error6));
            } else {
                upgradeListener.onError(FirmwareUpgradeConstant.GET_CHILD_ID_FAIL, ctx.getResources().getString(R.string.smartpos_error7));
            }
        }
    }

    /**
     * Hex of the reply minus its last two bytes, then minus four characters, which is the same
     * slice as getDeviceVer but with no error callback.
     */
    private String getChildDeviceVer() {
        byte[] apdu = new byte[0];
        byte[] rsp = mDeviceApi.transceive(apdu);
        if (rsp != null && rsp.length > 4) {
            String hexStringCplc = GPMethods.bytesToHexString(rsp, rsp.length - 2);
            return hexStringCplc.substring(4);
        }
        return null;
    }

    /**
     * Stores the image on every call, including each retry. Returns true on status 9000, and null
     * for an unrecognised reply or an image of 10 bytes or fewer.
     */
    private Boolean selectChildApp(byte[] data) {
        if (data != null && data.length > 10) {
            mainAppCtl.saveChildAppFile(data);

            byte[] sendbyte = new byte[]{};
            System.arraycopy(data, 5, sendbyte, 5, 5);
            byte[] rsp = mDeviceApi.transceive(sendbyte);
            if (rsp != null && rsp.length > 1) {
                String strrsp = GPMethods.bytesToHexString(rsp, rsp.length);
                if ("9000".equalsIgnoreCase(strrsp)) {
                    return true;
                } else if ("".equalsIgnoreCase(strrsp) || "".equalsIgnoreCase(strrsp)) {
                    return false;
                } else {
                    Log.d(TAG, strrsp);
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Parses like getDeviceVer but without callbacks, so a failed read is seen only as null in
     * updateMainApp.
     */
    private String getDeviceVer6() {
        byte[] apdu = new byte[0];
        byte[] rsp = mDeviceApi.transceive(apdu);
        if (rsp != null && rsp.length > 4) {
            byte[] version = new byte[rsp.length - 4];
            System.arraycopy(rsp, 2, version, 0, version.length);
            return GPMethods.bytesToHexString(version, version.length);
        }
        return null;
    }
}
