/*
 * Declares the SDK's whole public surface as abstract methods and keeps the single object that
 * implements it. Callers reach everything through get(Context), which builds a TYSmartPosApi under
 * the class lock on the first call and returns that same object on every later one. The methods
 * cover terminal and system control, beeper, card search and card access, EMV configuration and
 * transaction steps, keys and PIN pad, certificates, scanner and printer. None declares a checked
 * exception, so outcomes come back as return values, OperationResult objects or listener calls.
 */
package com.cylalix.smartpos.tysmartposapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import com.cylalix.smartpos.tysmartposapi.ccid.listener.TYCcidListener;
import com.cylalix.smartpos.tysmartposapi.ccid.listener.TYSecurityChipStartedListener;
import com.cylalix.smartpos.tysmartposapi.inner.model.Balance;
import com.cylalix.smartpos.tysmartposapi.inner.model.EMVCardLog;
import com.cylalix.smartpos.tysmartposapi.inner.model.EMVTermConfig;
import com.cylalix.smartpos.tysmartposapi.inner.model.EMVTransData;
import com.cylalix.smartpos.tysmartposapi.inner.model.GetSignResponseEntity;
import com.cylalix.smartpos.tysmartposapi.inner.model.X500Principal;
import com.cylalix.smartpos.tysmartposapi.modules.cardreader.CardInfo;
import com.cylalix.smartpos.tysmartposapi.modules.cardreader.CardReaderListener;
import com.cylalix.smartpos.tysmartposapi.modules.emv.EMVTransListener;
import com.cylalix.smartpos.tysmartposapi.modules.pinpad.PinPadResultListener;
import com.cylalix.smartpos.tysmartposapi.modules.pos.inner.DeviceInfo;
import com.cylalix.smartpos.tysmartposapi.modules.pos.inner.DeviceVersion;
import com.cylalix.smartpos.tysmartposapi.modules.printer.PrintElement;
import com.cylalix.smartpos.tysmartposapi.modules.printer.PrinterInitListener;
import com.cylalix.smartpos.tysmartposapi.modules.printer.PrinterListener;
import com.cylalix.smartpos.tysmartposapi.modules.scanner.ScanResultListener;
import com.cylalix.smartpos.tysmartposapi.modules.upgrade.FirmwareUpgradeListener;
import com.cylalix.tysecuritypin.customkeyboard.model.KeyInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.cylalix.smartpos.tysmartposapi.impl.TYSmartPosApi;

/**
 * The SDK's entry point: terminal, card, EMV, PIN pad, scanner, beeper and printer calls.
 * get(Context) builds the one TYSmartPosApi of the process on first use and returns it after.
 */
public abstract class ITYSmartPosApi {

    /**
     * Set only inside the synchronized get and never reset by this class, so once built the same
     * implementation serves every later caller.
     */
    private static ITYSmartPosApi instance;

    /**
     * Protected, so subclasses such as TYSmartPosApi and classes in this package can construct
     * one, while outside callers go through get.
     */
    protected ITYSmartPosApi() {
    }

    /**
     * Synchronized on the class, so two threads making the first call together still build just
     * one TYSmartPosApi. Only the first call's context reaches the constructor: get(activityA)
     * followed by get(activityB) returns the object built with activityA both times.
     */
    public static synchronized ITYSmartPosApi get(Context context) {
        // If the TYSmartPosApi constructor throws, the field stays null and the next call tries
        // again.
        if (instance == null) {
            instance = new TYSmartPosApi(context);
        }
        return instance;
    }

