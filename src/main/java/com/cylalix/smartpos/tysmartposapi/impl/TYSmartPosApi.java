/*
 * Gives an app one object for the smart POS terminal: terminal settings, LED, beeper, card reader,
 * EMV kernel, pin pad and certificate store, K21 screen hand-over, scanner, printer and upgrades.
 * Every public method writes an entry trace and the inputs it chooses to show, then calls one
 * method on one device object and logs what came back. It returns that same value. All device
 * objects come from a single BasePos built from the Context in the constructor. This class keeps
 * no state of its own between calls. Any order between steps, such as the EMV stages or appending
 * and then starting a print, is left to the device objects.
 */
package com.cylalix.smartpos.tysmartposapi.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;

import com.cylalix.smartpos.tysmartposapi.ITYSmartPosApi;
import com.cylalix.smartpos.tysmartposapi.OperationResult;
import com.cylalix.smartpos.tysmartposapi.base.BasePos;
import com.cylalix.smartpos.tysmartposapi.ccid.listener.TYCcidListener;
import com.cylalix.smartpos.tysmartposapi.ccid.listener.TYSecurityChipStartedListener;
import com.cylalix.smartpos.tysmartposapi.inner.model.Balance;
import com.cylalix.smartpos.tysmartposapi.inner.model.EMVCardLog;
import com.cylalix.smartpos.tysmartposapi.inner.model.EMVTermConfig;
import com.cylalix.smartpos.tysmartposapi.inner.model.EMVTransData;
import com.cylalix.smartpos.tysmartposapi.inner.model.GetSignResponseEntity;
import com.cylalix.smartpos.tysmartposapi.inner.model.X500Principal;
import com.cylalix.smartpos.tysmartposapi.modules.beeper.BeeperDevice;
import com.cylalix.smartpos.tysmartposapi.modules.cardreader.CardInfo;
import com.cylalix.smartpos.tysmartposapi.modules.cardreader.CardReaderDevice;
import com.cylalix.smartpos.tysmartposapi.modules.cardreader.CardReaderListener;
import com.cylalix.smartpos.tysmartposapi.modules.emv.EMVDevice;
import com.cylalix.smartpos.tysmartposapi.modules.emv.EMVTransListener;
import com.cylalix.smartpos.tysmartposapi.modules.led.LedDevice;
import com.cylalix.smartpos.tysmartposapi.modules.pinpad.PinPadDevice;
import com.cylalix.smartpos.tysmartposapi.modules.pinpad.PinPadResultListener;
import com.cylalix.smartpos.tysmartposapi.modules.pos.PosTerminal;
import com.cylalix.smartpos.tysmartposapi.modules.pos.inner.DeviceInfo;
import com.cylalix.smartpos.tysmartposapi.modules.pos.inner.DeviceVersion;
import com.cylalix.smartpos.tysmartposapi.modules.printer.PrintElement;
import com.cylalix.smartpos.tysmartposapi.modules.printer.PrinterDevice;
import com.cylalix.smartpos.tysmartposapi.modules.printer.PrinterInitListener;
import com.cylalix.smartpos.tysmartposapi.modules.printer.PrinterListener;
import com.cylalix.smartpos.tysmartposapi.modules.scanner.ScanResultListener;
import com.cylalix.smartpos.tysmartposapi.modules.scanner.ScannerDevice;
import com.cylalix.smartpos.tysmartposapi.modules.upgrade.FirmwareUpgradeListener;
import com.cylalix.smartpos.tysmartposapi.modules.upgrade.UpgradeDevice;
import com.cylalix.smartpos.tysmartposapi.utils.GPMethods;
import com.cylalix.smartpos.tysmartposapi.utils.TYLog;
import com.cylalix.tysecuritypin.customkeyboard.model.KeyInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Each override follows one shape: an in trace, the shown inputs, one delegate call, usually the
 * result, then an out trace. No call is wrapped in try/catch. An exception from a delegate, or
 * from logging a null result, reaches the caller and the matching out trace is never written,
 * which is how a failed call shows in the log. Key values, APDU commands, PIN inputs and raw TLV
 * reads are replaced by three asterisks. Many other arguments and results, including hex dumps of
 * byte arrays, are logged in full.
 */
public class TYSmartPosApi extends ITYSmartPosApi {
    /**
     * Computed per instance from the runtime class, so a subclass of TYSmartPosApi tags its log
     * lines with its own simple name instead of TYSmartPosApi.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Root object built from the Context. The nine device fields below are each read from it
     * exactly once, in the constructor.
     */
    private final BasePos mBasePos;
    /**
     * Handles the terminal-wide calls: identity strings, merchant, terminal, batch and flow
     * numbers, app install, system settings, APN, custom data, transceive, and the CCID and
     * security-chip listeners.
     */
    private final PosTerminal mPosTerminal;
    private final LedDevice mLedDevice;
    private final CardReaderDevice mCardReaderDevice;
    private final EMVDevice mEmvDevice;
    /**
     * Serves far more than PIN entry. Every method from the PinPad section through getEncPinblock
     * goes here: key loading, MAC and data encryption, DUKPT, certificates and key pairs, K21
     * screen control and the encrypted PIN block.
     */
    private final PinPadDevice mPinPadDevice;
    private final BeeperDevice mBeeperDevice;
    private final PrinterDevice mPrinterDevice;
    private final ScannerDevice mScannerDevice;
    /**
     * Used only by upgradeFirmware and upgradeAndroidOS. App install and uninstall go to
     * mPosTerminal instead.
     */
    private final UpgradeDevice mUpgradeDevice;

    /**
     * All device lookups happen here. If BasePos or one of its getters throws, construction fails.
     * The fields are final, so the references cannot change for the life of the object.
     */
    public TYSmartPosApi(Context context) {
        super();
        // The Context goes only to BasePos; this class does not keep it.
        mBasePos = new BasePos(context);
        mPosTerminal = mBasePos.getPosTerminal();
        mCardReaderDevice = mBasePos.getCardReaderDevice();
        mEmvDevice = mBasePos.getEMVDevice();
        mLedDevice = mBasePos.getLedDevice();
        mPinPadDevice = mBasePos.getPinPadDevice();
        mPrinterDevice = mBasePos.getPrinterDevice();
        mBeeperDevice = mBasePos.getBeeperDevice();
        mScannerDevice = mBasePos.getScannerDevice();
        mUpgradeDevice = mBasePos.getUpgradeDevice();
    }

    // //////////////////////////// PosTerminal ///////////////////////////////////////
    @Override
    public void setLogLevel(int level) {
        // The level is forwarded unchecked, so any int, negative or out of range, reaches
        // mPosTerminal and is judged there.
        TYLog.d(TAG, "--->>> setLogLevel in");
        TYLog.d(TAG, "level : " + level);
        mPosTerminal.setLogLevel(level);
        TYLog.d(TAG, "--->>> setLogLevel out");
    }

    @Override
    public boolean setLed(int which, boolean on) {
        // which and on are logged under the labels light and isOn. The boolean from the LED device
        // is returned without being logged.
        TYLog.d(TAG, "--->>> setLed in");
        TYLog.d(TAG, "light : " + which);
        TYLog.d(TAG, "isOn : " + on);
        boolean res = mLedDevice.setLed(which, on);
        TYLog.d(TAG, "--->>> setLed out");
        return res;
    }

    @Override
    public String getDeviceSN() {
        // The serial number is logged in full. A null result is joined by string concatenation and
        // so appears as the text null rather than throwing.
        TYLog.d(TAG, "--->>> getDeviceSN in");
        String sn = mPosTerminal.getDeviceSN();
        TYLog.d(TAG, "sn : " + sn);
        TYLog.d(TAG, "--->>> getDeviceSN out");
        return sn;
    }

    @Override
    public String getDevicePN() {
        TYLog.d(TAG, "--->>> getDevicePN in");
        String pn = mPosTerminal.getDevicePN();
        TYLog.d(TAG, "pn : " + pn);
        TYLog.d(TAG, "--->>> getDevicePN out");
        return pn;
    }

    @Override
    public String getDeviceKSN() {
        // Unlike the pin pad key values further down, the KSN read from the terminal is written to
        // the log in clear.
        TYLog.d(TAG, "--->>> getDeviceKSN in");
        String ksn = mPosTerminal.getDeviceKSN();
        TYLog.d(TAG, "ksn : " + ksn);
        TYLog.d(TAG, "--->>> getDeviceKSN out");
        return ksn;
    }

    @Override
    public DeviceVersion getDeviceVersion() {
        TYLog.d(TAG, "--->>> getDeviceVersion in");
        DeviceVersion deviceVersion = mPosTerminal.getDeviceVersion();
        // Null is tolerated here: toString is only called on a real object, and a null version is
        // still returned to the caller unchanged.
        if (deviceVersion != null) {
            TYLog.d(TAG, "deviceVersion : " + deviceVersion.toString());
        }
        TYLog.d(TAG, "--->>> getDeviceVersion out");
        return deviceVersion;
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        TYLog.d(TAG, "--->>> getDeviceInfo in");
        DeviceInfo deviceInfo = mPosTerminal.getDeviceInfo();
        // Same guard as getDeviceVersion. Without it, a null info would throw in toString before
        // the caller got its value.
        if (deviceInfo != null) {
            TYLog.d(TAG, "deviceInfo : " + deviceInfo.toString());
        }
        TYLog.d(TAG, "--->>> getDeviceInfo out");
        return deviceInfo;
    }

    @Override
    public String[] getMerchantAndTerminalNo() {
        TYLog.d(TAG, "--->>> getMerchantAndTerminalNo in");
        String[] res = mPosTerminal.getMerchantAndTerminalNo();
        // Index 0 is logged as the merchant number and index 1 as the terminal number. A null or
        // shorter array skips both lines and is returned as is; for example, a one-element array
        // returns with neither value logged.
        if (res != null && res.length >= 2) {
            TYLog.d(TAG, "merchantNo : " + res[0]);
            TYLog.d(TAG, "terminalNo : " + res[1]);
        }
        TYLog.d(TAG, "--->>> getMerchantAndTerminalNo out");
        return res;
    }

