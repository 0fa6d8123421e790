/*
 * Exposes the contactless reader as one instance over the native handle, with calls for searching,
 * resetting and exchanging APDUs with cards and for m1, NTAG, MIFARE Plus and DESFire commands.
 * Nearly every method forwards its arguments to the same-named native method and returns its int
 * status, where 0 means success. The rfEnabled flag, set by CardReaderManager.configureReaders, is
 * read only by searchCardIfEnabled; all other calls run regardless. A few wrappers copy native
 * output from scratch buffers into caller arrays, and m1VerifyKeys chains searches and key checks
 * to try several keys.
 */
package com.fentavel.sdk.card;

import com.fentavel.base.SmartPosJni;
import com.fentavel.sdk.util.StringUtils;

/**
 * Rf卡读卡器
 */
public class RfCard {
    /**
     * Captured on the first getInstance call and used by every method.
     */
    private static SmartPosJni smartPos;
    /**
     * Stays false until configureReaders turns it on; only searchCardIfEnabled reads it.
     */
    private boolean rfEnabled = false;

    private RfCard() {
    }

    /**
     * Not public, so callers outside the package get it through CardReaderManager.getRFCard; the
     * handle argument counts only on the first call.
     */
    protected static synchronized RfCard getInstance(SmartPosJni smartPos) {
        if (RfCard.instance == null) {
            RfCard.smartPos = smartPos;
            instance = new RfCard();
        }
        return instance;
    }

    void setRfEnabled(boolean flag) {
        this.rfEnabled = flag;
    }

    /**
     * 射频读卡器未开启时返回 -1303；寻卡成功时把 uidLen[0] 与 atsLen[0] 的负值置为 0
     */
    int searchCardIfEnabled(byte cardType, byte[] atq, byte[] uidLen, byte[] uid, byte[] atsLen, byte[] ats) {
        // Example of the clamp: a length byte 0x90 reads as -112 in Java's signed byte and is
        // stored back as 0, while 0x10 stays 16. It runs only when the search returned 0.
        if (rfEnabled) {
            int retval = smartPos.sdkRfSearchCard(cardType, atq, uidLen, uid, atsLen, ats);
            if (retval == 0) {
                uidLen[0] = (byte) (uidLen[0] < 0 ? 0 : uidLen[0]);
                atsLen[0] = (byte) (atsLen[0] < 0 ? 0 : atsLen[0]);
            }
            return retval;
        }
        return -1303;
    }

    /**
     * 关闭rf读卡器，关闭非接卡模块天线
     *
     * @return 执行结果 0：成功 其他失败
     */
    public int rfCardPowerDown() {
        return smartPos.sdkRfPowerDown();
    }

    /**
     * 打开 rf 读卡器，激活非接模块开启非接卡模块天线，并非是激活卡，实际并未操作卡
     *
     * @return 执行结果 0：成功 其他失败
     */
    public int rfCardPowerOn() {
        return smartPos.sdkRfPowerOn();
    }

    /**
     * 判断卡是否还存在
     *
     * @return 执行结果 0：成功 其他失败
     */
    public int rfCardMoveCard() {
        return smartPos.sdkRfMoveCard();
    }

    /**
     * 查找 RF_TYPE 类型(单张)射频卡,查找成功返回卡类型和卡的UID，而且激活卡(但是没有操作)使之处于工作状态，同时卡处于天线工作区内，再使用其他API 的时候，需要用这个API过，如果该 API 调用返回找卡失败，则之前获得的信息无效。
     *
     * @param cardType   0[bit0]：卡 type A
     *                   1[bit1]：卡 type B
     *                   2[bit2]：预留
     * @param atq        bit15 — bit8：UID 大小
     *                   bit7 — bit6：防碰撞寻卡机制
     *                   bit4 — bit0：卡序列号
     * @param uID        如果uid长度小于4，则结果的4-uid.len个字节的内容为0
     * @param sak        bit0==1: UID 未完整
     *                   bit2==1: 卡符合 ISO14443-4
     * @param ats        具体看卡规格
     * @param atsLengtch 大部分卡都满足 4位的长度，也有例外
     * @return 执行结果 0：成功 其他失败
     */
    public int rfSearchCard(byte cardType, byte[] atq, byte[] uID, byte[] sak, byte[] ats, byte[] atsLengtch) {
        // The arrays reach the native search in the given order with no length clamping, unlike
        // the other two search methods.
        return smartPos.sdkRfSearchCard(cardType, atq, uID, sak, ats, atsLengtch);
    }