    /**
     * Terminal and system calls run from here to isDebugMode; reboot, recovery and cancel return
     * nothing, so callers get no result from them.
     */
    public abstract void setLogLevel(int level);
    public abstract boolean setLed(int which, boolean on);
    public abstract String getDeviceSN();
    public abstract String getDevicePN();
    public abstract String getDeviceKSN();
    public abstract DeviceVersion getDeviceVersion();
    public abstract DeviceInfo getDeviceInfo();
    /**
     * Both pairs here, merchant and terminal numbers and batch and flow numbers, are read back as
     * one String array but updated through two separate arguments with an int result.
     */
    public abstract String[] getMerchantAndTerminalNo();
    public abstract int updateMerchantAndTerminalNo(String merchantNo, String terminalNo);
    public abstract String[] getBatchAndFlowNo();
    public abstract int updateBatchAndFlowNo(String batchNo, String flowNo);
    public abstract boolean installApp(String filepath);
    public abstract boolean uninstallApp(String appPackageName);
    public abstract boolean upgradeFirmware(String mainFilepath, String childFilepath, FirmwareUpgradeListener listener);
    public abstract boolean upgradeAndroidOS(String filepath);
    public abstract boolean setSystemClock(String time);
    public abstract boolean disableStatusBar(int[] what);
    public abstract void reboot();
    public abstract void recovery();
    public abstract boolean setProperties(String key, String value);
    /**
     * getProperties takes a value argument beside the key as well as returning a String.
     */
    public abstract String getProperties(String key, String value);
    public abstract void cancel();
    public abstract void setCcidListener(TYCcidListener ccidListener);
    public abstract void setSecurityChipStartedListener(TYSecurityChipStartedListener listener);
    public abstract boolean setAPN(String name, String apn, String usr, String pwd);
    public abstract int writeCustomData(int type, String value);
    /**
     * readCustomData answers with an OperationResult, while writeCustomData, for the same int
     * type, returns a plain int.
     */
    public abstract OperationResult readCustomData(int type);
    /**
     * The two transceive overloads differ in what comes back: the String form an OperationResult,
     * the byte[] form bare bytes.
     */
    public abstract OperationResult transceive(String string);
    public abstract byte[] transceive(byte[] data);
    public abstract boolean isForeground(String packageName);
    public abstract boolean switchAppEnable(String packageName, boolean enable);
    public abstract boolean setLauncherApp(String packageName, String className);
    public abstract boolean switchGPS(boolean enable);
    public abstract String getLogcat(boolean error);
    public abstract boolean isDebugMode();
    /**
     * The beep overloads widen in steps: no arguments, then repeat count, pitch and rate, then
     * also a sourceId; releaseBeeper is the release call that goes with them.
     */
    public abstract void beep();
    public abstract void beep(int repeat, float pitch, float rate);
    public abstract void beep(int sourceId, int repeat, float pitch, float rate);
    public abstract void releaseBeeper();
    /**
     * Card reading: setReadCardConfig and startSearchCard take the same mag, ic and rf flags.
     */
    public abstract void setReadCardConfig(boolean mag, boolean ic, boolean rf);
    /**
     * Unlike startSearchCard, readCard takes its amount and timeout as Strings and both returns a
     * CardInfo and takes a listener; the trailing Object... other lets callers add arguments
     * without a new overload, as getMagCardData and calculateMac also do.
     */
    public abstract CardInfo readCard(String amount, String timeout, byte cardType, byte encryptMode, CardReaderListener listener, Object... other);
    public abstract boolean cancelReadCard();
    /**
     * startSearchCard takes an int timeout and returns an int code; stopSearchCard is its
     * counterpart.
     */
    public abstract int startSearchCard(boolean mag, boolean ic, boolean rf, int timeout);
    public abstract int stopSearchCard();
    public abstract CardInfo getMagCardData(Object... other);
    /**
     * Contact and contactless card access: powerOn hands back an OperationResult, powerOff, halt
     * and active plain ints, and transmitIC and transmitRF take an APDU command as bytes.
     */
    public abstract OperationResult powerOn();
    public abstract int powerOff();
    public abstract int halt();
    public abstract int active();
    public abstract int isCardExists();
    public abstract int isRfCardExists();
    public abstract OperationResult transmitIC(byte[] apduCmd);
    public abstract OperationResult transmitRF(byte[] apduCmd);
    /**
     * The PSAM calls each take a psamIndex, so openPSAMCard, transmitPSAM and closePSAMCard each
     * name by index the card they address.
     */
    public abstract int openPSAMCard(int psamIndex);
    public abstract int closePSAMCard(int psamIndex);
    public abstract OperationResult transmitPSAM(int psamIndex, byte[] apduCmd);
    /**
     * Block calls take a blockIndex and blockSize; verifyKeyA and verifyKeyB take a type and
     * password bytes, and increaseValue and decreaseValue an int amount.
     */
    public abstract int verifyKeyA(int type, byte[] passwd);
    public abstract int verifyKeyB(int type, byte[] passwd);
    public abstract OperationResult readBlock(int blockIndex, int blockSize);
    public abstract int writeBlock(int blockIndex, int blockSize, byte[] data);
    public abstract int writeValue(int blockIndex, int blockSize, byte[] data);
    public abstract OperationResult readValue(int blockIndex, int blockSize);
    public abstract int increaseValue(int blockIndex, int blockSize, int amount);
    public abstract int decreaseValue(int blockIndex, int blockSize, int amount);
    /**
     * The Ultralight pair addresses a block by index alone, with no blockSize argument.
     */
    public abstract OperationResult readMifareUltralightCard(int blockIndex);
    public abstract int writeMifareUltralightCard(int blockIndex, byte[] data);
    /**
     * EMV configuration: AIDs come in three lists, combined, IC and RF, each with clear, update
     * and get, and CAPKs follow the same pattern; updates take one byte array, while the getters
     * return a List of byte arrays.
     */
    public abstract boolean setTermConfig(EMVTermConfig emvTermConfig);
    public abstract EMVTermConfig getTermConfig();
    public abstract boolean clearAID();
    public abstract boolean clearIcAID();
    public abstract boolean clearRfAID();
    public abstract boolean clearCAPK();
    public abstract boolean updateAID(byte[] aids);
    public abstract boolean updateIcAID(byte[] aids);
    public abstract boolean updateRfAID(byte[] aids);
    public abstract boolean updateCAPK(byte[] capks);
    public abstract List<byte[]> getAID();
    public abstract List<byte[]> getIcAID();
    public abstract List<byte[]> getRfAID();
    public abstract List<byte[]> getCAPK();
    /**
     * This emvProcess returns void, unlike the int-returning emvProcess of EmvProcessInter, so its
     * outcome comes back through the EMVTransListener or later calls.
     */
    public abstract void emvProcess(EMVTransData emvTransData, EMVTransListener emvTransListener);
    /**
     * Same shape as EmvProcessInter.tradeResponse, whose two Strings are named authCode and
     * issuerData.
     */
    public abstract int tradeResponse(String responseCode, String hexRspData);
    public abstract void emvCancel();
    public abstract int getEmvHashCode();
    /**
     * getTlv and getTlvValue take one tag; getTlvList takes an array of tags and still returns a
     * single byte array.
     */
    public abstract byte[] getTlv(int tag);
    public abstract byte[] getTlvValue(int tag);
    public abstract byte[] getTlvList(int[] tag);
    public abstract int setTlv(int tag, byte[] valueBuf);
    public abstract Balance queryECBalance(int type);
    public abstract List<EMVCardLog> getEmvCardLog(int type, EMVTransListener listener);
    /**
     * The encrypted TLV reads return a String instead of bytes and end in byte-array varargs.
     */
    public abstract String getTlvEncrypted(int keyID, int mKeys, int vaild, byte[]... tags);
    public abstract String getTlvValueEncrypted(int tag, int mKeys, int vaild, byte[]... values);
    public abstract String getTlvListEncrypted(int[] tags, int mKeys, int valid, byte[]... tag);
    /**
     * Step-by-step EMV: these twelve calls carry the same names and parameter types as the step
     * methods of EmvProcessInter, from emvApplicationSelection to emvScriptProcessing2.
     */
    public abstract int emvApplicationSelection(EMVTransData emvTransData, EMVTransListener listener);
    public abstract int emvApplicationInit();
    public abstract int emvReadApplicationData();
    public abstract int emvOfflineDataAuthentication();
    public abstract int emvProcessingRestrictions();
    public abstract int emvCardholderVerification();
    public abstract int emvTerminalRiskManagement();
    public abstract int emvTerminalActionAnalysis();
    public abstract int emvIssuerAuthentication(String responseCode, String hexRspData);
    public abstract int emvScriptProcessing1();
    public abstract int emvCompletion();
    public abstract int emvScriptProcessing2();
    /**
     * Key management: selectKeyGroup takes an index, updateMainKey and updateWorkKey take a kcv
     * beside the key value, while updatePlainMainKey and updateTransKey take only the key.
     */
    public abstract int selectKeyGroup(int index);
    public abstract int updateMainKey(String keyValue, String kcv);
    public abstract int updatePlainMainKey(String keyValue);
    public abstract int updateWorkKey(int keyType, String keyValue, String kcv);
    public abstract int updateTransKey(String key);
    public abstract int setPinBlockFormat(int pinblockType);
    public abstract int setEnAlgorithm(int type);
    /**
     * calculateMac and encryptData both return an OperationResult and take trailing varargs,
     * Object for the MAC and byte arrays for encryption.
     */
    public abstract OperationResult calculateMac(byte[] data, int mode, Object... other);
    public abstract OperationResult getRandom();
    public abstract OperationResult encryptData(int keyType, byte[] data, int mode, byte[]... other);
    public abstract OperationResult encryptKSN(String key, String data);
    /**
     * The second startPinPad adds an ArrayList of KeyInfo to the Bundle and listener of the first;
     * cancelPinPad is their counterpart.
     */
    public abstract void startPinPad(Bundle param, PinPadResultListener listener);
    public abstract void startPinPad(Bundle param, ArrayList<KeyInfo> keys, PinPadResultListener listener);
    public abstract void cancelPinPad();
    /**
     * dukptUpdateKSN takes a keyID and String varargs and returns an OperationResult, while the
     * BDK and IPEK updates take an algorithm and a groupKey and return an int.
     */
    public abstract OperationResult dukptUpdateKSN(int keyID, String... vaildate);
    public abstract int dukptUpdateBDK(int algorithm, String groupKey);
    public abstract int dukptUpdateIPEK(int algorithm, String groupKey);
    /**
     * Key pairs and certificates are named by aliasPrivateKey strings; generateKeyPair returns
     * nothing.
     */
    public abstract void generateKeyPair(String aliasPrivateKey, int key_id, int key_length);
    public abstract boolean injectPublicKeyCertificate(String mKeys, String public_key, byte[] buf, int key_type);
    public abstract boolean injectPrivateKey(byte[] data, int key_type);
    public abstract boolean injectRootCertificate(int key_type, String mKeys, byte[] tags, int valid);
    public abstract byte[] getCertificate(int id, String format, int key_id);
    public abstract boolean deleteCertificate(int group, String aliasPrivateKey);
    public abstract String[] queryCertificates(int type);
    public abstract boolean deleteKeyPair(String aliasPrivateKey);
    public abstract byte[] generateCSR(String aliasPrivateKey, X500Principal x500Principal);
    public abstract byte[] encrypt(int type, String aliasPrivateKey, byte[] extra);
    public abstract byte[] decrypt(int type, String aliasPrivateKey, byte[] extra);
    /**
     * switchScreenControlToK21 and releaseK21ScreenControl form a pair, both returning a boolean.
     */
    public abstract boolean switchScreenControlToK21(String[] string, int authenMode, int authenIntervalTime, int authenPressNum);
    public abstract GetSignResponseEntity getSignNum();
    public abstract boolean releaseK21ScreenControl();
    /**
     * getEncPinblock takes the card number, PIN length, a byte algorithm, data and a masterType
     * String, and returns an OperationResult.
     */
    public abstract OperationResult getEncPinblock(String cardNo, int pinLen, byte pinAlg, String data, String masterType);
    /**
     * Scanner: startScan takes a Bundle and a ScanResultListener; stopScan is its counterpart.
     */
    public abstract void startScan(Bundle bundle, ScanResultListener listener);
    public abstract void stopScan();
    /**
     * Printer: initPrinter takes a PrinterInitListener and returns a boolean; releasePrinter is
     * its counterpart.
     */
    public abstract boolean initPrinter(PrinterInitListener listener);
    public abstract void releasePrinter();
    /**
     * The deprecated calls below set parameters by Bundle, print text, bitmaps and barcodes
     * directly with int results, or append text, bitmaps, barcodes and scripts, with startPrint
     * taking a PrinterListener.
     */
    @Deprecated
    public abstract boolean setPrinterParameters(Bundle param);
    @Deprecated
    public abstract int printText(String text);
    @Deprecated
    public abstract int feedPaper(int dot);
    @Deprecated
    public abstract int printBitmap(Bitmap bitmap);
    @Deprecated
    public abstract int printBarcode(int type, String value);
    @Deprecated
    public abstract void printTemplate(Map dataMap, String templateName, int pageWidthMm, int leftBlankMm, int rigthBlankMm, PrinterListener printerListener);
    @Deprecated
    public abstract void printCustomTemplate(Map dataMap, String templateName, String type, int startFeedPaper, PrinterListener printerListener);
    @Deprecated
    public abstract int getPrinterStatus();
    @Deprecated
    public abstract void appendText(String string);
    @Deprecated
    public abstract void appendBitmap(Bitmap bitmap);
    @Deprecated
    public abstract void appendBarcode(int type, String string);
    @Deprecated
    public abstract void appendScript(String string);
    /**
     * The non-deprecated printer calls: setTypeface and setLineSpace set the look,
     * appendPrintElement adds a PrintElement, and startPrintElement returns an int result instead
     * of reporting to a listener.
     */
    public abstract void setTypeface(Typeface tf);
    public abstract void setLineSpace(int spaceWidth);
    public abstract void appendPrintElement(PrintElement printElement);
    public abstract int startPrintElement();
    /**
     * Deprecated like the append calls above; unlike startPrintElement, it reports through a
     * PrinterListener.
     */
    @Deprecated
    public abstract void startPrint(PrinterListener listener);
}
