package com.cylalix.smartpos.tysmartposapi.modules.pos;

import com.cylalix.smartpos.tysmartposapi.OperationResult;
import com.cylalix.smartpos.tysmartposapi.ccid.listener.TYCcidListener;
import com.cylalix.smartpos.tysmartposapi.ccid.listener.TYSecurityChipStartedListener;
import com.cylalix.smartpos.tysmartposapi.modules.pos.inner.DeviceInfo;
import com.cylalix.smartpos.tysmartposapi.modules.pos.inner.DeviceVersion;

public interface PosTerminal {

    void cancel();

    void reboot();

    void recovery();

    boolean installApp(String srcPath);

    boolean uninstallApp(String packName);

    boolean isForeground(String packageName);

    boolean disableStatusBar(int[] iButtons);

    boolean switchAppEnable(String packageName, boolean enable);

    /**
     * 获取logcat日志
     *
     * @param saveToSDCard
     * @return
     */
    String getLogcat(boolean saveToSDCard);

    void setLogLevel(int iLevel);

    int writeCustomData(int region, String data);

    OperationResult readCustomData(int region);

    /**
     * @param packageName: package name, which can be set null.
     *                     but activity name must be specified as follows:
     *                     if the package is null, then format of activity name must be like:  packagename/activityname
     *                     otherwise, which will fail.
     *                     if the package is not null, then the activity name must be like:
     *                     activityname
     * @param activityName
     * @return
     */
    boolean setLauncherApp(String packageName, String activityName);

    /**
     * 批次号，流水号
     * 流水和批次号 请勿用于生产环境!!
     *
     * @return
     */
    String[] getBatchAndFlowNo();

    /**
     * 请勿用于生产环境
     * 若要使用此接口更新批次号及流水号，请参考集成手册
     *
     * @param o
     * @param x
     * @return
     */
    int updateBatchAndFlowNo(String o, String x);

    /**
     * 商户号，终端号
     *
     * @return
     */
    String[] getMerchantAndTerminalNo();

    /**
     * 请勿用于生产环境
     * 若要使用此接口更新商户号及终端号，请参考集成手册
     *
     * @param o
     * @param m
     * @return
     */
    int updateMerchantAndTerminalNo(String o, String m);

    void setSecurityChipStartedListener(TYSecurityChipStartedListener securityChipStartedListener);

    void setCcidListener(TYCcidListener ccidListener);

    /**
     * 设置系统属性
     * @return
     */
    boolean setProperties(String key, String value);

    /**
     * 获取系统属性
     *
     * @param key
     * @param value
     * @return
     */
    String getProperties(String key, String value);

    DeviceInfo getDeviceInfo();

    String getDeviceSN();

    String getDevicePN();

    String getDeviceKSN();

    DeviceVersion getDeviceVersion();

    boolean isDebugMode();

    boolean switchGPS(boolean b);

    byte[] transceive(byte[] bytes);

    OperationResult transceive(String value);

    boolean setSystemClock(String time);

    boolean setAPN(String name, String apn, String user, String password);
}