    /**
     * 完成rf ats发送,但并不回送ats信息
     *
     * @param atq bit15 — bit8：UID 大小
     *            bit7 — bit6：防碰撞寻卡机制
     *            bit4 — bit0：卡序列号
     * @param uID 如果uid长度小于4，则结果的4-uid.len个字节的内容为0
     * @return 执行结果 0：成功 其他失败
     */
    public int rfSearchCard(byte cardType, byte[] atq, byte[] uID) {
        // uidLen, atsLen and the 300-byte ATS buffer are local, so the caller receives only atq,
        // uID and the status.
        byte uidLen[] = new byte[1];
        byte atsLen[] = new byte[1];
        byte ats[] = new byte[300];

        int retval = smartPos.sdkRfSearchCard(cardType, atq, uidLen, uID, atsLen, ats);
        if (retval == 0) {
            uidLen[0] = (byte) (uidLen[0] < 0 ? 0 : uidLen[0]);
            atsLen[0] = (byte) (atsLen[0] < 0 ? 0 : atsLen[0]);

        }

        return retval;
    }

    /**
     * 复位rf 卡（非接触式CPU卡），不回送ATR信息
     *
     * @return 执行结果 0：成功 其他失败
     */
    public int rfReset() {
        // The ATR and its length land in local arrays that are dropped, so only the status reaches
        // the caller.
        byte[] ATR = new byte[300];
        int ATRLength[] = new int[10];
        return smartPos.sdkRfCpuReset(ATRLength, ATR);
    }

    /**
     * 复位rf 卡（非接触式CPU卡），调用之前需要成功执行rfSearchCard函数.
     */
    public int rfReset(byte[] atr, int[] val) {
        // The native call takes the length array first and the ATR buffer second, the reverse of
        // this method's parameters.
        return smartPos.sdkRfCpuReset(val, atr);

    }

    /**
     * 与非接卡交易数据，rf apdu数据，调用之前须确保rfReset 成功执行.
     */
    public int rfExchangeAPDU(byte[] apduSend, byte[] apduReceive,
                              int[] apduReceiveLength) {
        // The whole apduSend array is sent; a null array throws NullPointerException here.
        int apduSendLength = apduSend.length;
        return smartPos.sdkRfExchangeAPDU(apduSend, apduSendLength, apduReceive, apduReceiveLength);
    }

    public byte[] rfExchangeAPDU(byte[] apduSend) {
        // The reply is received into a 500-byte buffer and the first apduReceiveLength[0] bytes
        // are copied out. Example: status 0 with length 2 returns a 2-byte array; any non-zero
        // status returns null. A reported length above 500 makes arraycopy throw
        // IndexOutOfBoundsException.
        byte[] apduReceive = new byte[500];
        int[] apduReceiveLength = new int[10];
        int result = smartPos.sdkRfExchangeAPDU(apduSend, apduSend.length, apduReceive, apduReceiveLength);
        byte[] newArray = null;
        if (result == 0) {
            int i = apduReceiveLength[0];
            newArray = new byte[i];
            System.arraycopy(apduReceive, 0, newArray, 0, i);
        }

        return newArray;
    }


