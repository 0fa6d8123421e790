package com.cylalix.smartpos.tysmartposapi.inner.api;

import android.content.Context;

import com.cylalix.smartpos.support.posservice.PosServiceSupport;
import com.cylalix.smartpos.tysmartposapi.ccid.listener.TYCardSearchedListener;
import com.cylalix.smartpos.tysmartposapi.ccid.listener.TYCcidListener;
import com.cylalix.smartpos.tysmartposapi.ccid.listener.TYSecurityChipStartedListener;

import java.util.List;

/**
 * Thin facade over PosServiceSupport. Each method delegates one to one and returns the service's
 * result unchanged. No arguments are checked here, so null or empty values reach the service as
 * given.
 */
public class TerminalApi {
    private final PosServiceSupport mPosServiceSupport;

    public TerminalApi(PosServiceSupport posServiceSupport) {
        mPosServiceSupport = posServiceSupport;
    }

    /**
     * Save the system file
     *
     * @param dirAndFileName File directory + file name
     * @param content        Save the file content
     * @param append         Whether the new content is appended to the end of the file
     * @return Whether the file saved successfully
     */
    public boolean saveSystemFile(String dirAndFileName, String content, boolean append) {
        return mPosServiceSupport.saveSystemFile(dirAndFileName, content, append);
    }

    /**
     * Save the system file
     *
     * @param dirAndFileName File directory + file name
     * @param content        Save the file content
     * @return Whether the file saved successfully
     */
    public boolean saveSystemFile(String dirAndFileName, String content) {
        // The two-argument form always overwrites, because it passes append as false.
        return mPosServiceSupport.saveSystemFile(dirAndFileName, content, false);
    }

    /**
     * Load the system file
     *
     * @param dirAndFileName File directory + file name
     */
    public String loadSystemFile(String dirAndFileName) {
        return mPosServiceSupport.loadSystemFile(dirAndFileName);
    }

    /**
     * To determine whether the file exists
     *
     * @param dirAndFileName The file path
     * @return Whether the file exists
     */
    public boolean isFileExist(String dirAndFileName) {
        return mPosServiceSupport.isFileExist(dirAndFileName);
    }

    /**
     * Delete the system file
     *
     * @param dirAndFileName File directory + file name
     * @return Whether the file is deleted
     */
    public boolean deleteSystemFile(String dirAndFileName) {
        return mPosServiceSupport.deleteSystemFile(dirAndFileName);
    }

    /**
     * Query the contents of the under the system file
     *
     * @param dir The file path
     * @return List of file contents under archive
     */
    public String[] querySystemFile(String dir) {
        // Delegates to querySystemFiles. Note the plural name on the service side.
        return mPosServiceSupport.querySystemFiles(dir);
    }

    /**
     * Install the app
     *
     * @param dirAndFileName File directory + file name
     */
    public String installApp(String dirAndFileName) {
        return mPosServiceSupport.installApp(dirAndFileName);
    }

    /**
     * Uninstall the apps
     *
     * @param packageName The package name
     */
    public String appUninstall(String packageName) {
        return mPosServiceSupport.appUninstall(packageName);
    }

    /**
     * Set the system time
     *
     * @param formatTime The formatted time
     */
    public boolean setSystemClock(String formatTime) {
        return mPosServiceSupport.setSystemClock(formatTime);
    }

    /**
     * The status bar is prohibited from sliding
     *
     * @param selectedArray The status bar items to disable
     */
    public void disableStatusBar(int[] selectedArray) {
        // The array is forwarded as given, and nothing is returned. Callers cannot tell from here
        // whether the items were disabled.
        mPosServiceSupport.disableStatusBar(selectedArray);
    }

    /**
     * Restart the POS
     */
    public void reboot() {
        // Returns nothing, so a refused or failed reboot is not visible to the caller.
        mPosServiceSupport.reboot();
    }

    /**
     * restore
     */
    public void recovery() {
        // Like reboot, this gives no result. Whether the request was accepted cannot be checked
        // here.
        mPosServiceSupport.recovery();
    }