    @Override
    public int updateMerchantAndTerminalNo(String merchantNo, String terminalNo) {
        TYLog.d(TAG, "--->>> updateMerchantAndTerminalNo in");
        TYLog.d(TAG, "merchantNo : " + merchantNo);
        TYLog.d(TAG, "terminalNo : " + terminalNo);
        // The int status from the terminal is returned as is; this class attaches no meaning to
        // particular codes.
        int res = mPosTerminal.updateMerchantAndTerminalNo(merchantNo, terminalNo);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> updateMerchantAndTerminalNo out");
        return res;
    }

    @Override
    public String[] getBatchAndFlowNo() {
        TYLog.d(TAG, "--->>> getBatchAndFlowNo in");
        String[] res = mPosTerminal.getBatchAndFlowNo();
        // Same layout as getMerchantAndTerminalNo: batch number at index 0, flow number at index
        // 1. They are logged only when the array holds at least two entries.
        if (res != null && res.length >= 2) {
            TYLog.d(TAG, "batchNo : " + res[0]);
            TYLog.d(TAG, "flowNo : " + res[1]);
        }
        TYLog.d(TAG, "--->>> getBatchAndFlowNo out");
        return res;
    }

    @Override
    public int updateBatchAndFlowNo(String batchNo, String flowNo) {
        TYLog.d(TAG, "--->>> updateBatchAndFlowNo in");
        TYLog.d(TAG, "batchNo : " + batchNo);
        TYLog.d(TAG, "flowNo : " + flowNo);
        // Both numbers are forwarded as strings; any format or length rule is applied by
        // mPosTerminal, not here.
        int res = mPosTerminal.updateBatchAndFlowNo(batchNo, flowNo);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> updateBatchAndFlowNo out");
        return res;
    }

    @Override
    public boolean installApp(String filepath) {
        TYLog.d(TAG, "--->>> installApp in");
        TYLog.d(TAG, "filePath : " + filepath);
        // The path is passed through untouched. Whether the file exists or is a valid package is
        // left to mPosTerminal.
        boolean res = mPosTerminal.installApp(filepath);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> installApp out");
        return res;
    }

    @Override
    public boolean uninstallApp(String appPackageName) {
        TYLog.d(TAG, "--->>> uninstallApp in");
        TYLog.d(TAG, "packageName : " + appPackageName);
        boolean res = mPosTerminal.uninstallApp(appPackageName);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> uninstallApp out");
        return res;
    }

    @Override
    public boolean upgradeFirmware(String mainFilepath, String childFilepath, FirmwareUpgradeListener listener) {
        // Two file paths and a listener go to the upgrade device. The listener is logged through
        // string concatenation, so a null listener shows as null and is still forwarded.
        TYLog.d(TAG, "--->>> upgradeFirmware in");
        TYLog.d(TAG, "mainFilePath : " + mainFilepath);
        TYLog.d(TAG, "childFilePath : " + childFilepath);
        TYLog.d(TAG, "listener : " + listener);
        boolean res = mUpgradeDevice.upgradeFirmware(mainFilepath, childFilepath, listener);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> upgradeFirmware out");
        return res;
    }

    @Override
    public boolean upgradeAndroidOS(String filepath) {
        TYLog.d(TAG, "--->>> upgradeAndroidOS in");
        TYLog.d(TAG, "filePath : " + filepath);
        // Goes to mUpgradeDevice, unlike installApp, which the terminal object handles.
        boolean res = mUpgradeDevice.upgradeAndroidOS(filepath);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> upgradeAndroidOS out");
        return res;
    }

    @Override
    public boolean setSystemClock(String time) {
        TYLog.d(TAG, "--->>> setSystemClock in");
        TYLog.d(TAG, "time : " + time);
        // The time is forwarded as text. Its expected format is decided by mPosTerminal; nothing
        // is parsed here.
        boolean res = mPosTerminal.setSystemClock(time);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> setSystemClock out");
        return res;
    }

    @Override
    public boolean disableStatusBar(int[] what) {
        TYLog.d(TAG, "--->>> disableStatusBar in");
        // Arrays.toString renders the flags as, for example, [1, 2]. A null array logs as null
        // without throwing and is then forwarded.
        TYLog.d(TAG, "what : " + Arrays.toString(what));
        boolean res = mPosTerminal.disableStatusBar(what);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> disableStatusBar out");
        return res;
    }

    @Override
    public void reboot() {
        TYLog.d(TAG, "--->>> reboot in");
        // No result is returned or logged, so the in and out pair is the only record of the
        // request.
        mPosTerminal.reboot();
        TYLog.d(TAG, "--->>> reboot out");
    }

    @Override
    public void recovery() {
        TYLog.d(TAG, "--->>> recovery in");
        mPosTerminal.recovery();
        TYLog.d(TAG, "--->>> recovery out");
    }

    @Override
    public boolean setProperties(String key, String value) {
        TYLog.d(TAG, "--->>> setProperties in");
        TYLog.d(TAG, "key : " + key);
        TYLog.d(TAG, "value : " + value);
        boolean res = mPosTerminal.setProperties(key, value);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> setProperties out");
        return res;
    }

    @Override
    public String getProperties(String key, String value) {
        // The second argument is logged under the label defaultValue and the returned string under
        // value. What comes back for an unknown key is decided by mPosTerminal.
        TYLog.d(TAG, "--->>> getProperties in");
        TYLog.d(TAG, "key : " + key);
        TYLog.d(TAG, "defaultValue : " + value);
        String res = mPosTerminal.getProperties(key, value);
        TYLog.d(TAG, "value : " + res);
        TYLog.d(TAG, "--->>> getProperties out");
        return res;
    }

    @Override
    public void cancel() {
        TYLog.d(TAG, "--->>> cancel in");
        // Goes through the terminal object. Card reading, EMV, the PIN pad and the scanner each
        // have their own cancel or stop call further down, which this one does not invoke.
        mPosTerminal.cancel();
        TYLog.d(TAG, "--->>> cancel out");
    }

    @Override
    public void setCcidListener(TYCcidListener ccidListener) {
        TYLog.d(TAG, "--->>> setCcidListener in");
        // The listener reference is handed to the terminal without being logged or kept here.
        mPosTerminal.setCcidListener(ccidListener);
        TYLog.d(TAG, "--->>> setCcidListener out");
    }

    @Override
    public void setSecurityChipStartedListener(TYSecurityChipStartedListener listener) {
        TYLog.d(TAG, "--->>> setSecurityChipStartedListener in");
        mPosTerminal.setSecurityChipStartedListener(listener);
        TYLog.d(TAG, "--->>> setSecurityChipStartedListener out");
    }

    @Override
    public boolean setAPN(String name, String apn, String usr, String pwd) {
        TYLog.d(TAG, "--->>> setAPN in");
        TYLog.d(TAG, "name : " + name);
        TYLog.d(TAG, "apn : " + apn);
        TYLog.d(TAG, "userName : " + usr);
        // The password is masked while the name, APN and user name are logged in clear.
        TYLog.d(TAG, "password : ***");
        boolean res = mPosTerminal.setAPN(name, apn, usr, pwd);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> setAPN out");
        return res;
    }

    @Override
    public int writeCustomData(int type, String value) {
        TYLog.d(TAG, "--->>> writeCustomData in");
        // type is logged under the label position, and the value is logged in full, so anything
        // stored through this call appears in clear in the log.
        TYLog.d(TAG, "position : " + type);
        TYLog.d(TAG, "data : " + value);
        int res = mPosTerminal.writeCustomData(type, value);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> writeCustomData out");
        return res;
    }

    @Override
    public OperationResult readCustomData(int type) {
        TYLog.d(TAG, "--->>> readCustomData in");
        TYLog.d(TAG, "position : " + type);
        OperationResult res = mPosTerminal.readCustomData(type);
        // The terminal must not return null here: getStatusCode is called on the result before it
        // is returned, so a null would throw NullPointerException in this method.
        TYLog.d(TAG, "statusCode : " + res.getStatusCode());
        TYLog.d(TAG, "data : " + res.getData());
        TYLog.d(TAG, "--->>> readCustomData out");
        return res;
    }

    @Override
    public OperationResult transceive(String string) {
        TYLog.d(TAG, "--->>> transceive in");
        // Both the command and the response data are masked; only the status code is logged. The
        // same non-null rule on the result applies as in readCustomData.
        TYLog.d(TAG, "cmd : ***");
        OperationResult res = mPosTerminal.transceive(string);
        TYLog.d(TAG, "statusCode : " + res.getStatusCode());
        TYLog.d(TAG, "data : ***");
        TYLog.d(TAG, "--->>> transceive out");
        return res;
    }

    @Override
    public byte[] transceive(byte[] data) {
        // Byte form of the call above. It returns the raw response bytes instead of an
        // OperationResult, so there is no status code to log and the response is masked.
        TYLog.d(TAG, "--->>> transceive in");
        TYLog.d(TAG, "cmd : ***");
        byte[] res = mPosTerminal.transceive(data);
        TYLog.d(TAG, "data : ***");
        TYLog.d(TAG, "--->>> transceive out");
        return res;
    }

    @Override
    public boolean isForeground(String packageName) {
        TYLog.d(TAG, "--->>> isForeground in");
        TYLog.d(TAG, "pkgName : " + packageName);
        boolean res = mPosTerminal.isForeground(packageName);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> isForeground out");
        return res;
    }