    /**
     * 获取身份证UID
     *
     * @param pBuf 返回UID,预留>=10个字节
     */
    public int getIDCardUid(byte[] pBuf) {
        // All 10 bytes are copied even when retval is non-zero, so pBuf needs at least 10 bytes or
        // the loop throws ArrayIndexOutOfBoundsException.
        byte buf[] = new byte[10];
        int retval = smartPos.sdkIDCardUid(buf);
        for (int i = 0; i < buf.length; i++) {
            pBuf[i] = buf[i];
        }

        return retval;
    }

    /**
     * 获取卡类型
     *
     * @param pBuf 返回卡类型,预留>=10个字节
     */
    public int getRfCardType(byte[] pBuf) {
        // Same 10-byte copy as getIDCardUid, done whatever the status.
        byte buf[] = new byte[10];
        int retval = smartPos.sdkCardType(buf);
        for (int i = 0; i < buf.length; i++) {
            pBuf[i] = buf[i];
        }
        return retval;
    }

    /**
     * @param blockID  该block 为哪个 sec 的 blocknum
     * @param keyType  对应 block 类型 A 还是 B
     * @param keyValue 对应的 block 的 key
     * @return 执行结果 0：成功 其他失败
     */
    public int m1ChangeKey(byte blockID, byte keyType, byte[] keyValue) {
        return smartPos.sdkMifchangeKey(blockID, keyType, keyValue);
    }


    /**
     * 密钥校验
     *
     * @param blockNum 对应的卡具体块
     * @param keyType  对应 block 类型 a 还是 b
     * @param keyValue 对应的 block 的 key
     * @return 执行结果 0：成功 其他失败
     */
    public int m1VerifyKey(byte blockNum, byte keyType, byte[] keyValue) {
        // The key length is cast to byte, so lengths above 127 arrive negative; 200 becomes -56.
        return smartPos.sdkMifVerifyKey(blockNum, keyType, keyValue, (byte) keyValue.length);
    }

    /**
     * 多密钥校验，第一个密钥失败后，每个后续密钥校验前都重新寻卡
     *
     * @param blockNum     对应的卡具体块
     * @param keyType      对应 block 类型 a 还是 b
     * @param modelLead    需要校验的密钥（十六进制字符串）
     * @param rf_card_type 重新寻卡时使用的卡类型
     * @return 执行结果 0：成功 其他失败
     */
    public int m1VerifyKeys(byte blockNum, byte keyType, String[] modelLead, byte rf_card_type) {
        int res;

        // -1308 is returned for a null or empty list and also at the end when exactly one key was
        // given and it failed, so that single failure does not surface the native code.
        if (modelLead == null) {
            return -1308;
        }

        if (modelLead.length >= 1) {
            res = m1VerifyKey(blockNum, keyType, StringUtils.convertHexToBytes(modelLead[0]));

            if (res == 0) {
                return res;
            }
        } else {
            return -1308;
        }
        if (modelLead.length >= 2) {
            // These are the atq and uID buffers for the three-argument rfSearchCard and are reused
            // on every retry.
            byte pTagType[] = new byte[1];
            byte pSn[] = new byte[300];
            // A failed search ends the loop with that search's code. Example: keys A, B, C where A
            // and B fail and C verifies gives 0; if C also fails, C's error code is returned.
            for (int i = 1; i < modelLead.length; i++) {

                // Each hex string is converted to key bytes before the card is searched again.
                byte key[] = StringUtils.convertHexToBytes(modelLead[i]);

                res = rfSearchCard(rf_card_type, pTagType, pSn);
                if (res != 0)
                    return res;

                res = m1VerifyKey(blockNum, keyType, key);
                if (res == 0)
                    break;
            }

            return res;
        }

        return -1308;
    }

    /**
     * 读取m1块
     *
     * @param blockNumber 就该卡具体扇区
     * @param blockBfr16  16字节
     */

    public int m1ReadBlock(byte blockNumber, byte[] blockBfr16) {
        // All 16 bytes are copied whatever the status, so blockBfr16 must hold at least 16 bytes.
        byte[] buf = new byte[16];
        int retval = smartPos.sdkMifReadBlock(blockNumber, buf);
        for (int i = 0; i < buf.length; i++) {
            blockBfr16[i] = buf[i];
        }
        return retval;
    }


