/*
 * Exposes terminal-level operations of the POS device through one shared instance that forwards
 * each call to a PosTerminalHelper built from the device and terminal APIs inherited from BasePos.
 * Where the helper returns a CommandResponseData, the status 36864 counts as success and is
 * reported as 0 or turned into parsed strings. Any other status is passed through, and a missing
 * response becomes 1 for int results or null for string arrays. Fixed-width reply strings are
 * split into merchant/terminal and batch/flow numbers, and app install or uninstall success is
 * judged from the last line of the helper's textual output.
 */
package com.cylalix.smartpos.tysmartposapi.impl;

import android.content.pm.PackageManager;

import com.cylalix.smartpos.tysmartposapi.OperationResult;
import com.cylalix.smartpos.tysmartposapi.base.BasePos;
import com.cylalix.smartpos.tysmartposapi.ccid.listener.TYCcidListener;
import com.cylalix.smartpos.tysmartposapi.ccid.listener.TYSecurityChipStartedListener;
import com.cylalix.smartpos.tysmartposapi.inner.helper.PosTerminalHelper;
import com.cylalix.smartpos.tysmartposapi.inner.model.CommandResponseData;
import com.cylalix.smartpos.tysmartposapi.modules.pos.PosTerminal;
import com.cylalix.smartpos.tysmartposapi.modules.pos.inner.DeviceInfo;
import com.cylalix.smartpos.tysmartposapi.modules.pos.inner.DeviceVersion;
import com.cylalix.smartpos.tysmartposapi.utils.GPMethods;
import com.cylalix.smartpos.tysmartposapi.utils.TYLog;

import java.io.File;
import java.util.Locale;

public class PosTerminalImpl extends BasePos implements PosTerminal {
    private final String TAG = PosTerminalImpl.class.getSimpleName();

    /**
     * Lazily created shared instance; getInstance is the only way to obtain one because the
     * constructor is private.
     */
    private static PosTerminalImpl posTerminal;
    private final PosTerminalHelper mPosTerminalHelper;

     private PosTerminalImpl() {
        // The helper is obtained once here from the device and terminal APIs provided by BasePos,
        // and every later call reuses it.
        mPosTerminalHelper = PosTerminalHelper.getInstance(getDeviceApi(), getTerminalApi());
    }

    /**
     * Double-checked locking: the outer test avoids taking the lock once the instance exists, and
     * the inner test stops two threads that both saw null from each building an instance.
     */
    public static PosTerminalImpl getInstance() {
        if (posTerminal == null) {
            synchronized (PosTerminalImpl.class) {
                if (posTerminal == null) {
                    posTerminal = new PosTerminalImpl();
                }
            }
        }
        return posTerminal;
    }

    @Override
    public void setLogLevel(int logLevel) {
        TYLog.setLogLevel(logLevel);
    }

    @Override
    public String getDeviceSN() {
        return mPosTerminalHelper.getDeviceSN();
    }

    @Override
    public String getDevicePN() {
        return mPosTerminalHelper.getDevicePN();
    }

    @Override
    public String getDeviceKSN() {
        return mPosTerminalHelper.getDeviceKSN();
    }

    @Override
    public DeviceVersion getDeviceVersion() {
        return mPosTerminalHelper.getDeviceVersion();
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        return mPosTerminalHelper.getDeviceInfo();
    }