    @Override
    public boolean switchAppEnable(String packageName, boolean enable) {
        TYLog.d(TAG, "--->>> switchAppEnable in");
        TYLog.d(TAG, "pkgName : " + packageName);
        TYLog.d(TAG, "enable : " + enable);
        boolean res = mPosTerminal.switchAppEnable(packageName, enable);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> switchAppEnable out");
        return res;
    }

    @Override
    public boolean setLauncherApp(String packageName, String className) {
        TYLog.d(TAG, "--->>> setLauncherApp in");
        TYLog.d(TAG, "pkgName : " + packageName);
        TYLog.d(TAG, "className : " + className);
        boolean res = mPosTerminal.setLauncherApp(packageName, className);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> setLauncherApp out");
        return res;
    }

    @Override
    public boolean switchGPS(boolean enable) {
        TYLog.d(TAG, "--->>> switchGPS in");
        TYLog.d(TAG, "enable : " + enable);
        boolean res = mPosTerminal.switchGPS(enable);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> switchGPS out");
        return res;
    }

    @Override
    public String getLogcat(boolean error) {
        TYLog.d(TAG, "--->>> getLogcat in");
        TYLog.d(TAG, "isOn : " + error);
        String res = mPosTerminal.getLogcat(error);
        TYLog.d(TAG, "path : " + res);
        TYLog.d(TAG, "--->>> getLogcat out");
        return res;
    }

    @Override
    public boolean isDebugMode() {
        TYLog.d(TAG, "--->>> isDebugMode in");
        // The flag is returned without a log line of its own, unlike most boolean results in this
        // class.
        boolean res = mPosTerminal.isDebugMode();
        TYLog.d(TAG, "--->>> isDebugMode out");
        return res;
    }

    // ///////////// Beeper /////////////////
    @Override
    public void beep() {
        TYLog.d(TAG, "--->>> beep in");
        // Plain beep with whatever defaults the beeper uses. The overloads below add repeat, pitch
        // and rate, and then a sound source id.
        mBeeperDevice.beep();
        TYLog.d(TAG, "--->>> beep out");
    }

    @Override
    public void beep(int repeat, float pitch, float rate) {
        TYLog.d(TAG, "--->>> beep in");
        // repeat, pitch and rate are logged under the labels loop, rate and voice. Read pitch from
        // the rate line and rate from the voice line.
        TYLog.d(TAG, "loop : " + repeat);
        TYLog.d(TAG, "rate : " + pitch);
        TYLog.d(TAG, "voice : " + rate);
        mBeeperDevice.beep(repeat, pitch, rate);
        TYLog.d(TAG, "--->>> beep out");
    }

    @Override
    public void beep(int sourceId, int repeat, float pitch, float rate) {
        TYLog.d(TAG, "--->>> beep in");
        // sourceId is logged under its own name. The other three values use the same labels as the
        // three-argument overload.
        TYLog.d(TAG, "sourceId : " + sourceId);
        TYLog.d(TAG, "loop : " + repeat);
        TYLog.d(TAG, "rate : " + pitch);
        TYLog.d(TAG, "voice : " + rate);
        mBeeperDevice.beep(sourceId, repeat, pitch, rate);
        TYLog.d(TAG, "--->>> beep out");
    }

    @Override
    public void releaseBeeper() {
        TYLog.d(TAG, "--->>> releaseBeeper in");
        // This class does not record that the beeper was released, so later beep calls are still
        // forwarded to mBeeperDevice.
        mBeeperDevice.releaseBeeper();
        TYLog.d(TAG, "--->>> releaseBeeper out");
    }

    // ///////////// CardReader /////////////////
    @Override
    public void setReadCardConfig(boolean mag, boolean ic, boolean rf) {
        TYLog.d(TAG, "--->>> setReadCardConfig in");
        // mag is logged under the label msr. The three flags are forwarded as given, with no check
        // that at least one is true.
        TYLog.d(TAG, "msr : " + mag);
        TYLog.d(TAG, "ic : " + ic);
        TYLog.d(TAG, "rf : " + rf);
        mCardReaderDevice.setReadCardConfig(mag, ic, rf);
        TYLog.d(TAG, "--->>> setReadCardConfig out");
    }

    @Override
    public CardInfo readCard(String amount, String timeout, byte cardType, byte encryptMode, CardReaderListener listener, Object... other) {
        TYLog.d(TAG, "--->>> readCard in");
        // Log labels differ from the parameters: timeout appears as tradeTime, cardType as
        // tradeType and encryptMode as swipeTimeout.
        TYLog.d(TAG, "amount : " + amount);
        TYLog.d(TAG, "tradeTime : " + timeout);
        TYLog.d(TAG, "tradeType : " + cardType);
        TYLog.d(TAG, "swipeTimeout : " + encryptMode);
        // The varargs array is forwarded as the same array. With no extra arguments it is empty
        // and logs as [].
        TYLog.d(TAG, "otherParams : " + Arrays.toString(other));
        CardInfo res = mCardReaderDevice.readCard(amount, timeout, cardType, encryptMode, listener, other);
        // The returned CardInfo is never printed, only the masked placeholder, whatever it holds.
        TYLog.d(TAG, "cardInfo : ***");
        TYLog.d(TAG, "--->>> readCard out");
        return res;
    }

    @Override
    public boolean cancelReadCard() {
        TYLog.d(TAG, "--->>> cancelReadCard in");
        // Stops a readCard in progress through the card reader. It does not touch searches started
        // by startSearchCard, which have stopSearchCard.
        boolean res = mCardReaderDevice.cancelReadCard();
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> cancelReadCard out");
        return res;
    }

    @Override
    public int startSearchCard(boolean mag, boolean ic, boolean rf, int timeout) {
        TYLog.d(TAG, "--->>> startSearchCard in");
        TYLog.d(TAG, "msr : " + mag);
        TYLog.d(TAG, "ic : " + ic);
        TYLog.d(TAG, "rf : " + rf);
        TYLog.d(TAG, "timeout : " + timeout);
        // timeout is forwarded as an int; its unit and the meaning of the returned status belong
        // to the card reader.
        int res = mCardReaderDevice.startSearchCard(mag, ic, rf, timeout);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> startSearchCard out");
        return res;
    }

    @Override
    public int stopSearchCard() {
        TYLog.d(TAG, "--->>> stopSearchCard in");
        // The status is returned but, unlike startSearchCard, not logged.
        int res = mCardReaderDevice.stopSearchCard();
        TYLog.d(TAG, "--->>> stopSearchCard out");
        return res;
    }

    @Override
    public CardInfo getMagCardData(Object... other) {
        TYLog.d(TAG, "--->>> getMagCardData in");
        TYLog.d(TAG, "otherParams : " + Arrays.toString(other));
        // Same varargs pass-through as readCard. The card data read is masked in the log.
        CardInfo res = mCardReaderDevice.getMagCardData(other);
        TYLog.d(TAG, "cardInfo : ***");
        TYLog.d(TAG, "--->>> getMagCardData out");
        return res;
    }

    @Override
    public OperationResult powerOn() {
        TYLog.d(TAG, "--->>> powerOn in");
        // Unlike transmitIC, the data returned by powering on is logged in full. res must not be
        // null, because getStatusCode is called on it.
        OperationResult res = mCardReaderDevice.powerOn();
        TYLog.d(TAG, "statusCode : " + res.getStatusCode());
        TYLog.d(TAG, "data : " + res.getData());
        TYLog.d(TAG, "--->>> powerOn out");
        return res;
    }

    @Override
    public int powerOff() {
        TYLog.d(TAG, "--->>> powerOff in");
        // powerOff returns a plain int status, while powerOn returns an OperationResult carrying
        // data.
        int res = mCardReaderDevice.powerOff();
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> powerOff out");
        return res;
    }

    @Override
    public int halt() {
        TYLog.d(TAG, "--->>> halt in");
        // halt and active below each return the reader's int status unchanged, and this class
        // keeps no record of which one was called last.
        int res = mCardReaderDevice.halt();
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> halt out");
        return res;
    }

    @Override
    public int active() {
        TYLog.d(TAG, "--->>> active in");
        int res = mCardReaderDevice.active();
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> active out");
        return res;
    }

    @Override
    public int isCardExists() {
        TYLog.d(TAG, "--->>> isCardExists in");
        // Returns an int rather than a boolean, so what each value means comes from the card
        // reader. It is logged as is.
        int res = mCardReaderDevice.isCardExists();
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> isCardExists out");
        return res;
    }

    @Override
    public int isRfCardExists() {
        TYLog.d(TAG, "--->>> isRfCardExists in");
        // Contactless counterpart of isCardExists, with the same int result left uninterpreted.
        int res = mCardReaderDevice.isRfCardExists();
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> isRfCardExists out");
        return res;
    }

    @Override
    public OperationResult transmitIC(byte[] apduCmd) {
        TYLog.d(TAG, "--->>> transmitIC in");
        // The APDU command and the response data are both masked; only the status code is logged.
        TYLog.d(TAG, "data : ***");
        OperationResult res = mCardReaderDevice.transmitIC(apduCmd);
        TYLog.d(TAG, "statusCode : " + res.getStatusCode());
        TYLog.d(TAG, "data : ***");
        TYLog.d(TAG, "--->>> transmitIC out");
        return res;
    }

    @Override
    public OperationResult transmitRF(byte[] apduCmd) {
        TYLog.d(TAG, "--->>> transmitRF in");
        TYLog.d(TAG, "data : ***");
        // Contactless counterpart of transmitIC, with the same masking and the same non-null rule
        // on the result.
        OperationResult res = mCardReaderDevice.transmitRF(apduCmd);
        TYLog.d(TAG, "statusCode : " + res.getStatusCode());
        TYLog.d(TAG, "data : ***");
        TYLog.d(TAG, "--->>> transmitRF out");
        return res;
    }