    /**
     * 写入m1块
     *
     * @param blockNumber 就该卡具体扇区
     * @param blockBfr16  16字节
     */
    public int m1WirteBlock(byte blockNumber, byte[] blockBfr16) {
        return smartPos.sdkMifWriteBlock(blockNumber, blockBfr16);
    }

    /**
     * @param values:
     *            返回值
     * @param blockNumber
     *            m1 上的对应 block 值
     * @return 执行结果 0：成功 其他失败
     */
    public int m1ReadValue(byte blockNumber, int[] values) {
        return smartPos.sdkMifReadValue(blockNumber, values);
    }

    /**
     * 操作m1块上的值 增加或减少
     *
     * @param ValOperate                命令值 m1_increment m1_decrement 分别为1，2
     * @param blockNumber               m1上的对应block值
     * @param Value                     操作值
     * @return 执行结果 0：成功 其他失败
     */
    public int m1ValueOperate(byte blockNumber, byte ValOperate, int Value) {
        return smartPos.sdkMifValueOperate(blockNumber, ValOperate, Value);
    }

    /**
     * 可以设置felica读卡的超时时间
     *
     * @param timeout 1000 是一秒
     */
    public int mFSetFelicaTime(int timeout) {
        return smartPos.sdkMifSetFelicaTime(timeout);
    }

    /**
     * The NTAG and DESFire wrappers below forward their arguments unchanged and return the native
     * status; output buffers are filled by the native side.
     */
    public int ntagChangeKey(byte newKey[]) {
        return smartPos.sdkNtagChangeKey(newKey);
    }

    public int ntagReadCnt(byte cntBfr3[]) {
        return smartPos.sdkNtagReadCnt(cntBfr3);
    }

    public int ntagVersion(byte versionBfr[]) {
        return smartPos.sdkNtagVersion(versionBfr);
    }

    public int ntagFastRead(byte startBlock, byte endBlock, byte readBfr[]) {
        return smartPos.sdkNtagFastRead(startBlock, endBlock, readBfr);
    }

    public int ntagFastWrite(byte startBlock, byte writeBfr[]) {
        return smartPos.sdkNtagFastWrite(startBlock, writeBfr);
    }

    public int ntagKeyProtect(byte pwd, byte protectBlock) {
        return smartPos.sdkNtagKeyProtect(pwd, protectBlock);
    }


    public int sdkNtagVerifyKey(byte[] pwd) {
        return smartPos.sdkNtagVerifyKey(pwd);
    }


    /**
     * MIFARE Plus 首次认证.
     *
     * @param cmd_Bfr    指令
     * @param Resy_1_Bfr 认证数据
     */
    public int mFPlusFirstAuthen(byte[] cmd_Bfr, byte[] Resy_1_Bfr) {
        return smartPos.sdkMfPlusFirstAuthen(cmd_Bfr, Resy_1_Bfr);
    }

    /**
     * 个人化写数据.
     *
     * @param cmd_Bfr 指令
     */
    public int mFPlusWritePerso(byte[] cmd_Bfr) {
        return smartPos.sdkMfPlusWritePerso(cmd_Bfr);
    }

    /**
     * 提交个人化数据.
     */
    public int mFPlusCommitPerso() {
        return smartPos.sdkMfPlusCommitPerso();
    }

    /**
     * 切换安全等级.
     *
     * @param level    目标等级
     * @param keyBfr16 密码 16字节
     */
    public int mFPlusCommitPerso(byte level, byte[] keyBfr16) {
        // This two-argument overload forwards to the native security-level switch with the target
        // level and a 16-byte key.
        return smartPos.sdkMfPlusSwitchLevel(level, keyBfr16);
    }

