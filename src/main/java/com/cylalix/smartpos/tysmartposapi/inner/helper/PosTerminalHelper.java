/*
 * Gives one access point to terminal-wide services: device identity and version data, merchant and
 * batch counters stored in the secure chip, raw APDU exchange, app install and enable, system
 * properties, and OS controls such as reboot, clock, APN, GPS and the status bar. Almost every
 * method delegates to either the DeviceApi or the TerminalApi shared by the singleton. A few
 * methods do local work instead: isForeground asks the ActivityManager directly, and getLogcat
 * drives the log service through intents and then searches the log directory.
 */
package com.cylalix.smartpos.tysmartposapi.inner.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.cylalix.smartpos.tysmartposapi.ccid.listener.TYCcidListener;
import com.cylalix.smartpos.tysmartposapi.ccid.listener.TYSecurityChipStartedListener;
import com.cylalix.smartpos.tysmartposapi.inner.api.DeviceApi;
import com.cylalix.smartpos.tysmartposapi.inner.api.TerminalApi;
import com.cylalix.smartpos.tysmartposapi.inner.model.CommandResponseData;
import com.cylalix.smartpos.tysmartposapi.modules.pos.inner.DeviceInfo;
import com.cylalix.smartpos.tysmartposapi.modules.pos.inner.DeviceVersion;
import com.cylalix.smartpos.tysmartposapi.modules.pos.inner.VersionInfoController;

import java.util.List;

public class PosTerminalHelper {
    private final String TAG = getClass().getSimpleName();
    private static PosTerminalHelper mPosTerminalHelper;
    private final DeviceApi mDeviceApi;
    private final TerminalApi mTerminalApi;

    private PosTerminalHelper(DeviceApi deviceApi, TerminalApi terminalApi) {
        mDeviceApi = deviceApi;
        mTerminalApi = terminalApi;
    }

    /**
     * Double-checked lazy singleton; the APIs given after the first call are ignored.
     */
    public static PosTerminalHelper getInstance(DeviceApi deviceApi, TerminalApi terminalApi) {
        if (mPosTerminalHelper == null) {
            synchronized (PosTerminalHelper.class) {
                if (mPosTerminalHelper == null) {
                    mPosTerminalHelper = new PosTerminalHelper(deviceApi, terminalApi);
                }
            }
        }
        return mPosTerminalHelper;
    }

    public String getDeviceSN() {
        return mDeviceApi.getDeviceSN();
    }

    public String getDevicePN() {
        return mDeviceApi.getDevicePN();
    }

    /**
     * Returns the union-defined terminal serial number from the device.
     */
    public String getDeviceKSN() {
        return mDeviceApi.getUnionDefinedTerminalSN();
    }

    public DeviceVersion getDeviceVersion() {
        // A new controller is built on every call, so each field is queried fresh from the device
        // and terminal.
        VersionInfoController versionInfoController = new VersionInfoController(mDeviceApi, mTerminalApi);
        DeviceVersion deviceVersion = new DeviceVersion();
        deviceVersion.setAndroidVersion(Build.VERSION.RELEASE);
        deviceVersion.setBootVerion(versionInfoController.getBootVersion());
        deviceVersion.setCustomVersion(versionInfoController.getInner_Ver());
        deviceVersion.setPosServiceVersion(versionInfoController.getPosServiceVersion());
        deviceVersion.setSoftVersion(versionInfoController.getSoftVersion());
        deviceVersion.setSubVersion(versionInfoController.getSubVersion());
        deviceVersion.setParamsInfo(versionInfoController.getParamsInfo());
        return deviceVersion;
    }