    @Override
    public int openPSAMCard(int psamIndex) {
        TYLog.d(TAG, "--->>> openPSAMCard in");
        // psamIndex is logged as id. transmitPSAM and closePSAMCard take the same index, so the
        // three calls are matched only by that number; no open state is kept here.
        TYLog.d(TAG, "id : " + psamIndex);
        int res = mCardReaderDevice.openPSAMCard(psamIndex);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> openPSAMCard out");
        return res;
    }

    @Override
    public int closePSAMCard(int psamIndex) {
        TYLog.d(TAG, "--->>> closePSAMCard in");
        TYLog.d(TAG, "id : " + psamIndex);
        int res = mCardReaderDevice.closePSAMCard(psamIndex);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> closePSAMCard out");
        return res;
    }

    @Override
    public OperationResult transmitPSAM(int psamIndex, byte[] apduCmd) {
        TYLog.d(TAG, "--->>> transmitPSAM in");
        TYLog.d(TAG, "id : " + psamIndex);
        TYLog.d(TAG, "data : ***");
        // The command and response are masked, as for the IC and RF channels; only the index and
        // status code are shown.
        OperationResult res = mCardReaderDevice.transmitPSAM(psamIndex, apduCmd);
        TYLog.d(TAG, "statusCode : " + res.getStatusCode());
        TYLog.d(TAG, "data : ***");
        TYLog.d(TAG, "--->>> transmitPSAM out");
        return res;
    }

    @Override
    public int verifyKeyA(int type, byte[] passwd) {
        TYLog.d(TAG, "--->>> verifyKeyA in");
        TYLog.d(TAG, "sectorIndex : " + type);
        // The key bytes are masked; type is logged under the label sectorIndex.
        TYLog.d(TAG, "key : ***");
        int res = mCardReaderDevice.verifyKeyA(type, passwd);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> verifyKeyA out");
        return res;
    }

    @Override
    public int verifyKeyB(int type, byte[] passwd) {
        TYLog.d(TAG, "--->>> verifyKeyB in");
        TYLog.d(TAG, "sectorIndex : " + type);
        TYLog.d(TAG, "key : ***");
        // Same as verifyKeyA but for the B key, with the same masking.
        int res = mCardReaderDevice.verifyKeyB(type, passwd);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> verifyKeyB out");
        return res;
    }

    @Override
    public OperationResult readBlock(int blockIndex, int blockSize) {
        TYLog.d(TAG, "--->>> readBlock in");
        TYLog.d(TAG, "sectorIndex : " + blockIndex);
        TYLog.d(TAG, "blockOfSector : " + blockSize);
        // blockIndex and blockSize are logged as sectorIndex and blockOfSector. Unlike the APDU
        // calls, the block data read back is logged in full.
        OperationResult res = mCardReaderDevice.readBlock(blockIndex, blockSize);
        TYLog.d(TAG, "statusCode : " + res.getStatusCode());
        TYLog.d(TAG, "data : " + res.getData());
        TYLog.d(TAG, "--->>> readBlock out");
        return res;
    }

    @Override
    public int writeBlock(int blockIndex, int blockSize, byte[] data) {
        TYLog.d(TAG, "--->>> writeBlock in");
        TYLog.d(TAG, "sectorIndex : " + blockIndex);
        TYLog.d(TAG, "blockOfSector : " + blockSize);
        // The bytes to write are logged in hex through GPMethods.bytesToHexString before the call,
        // so block contents appear in the log even if the write fails.
        TYLog.d(TAG, "buffer : " + GPMethods.bytesToHexString(data));
        int res = mCardReaderDevice.writeBlock(blockIndex, blockSize, data);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> writeBlock out");
        return res;
    }

    @Override
    public int writeValue(int blockIndex, int blockSize, byte[] data) {
        TYLog.d(TAG, "--->>> writeValue in");
        TYLog.d(TAG, "sectorIndex : " + blockIndex);
        TYLog.d(TAG, "blockOfSector : " + blockSize);
        // The value bytes are logged in hex under the label money before being written.
        TYLog.d(TAG, "money : " + GPMethods.bytesToHexString(data));
        int res = mCardReaderDevice.writeValue(blockIndex, blockSize, data);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> writeValue out");
        return res;
    }

    @Override
    public OperationResult readValue(int blockIndex, int blockSize) {
        TYLog.d(TAG, "--->>> readValue in");
        TYLog.d(TAG, "sectorIndex : " + blockIndex);
        TYLog.d(TAG, "blockOfSector : " + blockSize);
        // Reads through the same index pair as readBlock, and the value read is logged in full.
        OperationResult res = mCardReaderDevice.readValue(blockIndex, blockSize);
        TYLog.d(TAG, "statusCode : " + res.getStatusCode());
        TYLog.d(TAG, "data : " + res.getData());
        TYLog.d(TAG, "--->>> readValue out");
        return res;
    }

    @Override
    public int increaseValue(int blockIndex, int blockSize, int amount) {
        TYLog.d(TAG, "--->>> increaseValue in");
        TYLog.d(TAG, "sectorIndex : " + blockIndex);
        TYLog.d(TAG, "blockOfSector : " + blockSize);
        // amount is an int logged under the label value. Any range or overflow limit is enforced
        // by the card reader, not here.
        TYLog.d(TAG, "value : " + amount);
        int res = mCardReaderDevice.increaseValue(blockIndex, blockSize, amount);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> increaseValue out");
        return res;
    }

    @Override
    public int decreaseValue(int blockIndex, int blockSize, int amount) {
        TYLog.d(TAG, "--->>> decreaseValue in");
        TYLog.d(TAG, "sectorIndex : " + blockIndex);
        TYLog.d(TAG, "blockOfSector : " + blockSize);
        TYLog.d(TAG, "value : " + amount);
        // Mirror of increaseValue with the same labels; the reader's int status is returned
        // unchanged.
        int res = mCardReaderDevice.decreaseValue(blockIndex, blockSize, amount);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> decreaseValue out");
        return res;
    }

    @Override
    public OperationResult readMifareUltralightCard(int blockIndex) {
        TYLog.d(TAG, "--->>> readMifareUltralightCard in");
        TYLog.d(TAG, "blockIndex : " + blockIndex);
        // Takes only a block index, with no sector pair, and logs the data read back in full.
        OperationResult res = mCardReaderDevice.readMifareUltralightCard(blockIndex);
        TYLog.d(TAG, "statusCode : " + res.getStatusCode());
        TYLog.d(TAG, "data : " + res.getData());
        TYLog.d(TAG, "--->>> readMifareUltralightCard out");
        return res;
    }

    @Override
    public int writeMifareUltralightCard(int blockIndex, byte[] data) {
        TYLog.d(TAG, "--->>> writeMifareUltralightCard in");
        TYLog.d(TAG, "blockIndex : " + blockIndex);
        TYLog.d(TAG, "data : " + GPMethods.bytesToHexString(data));
        // The data is logged in hex before the write is attempted.
        int res = mCardReaderDevice.writeMifareUltralightCard(blockIndex, data);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> writeMifareUltralightCard out");
        return res;
    }

    // ///////////// EMVProcess /////////////////
    @Override
    public boolean setTermConfig(EMVTermConfig emvTermConfig) {
        TYLog.d(TAG, "--->>> setTermConfig in");
        // toString is called on the config before delegating. A null config throws
        // NullPointerException here and mEmvDevice is never called.
        TYLog.d(TAG, "config : " + emvTermConfig.toString());
        boolean res = mEmvDevice.setTermConfig(emvTermConfig);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> setTermConfig out");
        return res;
    }

    @Override
    public EMVTermConfig getTermConfig() {
        TYLog.d(TAG, "--->>> getTermConfig in");
        EMVTermConfig res = mEmvDevice.getTermConfig();
        // The result must be non-null, since its toString is logged unconditionally.
        TYLog.d(TAG, "emvTermConfig : " + res.toString());
        TYLog.d(TAG, "--->>> getTermConfig out");
        return res;
    }

    @Override
    public boolean clearAID() {
        TYLog.d(TAG, "--->>> clearAID in");
        // clearAID, clearIcAID and clearRfAID are three separate calls that this class does not
        // relate. Whether clearAID also empties the IC and RF lists is up to mEmvDevice.
        boolean res = mEmvDevice.clearAID();
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> clearAID out");
        return res;
    }

    @Override
    public boolean clearIcAID() {
        TYLog.d(TAG, "--->>> clearIcAID in");
        boolean res = mEmvDevice.clearIcAID();
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> clearIcAID out");
        return res;
    }

    @Override
    public boolean clearRfAID() {
        TYLog.d(TAG, "--->>> clearRfAID in");
        boolean res = mEmvDevice.clearRfAID();
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> clearRfAID out");
        return res;
    }

    /**
     * Clears the CAPK store only; the AID lists are untouched by this call.
     */
    @Override
    public boolean clearCAPK() {
        TYLog.d(TAG, "--->>> clearCAPK in");
        boolean res = mEmvDevice.clearCAPK();
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> clearCAPK out");
        return res;
    }

    @Override
    public boolean updateAID(byte[] aids) {
        TYLog.d(TAG, "--->>> updateAID in");
        // The whole AID payload is logged in hex before being handed over, so a large batch
        // produces one long log line.
        TYLog.d(TAG, "AID : " + GPMethods.bytesToHexString(aids));
        boolean res = mEmvDevice.updateAID(aids);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> updateAID out");
        return res;
    }

    @Override
    public boolean updateIcAID(byte[] aids) {
        TYLog.d(TAG, "--->>> updateIcAID in");
        TYLog.d(TAG, "AID : " + GPMethods.bytesToHexString(aids));
        boolean res = mEmvDevice.updateIcAID(aids);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> updateIcAID out");
        return res;
    }

    @Override
    public boolean updateRfAID(byte[] aids) {
        TYLog.d(TAG, "--->>> updateRfAID in");
        TYLog.d(TAG, "AID : " + GPMethods.bytesToHexString(aids));
        boolean res = mEmvDevice.updateRfAID(aids);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> updateRfAID out");
        return res;
    }

