/*
 * Declares the Java side of a native library: loading the class loads that library, and a single
 * lazily created instance is handed to a driver class by reflection in getJni. Four ordinary Java
 * methods carry bytes for the native side, one pair over Bluetooth and one pair over USB. The
 * Bluetooth pair converts to and from hex strings; the USB pair passes raw bytes. Both pairs turn
 * a boolean send result into 0 or -1, and a failed receive into null. Every other method is a
 * native declaration whose body is in the loaded library; each returns an int status or nothing,
 * and takes arrays the native code can write into.
 */
package com.fentavel.base;

import com.fentavel.sdk.bluetooth.BluetoothManager;
import com.fentavel.sdk.usb.UsbHandler;
import com.fentavel.sdk.util.StringUtils;

import java.lang.reflect.Method;

/**
 * The class holds no instance fields, so the singleton carries no Java-side state of its own. Any
 * state behind the native methods lives in the library, and all callers share it through the one
 * instance.
 */
public class SmartPosJni {

    static {
        // This runs once, when the class is first initialized and before any method here can run.
        // If the library is not found, an UnsatisfiedLinkError fails class initialization, and
        // every later use of the class throws NoClassDefFoundError rather than retrying the load.
        System.loadLibrary("SmartPosJni");
    }

    /**
     * This stays null until createClass runs. It is the one object that getJni passes to the
     * driver class.
     */
    private static SmartPosJni instance;

    /**
     * The constructor is private, so createClass is the only way code outside this class can
     * obtain an instance.
     */
    private SmartPosJni() {
    }

    /**
     * The first null test skips the lock once the instance exists. The second test, inside the
     * lock, stops two threads that both passed the first test from each building an instance.
     * Every call after the first returns the same object.
     */
    public static SmartPosJni createClass() {
        if (instance == null) {
            synchronized (SmartPosJni.class) {
                if (instance == null) {
                    instance = new SmartPosJni();
                }
            }
        }
        return instance;
    }