    @Override
    public String[] getMerchantAndTerminalNo() {
        // The reply data is one string with the merchant number in its first 15 characters and the
        // terminal number in the next 8, so "123456789012345ABCDEFGH" yields {"123456789012345",
        // "ABCDEFGH"}.
        CommandResponseData resp = mPosTerminalHelper != null ?
                mPosTerminalHelper.getMerchantAndTerminalNo() : null;

        if (resp != null) {
            int retCode = resp.getStatusCode();
            String result = (String) resp.getData();

            if (retCode == 36864) {
                // A reply shorter than 15 characters gives an empty merchant number, and one
                // shorter than 23 gives an empty terminal number instead of throwing; a
                // 20-character reply keeps the merchant number but returns "" for the terminal.
                String merNo = result.length() >= 15 ? result.substring(0, 15) : "";
                String terNo = result.length() >= 23 ? result.substring(15, 23) : "";
                TYLog.d(TAG, "merchantNo: " + merNo + ", terminalNo: " + terNo);
                return new String[]{merNo, terNo};
            }
        }

        // Null covers both a missing response and a non-success status; the status code itself is
        // not exposed by this method.
        return null;
    }

    @Override
    public int updateMerchantAndTerminalNo(String merchantNo, String terminalNo) {
        CommandResponseData resp = mPosTerminalHelper != null ? mPosTerminalHelper.updateMerchantAndTerminalNo(merchantNo, terminalNo) : null;

        if (resp != null) {
            int retCode = resp.getStatusCode();

            // Only the success status is normalised; any other status from the helper is returned
            // unchanged so the caller can inspect it.
            if (retCode == 36864) {
                // response code is 0 in success
                retCode = 0;
            }

            return retCode;
        }

        // 1 is returned only when no response came back.
        return 1;
    }

    @Override
    public String[] getBatchAndFlowNo() {
        // Same fixed-width scheme as the merchant reply: characters 0–5 are the batch number and
        // 6–11 the flow number, so "000123000456" gives {"000123", "000456"}, and a shorter reply
        // blanks whichever part it cannot fill.
        CommandResponseData resp = mPosTerminalHelper != null ? mPosTerminalHelper.getBatchAndFlowNo() : null;

        if (resp != null) {
            int retCode = resp.getStatusCode();
            String result = (String) resp.getData();

            if (retCode == 36864) {
                String batchNo = result.length() >= 6 ? result.substring(0, 6) : "";
                String flowNo = result.length() >= 12 ? result.substring(6, 12) : "";
                TYLog.d(TAG, "batchNo: " + batchNo + ", flowNo: " + flowNo);
                return new String[]{batchNo, flowNo};
            }
        }

        return null;
    }

    @Override
    public int updateBatchAndFlowNo(String batchNo, String flowNo) {
        // Status mapping matches updateMerchantAndTerminalNo: 36864 becomes 0, other statuses pass
        // through, and no response gives 1.
        CommandResponseData resp = mPosTerminalHelper != null ? mPosTerminalHelper.updateBatchAndFlowNo(batchNo, flowNo) : null;

        if (resp != null) {
            int retCode = resp.getStatusCode();

            if (retCode == 36864) {
                // response code is 0 in success
                retCode = 0;
            }

            return retCode;
        }

        return 1;
    }