    @Override
    public boolean updateCAPK(byte[] capks) {
        TYLog.d(TAG, "--->>> updateCAPK in");
        TYLog.d(TAG, "CAPK : " + GPMethods.bytesToHexString(capks));
        // Same hex logging as updateAID, for the CAPK payload.
        boolean res = mEmvDevice.updateCAPK(capks);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> updateCAPK out");
        return res;
    }

    @Override
    public List<byte[]> getAID() {
        TYLog.d(TAG, "--->>> getAID in");
        List<byte[]> res = mEmvDevice.getAID();
        // Each AID is logged in hex on its own line. The for-each loop throws on a null list, so
        // mEmvDevice must return a list. An empty list logs nothing between the in and out traces.
        for (byte[] aid : res) {
            TYLog.d(TAG, "aid : " + GPMethods.bytesToHexString(aid));
        }
        TYLog.d(TAG, "--->>> getAID out");
        return res;
    }

    @Override
    public List<byte[]> getIcAID() {
        TYLog.d(TAG, "--->>> getIcAID in");
        List<byte[]> res = mEmvDevice.getIcAID();
        for (byte[] aid : res) {
            TYLog.d(TAG, "aid : " + GPMethods.bytesToHexString(aid));
        }
        TYLog.d(TAG, "--->>> getIcAID out");
        return res;
    }

    @Override
    public List<byte[]> getRfAID() {
        TYLog.d(TAG, "--->>> getRfAID in");
        List<byte[]> res = mEmvDevice.getRfAID();
        for (byte[] aid : res) {
            TYLog.d(TAG, "aid : " + GPMethods.bytesToHexString(aid));
        }
        TYLog.d(TAG, "--->>> getRfAID out");
        return res;
    }

    @Override
    public List<byte[]> getCAPK() {
        TYLog.d(TAG, "--->>> getCAPK in");
        List<byte[]> res = mEmvDevice.getCAPK();
        // Reuses the AID loop shape, so each CAPK entry is logged under the label aid.
        for (byte[] aid : res) {
            TYLog.d(TAG, "aid : " + GPMethods.bytesToHexString(aid));
        }
        TYLog.d(TAG, "--->>> getCAPK out");
        return res;
    }

    @Override
    public void emvProcess(EMVTransData emvTransData, EMVTransListener emvTransListener) {
        TYLog.d(TAG, "--->>> emvProcess in");
        // The transaction data is logged via toString, so it must not be null. Progress and
        // results reach the caller through emvTransListener; the out trace only shows that this
        // call returned.
        TYLog.d(TAG, "transData : " + emvTransData.toString());
        mEmvDevice.emvProcess(emvTransData, emvTransListener);
        TYLog.d(TAG, "--->>> emvProcess out");
    }

    @Override
    public int tradeResponse(String responseCode, String hexRspData) {
        TYLog.d(TAG, "--->>> tradeResponse in");
        TYLog.d(TAG, "field39 : " + responseCode);
        TYLog.d(TAG, "field55 : " + hexRspData);
        // responseCode and hexRspData are logged as field39 and field55 and forwarded unchanged.
        int res = mEmvDevice.tradeResponse(responseCode, hexRspData);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> tradeResponse out");
        return res;
    }

    @Override
    public void emvCancel() {
        TYLog.d(TAG, "--->>> emvCancel in");
        // Cancels through the EMV object, not through mPosTerminal.cancel.
        mEmvDevice.emvCancel();
        TYLog.d(TAG, "--->>> emvCancel out");
    }

    @Override
    public int getEmvHashCode() {
        TYLog.d(TAG, "--->>> getEmvHashCode in");
        // The hash code comes from mEmvDevice and is logged in decimal.
        int res = mEmvDevice.getEmvHashCode();
        TYLog.d(TAG, "emvHashCode : " + res);
        TYLog.d(TAG, "--->>> getEmvHashCode out");
        return res;
    }

    @Override
    public byte[] getTlv(int tag) {
        TYLog.d(TAG, "--->>> getTlv in");
        // The tag is logged in decimal, so 0x9F26 appears as 40742, whereas getTlvList logs tags
        // in hex as 9f26. The returned bytes are masked.
        TYLog.d(TAG, "tag : " + tag);
        byte[] res = mEmvDevice.getTlv(tag);
        TYLog.d(TAG, "tlv : ***");
        TYLog.d(TAG, "--->>> getTlv out");
        return res;
    }

    @Override
    public byte[] getTlvValue(int tag) {
        TYLog.d(TAG, "--->>> getTlvValue in");
        TYLog.d(TAG, "tag : " + tag);
        // Same logging as getTlv; the value bytes are masked rather than shown in hex.
        byte[] res = mEmvDevice.getTlvValue(tag);
        TYLog.d(TAG, "tlv : ***");
        TYLog.d(TAG, "--->>> getTlvValue out");
        return res;
    }

    @Override
    public byte[] getTlvList(int[] tag) {
        TYLog.d(TAG, "--->>> getTlvList in");
        // Integer.toHexString prints lower case without leading zeros, so 0x5A logs as 5a and
        // 0x9F26 as 9f26. A null array throws in this loop before mEmvDevice is reached.
        for (int id : tag) {
            TYLog.d(TAG, "tag : " + Integer.toHexString(id));
        }
        byte[] res = mEmvDevice.getTlvList(tag);
        TYLog.d(TAG, "tlvs : ***");
        TYLog.d(TAG, "--->>> getTlvList out");
        return res;
    }

    @Override
    public int setTlv(int tag, byte[] valueBuf) {
        TYLog.d(TAG, "--->>> setTlv in");
        TYLog.d(TAG, "tag : " + tag);
        TYLog.d(TAG, "value :" + GPMethods.bytesToHexString(valueBuf));
        // Unlike the reads, the value written is logged in hex, while the tag stays in decimal.
        int res = mEmvDevice.setTlv(tag, valueBuf);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> setTlv out");
        return res;
    }

    @Override
    public Balance queryECBalance(int type) {
        TYLog.d(TAG, "--->>> queryECBalance in");
        TYLog.d(TAG, "channelType : " + type);
        Balance res = mEmvDevice.queryECBalance(type);
        // type is logged as channelType. The balance is logged with toString, so a null result
        // throws here.
        TYLog.d(TAG, "balance : " + res.toString());
        TYLog.d(TAG, "--->>> queryECBalance out");
        return res;
    }

    @Override
    public List<EMVCardLog> getEmvCardLog(int type, EMVTransListener listener) {
        TYLog.d(TAG, "--->>> getEmvCardLog in");
        TYLog.d(TAG, "channelType : " + type);
        List<EMVCardLog> res = mEmvDevice.getEmvCardLog(type, listener);
        // Each card log entry is logged on its own line via toString; the list must not be null
        // for the loop to run.
        for (EMVCardLog emvCardLog : res) {
            TYLog.d(TAG, "log : " + emvCardLog.toString());
        }
        TYLog.d(TAG, "--->>> getEmvCardLog out");
        return res;
    }

    @Override
    public String getTlvEncrypted(int keyID, int mKeys, int vaild, byte[]... tags) {
        TYLog.d(TAG, "--->>> getTlvEncrypted in");
        // keyID is logged as tag and mKeys as keyId, and vaild is forwarded without being logged.
        // Arrays.deepToString prints each byte array element by element; one array {1, 2} logs as
        // [[1, 2]]. The encrypted result string is logged in full.
        TYLog.d(TAG, "tag : " + keyID);
        TYLog.d(TAG, "keyId : " + mKeys);
        TYLog.d(TAG, "vector : " + Arrays.deepToString(tags));
        String res = mEmvDevice.getTlvEncrypted(keyID, mKeys, vaild, tags);
        TYLog.d(TAG, "data : " + res);
        TYLog.d(TAG, "--->>> getTlvEncrypted out");
        return res;
    }

    @Override
    public String getTlvValueEncrypted(int tag, int mKeys, int vaild, byte[]... values) {
        TYLog.d(TAG, "--->>> getTlvValueEncrypted in");
        // Same shape as getTlvEncrypted, but the first argument is logged under its own label,
        // tag.
        TYLog.d(TAG, "tag : " + tag);
        TYLog.d(TAG, "keyId : " + mKeys);
        TYLog.d(TAG, "vector : " + Arrays.deepToString(values));
        String res = mEmvDevice.getTlvValueEncrypted(tag, mKeys, vaild, values);
        TYLog.d(TAG, "data : " + res);
        TYLog.d(TAG, "--->>> getTlvValueEncrypted out");
        return res;
    }

    @Override
    public String getTlvListEncrypted(int[] tags, int mKeys, int valid, byte[]... tag) {
        TYLog.d(TAG, "--->>> getTlvListEncrypted in");
        // The int tags are logged in hex, one per line, as in getTlvList. The trailing byte arrays
        // are logged as vector, and valid is forwarded without being logged.
        for (int id : tags) {
            TYLog.d(TAG, "tag : " + Integer.toHexString(id));
        }
        TYLog.d(TAG, "keyId : " + mKeys);
        TYLog.d(TAG, "vector : " + Arrays.deepToString(tag));
        String res = mEmvDevice.getTlvListEncrypted(tags, mKeys, valid, tag);
        TYLog.d(TAG, "data : " + res);
        TYLog.d(TAG, "--->>> getTlvListEncrypted out");
        return res;
    }

    @Override
    public int emvApplicationSelection(EMVTransData emvTransData, EMVTransListener listener) {
        TYLog.d(TAG, "--->>> emvApplicationSelection in");
        TYLog.d(TAG, "transData : " + emvTransData.toString());
        int res = mEmvDevice.emvApplicationSelection(emvTransData, listener);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> emvApplicationSelection out");
        return res;
    }