    /**
     * SL3读数据.
     *
     * @param cmd_Bfr     指令
     * @param Block_Count 读取个数
     * @param readDatabfr 16*blockCount字节
     */
    public int mFPlusL3Read(byte[] cmd_Bfr, byte Block_Count, byte[] readDatabfr) {
        // Block_Count is a signed byte: 3 gives 48 bytes, while a negative count makes the
        // allocation throw NegativeArraySizeException. All dataLen bytes are copied regardless of
        // retval, so readDatabfr must be at least that long.
        int dataLen = 16 * Block_Count;

        byte pEncData[] = new byte[dataLen];
        int retval = smartPos.sdkMfPlusL3Read(cmd_Bfr, Block_Count, pEncData);
        for (int i = 0; i < pEncData.length; i++) {
            readDatabfr[i] = pEncData[i];
        }

        return retval;
    }

    /**
     * SL3写数据.
     *
     * @param cmd_Bfr     指令
     * @param Block_Count 写入个数
     * @param IV_Data     16*blockCount字节
     */
    public int mFPlusL3Write(byte[] cmd_Bfr, byte Block_Count, byte[] IV_Data) {
        return smartPos.sdkMfPlusL3Write(cmd_Bfr, Block_Count, IV_Data);
    }

    public int desfireSelectApplication(byte[] AID) {
        return smartPos.sdkDesfireSelectApplication(AID);
    }

    public int desfireAuthenticateISO(byte keyBlock, byte err_Code[]) {
        // The buffer's own length is passed as a byte here, whereas the AES, EV2 non-first and
        // plain authenticate wrappers pass a fixed 16 whatever the array size.
        return smartPos.sdkDesfireAuthenticateISO(keyBlock, err_Code, (byte) err_Code.length);
    }

    public int desfireAuthenticateAES(byte keyBlock,
                                         byte err_Code[]) {
        return smartPos.sdkDesfireAuthenticateAES(keyBlock, err_Code, (byte) 16);
    }

    public int desfireGetVersion(byte[] err_Code) {
        return smartPos.sdkDesfireGetVersion(err_Code);
    }

    public int desfireGetCardUID(byte[] err_Code) {
        return smartPos.sdkDesfireGetCardUID(err_Code);
    }

    public int desfireGetKeySettings(byte[] err_Code) {
        return smartPos.sdkDesfireGetKeySettings(err_Code);
    }


    public int desfireAuthenticateEV2NonFirst(byte keyBlock, byte pGetValueCmdCounter[]) {
        return smartPos.sdkDesfireAuthenticateEV2NonFirst(keyBlock, pGetValueCmdCounter, (byte) 16);
    }

    public int desfireGetValue(byte fileNo, byte[] value) {
        return smartPos.sdkDesfireGetValue(fileNo, value);
    }

    public int desfireDebitExtend(byte fileNo, byte commMode, byte Descrypt_value[]) {
        return smartPos.sdkDesfireDebitExtend(fileNo, commMode, Descrypt_value);
    }

    public int desfireDebit(byte fileNo, byte[] value) {
        return smartPos.sdkDesfireDebit(fileNo, value);
    }

    public int desfireCreditExtend(byte fileNo, byte commMode, byte[] value) {
        return smartPos.sdkDesfireCreditExtend(fileNo, commMode, value);
    }

    public int desfireCredit(byte fileNo, byte[] value) {
        return smartPos.sdkDesfireCredit(fileNo, value);
    }

    public int desfireCommitTransaction() {
        return smartPos.sdkDesfireCommitTransaction();
    }

    public int desfireAbortTransaction() {
        return smartPos.sdkDesfireAbortTransaction();
    }

    public int desfireChangeKey(byte cmdnum, byte cmdKey[], byte cmdKeyNewData[]) {
        return smartPos.sdkDesfireChangeKey(cmdnum, cmdKey, cmdKeyNewData);
    }