    @Override
    public boolean installApp(String filePath) {
        // Blank paths and files that do not exist are rejected before the helper is called, so
        // these cases return false without any install attempt.
        if (filePath == null || filePath.trim().length() == 0) {
            TYLog.e(TAG, "file path null");
            return false;
        }

        File apkFile = new File(filePath);

        if (!apkFile.exists()) {
            TYLog.e(TAG, "target file not exists");
            return false;
        }

        String appInstallResult = null;

        if (mPosTerminalHelper != null) {
            appInstallResult = mPosTerminalHelper.appInstall(filePath);
        }

        if (appInstallResult != null && appInstallResult.trim().length() > 0) {
            // The helper's output may span several lines; only the final line decides the result,
            // and it must start with SUCCESS in any letter case, so output ending in "Success"
            // returns true while a trailing error line returns false.
            String[] lines = appInstallResult.split("\n");
            if (lines.length > 0) {
                String targetStr = lines[lines.length - 1];
                TYLog.e(TAG,"targetStr:"+targetStr);
                if (targetStr != null && targetStr.toUpperCase(Locale.getDefault())
                        .startsWith("SUCCESS")) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public boolean uninstallApp(String packageName) {
        if (packageName == null || packageName.trim().length() == 0) {
            TYLog.e(TAG, "packageName null");
            return false;
        }

        // checkPackage queries the PackageManager first, so an unknown package fails early without
        // running the uninstall command.
        if (!checkPackage(packageName)) {
            TYLog.e(TAG, "application not exists");
            return false;
        }

        String appUninstallResult = null;

        if (mPosTerminalHelper != null) {
            appUninstallResult = mPosTerminalHelper.appUninstall(packageName);
            TYLog.d(TAG, "resultStr:" + appUninstallResult);
        }

        // Success is judged as in installApp: the last output line must start with SUCCESS,
        // ignoring case.
        if (appUninstallResult != null && appUninstallResult.trim().length() > 0) {
            String[] lines = appUninstallResult.split("\n");
            if (lines.length > 0) {
                String targetStr = lines[lines.length - 1];
                if (targetStr != null && targetStr.toUpperCase(Locale.getDefault())
                        .startsWith("SUCCESS")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean setSystemClock(String dateStr) {

        // Only null, empty and length are checked; any 14-character string is handed to the helper
        // with its content unexamined here.
        if (dateStr == null || "".equals(dateStr) || dateStr.length() != 14) {
            TYLog.e(TAG, "call method setSystemClock, datetime format error .");
            return false;
        }

        return mPosTerminalHelper.setSystemClock(dateStr);
    }

    @Override
    public boolean disableStatusBar(int[] items) {
        // A null or empty item array is rejected; otherwise the method reports true whatever the
        // helper does with the items.
        if (items == null || items.length == 0) {
            TYLog.e(TAG, "call method disableStatusBar, param is null .");
            return false;
        }
        mPosTerminalHelper.disableStatusBar(items);
        return true;
    }

    @Override
    public void reboot() {
        if (mPosTerminalHelper != null) {
            mPosTerminalHelper.reboot();
        }
    }

    @Override
    public void recovery() {
        if (mPosTerminalHelper != null) {
            mPosTerminalHelper.recovery();
        }
    }

    @Override
    public boolean setAPN(String apn, String username, String password, String type) {
        return mPosTerminalHelper.setAPN(getContext(), apn, username, password, type);
    }

    @Override
    public int writeCustomData(int partition, String data) {
        // && binds tighter than ||, so this reads as (partition is neither 0 nor 1) or data is
        // null, and either case returns 2 without contacting the helper.
        if (partition != 0 && partition != 1 || data == null) {
            TYLog.e(TAG, "params error !");
            return 2;
        }

        CommandResponseData resp = mPosTerminalHelper != null ? mPosTerminalHelper.writeCustomData(partition, data) : null;

        if (resp != null) {
            int retCode = resp.getStatusCode();
            // success code must be 0
            if(retCode == 36864){
                retCode = 0;
            }
            return retCode;
        }

        // 1 means no response was received, distinct from 2 for bad parameters.
        return 1;
    }

    @Override
    public OperationResult readCustomData(int partition) {
        // If the helper returns no response, this result is returned without any status having
        // been set.
        OperationResult result = new OperationResult();

        if (partition != 0 && partition != 1) {
            result.setStatusCode(2);
            return result;
        }

        CommandResponseData resp = mPosTerminalHelper != null ? mPosTerminalHelper.readCustomData(partition) : null;

        if (resp != null) {
            int retCode = resp.getStatusCode();

            // On success the status is rewritten to 0 and the reply string becomes the data; on
            // failure only the helper's status is copied and no data is set.
            if (retCode == 36864) {
                String data = (String) resp.getData();
                result.setStatusCode(0);
                result.setData(data);
            } else {
                result.setStatusCode(retCode);
            }
        }
        return result;
    }

    @Override
    public OperationResult transceive(String cmdHex) {
        // The hex text is turned into bytes by GPMethods.str2bytes and goes through transmit,
        // which wraps the reply in an OperationResult; the byte[] overload below returns the
        // helper's raw reply with no status mapping.
        return transmit(GPMethods.str2bytes(cmdHex));
    }

    @Override
    public byte[] transceive(byte[] cmd) {
        return mPosTerminalHelper.transceive(cmd);
    }

    @Override
    public boolean setProperties(String key, String value) {
        return mPosTerminalHelper != null ? mPosTerminalHelper.setProperties(key, value) : false;
    }

    @Override
    public String getProperties(String key, String defaultValue) {
        // With no helper this returns null, not defaultValue.
        return mPosTerminalHelper != null ? mPosTerminalHelper.getProperties(key, defaultValue) : null;
    }

    @Override
    public void cancel() {
        if (mPosTerminalHelper != null) {
            mPosTerminalHelper.cancel();
        }
    }

    @Override
    public void setCcidListener(TYCcidListener listener) {
        if (mPosTerminalHelper != null) {
            mPosTerminalHelper.setCcidListener(listener);
        }
    }

    @Override
    public boolean isForeground(String packageName) {
        return mPosTerminalHelper != null ? mPosTerminalHelper.isForeground(getContext(), packageName) : false;
    }

    @Override
    public boolean switchAppEnable(String packageName, boolean flag) {
        return mPosTerminalHelper != null ? mPosTerminalHelper.switchAppEnable(packageName, flag) : false;
    }

    @Override
    public boolean setLauncherApp(String packageName, String mainActivity) {
        return mPosTerminalHelper != null ? mPosTerminalHelper.setLauncherApp(packageName, mainActivity) : false;
    }

    @Override
    public boolean switchGPS(boolean flag) {
        return mPosTerminalHelper != null ? mPosTerminalHelper.switchGPS(flag) : false;
    }

    @Override
    public String getLogcat(boolean clear) {
        return mPosTerminalHelper != null ? mPosTerminalHelper.getLogcat(getContext(), clear) : null;
    }

    @Override
    public boolean isDebugMode() {
        return mPosTerminalHelper != null ? mPosTerminalHelper.isDebugMode() : false;
    }

    @Override
    public void setSecurityChipStartedListener(TYSecurityChipStartedListener listener) {
        if (mPosTerminalHelper != null) {
            mPosTerminalHelper.setSecurityChipStartedListener(listener);
        }

    }

    /**
     * NameNotFoundException leaves find false; the GET_UNINSTALLED_PACKAGES flag widens the lookup
     * to packages the PackageManager still lists as uninstalled but retained.
     */
    private boolean checkPackage(String app_package) {
        boolean find = false;

        if (app_package != null && !"".equals(app_package)) {
            try {
                // Without a Context there is no PackageManager to ask, so the package is treated
                // as absent.
                if (getContext() == null) {
                    return false;
                }

                getContext().getPackageManager().getApplicationInfo(app_package,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
                find = true;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return find;
    }

    /**
     * Null or empty input yields status 2 without contacting the helper, success maps to 0, other
     * statuses pass through, and no response leaves the result without a status.
     */
    private OperationResult transmit(byte[] cmd) {
        OperationResult result = new OperationResult();

        if (cmd == null || cmd.length == 0) {
            result.setStatusCode(2);
            return result;
        }

        CommandResponseData resp = mPosTerminalHelper != null ? mPosTerminalHelper.transmit(cmd) : null;

        if (resp != null) {
            int retCode = resp.getStatusCode();
            String hexStr = (String) resp.getData();
            if (retCode == 36864) {
                result.setStatusCode(0);

                // A null or empty reply on success leaves data unset, so the caller sees status 0
                // with no data.
                if (hexStr != null && hexStr.length() > 0) {
                    result.setData(hexStr);
                }
            } else {
                result.setStatusCode(retCode);
            }
        }
        return result;
    }
}