    @Override
    public int emvApplicationInit() {
        TYLog.d(TAG, "--->>> emvApplicationInit in");
        // No arguments; any state from emvApplicationSelection is held by mEmvDevice, not by this
        // class.
        int res = mEmvDevice.emvApplicationInit();
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> emvApplicationInit out");
        return res;
    }

    @Override
    public int emvReadApplicationData() {
        TYLog.d(TAG, "--->>> emvReadApplicationData in");
        int res = mEmvDevice.emvReadApplicationData();
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> emvReadApplicationData out");
        return res;
    }

    @Override
    public int emvOfflineDataAuthentication() {
        TYLog.d(TAG, "--->>> emvOfflineDataAuthentication in");
        int res = mEmvDevice.emvOfflineDataAuthentication();
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> emvOfflineDataAuthentication out");
        return res;
    }

    @Override
    public int emvProcessingRestrictions() {
        TYLog.d(TAG, "--->>> emvProcessingRestrictions in");
        int res = mEmvDevice.emvProcessingRestrictions();
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> emvProcessingRestrictions out");
        return res;
    }

    @Override
    public int emvCardholderVerification() {
        TYLog.d(TAG, "--->>> emvCardholderVerification in");
        int res = mEmvDevice.emvCardholderVerification();
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> emvCardholderVerification out");
        return res;
    }

    @Override
    public int emvTerminalRiskManagement() {
        TYLog.d(TAG, "--->>> emvTerminalRiskManagement in");
        int res = mEmvDevice.emvTerminalRiskManagement();
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> emvTerminalRiskManagement out");
        return res;
    }

    @Override
    public int emvTerminalActionAnalysis() {
        TYLog.d(TAG, "--->>> emvTerminalActionAnalysis in");
        int res = mEmvDevice.emvTerminalActionAnalysis();
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> emvTerminalActionAnalysis out");
        return res;
    }

    @Override
    public int emvIssuerAuthentication(String responseCode, String hexRspData) {
        // Takes the same two strings as tradeResponse and logs them under the same labels, field39
        // and field55.
        TYLog.d(TAG, "--->>> emvIssuerAuthentication in");
        TYLog.d(TAG, "field39 : " + responseCode);
        TYLog.d(TAG, "field55 : " + hexRspData);
        int res = mEmvDevice.emvIssuerAuthentication(responseCode, hexRspData);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> emvIssuerAuthentication out");
        return res;
    }

    /**
     * emvScriptProcessing1 and emvScriptProcessing2 are separate calls with no ordering imposed
     * here.
     */
    @Override
    public int emvScriptProcessing1() {
        TYLog.d(TAG, "--->>> emvScriptProcessing1 in");
        int res = mEmvDevice.emvScriptProcessing1();
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> emvScriptProcessing1 out");
        return res;
    }

    @Override
    public int emvCompletion() {
        TYLog.d(TAG, "--->>> emvCompletion in");
        int res = mEmvDevice.emvCompletion();
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> emvCompletion out");
        return res;
    }

    /**
     * Second script step; the int result is returned as mEmvDevice gives it.
     */
    @Override
    public int emvScriptProcessing2() {
        TYLog.d(TAG, "--->>> emvScriptProcessing2 in");
        int res = mEmvDevice.emvScriptProcessing2();
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> emvScriptProcessing2 out");
        return res;
    }

    // //////////////// PinPad ////////////////
    @Override
    public int selectKeyGroup(int index) {
        TYLog.d(TAG, "--->>> selectKeyGroup in");
        TYLog.d(TAG, "index : " + index);
        // The index is forwarded as is. The key calls that follow take no group argument of their
        // own.
        int res = mPinPadDevice.selectKeyGroup(index);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> selectKeyGroup out");
        return res;
    }

    @Override
    public int updateMainKey(String keyValue, String kcv) {
        TYLog.d(TAG, "--->>> updateMainKey in");
        // The key value is masked, but the check value is logged in clear.
        TYLog.d(TAG, "mainKey : ***");
        TYLog.d(TAG, "checkValue : " + kcv);
        int res = mPinPadDevice.updateMainKey(keyValue, kcv);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> updateMainKey out");
        return res;
    }

    @Override
    public int updatePlainMainKey(String keyValue) {
        TYLog.d(TAG, "--->>> updatePlainMainKey in");
        TYLog.d(TAG, "mainKey : ***");
        // No check value accompanies this key, and the key itself is masked like the others.
        int res = mPinPadDevice.updatePlainMainKey(keyValue);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> updatePlainMainKey out");
        return res;
    }

    @Override
    public int updateWorkKey(int keyType, String keyValue, String kcv) {
        TYLog.d(TAG, "--->>> updateWorkKey in");
        // keyType and the check value are logged, while the key value is masked.
        TYLog.d(TAG, "type : " + keyType);
        TYLog.d(TAG, "key : ***");
        TYLog.d(TAG, "checkValue : " + kcv);
        int res = mPinPadDevice.updateWorkKey(keyType, keyValue, kcv);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> updateWorkKey out");
        return res;
    }

    @Override
    public int updateTransKey(String key) {
        TYLog.d(TAG, "--->>> updateTransKey in");
        TYLog.d(TAG, "transKey : ***");
        // The transport key is masked; only the int status is shown.
        int res = mPinPadDevice.updateTransKey(key);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> updateTransKey out");
        return res;
    }

    @Override
    public int setPinBlockFormat(int pinblockType) {
        TYLog.d(TAG, "--->>> setPinBlockFormat in");
        TYLog.d(TAG, "type : " + pinblockType);
        // The format number is forwarded unchecked; the pin pad decides which values are accepted.
        int res = mPinPadDevice.setPinBlockFormat(pinblockType);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> setPinBlockFormat out");
        return res;
    }

    @Override
    public int setEnAlgorithm(int type) {
        // Traced in the log under the label setAlgorithm, not setEnAlgorithm, so search for that
        // name.
        TYLog.d(TAG, "--->>> setAlgorithm in");
        TYLog.d(TAG, "type : " + type);
        int res = mPinPadDevice.setEnAlgorithm(type);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> setAlgorithm out");
        return res;
    }

    @Override
    public OperationResult calculateMac(byte[] data, int mode, Object... other) {
        TYLog.d(TAG, "--->>> calculateMac in");
        // The input data is logged in hex, the varargs with Arrays.toString, and the resulting MAC
        // data in full.
        TYLog.d(TAG, "data : " + GPMethods.bytesToHexString(data));
        TYLog.d(TAG, "calMode : " + mode);
        TYLog.d(TAG, "otherParams : " + Arrays.toString(other));
        OperationResult res = mPinPadDevice.calculateMac(data, mode, other);
        TYLog.d(TAG, "statusCode : " + res.getStatusCode());
        TYLog.d(TAG, "data : " + res.getData());
        TYLog.d(TAG, "--->>> calculateMac out");
        return res;
    }

    @Override
    public OperationResult getRandom() {
        TYLog.d(TAG, "--->>> getRandom in");
        // The random value returned is written to the log in full; res must not be null.
        OperationResult res = mPinPadDevice.getRandom();
        TYLog.d(TAG, "statusCode : " + res.getStatusCode());
        TYLog.d(TAG, "data : " + res.getData());
        TYLog.d(TAG, "--->>> getRandom out");
        return res;
    }

    @Override
    public OperationResult encryptData(int keyType, byte[] data, int mode, byte[]... other) {
        TYLog.d(TAG, "--->>> encryptData in");
        // The plaintext is masked, but the vector arrays and the result data are logged. keyType
        // is forwarded without being logged.
        TYLog.d(TAG, "data : ***");
        TYLog.d(TAG, "calMode : " + mode);
        TYLog.d(TAG, "vector : " + Arrays.deepToString(other));
        OperationResult res = mPinPadDevice.encryptData(keyType, data, mode, other);
        TYLog.d(TAG, "statusCode : " + res.getStatusCode());
        TYLog.d(TAG, "data : " + res.getData());
        TYLog.d(TAG, "--->>> encryptData out");
        return res;
    }

    @Override
    public OperationResult encryptKSN(String key, String data) {
        TYLog.d(TAG, "--->>> encryptKSN in");
        // key and data are logged under the labels KSN and scatterFactor, both in clear.
        TYLog.d(TAG, "KSN : " + key);
        TYLog.d(TAG, "scatterFactor : " + data);
        OperationResult res = mPinPadDevice.encryptKSN(key, data);
        TYLog.d(TAG, "statusCode : " + res.getStatusCode());
        TYLog.d(TAG, "data : " + res.getData());
        TYLog.d(TAG, "--->>> encryptKSN out");
        return res;
    }

    @Override
    public void startPinPad(Bundle param, PinPadResultListener listener) {
        TYLog.d(TAG, "--->>> startPinPad in");
        // The PIN result goes to listener rather than being returned, since this method returns
        // void. The Bundle is logged through its toString.
        TYLog.d(TAG, "bundle : " + param);
        TYLog.d(TAG, "listener : " + listener);
        mPinPadDevice.startPinPad(param, listener);
        TYLog.d(TAG, "--->>> startPinPad out");
    }

    @Override
    public void startPinPad(Bundle param, ArrayList<KeyInfo> keys, PinPadResultListener listener) {
        // Same as the overload above, plus a list of KeyInfo that is logged through its toString
        // and forwarded.
        TYLog.d(TAG, "--->>> startPinPad in");
        TYLog.d(TAG, "bundle : " + param);
        TYLog.d(TAG, "keyInfos : " + keys);
        TYLog.d(TAG, "listener : " + listener);
        mPinPadDevice.startPinPad(param, keys, listener);
        TYLog.d(TAG, "--->>> startPinPad out");
    }

    @Override
    public void cancelPinPad() {
        TYLog.d(TAG, "--->>> cancelPinPad in");
        // Cancels PIN entry only; it does not call emvCancel or cancelReadCard.
        mPinPadDevice.cancelPinPad();
        TYLog.d(TAG, "--->>> cancelPinPad out");
    }