    public int desfireChangeKeyExtend(int ucKeyNo, byte cmdKey[], byte cmdKeyNewData[], byte versionData) {
        // ucKeyNo is narrowed to byte, so 257 becomes 1; the new key data's length is also passed
        // as a byte.
        return smartPos.sdkDesfireChangeKeyExtend((byte) ucKeyNo, cmdKey, cmdKeyNewData, (byte) cmdKeyNewData.length, versionData);
    }

    public int desfireCreateStdDataFile(byte fileNo, byte commMode, byte[] accessRights, int fileSize) {
        return smartPos.sdkDesfireCreateStdDataFile(fileNo, commMode, accessRights, fileSize);
    }

    public int desfireChangeKeySettings(byte KeySetFlag) {
        return smartPos.sdkDesfireChangeKeySettings(KeySetFlag);
    }

    public int desfireDeleteApplication(byte aid[]) {
        return smartPos.sdkDesfireDeleteApplication(aid);
    }

    public int desfireLimitedCreditExtend(byte RecordNo, byte commMode, byte[] value) {
        return smartPos.sdkDesfireLimitedCreditExtend(RecordNo, commMode, value);
    }

    public int desfireLimitedCredit(byte RecordNo, byte value[]) {
        return smartPos.sdkDesfireLimitedCredit(RecordNo, value);
    }

    public int desfireCreateApplication(byte aid[], byte key_settings, byte KeyNum) {
        return smartPos.sdkDesfireCreateApplication(aid, key_settings, KeyNum);
    }

    public int desfireFormatPICC() {
        return smartPos.sdkDesfireFormatPICC();
    }

    public int desfireFreeMem(byte[] mem) {
        return smartPos.sdkDesfireFreeMem(mem);
    }

    public int desfireAuthenticate(byte cardLevelKey, byte pRandDataBfr16[]) {
        return smartPos.sdkDesfireAuthenticate(cardLevelKey, pRandDataBfr16, (byte) 16);
    }

    public int desfireAuthenticateEV2First(byte cardLevelKey, byte[] pRandDataBfr, byte[] pGetValueCmdCounter) {
        // A null command counter is sent with length 0; the random-data length is always 16.
        int randDatalen = 0;
        if (pGetValueCmdCounter != null) {
            randDatalen = pGetValueCmdCounter.length;
        }
        return smartPos.sdkDesfireAuthenticateEV2First(cardLevelKey, pRandDataBfr, (byte) 16, (byte) randDatalen, pGetValueCmdCounter);
    }

    public int desfireDeleteFile(byte FileNum) {
        return smartPos.sdkDesfireDeleteFile(FileNum);
    }

    public int desfireClearRecordFile(byte FileNum) {
        return smartPos.sdkDesfireClearRecordFile(FileNum);
    }

    public int desfireGetValueExtend(byte FileNum, byte commMode, byte[] pGetValueData) {
        return smartPos.sdkDesfireGetValueExtend(FileNum, commMode, pGetValueData);
    }

    public int desfireWriteRecord(byte fileNo, int offset, int pBackUpDatalong, byte pWriteDataBfr[]) {
        return smartPos.sdkDesfireWriteRecord(fileNo, offset, pBackUpDatalong, pWriteDataBfr);
    }

    public int desfireWriteRecordExtend(byte fileNo, byte commMode, int offset, int pBackUpDatalong, byte pWriteDataBfr[]) {
        return smartPos.sdkDesfireWriteRecordExtend(fileNo, commMode, offset, pBackUpDatalong, pWriteDataBfr);
    }

    public int desfireReadRecords(byte fileNo, int offset, int pBackUpDatalong, byte[] BackUpData) {
        return smartPos.sdkDesfireReadRecords(fileNo, offset, pBackUpDatalong, BackUpData);
    }

    public int desfireReadRecordsExtend(byte fileNo, byte commMode, int offset, int pBackUpDatalong, byte[] BackUpData) {
        return smartPos.sdkDesfireReadRecordsExtend(fileNo, commMode, offset, pBackUpDatalong, BackUpData);
    }