    /**
     * Calls createClass first, so instance is non-null when it is passed to setJni. The driver
     * class is found by name, built with its no-argument constructor, and its setJni(SmartPosJni)
     * method is invoked on that new object. Many failures end up in the catch: a missing class, no
     * public no-argument constructor, no such method, or an exception thrown inside setJni. Each
     * is only printed, and getJni returns normally either way, so a caller cannot tell whether the
     * hand-off happened.
     */
    public static void getJni() {
        createClass();
        try {
            Class<?> clazz = Class.forName("com.fentavel.sdk.DriverManager");
            Object o = clazz.newInstance();
            Method setJni = clazz.getMethod("setJni", SmartPosJni.class);
            setJni.invoke(o, instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null in two cases: when the manager hands back a null string, and when any step
     * throws. An empty string is not null, so it goes on to the converter. Callers must treat null
     * as "no data" and cannot tell a timeout from an error.
     */
    public byte[] sdkOnBluetoothRecv(int time_ms) {
        String retStr;
        try {
            // time_ms is passed through unchanged; this method adds no timing of its own.
            retStr = BluetoothManager.getInstance().recv(time_ms);
            if (retStr == null) {
                return null;
            } else {
                return (StringUtils.convertHexToBytes(retStr));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends buff as a hex string through the Bluetooth manager. A true result from send becomes 0.
     * A false result, or an exception from the conversion or the send, becomes -1.
     */
    public int sdkOnBluetoothSend(byte[] buff) {
        String sendStr;
        try {
            // The manager's send takes a String, so the bytes are turned into hex text before
            // sending. The USB path further down sends the byte array as it is.
            sendStr = StringUtils.convertBytesToHex(buff);
            boolean ret = BluetoothManager.getInstance().send(sendStr);
            if (ret) {
                return 0;
            } else {
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Receive hook for the native side over USB. It returns the handler's bytes unchanged, or null
     * if an exception is thrown. The handler waits up to timeout_ms milliseconds, as the caller
     * asks.
     */
    public byte[] sdkOnUsbRecv(int timeout_ms) {
        // Unlike the Bluetooth receive, there is no string step here. Whatever array the handler
        // returns, null included, reaches the caller as the same reference.
        byte[] dataByte;
        try {
            dataByte = UsbHandler.getInstance().recv(timeout_ms);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return dataByte;
    }

    /**
     * Sends buff as it is through the USB handler. A true result becomes 0; false, or an exception
     * thrown by getInstance or send, becomes -1. The local variable named dataByte holds that
     * boolean.
     */
    public int sdkOnUsbSend(byte[] buff) {
        boolean dataByte;
        try {
            dataByte = UsbHandler.getInstance().send(buff);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        // The 0 and -1 scheme matches sdkOnBluetoothSend, so both send paths report the same way.
        if (dataByte) {
            return 0;
        }
        return -1;
    }


    /**
     * This name and others ending in T (sdkCheckDataT, sdkIccGetStatusT, sdkIccResetT,
     * sdkIccExchangeAPDUT, sdkIccPowerDownT, sdkIccResetExtT, sdkLoadTypeT, sdkLoadDataT,
     * sdkLoadSizeT, sdkJumpBootT) each have a partner without the T whose Java parameter list is
     * identical. Only the name tells a caller which one runs.
     */
    public  native int DeviceShakeHandT();

    public native int DeviceShakeHand();

    // ==========================串口相关函数==========================
    public native int openSerialPort(byte[] dev, int num);

    public native int closeSerialPort(int fd);

    /**
     * The length is a separate argument from the array, so it can differ from data.length. Callers
     * have to keep len within the array themselves, because nothing on the Java side checks it.
     */
    public native int writeSerialPort(int fd, byte[] data, int len);

    /**
     * Java passes the array reference, so anything the native code writes into output is visible
     * to the caller after return. An int argument such as timeout_ms cannot carry a value back.
     */
    public native int readSerialPort(int fd, byte[] output, int timeout_ms);


    // ==========================SDK相关函数==========================//
    // 0.系统相关
    public native int sdkSysDonwLoadSn(byte[] sn, byte overwrite);

    public native int sdkSysQRScanerPowerCtrl(byte on);

    public native int sdkSysPowerOn();

    public native int sdkSysPowerOff();

    public native int sdkSysDelayMs(int ms);

    /**
     * len is a byte, so a length of 128 or more must be cast. For example, (byte) 128 is -128 in
     * Java. out comes back holding whatever the native code writes.
     */
    public native int sdkSysRandom(byte[] out, byte len);

    public native int sdkSysSetLed(byte type, byte cmd);

    /**
     * On-time and off-time are separate int arguments in milliseconds, by their names. They are
     * not combined on the Java side.
     */
    public native int sdkSysBeep(int Ontime_ms, int Offtime_ms);

    public native int sdkSysBeepOn(int frequence);

    public native int sdkSysBeepFrequence(int frequence);

    /**
     * Declared void, so unlike sdkMagOpen and the other stripe calls it returns no status to
     * check.
     */
    public native void sdkMagClose();

    public native int sdkCheckData();

    public native int sdkCheckDataT();

    public native int sdkGetDeviceplatformTag();

    /**
     * Also void, like sdkMagClose: callers get no result back from this call.
     */
    public native void sdkShowLog(int type);

    public native int sdkGetDevName(byte[] pOutBuf);

    /**
     * Both arrays are outputs or inputs that the native code reads or fills. Their needed sizes
     * are not stated anywhere on the Java side.
     */
    public native int sdkGetDeviceInfo(byte[] cCommSec, byte[] cDeviceInfo);

    public native int sdkSysReadBaseSDKVer(byte[] pOutBuf);

    public native int sdkSysGetCustomerSn(byte[] sn);

    public native int sdkSysSetCustomerSn(byte[] sn);

    public native int sdkGetSpStatus(byte[] pu32SpStaus);

    public native int sdkSysFirmwareVer(byte[] pu8Ver);

    public native int sdkSysGetSn(byte[] pu8Sn);

    public native int sdkSysInitialize(byte type);

    public native int sdkSetDeviceInfo(byte[] cDeviceInfo, int nlen);

    public native int sdkSetTags(byte type, byte[] pucBuf);

    public native int sdkSysGetTimer();

    /**
     * Takes a start value and an overtime, and sdkSysGetTimer is the only method here that returns
     * an int with no arguments to feed startTime.
     */
    public native int sdkSysGetTimerEnd(int startTime, int overtime);

    public native int sdkSysInit();

    public native int sdkOpenBox();

    public native int sdkEmvPro(byte mode, int length, byte[] data, byte flag);

    // 1.磁条卡读写模块
    public native int sdkMagOpen();

    public native int sdkMagIfBrush();

    /**
     * Each of the six arrays is a separate channel back to the caller, so one call can return the
     * track data, the lengths and several flags at once.
     */
    public native int sdkMagReadData(byte[] pucDataBuf, byte[] pucTrackLen, byte[] pucLog, byte[] pCardType, byte[] bIsServiceCard, byte[] channel);

    public native int sdkMagClearData();

    public native int sdkMagReadEncryptData(byte[] pucDataBuf, byte[] pucTrackLen, byte[] pucLog, byte[] pCardType, byte[] bIsServiceCard, byte[] channel, byte encode, byte encrypt_algo);

    public native int sdkMagParseData(byte[] source, byte[] data, byte[] serviceCode, byte[] serviceLen, byte[] serviceInfoCode);

    // 2.IC卡读写模块
    public native int sdkIccGetStatus(byte cslot);

    public native int sdkIccGetStatusT(byte cslot);

    /**
     * nOutAtrLen is an int array, usually of one element, because a plain int argument is copied
     * and could not carry a length back to Java. The ATR length is read from nOutAtrLen[0] after
     * the call.
     */
    public native int sdkIccReset(byte cSlot, byte[] pOutAtr, int[] nOutAtrLen);

    public native int sdkIccResetT(byte cSlot, byte[] pOutAtr, int[] nOutAtrLen);

    /**
     * The send length is passed as its own int, and the received length comes back through
     * nRecLen[0]. RecData must be allocated before the call.
     */
    public native int sdkIccExchangeAPDU(byte cSlot, byte[] send, int nSendLen, byte[] RecData, int[] nRecLen);

    public native int sdkIccExchangeAPDUT(byte cSlot, byte[] send, int nSendLen, byte[] RecData, int[] nRecLen);

    public native int sdkIccPowerDown(byte cSlot);

    public native int sdkIccPowerDownT(byte cSlot);

    public native int sdkSetIccApduTimeOut(int nTimeOut);

    public native int sdkIccResetExt(byte cSlot, byte cVoltage, int nTimeout, byte[] pOutAtr, int[] nOutAtrLen);

    public native int sdkIccResetExtT(byte cSlot, byte cVoltage, int nTimeout, byte[] pOutAtr, int[] nOutAtrLen);

    // 3.射频卡读写模块
    public native int sdkRfSearchCard(byte cardNo, byte[] pCardSn, byte[] cardCode, byte[] pAtr, byte[] atrLen, byte[] type);

    public native int sdkRfCpuReset(int[] nRevlen, byte[] pRevdata);

    /**
     * The parameter named nSendlen is a byte array and the one named nRevlen is an int. Arguments
     * must match those declared types, whatever the names suggest.
     */
    public native int sdkRfExchangeAPDU(byte[] nSendlen, int nRevlen, byte[] pRevdata, int[] nRetlen);

    public native int sdkRfMoveCard();

    public native int sdkRfPowerDown();

    public native int sdkRfPowerOn();

    // 4.非接之MIFARE卡操作模块
    public native int sdkMifReadValue(byte nBlkNo, int[] nValue);

    public native int sdkMifSetFelicaTime(int nTimeOutMs);

    public native int sdkMifReadBlock(byte nBlkNo, byte[] pOutData);

    public native int sdkMifWriteBlock(byte nBlkNo, byte[] pInData);

    /**
     * The value is a Java int, so it is signed 32-bit; nOprFlag and nBlkNo are bytes with the
     * signed range noted above.
     */
    public native int sdkMifValueOperate(byte nOprFlag, byte nBlkNo, int nValue);

    public native int sdkMifVerifyKey(byte nKeyMode, byte nBlkNo, byte[] pInKey, byte ex_flag);

    public native int sdkMifchangeKey(byte nVerBlk, byte nBlkNo, byte[] pInKey);

    // 5.密码键盘模块
    public native int sdkPadKeyValueRead(byte[] nKeyValue);

    public native int sdkPadRandom(byte[] pOutRandom);

    public native int sdkPadUpMastKey(int cNumber, byte[] pOutKey, byte nKeyVal);

    /**
     * The key data, its check value and further key data are three separate arrays. Only the two
     * indexes and the type are typed byte.
     */
    public native int sdkPadUpWorkKey(int cNumber, byte[] pInKey, byte nMainID, byte[] pInKeyCheck, byte type, byte[] pInKeyData, byte nWorkID);

    public native int sdkDukptMac(int nMode, byte nSrcKeyIndex, byte[] pAsucSend, int nSendLen, byte[] pAsucRecvMac, byte[] puc);

    public native int sdkPadMac(int nMode, byte nKeyIndex, byte[] pAsucSend, int nSendLen, byte[] pAsucRecvMac);

    public native int sdkPadEncryptData(int nMode, byte nKeyIndex, int nFlag, byte[] pAsucSendBuff, byte[] pAsucRecvBuff);

    public native int sdkPadUpEncrypedMastKey(int cNewNumber, byte[] pNewInKey, byte cOldNumber, byte type);

    public native int sdkPadUpEncryptKey(int cNumber, byte[] pInKey, byte nMainID, byte type);

    public native int sdkPadSetPINIndex(byte[] pin, byte key_index);

    public native int sdkPadSetAlgorithmMode(byte mode);

    public native int sdkPadEncryptTrackData(int trackNo, byte nKeyIndex, byte[] iccLen, byte mode, byte[] pOutPINBlock);

    public native int sdkPadEncrypedDukptKey(int nNewIDNum, byte cOldMainNum, byte[] pInNewKey, int nFlag, byte[] pInOldKey, byte[] pInKeyCheck);

    /**
     * The timeout here is an int in milliseconds, by its name. sdkPedDukptGetOnlinePin below takes
     * a byte nWaitTime instead, which cannot pass 127 without wrapping.
     */
    public native int sdkPedInputPin(byte nMode, byte[] pStrCardNo, byte nFlag, int nTimeoutms, byte[] pOutBlock);

    public native int sdkPedDukptGetOnlinePin(byte nPinFormat, byte nKeyIndex, byte nWaitTime, byte[] pAcctNo, byte nMaxLenAllow, byte[] pPin, byte[] pAscSerialNo);

    public native int sdkPedOfflineCiperPin(byte nIccSlot, byte[] pModule, byte[] pExponent, int nExLen, byte[] pRandom);

    public native int sdkPedOfflinePlaintextPin(byte nIccSlot, byte[] pOutData);

    public native int sdkPadSM4Encrypt(byte isEncrypt, byte[] in, byte[] out);

    public native int sdkPadInputCancel();

    public native int sdkPadClose();

    public native int sdkPadShowPINRandNum(byte[] str);

    public native int sdkLoadTypeT();

    public native int sdkLoadDataT(int waitTimeout, byte[] pCmd);

    public native int sdkLoadSizeT(int cmdHead);

    public native int sdkLoadType();

    public native int sdkLoadData(int waitTimeout, byte[] pCmd);

    public native int sdkLoadSize(int cmdHead);

    public native int sdkLoadFontType();

    public native int sdkJumpBootT();

    public native int sdkJumpBoot();

    public native int sdkExStartPinPadEntry(int in_length, int timeOutSec, int py_flag, byte mode);

    //6.LCD显示相关函数
    public native int sdkLCDMainScreen();

    public native int sdkLCDStrShow(int Direct, int iX, byte[] Str, int FontType);

    /**
     * sdkLCDBitmapShow is overloaded. Java picks the two-argument (int, byte[]) form or the
     * four-argument (byte, byte, int, byte[]) form by the types of the arguments.
     */
    public native int sdkLCDBitmapShow(int filetype, byte[] pbFilePath);

    /**
     * Integer literals must be cast to byte to reach this overload. Without the casts, a call with
     * plain int arguments fails to compile instead of falling back to the other form.
     */
    public native int sdkLCDBitmapShow(byte direct, byte X, int FilesizeOrMaxLen, byte[] pbFilePathOrData);

    public native int sdkLCDQRCodeShow(int SizeFlag, int iXpos, byte[] Str);

    public native int sdkLCDAmount(int iYPos);

    //7.打印机相关函数
    public native int sdkPrnStr(byte[] sPrnStrParam);

    public native int sdkPrnStatus();

    public native int sdkPrnPaperForward(int PixelLen);

    public native int sdkPrnBitmap(byte[] ucLogoName, int ucAlign);

    /**
     * DataLen is passed apart from pData, so the native side is told the length, not left to use
     * pData.length.
     */
    public native int sdkPrnBitmap2(byte direct, byte[] pData, int DataLen, int startY, int Mode);

    public native int sdkPrnSetFontLib(byte type);

    public native int sdkPrnCutter(byte cmd);

    public native int sdkPrnSetSpeed(byte level);

    public native int sdkPrnGetInfo(byte[] info);

    public native int sdkPrnGetCoverStatus(byte[] info);

    public native int sdkPrnSetAlign(byte align);

    public native int sdkPrnSetFontSize(int size);

    public native int sdkPrnSetGray(byte width);

    public native int sdkPrnSetRowGap(int mode);

    public native int sdkSetPrnType(byte nType);

    public native int sdkSelectPrnId(byte nId);

    public native int sdkSetLabelLength(int nLabelLen);

    //9.NFC模块
    public native int sdkCardEmulationData(int method, byte[] psend);

    public native int sdkExternalPortRcv(int[] revLen, byte[] pData);

    public native int sdkExternalPortSend(int nSendlen, byte[] pSendbuf);

    /**
     * The callback is named by a byte array, not a String. Callers must encode the name before the
     * call.
     */
    public native int sdkSetExternalPort(byte type, int msgTimeOut, byte[] callBackName);

    public native int sdkCardType(byte[] type);

    public native int sdkCancelSearch();

    public native int sdkBluePri(int length, byte[] input);

    public native int sdkPadInputPin(byte nMode, byte nLen, int nTimeoutms, byte nFlag);

    //11.蓝牙模块相关函数
    public native int sdkBlePayOpen();

    public native int sdkBlePayReset();

    public native int sdkBlePayRequest();

    /**
     * piOutLen works like the other int arrays here: its first element is where an output length
     * comes back.
     */
    public native int blePayControl(byte[] puiIn, int uiInLen, byte[] puiOut, int[] piOutLen);

    public native int blePayTransmitData(int uiDataLen, byte[] pucDataBuf);

    public native int blePayGetCardInfo(byte[] devName, byte[] cardId);

    public native int sdkBlePayClose();

    public native int sdkBlePayCancel();

    public native int sdkBlePayDFU();

    public native int sdkFingerOpen();

    /**
     * This is the only native method here that takes a Java String. All the other text-like inputs
     * are byte arrays.
     */
    public native int sdkFingerOpenNew(String mPdevName);

    public native int sdkFingerSend(byte[] sendData, int len);

    /**
     * revData must already be allocated, and len is given separately from it, as with the other
     * receive calls.
     */
    public native int sdkFingerRecv(byte[] revData, int len, int timeOut);

    public native int sdkFingerClose();

    public native int sdkQRScaReadData(byte[] QRScaouData, int readLen);

    public native int sdkQRScaSendData(byte[] txBuffer, int dataLen);

    public native int sdkQRScanerCtrl(byte optCmd);

    public native int sdkQRScanConnect();

    public native int sdkQRScanDisConnect();

    public native int sdkForwardFeed(int nStep);

    public native int sdkBackFeed(int nStep);

    public native int sdkLocationkFeed();

    /**
     * This native USB connect is declared apart from the Java hooks sdkOnUsbRecv and sdkOnUsbSend,
     * which go through UsbHandler and not through the library.
     */
    public native int UsbConnect(int nTimeoutms);

    public native int UsbDisConnect();

    public native int sdkSle4442Init(byte slot);

    public native int sdkSle4442VerifyKey(byte slot, byte[] key);

    /**
     * address and length are bytes, so values above 127 must be cast. The 4428 calls below take
     * int address and length instead, so they have no such limit on the Java side.
     */
    public native int sdkSle4442ReadData(byte slot, byte address, byte length, byte[] data);

    public native int sdkSle4442WriteData(byte slot, byte address, byte length, byte[] data);

    public native int sdkSle4442ChangeKey(byte slot, byte[] key);

    public native int sdkSle4442ReadErrCounterAndKey(byte slot, byte[] data);

    public native int sdkSle4442ReadPerso(byte slot, byte[] data);

    public native int sdkSle4442WritePerso(byte slot, byte address, byte length, byte[] data);

    public native int sdkSle4428Init(byte slot);

    public native int sdkSle4428VerifyKey(byte slot, byte[] key);

    /**
     * The int address and length give this card family a wider Java-side range than the byte-typed
     * 4442 calls.
     */
    public native int sdkSle4428ReadData(byte slot, int address, int length, byte[] data);

    public native int sdkSle4428WriteData(byte slot, int address, int length, byte[] data);

    public native int sdkSle4428WriteDataWithPerso(byte slot, int address, int length, byte[] data);

    public native int sdkSle4428ChangeKey(byte slot, byte[] key);

    public native int sdkSle4428ReadErrCounterAndKey(byte slot, byte[] data);

    public native int sdkSle4428ReadPerso(byte slot, int address, int length, byte[] data);

    public native int sdkAt88sc102Init(byte slot);

    public native int sdkAt88sc102EraseApData1(byte slot, byte[] erase);

    public native int sdkAt88sc102BefPersonaldErase(byte slot, byte keyGroup, byte keyIndex);

    public native int sdkAt88sc102Personal(byte slot, byte keyGroup);

    public native int sdkAt88sc102VerifyKey(byte slot, byte[] key);

    public native int sdkAt88sc102ReadData(byte slot, byte keyGroup, byte address, byte[] data);

    public native int sdkAt88sc102WriteData(byte slot, byte keyGroup, byte address, byte[] data);

    public native int sdkAt88sc102Fuse(byte slot, byte value);

    public native int sdkAt88sc102EraseApData2(byte slot, byte keyGroup, byte[] erase);

    public native int sdkAt88sc102ChangeKey(byte slot, byte keyIndex, byte[] key);

    public native int ssdkAt88sc1604Personal(byte slot, byte keyGroup);

    public native int sdkAt88sc1604VerifyKey(byte slot, byte keyGroup, byte[] key);

    public native int sdkAt88sc1604ReadData(byte slot, byte flag, byte itemIndex, byte[] data);

    public native int sdkAt88sc1604Init(byte slot);

    public native int sdkAt88sc1604WriteData(byte slot, byte flag, byte itemIndex, byte[] data);

    public native int sdkAt88sc1604EraseData(byte slot, int firstItemAddress, int itemNumber);

    public native int sdkAt88sc1604ChangeKey(byte slot, int sc, byte[] newKey);

    public native int sdkAt88sc153WriteFuse(byte slot);

    public native int sdkAt88sc153ReadFuse(byte slot, byte[] data);

    public native int sdkAt88sc153Init(byte slot);

    public native int sdkAt88sc153AuthenticationInit(byte slot, byte[] data);

    public native int sdkAt88sc153Authentication(byte slot, byte[] data);

    public native int sdkAt88sc153ReadData(byte slot, byte itemIndex, byte address, byte length, byte[] data);

    public native int sdkAt88sc153ChangeKey(byte slot, byte auth, byte[] key);

    public native int sdkAt88sc153WriteData(byte slot, byte itemIndex, byte address, byte length, byte[] data);

    public native int sdkAt88sc153VerifyKey(byte slot, byte keyGroup, byte[] key);

    public native int sdkAt88sc1608WriteFuse(byte slot);

    public native int sdkAt88sc1608ReadFuse(byte slot, byte[] data);

    public native int sdkAt88sc1608Init(byte slot);

    public native int sdkAt88sc1608AuthenticationInit(byte slot, byte[] data);

    public native int sdkAt88sc1608Authentication(byte slot, byte[] data);

    public native int sdkAt88sc1608ReadData(byte slot, byte itemIndex, byte address, byte length, byte[] data);

    public native int sdkAt88sc1608ChangeKey(byte slot, byte auth, byte[] key);

    public native int sdkAt88sc1608WriteData(byte slot, byte itemIndex, byte address, byte length, byte[] data);

    public native int sdkAt88sc1608VerifyKey(byte slot, byte keyGroup, byte[] key);

    public native int sdkAt24xxInit(byte slot);

    /**
     * Despite their names, sendLength and sendData are both ints. Only revData can carry bytes
     * back.
     */
    public native int sdkAt24xxReadData(byte slot, byte type, int sendLength, int sendData, byte[] revData);

    public native int sdkAt24xxWriteData(byte slot, byte type, int address, int length, byte[] pWriteData);

    public native int sdkMfPlusFirstAuthen(byte[] Buf, byte[] revBuf);

    public native int sdkMfPlusL3Read(byte[] Buf, byte block, byte[] receiveBuf);

    public native int sdkMfPlusL3Write(byte[] Buf, byte Len, byte[] Data);

    public native int sdkMfPlusCommitPerso();

    public native int sdkMfPlusSwitchLevel(byte Level, byte[] Buf);

    public native int sdkMfPlusWritePerso(byte[] Buf);

    public native int sdkNtagChangeKey(byte[] newKey);

    public native int sdkNtagFastRead(byte len, byte address, byte[] readData);

    public native int sdkNtagFastWrite(byte address, byte[] datas);

    public native int sdkNtagKeyProtect(byte len, byte psl);

    public native int sdkNtagReadCnt(byte[] cnt);

    public native int sdkNtagVerifyKey(byte[] key);

    public native int sdkNtagVersion(byte[] ver);

    public native int sdkUartOpen(byte port, int time);

    /**
     * The port is a byte, and the length is given separately from the array, like the serial-port
     * write above.
     */
    public native int sdkUartSend(byte port, byte[] data, int length);

    public native int sdkUartRecv(byte port, byte[] data, int timeout);

    public native int sdkUartClose(byte port);

    public native int sdkUartClear(byte port);

    public native int sdkUpdataDevKey(byte type, byte[] data);

    public native int sdkUpdataSdkKey(byte type, byte[] data);

    public native int sdkDebugHexMsg(byte[] algoName, byte[] msg, int msgLen);

    public native int sdkRequestUnLock(byte[] data);

    public native int sdkUnLock(int timeout, byte[] FKey);

    /**
     * pOut is an int array, not a byte array, so results come back as ints through it.
     */
    public native int sdkTdes(int iFlag, byte[] pK, byte[] pIn, int nType, byte[] pVec, int[] pOut);

    public native int sdkIDCardPowerOn();

    public native int sdkIDCardPowerOff();

    public native int sdkIDCardUid(byte[] cardSnr);

    public native int sdkIDCardHalt();

    public native int sdkIDCardReadData(byte[] dataStr);

    public native int sdkIDCardReset(byte[] atr);

    public native int sdkSpiTest();

    public native int sdkGetTagValue(byte[] cSrc, byte[] cTag, byte[] cValue);

    public native int sdkSetUartSpeed(int Baud);

    public native int sdkSetDeviceBaudRate(byte baudRate);

    public native int sdkSetUartName(byte[] name);

    public native int sdkGetPubEncData(byte[] rmpin, byte[] modulus, byte cIsPIN);

    /**
     * The public key comes back in an int array and the exponent in a byte array. Each must be
     * read using its own element type.
     */
    public native int sdkReadPubKey(int[] pPublicKey, byte[] pPublicExp);

    public native int sdkSetSCP03Key(byte[] cSrc, byte[] cEnc);

    public native int sdkDownLoadKey(int cNum, byte[] pKey);

    public native int sdkDownLoadPubKey(int cNum, byte[] pKey);

    public native int sdkDownLoadDukptKey(int ksn, byte pwd, byte[] macKey, byte[] trackkey);

    public native int sdkGetTrack(byte trackNo, byte[] cardInfo, byte[] pFlag);

    /**
     * in_size is a byte and out_size an int array. sdkGetCardNo below takes out_size as a byte
     * array, so the two calls are filled differently.
     */
    public native int sdkGet55Filed(byte in_size, int[] out_size, byte[] TagData);

    public native int sdkGetCardNo(byte in_size, byte[] out_size, byte[] pFlag);

    public native int sdkSearchCard(byte sCardSlot, byte cardNo, byte mRevType, byte[] cardCode);

    public native int sdkGetThailandIDInfo(byte reqType, byte[] reqCmd, byte[] enmsg, byte[] ScramMsg, byte[] User_PubKey);

    public native int sdkGetThailandIDInfoWithPhoto(byte reqType, byte[] reqCmd, byte[] enmsg, byte[] ScramMsg, byte[] User_PubKey, byte[] photo);

    public native int sdkVerifyCustomerKey(byte[] dectyptKey);

    public native int sdkUpdateClock(byte[] msgParam);

    public native int sdkModifyCustomerKey(byte[] oldkey, byte[] newKey);

    public native int sdkDesfireGetKeySettings(byte[] getKeySettings);

    public native int sdkDesfireGetKeyVersion(byte[] getKeyVersion);

    public native int sdkDesfireFreeMem(byte[] getFreeMem);

    public native int sdkDesfireChangeKeySettings(byte settings);

    public native int sdkDesfireCreateApplication(byte[] CreateApp, byte keyNum, byte keyType);

    public native int sdkDesfireSelectApplication(byte[] aID);

    public native int sdkDesfireFormatPICC();

    public native int sdkDesfireDeleteApplication(byte[] aID);

    public native int sdkDesfireGetVersion(byte[] getVersion);

    public native int sdkDesfireCommitTransaction();

    public native int sdkDesfireAbortTransaction();

    /**
     * The IDs come back in getAppIDs, and their length in len[0]. The same pattern holds for
     * sdkDesfireGetFileIDs and sdkDesfireGetFileSettings.
     */
    public native int sdkDesfireGetApplicationIDs(byte[] getAppIDs, int[] len);

    public native int sdkDesfireChangeKey(byte keyNo, byte[] changeKeyParam, byte[] size);

    public native int sdkDesfireAuthenticateISO(byte keyNo, byte[] key, byte type);

    public native int sdkDesfireAuthenticate(byte keyNo, byte[] key, byte type);

    public native int sdkDesfireAuthenticateAES(byte keyNo, byte[] key, byte type);

    public native int sdkDesfireAuthenticateEV2First(byte keyNo, byte[] key, byte type, byte pcdcaps2, byte[] pdcap2);

    public native int sdkDesfireAuthenticateEV2NonFirst(byte keyNo, byte[] key, byte type);

    public native int sdkDesfireGetFileIDs(byte[] getFileIDs, int[] len);

    public native int sdkDesfireGetFileSettings(byte fileNo, byte[] getFileSettings, int[] size);

    public native int sdkDesfireChangeFileSettings(byte fileNo, byte commSett, byte[] accessRights);

    public native int sdkDesfireCreateStdDataFile(byte fileNp, byte commSett, byte[] Param, int fileSize);

    public native int sdkDesfireCreateBackupDataFile(byte fileNp, byte commSett, byte[] Param, int fileSize);

    public native int sdkDesfireCreateValueFile(byte fileNo, byte commSett, byte[] Param, int lowerlimit, int upperlimit, int value, byte LimitedCreditEnable);

    public native int sdkDesfireCreateCyclicRecordFile(byte fileNo, byte commSett, byte[] param, int RecordSize, int maxNumRecord);

    public native int sdkDesfireCreateLinearRecordFile(byte fileNo, byte commSett, byte[] Param, int RecordSize, int maxNumRecord);

    public native int sdkDesfireDeleteFile(byte fileNo);

    public native int sdkDesfireGetValue(byte fileNo, byte[] getValue);

    /**
     * offset and length are ints passed apart from dataOut, so dataOut must be allocated to at
     * least the requested length by the caller.
     */
    public native int sdkDesfireReadData(byte fileNo, int offset, int length, byte[] dataOut);

    public native int sdkDesfireWriteData(byte fileNo, int offset, int length, byte[] dataIn);

    public native int sdkDesfireCredit(byte fileNo, byte[] creditValue);

    public native int sdkDesfireDebit(byte fileNo, byte[] debitValue);

    public native int sdkDesfireLimitedCredit(byte fileNo, byte[] limiteCreditValue);

    public native int sdkDesfireReadRecords(byte fileNo, int offset, int length, byte[] recData);

    public native int sdkDesfireWriteRecord(byte fileNo, int offset, int length, byte[] recData);

    public native int sdkDesfireClearRecordFile(byte fileNo);

    public native int sdkDesfireGetCardUID(byte[] cardUIDInfo);

    /**
     * The Extend forms match the calls above them except for an added commSet byte after fileNo.
     * Choosing an Extend form is how a caller supplies that setting.
     */
    public native int sdkDesfireGetValueExtend(byte fileNo, byte commSet, byte[] getValue);

    public native int sdkDesfireLimitedCreditExtend(byte fileNo, byte commSet, byte[] limiteCreditValue);

    public native int sdkDesfireCreditExtend(byte fileNo, byte commSet, byte[] creditValue);

    public native int sdkDesfireDebitExtend(byte fileNo, byte commSet, byte[] debitValue);

    public native int sdkDesfireReadDataExtend(byte fileNo, byte commSet, int offset, int length, byte[] dataOut);

    public native int sdkDesfireWriteDataExtend(byte fileNo, byte commSet, int offset, int length, byte[] dataIn);

    public native int sdkDesfireReadRecordsExtend(byte fileNo, byte commSet, int offset, int length, byte[] recData);

    public native int sdkDesfireWriteRecordExtend(byte fileNo, byte commSet, int offset, int length, byte[] recData);

    /**
     * Unlike sdkDesfireChangeKey, this form takes a result array ret and the current key number.
     * Its first byte parameter is named ChangeKeyCmdLenOrHever.
     */
    public native int sdkDesfireChangeKeyExtend(byte ChangeKeyCmdLenOrHever, byte[] ChangeKeyParam, byte[] ret, byte keyLan, byte currentKeyNo);

    /**
     * Takes no arguments and returns an int status, like its partner sdkZ91mVoltsOff below.
     */
    public native int sdkZ91mVoltsOn();

    public native int sdkZ91mVoltsOff();

}