    @Override
    public OperationResult dukptUpdateKSN(int keyID, String... vaildate) {
        TYLog.d(TAG, "--->>> dukptUpdateKSN in");
        TYLog.d(TAG, "mode : " + keyID);
        // keyID is logged as mode, and the String varargs with Arrays.toString. With two extras
        // "a" and "b" the line reads data : [a, b].
        TYLog.d(TAG, "data : " + Arrays.toString(vaildate));
        OperationResult res = mPinPadDevice.dukptUpdateKSN(keyID, vaildate);
        TYLog.d(TAG, "statusCode : " + res.getStatusCode());
        TYLog.d(TAG, "data : " + res.getData());
        TYLog.d(TAG, "--->>> dukptUpdateKSN out");
        return res;
    }

    @Override
    public int dukptUpdateBDK(int algorithm, String groupKey) {
        TYLog.d(TAG, "--->>> dukptUpdateBDK in");
        // The key material is masked and algorithm is not logged; only the status is shown.
        TYLog.d(TAG, "data : ***");
        int res = mPinPadDevice.dukptUpdateBDK(algorithm, groupKey);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> dukptUpdateBDK out");
        return res;
    }

    @Override
    public int dukptUpdateIPEK(int algorithm, String groupKey) {
        TYLog.d(TAG, "--->>> dukptUpdateIPEK in");
        // Same masking as dukptUpdateBDK.
        TYLog.d(TAG, "data : ***");
        int res = mPinPadDevice.dukptUpdateIPEK(algorithm, groupKey);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> dukptUpdateIPEK out");
        return res;
    }

    // //////////////// CA ////////////////
    @Override
    public void generateKeyPair(String aliasPrivateKey, int key_id, int key_length) {
        // key_id and key_length are logged as algorithm and keySize. Nothing is returned, so
        // success cannot be seen from this call.
        TYLog.d(TAG, "--->>> generateKeyPair in");
        TYLog.d(TAG, "aliasPrivateKey : " + aliasPrivateKey);
        TYLog.d(TAG, "algorithm : " + key_id);
        TYLog.d(TAG, "keySize : " + key_length);
        mPinPadDevice.generateKeyPair(aliasPrivateKey, key_id, key_length);
        TYLog.d(TAG, "--->>> generateKeyPair out");
    }

    @Override
    public boolean injectPublicKeyCertificate(String mKeys, String public_key, byte[] buf, int key_type) {
        // The certificate bytes are logged in hex. mKeys is logged as alias and public_key as
        // aliasPrivateKey.
        TYLog.d(TAG, "--->>> injectPublicKeyCertificate in");
        TYLog.d(TAG, "alias : " + mKeys);
        TYLog.d(TAG, "aliasPrivateKey : " + public_key);
        TYLog.d(TAG, "bufCert : " + GPMethods.bytesToHexString(buf));
        TYLog.d(TAG, "dataFormat : " + key_type);
        boolean res = mPinPadDevice.injectPublicKeyCertificate(mKeys, public_key, buf, key_type);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> injectPublicKeyCertificate out");
        return res;
    }

    @Override
    public boolean injectPrivateKey(byte[] data, int key_type) {
        // The private key bytes are masked; key_type is logged as dataFormat.
        TYLog.d(TAG, "--->>> injectPrivateKey in");
        TYLog.d(TAG, "keyBuffer : ***");
        TYLog.d(TAG, "dataFormat : " + key_type);
        boolean res = mPinPadDevice.injectPrivateKey(data, key_type);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> injectPrivateKey out");
        return res;
    }

    @Override
    public boolean injectRootCertificate(int key_type, String mKeys, byte[] tags, int valid) {
        // key_type, mKeys, tags and valid are logged as certType, alias, bufCert in hex, and
        // dataFormat.
        TYLog.d(TAG, "--->>> injectRootCertificate in");
        TYLog.d(TAG, "certType : " + key_type);
        TYLog.d(TAG, "alias : " + mKeys);
        TYLog.d(TAG, "bufCert : " + GPMethods.bytesToHexString(tags));
        TYLog.d(TAG, "dataFormat : " + valid);
        boolean res = mPinPadDevice.injectRootCertificate(key_type, mKeys, tags, valid);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> injectRootCertificate out");
        return res;
    }

    @Override
    public byte[] getCertificate(int id, String format, int key_id) {
        // id, format and key_id are logged as certType, alias and dataFormat. The returned
        // certificate is logged in hex.
        TYLog.d(TAG, "--->>> getCertificate in");
        TYLog.d(TAG, "certType : " + id);
        TYLog.d(TAG, "alias : " + format);
        TYLog.d(TAG, "dataFormat : " + key_id);
        byte[] res = mPinPadDevice.getCertificate(id, format, key_id);
        TYLog.d(TAG, "res : " + GPMethods.bytesToHexString(res));
        TYLog.d(TAG, "--->>> getCertificate out");
        return res;
    }

    @Override
    public boolean deleteCertificate(int group, String aliasPrivateKey) {
        // group and aliasPrivateKey are logged as certType and alias.
        TYLog.d(TAG, "--->>> deleteCertificate in");
        TYLog.d(TAG, "certType : " + group);
        TYLog.d(TAG, "alias : " + aliasPrivateKey);
        boolean res = mPinPadDevice.deleteCertificate(group, aliasPrivateKey);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> deleteCertificate out");
        return res;
    }

    @Override
    public String[] queryCertificates(int type) {
        TYLog.d(TAG, "--->>> queryCertificates in");
        TYLog.d(TAG, "certType : " + type);
        String[] res = mPinPadDevice.queryCertificates(type);
        // Arrays.toString lists the returned aliases, for example [a, b], and logs null for a null
        // array without throwing.
        TYLog.d(TAG, "certificates : " + Arrays.toString(res));
        TYLog.d(TAG, "--->>> queryCertificates out");
        return res;
    }

    @Override
    public boolean deleteKeyPair(String aliasPrivateKey) {
        // Removes by alias only; certificates are deleted separately through deleteCertificate.
        TYLog.d(TAG, "--->>> deleteKeyPair in");
        TYLog.d(TAG, "aliasPrivateKey : " + aliasPrivateKey);
        boolean res = mPinPadDevice.deleteKeyPair(aliasPrivateKey);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> deleteKeyPair out");
        return res;
    }

    @Override
    public byte[] generateCSR(String aliasPrivateKey, X500Principal x500Principal) {
        // x500Principal is forwarded without being logged, and the CSR bytes are logged in hex.
        TYLog.d(TAG, "--->>> generateCSR in");
        TYLog.d(TAG, "aliasPrivateKey : " + aliasPrivateKey);
        byte[] res = mPinPadDevice.generateCSR(aliasPrivateKey, x500Principal);
        TYLog.d(TAG, "data : " + GPMethods.bytesToHexString(res));
        TYLog.d(TAG, "--->>> generateCSR out");
        return res;
    }

    @Override
    public byte[] encrypt(int type, String aliasPrivateKey, byte[] extra) {
        // The plaintext is masked and the ciphertext logged in hex; decrypt below does the
        // reverse.
        TYLog.d(TAG, "--->>> encrypt in");
        TYLog.d(TAG, "algorithm : " + type);
        TYLog.d(TAG, "aliasPrivateKey : " + aliasPrivateKey);
        TYLog.d(TAG, "bufPlain : ***");
        byte[] res = mPinPadDevice.encrypt(type, aliasPrivateKey, extra);
        TYLog.d(TAG, "data : " + GPMethods.bytesToHexString(res));
        TYLog.d(TAG, "--->>> encrypt out");
        return res;
    }

    @Override
    public byte[] decrypt(int type, String aliasPrivateKey, byte[] extra) {
        // The ciphertext is logged in hex and the decrypted bytes are masked.
        TYLog.d(TAG, "--->>> decrypt in");
        TYLog.d(TAG, "algorithm : " + type);
        TYLog.d(TAG, "aliasPrivateKey : " + aliasPrivateKey);
        TYLog.d(TAG, "bufCipher : " + GPMethods.bytesToHexString(extra));
        byte[] res = mPinPadDevice.decrypt(type, aliasPrivateKey, extra);
        TYLog.d(TAG, "data : ***");
        TYLog.d(TAG, "--->>> decrypt out");
        return res;
    }

    // //////////////// K21 ////////////////
    @Override
    public boolean switchScreenControlToK21(String[] string, int authenMode, int authenIntervalTime, int authenPressNum) {
        // string, authenMode, authenIntervalTime and authenPressNum are logged as position,
        // timeout, minLen and maxLen.
        TYLog.d(TAG, "--->>> switchScreenControlToK21 in");
        TYLog.d(TAG, "position : " + Arrays.toString(string));
        TYLog.d(TAG, "timeout : " + authenMode);
        TYLog.d(TAG, "minLen : " + authenIntervalTime);
        TYLog.d(TAG, "maxLen : " + authenPressNum);
        boolean res = mPinPadDevice.switchScreenControlToK21(string, authenMode, authenIntervalTime, authenPressNum);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> switchScreenControlToK21 out");
        return res;
    }

    @Override
    public GetSignResponseEntity getSignNum() {
        TYLog.d(TAG, "--->>> getSignNum in");
        // The entity is logged by string concatenation, so a null result logs as null without
        // throwing.
        GetSignResponseEntity res = mPinPadDevice.getSignNum();
        TYLog.d(TAG, "entity : " + res);
        TYLog.d(TAG, "--->>> getSignNum out");
        return res;
    }

    @Override
    public boolean releaseK21ScreenControl() {
        TYLog.d(TAG, "--->>> releaseK21ScreenControl in");
        // Counterpart of switchScreenControlToK21; both go to the pin pad object.
        boolean res = mPinPadDevice.releaseK21ScreenControl();
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> releaseK21ScreenControl out");
        return res;
    }