    public int desfireWriteData(byte fileNo, int offset, int pBackUpDatalong, byte pWriteDataBfr[]) {
        return smartPos.sdkDesfireWriteData(fileNo, offset, pBackUpDatalong, pWriteDataBfr);
    }

    public int desfireWriteDataExtend(byte fileNo, byte commMode, int offset, int pBackUpDatalong, byte pWriteDataBfr[]) {
        return smartPos.sdkDesfireWriteDataExtend(fileNo, commMode, offset, pBackUpDatalong, pWriteDataBfr);
    }

    public int desfireReadData(byte fileNo, int offset, int pBackUpDatalong, byte[] BackUpData) {
        return smartPos.sdkDesfireReadData(fileNo, offset, pBackUpDatalong, BackUpData);
    }

    public int desfireReadDataExtend(byte fileNo, byte commMode, int offset, int pBackUpDatalong, byte[] BackUpData) {
        return smartPos.sdkDesfireReadDataExtend(fileNo, commMode, offset, pBackUpDatalong, BackUpData);
    }

    public int desfireCreateLinearRecordFile(byte fileNo, byte commMode, byte[] pBackUpDatalong, int minData, int maxData) {
        return smartPos.sdkDesfireCreateLinearRecordFile(fileNo, commMode, pBackUpDatalong, minData, maxData);
    }

    public int desfireCreateCyclicRecordFile(byte fileNo, byte commMode, byte[] pBackUpDatalong, int minData, int maxData) {
        return smartPos.sdkDesfireCreateCyclicRecordFile(fileNo, commMode, pBackUpDatalong, minData, maxData);
    }

    public int desfireGetFileSettings(byte cmdFileNo, byte[] tagGetVersion, int[] versionLen) {
        return smartPos.sdkDesfireGetFileSettings(cmdFileNo, tagGetVersion, versionLen);
    }

    public int desfireCreateValueFile(byte ucValuedNo, byte ucFlag1, byte blocks[], int MinData, int MaxData, int MinData2, byte Number) {
        return smartPos.sdkDesfireCreateValueFile(ucValuedNo, ucFlag1, blocks, MinData, MaxData, MinData2, Number);
    }

    public int desfireCreateBackupDataFile(byte fileNo, byte commMode, byte[] pBackUpDatalong, int libarySize) {
        return smartPos.sdkDesfireCreateBackupDataFile(fileNo, commMode, pBackUpDatalong, libarySize);
    }

    public int desfireChangeFileSettings(byte FileNum, byte FileType, byte[] pBackUpDatalong) {
        return smartPos.sdkDesfireChangeFileSettings(FileNum, FileType, pBackUpDatalong);
    }

    public int desfireGetKeyVersion(byte[] szKeyVersion) {
        return smartPos.sdkDesfireGetKeyVersion(szKeyVersion);
    }

    public int desfireGetFileIDs(byte[] FileIDsBuf, int[] FileIDsCount) {
        return smartPos.sdkDesfireGetFileIDs(FileIDsBuf, FileIDsCount);
    }

    public int desfireGetApplicationIDs(byte[] szAIDsBuf, int[] ApplicationCount) {
        return smartPos.sdkDesfireGetApplicationIDs(szAIDsBuf, ApplicationCount);
    }

    /**
     * Card_Emulation_data.
     *
     * @param emulationStrData 发送卡模拟的数据
     */
    public int sendCardEmulationData(String emulationStrData) {
        // String.getBytes() uses the platform default charset, UTF-8 on Android, so the length
        // sent is a byte count and "é" counts as 2; a null string throws NullPointerException.
        byte[] emulationBfrData = emulationStrData.getBytes();
        int retval = smartPos.sdkCardEmulationData(emulationBfrData.length, emulationBfrData);
        return retval;
    }


    /**
     * Written only inside synchronized getInstance; volatile makes the stored reference visible to
     * other threads.
     */
    private static volatile RfCard instance;
}