    public DeviceInfo getDeviceInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();
        // Reads the manufacturer and model system properties, with an empty string when a property
        // is unset.
        deviceInfo.setVendor(mTerminalApi.getProperties("ro.product.manufacturer", ""));
        deviceInfo.setModel(mTerminalApi.getProperties("ro.product.model", ""));
        return deviceInfo;
    }


    public CommandResponseData getMerchantAndTerminalNo() {
        return mDeviceApi.getMerchantAndTerminalNo();
    }

    public CommandResponseData updateMerchantAndTerminalNo(String merchNo, String terminalNo) {
        return mDeviceApi.updateMerchantAndTerminalNo(merchNo, terminalNo);
    }

    public CommandResponseData getBatchAndFlowNo() {
        return mDeviceApi.getBatchAndFlowNum();
    }

    public CommandResponseData updateBatchAndFlowNo(String batchNo, String flowNo) {
        return mDeviceApi.updateBatchAndFlowNo(batchNo, flowNo);
    }

    public String appInstall(String appPath) {
        return mTerminalApi.installApp(appPath);
    }

    public String appUninstall(String packetName) {
        return mTerminalApi.appUninstall(packetName);
    }

    public boolean setSystemClock(String dateTime) {
        return mTerminalApi.setSystemClock(dateTime);
    }

    public void disableStatusBar(int[] params_info) {
        mTerminalApi.disableStatusBar(params_info);
    }

    public void reboot() {
        mTerminalApi.reboot();
    }

    public void recovery() {
        mTerminalApi.recovery();
    }

    public boolean setAPN(Context context, String name, String apn, String username, String password) {
        return mTerminalApi.setAPN(context, name, apn, username, password);
    }

    public CommandResponseData writeCustomData(int dataIndex, String dataForSave) {
        return mDeviceApi.writeCustomData(dataIndex, dataForSave);
    }

    public CommandResponseData readCustomData(int dataIndex) {
        return mDeviceApi.readCustomData(dataIndex);
    }

    public CommandResponseData transmit(byte[] apduCommand) {

        return mDeviceApi.transmit(apduCommand);
    }

    public byte[] transceive(byte[] original) {
        return mDeviceApi.transceive(original);
    }

    public boolean setProperties(String key, String value) {
        return mTerminalApi.setProperties(key, value);
    }

    public String getProperties(String key, String value) {
        return mTerminalApi.getProperties(key, value);
    }

    public void cancel() {
        mDeviceApi.cancel();
    }

    public void setCcidListener(TYCcidListener listener) {
        mTerminalApi.setCcidListener(listener);
    }

    public void setSecurityChipStartedListener(TYSecurityChipStartedListener listener) {
        mTerminalApi.setSecurityChipStartedListener(listener);
    }

    public boolean isForeground(Context context, String pkgName) {
        if (context == null || pkgName == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Looks only at the top running task; the result is true only when that task's top
        // activity belongs to pkgName.
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        if (taskInfo != null && !taskInfo.isEmpty()) {
            String tmpName = taskInfo.get(0).topActivity.getPackageName();
            return pkgName.equals(tmpName);
        }
        return false;
    }

    public boolean switchAppEnable(String appPackage, boolean isEnable) {
        return mTerminalApi.switchAppEnable(appPackage, isEnable);
    }

    /**
     * Writes the two persistent home-app properties and always returns true, whatever
     * setProperties reports.
     */
    public boolean setLauncherApp(String packageName, String className) {
        setProperties("persist.sys.default.home", packageName);
        setProperties("persist.sys.default.homeClass", className);
        return true;
    }

    public boolean switchGPS(boolean b) {
        return mTerminalApi.switchGPS(b);
    }
    public static final String PACKAGE_TY_SETTINGS = "com.cylalix.smartpos.tysettings";
    public static final String LOG_SWITCH_ACTION="com.cylalix.smartpos.applogservice.LOG_SERVICE";
    public static final String APP_STOP_ACTION="com.cylalix.smartpos.applogservice.APP_STOP";
    public static final String LOG_PATH="/storage/sdcard0/TYLog";

    /**
     * When isStart is true, it starts the log service and returns the log directory. Otherwise it
     * broadcasts the stop action, pauses one second, then lists the directory and returns the path
     * of the first file named like "allLog*.zip". If no such file is found, it falls back to the
     * directory path.
     */
    public String getLogcat(Context context, boolean isStart)
    {
        Intent starIntent = new Intent();
        starIntent.setPackage(PACKAGE_TY_SETTINGS);
        if (isStart) {
            starIntent.setAction(LOG_SWITCH_ACTION);
            context.startService(starIntent);
        }
        else
        {
            starIntent.setAction(APP_STOP_ACTION);
            context.sendBroadcast(starIntent);
            SystemClock.sleep(1000);
            // Here querySystemFile receives a directory path, while the certificate query passes a
            // bare extension.
            String[] fileList= mTerminalApi.querySystemFile(LOG_PATH);
            for (String name:fileList) {
                if (name.startsWith("allLog") && name.endsWith(".zip"))
                {
                    return LOG_PATH+"/"+name;
                }
            }
        }
        return LOG_PATH;
    }

    /**
     * Debug mode is inferred from whether the inner version string contains "userdebug".
     */
    public boolean isDebugMode() {
        VersionInfoController controller = new VersionInfoController(mDeviceApi, mTerminalApi);
        return controller.getInner_Ver().contains("userdebug");
    }
}