    // //////////////// cryptography API ////////////////
    @Override
    public OperationResult getEncPinblock(String cardNo, int pinLen, byte pinAlg, String data, String masterType) {
        // Only pinLen and pinAlg are logged, as mode and p1. cardNo, data and masterType appear
        // only as masked placeholders, and the result data is logged in full.
        TYLog.d(TAG, "--->>> getEncPinblock in");
        TYLog.d(TAG, "pin : ***");
        TYLog.d(TAG, "mode : " + pinLen);
        TYLog.d(TAG, "p1 : " + pinAlg);
        TYLog.d(TAG, "random : ***");
        TYLog.d(TAG, "pan : ***");
        OperationResult res = mPinPadDevice.getEncPinblock(cardNo, pinLen, pinAlg, data, masterType);
        TYLog.d(TAG, "statusCode : " + res.getStatusCode());
        TYLog.d(TAG, "data : " + res.getData());
        TYLog.d(TAG, "--->>> getEncPinblock out");
        return res;
    }

    // //////////////// Scanner ////////////////
    @Override
    public void startScan(Bundle bundle, ScanResultListener listener) {
        // Scan results arrive through listener. The Bundle and listener are logged through their
        // toString.
        TYLog.d(TAG, "--->>> startScan in");
        TYLog.d(TAG, "bundle : " + bundle);
        TYLog.d(TAG, "listener : " + listener);
        mScannerDevice.startScan(bundle, listener);
        TYLog.d(TAG, "--->>> startScan out");
    }

    @Override
    public void stopScan() {
        TYLog.d(TAG, "--->>> stopScan in");
        // Stops the scanner only; it is independent of the card reader's stopSearchCard.
        mScannerDevice.stopScan();
        TYLog.d(TAG, "--->>> stopScan out");
    }

    // ---------------------------------------------------------------------------------------/
    // ------------------------------------- Printer start ----------------------------------/
    @Override
    public boolean initPrinter(PrinterInitListener listener) {
        // Passes the listener and returns the printer's boolean. No other printer call here checks
        // whether initialization succeeded.
        TYLog.d(TAG, "--->>> initPrinter in");
        TYLog.d(TAG, "listener : " + listener);
        boolean res = mPrinterDevice.initPrinter(listener);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> initPrinter out");
        return res;
    }

    @Override
    public void releasePrinter() {
        TYLog.d(TAG, "--->>> releasePrinter in");
        // This class does not record the release, so later printer calls are still forwarded.
        mPrinterDevice.releasePrinter();
        TYLog.d(TAG, "--->>> releasePrinter out");
    }

    @Override
    @Deprecated
    public boolean setPrinterParameters(Bundle param) {
        // Still forwarded despite being deprecated; traced under the label setPrintParameters.
        TYLog.d(TAG, "--->>> setPrintParameters in");
        TYLog.d(TAG, "bundle : " + param);
        boolean res = mPrinterDevice.setPrinterParameters(param);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> setPrintParameters out");
        return res;
    }

    @Override
    @Deprecated
    public int printText(String text) {
        TYLog.d(TAG, "--->>> printText in");
        TYLog.d(TAG, "text : " + text);
        // The text is logged in full before printing.
        int res = mPrinterDevice.printText(text);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> printText out");
        return res;
    }

    @Override
    @Deprecated
    public int feedPaper(int dot) {
        TYLog.d(TAG, "--->>> feedPaper in");
        TYLog.d(TAG, "value : " + dot);
        // dot is logged under the label value.
        int res = mPrinterDevice.feedPaper(dot);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> feedPaper out");
        return res;
    }

    @Override
    @Deprecated
    public int printBitmap(Bitmap bitmap) {
        TYLog.d(TAG, "--->>> printBitmap in");
        TYLog.d(TAG, "bitmap : " + bitmap);
        // The bitmap is logged through its toString, not its pixels.
        int res = mPrinterDevice.printBitmap(bitmap);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> printBitmap out");
        return res;
    }

    @Override
    @Deprecated
    public int printBarcode(int type, String value) {
        TYLog.d(TAG, "--->>> printBarcode in");
        TYLog.d(TAG, "barcodeType : " + type);
        TYLog.d(TAG, "barcode : " + value);
        int res = mPrinterDevice.printBarcode(type, value);
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> printBarcode out");
        return res;
    }

    @Override
    @Deprecated
    public void printTemplate(Map dataMap, String templateName, int pageWidthMm, int leftBlankMm, int rigthBlankMm, PrinterListener printerListener) {
        // pageWidthMm, leftBlankMm and rigthBlankMm are logged as delay, startFeedPaper and
        // endFeedPaper. The raw Map is logged through its toString, so every template value
        // appears in the log.
        TYLog.d(TAG, "--->>> printTemplate in");
        TYLog.d(TAG, "map : " + dataMap);
        TYLog.d(TAG, "templateName : " + templateName);
        TYLog.d(TAG, "delay : " + pageWidthMm);
        TYLog.d(TAG, "startFeedPaper : " + leftBlankMm);
        TYLog.d(TAG, "endFeedPaper : " + rigthBlankMm);
        TYLog.d(TAG, "listener : " + printerListener);
        mPrinterDevice.printTemplate(dataMap, templateName, pageWidthMm, leftBlankMm, rigthBlankMm, printerListener);
        TYLog.d(TAG, "--->>> printTemplate out");
    }

    @Override
    @Deprecated
    public void printCustomTemplate(Map dataMap, String templateName, String type, int startFeedPaper, PrinterListener printerListener) {
        // type is logged as format and startFeedPaper as delay; results come through
        // printerListener.
        TYLog.d(TAG, "--->>> printCustomTemplate in");
        TYLog.d(TAG, "map : " + dataMap);
        TYLog.d(TAG, "templateName : " + templateName);
        TYLog.d(TAG, "format : " + type);
        TYLog.d(TAG, "delay : " + startFeedPaper);
        TYLog.d(TAG, "listener : " + printerListener);
        mPrinterDevice.printCustomTemplate(dataMap, templateName, type, startFeedPaper, printerListener);
        TYLog.d(TAG, "--->>> printCustomTemplate out");
    }

    @Override
    @Deprecated
    public int getPrinterStatus() {
        // Traced in the log under the label getStatus.
        TYLog.d(TAG, "--->>> getStatus in");
        int res = mPrinterDevice.getPrinterStatus();
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> getStatus out");
        return res;
    }

    @Override
    @Deprecated
    public void appendText(String string) {
        // The append calls only forward content to mPrinterDevice; nothing is buffered in this
        // class. Which start call prints it is decided by the printer.
        TYLog.d(TAG, "--->>> appendText in");
        TYLog.d(TAG, "text : " + string);
        mPrinterDevice.appendText(string);
        TYLog.d(TAG, "--->>> appendText out");
    }

    @Override
    @Deprecated
    public void appendBitmap(Bitmap bitmap) {
        TYLog.d(TAG, "--->>> appendBitmap in");
        TYLog.d(TAG, "bitmap : " + bitmap);
        mPrinterDevice.appendBitmap(bitmap);
        TYLog.d(TAG, "--->>> appendBitmap out");
    }

    @Override
    @Deprecated
    public void appendBarcode(int type, String string) {
        // type and string are logged as barcodeType and barcode.
        TYLog.d(TAG, "--->>> appendBarcode in");
        TYLog.d(TAG, "barcodeType : " + type);
        TYLog.d(TAG, "barcode : " + string);
        mPrinterDevice.appendBarcode(type, string);
        TYLog.d(TAG, "--->>> appendBarcode out");
    }

    @Override
    @Deprecated
    public void appendScript(String string) {
        // The script text is logged in full before being forwarded.
        TYLog.d(TAG, "--->>> appendScript in");
        TYLog.d(TAG, "text : " + string);
        mPrinterDevice.appendScript(string);
        TYLog.d(TAG, "--->>> appendScript out");
    }

    @Override
    public void setTypeface(Typeface tf) {
        // The Typeface is logged through its toString and forwarded to the printer.
        TYLog.d(TAG, "--->>> setTypeface in");
        TYLog.d(TAG, "tf : " + tf);
        mPrinterDevice.setTypeface(tf);
        TYLog.d(TAG, "--->>> setTypeface out");
    }

    @Override
    public void setLineSpace(int spaceWidth) {
        TYLog.d(TAG, "--->>> setLineSpace in");
        // spaceWidth is logged under the label yPixel.
        TYLog.d(TAG, "yPixel : " + spaceWidth);
        mPrinterDevice.setLineSpace(spaceWidth);
        TYLog.d(TAG, "--->>> setLineSpace out");
    }

    @Override
    public void appendPrintElement(PrintElement printElement) {
        // Each element is logged through its toString and forwarded; startPrintElement below is
        // the call that returns a status.
        TYLog.d(TAG, "--->>> appendPrintElement in");
        TYLog.d(TAG, "printElement : " + printElement);
        mPrinterDevice.appendPrintElement(printElement);
        TYLog.d(TAG, "--->>> appendPrintElement out");
    }

    @Override
    public int startPrintElement() {
        TYLog.d(TAG, "--->>> startPrintElement in");
        // Returns the printer's int status for the appended elements, logged before it is
        // returned.
        int res = mPrinterDevice.startPrintElement();
        TYLog.d(TAG, "res : " + res);
        TYLog.d(TAG, "--->>> startPrintElement out");
        return res;
    }

    @Override
    @Deprecated
    public void startPrint(PrinterListener listener) {
        // Deprecated start call that reports through listener instead of returning a status.
        TYLog.d(TAG, "--->>> startPrint in");
        TYLog.d(TAG, "listener : " + listener);
        mPrinterDevice.startPrint(listener);
        TYLog.d(TAG, "--->>> startPrint out");
    }


    // ---------------------------------------------------------------------------------------/
    // ------------------------------------- Printer end ------------------------------------/
}