    /**
     * it is applied to get common parameters
     */
    public String getProperties(String key, String def) {
        // The key and the fallback value are both passed to the service unchanged.
        return mPosServiceSupport.getProperties(key, def);
    }

    /**
     * it is applied to set common parameters
     */
    public boolean setProperties(String key, String val) {
        return mPosServiceSupport.setProperties(key, val);
    }

    /**
     * The LED lights on the control panel
     *
     * @param ledIndex LED Index
     * @param isOpen   Open for true, close for false
     */
    public void setLed(int ledIndex, boolean isOpen) {
        mPosServiceSupport.setLed(ledIndex, isOpen);
    }

    /**
     * returns the version of the posservice
     */
    public String getPosServiceVersion() {
        // This is the version reported by the POS service, not the version of this library.
        return mPosServiceSupport.getVersionName();
    }

    /**
     * Add AID list
     */
    public void addAid(String str) {
        // Entries are added one string at a time but read back as byte arrays through the matching
        // get method.
        mPosServiceSupport.addAid(str);
    }

    /**
     * Get AID list
     */
    public List<byte[]> getAids() {
        return mPosServiceSupport.getAids();
    }

    /**
     * Add IC AID list
     */
    public void addIcAid(String str) {
        mPosServiceSupport.addIcAid(str);
    }

    /**
     * Get IC AID list
     */
    public List<byte[]> getIcAids() {
        return mPosServiceSupport.getIcAids();
    }

    /**
     * Add RF AID list
     */
    public void addRfAid(String str) {
        mPosServiceSupport.addRfAid(str);
    }

    /**
     * Get RF AID list
     */
    public List<byte[]> getRfAids() {
        return mPosServiceSupport.getRfAids();
    }

    /**
     * Add CAPK list
     */
    public void addCapk(String str) {
        mPosServiceSupport.addCapk(str);
    }

    /**
     * Get CAPK list
     */
    public List<byte[]> getCapks() {
        return mPosServiceSupport.getCapks();
    }

    /**
     * clear CAPK list
     */
    public void clearCAPKParam() {
        // The clear methods each empty only their own list: CAPK, AID, IC AID or RF AID.
        mPosServiceSupport.clearCAPKParam();
    }

    /**
     * clear AID list
     */
    public void clearAIDParam() {
        mPosServiceSupport.clearAIDParam();
    }

    /**
     * clear IC AID list
     */
    public void clearIcAIDParam() {
        mPosServiceSupport.clearIcAIDParam();
    }

    /**
     * clear RF AID list
     */
    public void clearRfAIDParam() {
        mPosServiceSupport.clearRfAIDParam();
    }

    /**
     * set PosService Status Listener
     */
    public void setPosServiceListener(DeviceApi posServiceConnectListener) {
        // A DeviceApi instance serves as the service connection-status listener.
        mPosServiceSupport.setPosServiceListener(posServiceConnectListener);
    }

    public void setCardSearchedListener(TYCardSearchedListener listener) {
        mPosServiceSupport.setCardSearchedListener(listener);
    }

    public void setCcidListener(TYCcidListener listener) {
        mPosServiceSupport.setCcidListener(listener);
    }

    public void setSecurityChipStartedListener(TYSecurityChipStartedListener listener) {
        mPosServiceSupport.setSecurityChipStartedListener(listener);
    }

    public boolean switchAppEnable(String pkg, boolean enable) {
        return mPosServiceSupport.switchAppEnable(pkg, enable);
    }

    public boolean switchGPS(boolean enable) {
        return mPosServiceSupport.switchGPS(enable);
    }

    /**
     * The caller's context is passed through together with the APN fields. The boolean result
     * comes straight from the service.
     */
    public boolean setAPN(Context context, String apnName, String apnType, String apn, String proxy) {
        return mPosServiceSupport.setAPN(context, apnName, apnType, apn, proxy);
    }

}
