package com.cylalix.smartpos.tysmartposapi.modules.pinpad;

import android.os.Bundle;

import com.cylalix.smartpos.tysmartposapi.OperationResult;
import com.cylalix.smartpos.tysmartposapi.inner.model.GetSignResponseEntity;
import com.cylalix.smartpos.tysmartposapi.inner.model.X500Principal;
import com.cylalix.tysecuritypin.customkeyboard.model.KeyInfo;

import java.util.ArrayList;

public interface PinPadDevice {
    /**
     * Return device random number
     *
     * @return
     */
    OperationResult getRandom();

    /**
     * Set Algorithm for encryption regardless of Pin Pad Appearance.
     * Algorithm includes TRIPLE_DES, DES etc.
     *
     * @param algorithmType
     * @return 0-Success  1-Failure
     */
    int setEnAlgorithm(int algorithmType);

    /**
     * Set Pin Block Format regardless of Pin Pad Appearance.
     * Format includes ISO9564-1 FORMAT0 etc.
     *
     * @param pinBlockFormat
     * @return 0-Success  1-Failure
     */
    int setPinBlockFormat(int pinBlockFormat);

    /**
     * appearance:Pin Pad panel with fix buttons.
     * After user input the amount,
     * it needs user input the pin and get the pin block by this api.
     * In this case, pin space format cannot be used.
     * parameter:
     *
     * @param cardNo
     * @param workingKeyIndex
     * @param pinSpaceFormat
     * @param workingKey
     * @param buffMode        K22/K21 series pos :
     *                        BUFFER_MODE_DUKPT_DES //ANSI x9.24-1 dukpt des
     *                        BUFFER_MODE_DUKPT_AES //ISO 20008 dukpt aes
     *                        BUFFER_MODE_DUKPT_SM1 //ISO 20008 dukpt sm1
     *                        BUFFER_MODE_DUKPT_SM4 //ISO 20008 dukpt sm4
     *                        P90 pos :
     *                        MAIN_KEY_BUFFER  主密钥缓冲区
     *                        WORKING_KEY_BUFFER  工作密钥缓冲区
     *                        METHOD1 DES/TDES.
     * @return
     */
    OperationResult getEncPinblock(String cardNo, int workingKeyIndex, byte pinSpaceFormat, String workingKey, String buffMode);

    void startPinPad(Bundle p, PinPadResultListener resultListener);

    void startPinPad(Bundle p, ArrayList<KeyInfo> keyInfos, PinPadResultListener resultListener);

    /**
     * 更新明文的主密钥
     *
     * @param mainPlainKey
     * @return
     */
    int updatePlainMainKey(String mainPlainKey);

    /**
     * 更新密文的主密钥
     *
     * @param oldMainKey
     * @param mainCipherKey
     * @return
     */
    int updateMainKey(String oldMainKey, String mainCipherKey);

    /**
     * 更新密文的工作密钥
     *
     * @param workingIndex
     * @param workingCipherKey
     * @param workingKeyBuff
     * @return
     */
    int updateWorkKey(int workingIndex, String workingCipherKey, String workingKeyBuff);

    /**
     * 更新传输密钥
     *
     * @param key
     * @return
     */
    int updateTransKey(String key);

    OperationResult encryptKSN(String oldKey, String newKey);

    /**
     * 选择密钥组
     *
     * @param keyIndex
     * @return
     */
    int selectKeyGroup(int keyIndex);

    /**
     * dukpt下发bdk
     *
     * @param dukptIndex
     * @param bdk
     * @return
     */
    int dukptUpdateBDK(int dukptIndex, String bdk);

    /**
     * dukpt下发ipek
     *
     * @param dukptIndex
     * @param ipek
     * @return
     */
    int dukptUpdateIPEK(int dukptIndex, String ipek);

    /**
     * dukpt初始化KSN
     *
     * @param dukptIndex
     * @param ksn
     * @return
     */
    OperationResult dukptUpdateKSN(int dukptIndex, String... ksn);

    /**
     * dukpt 使用pin key和data key对数据进行加解密
     *
     * @param pinKeyIndex
     * @param ksn
     * @param encData
     * @return
     */
    byte[] decrypt(int pinKeyIndex, String ksn, byte[] encData);

    byte[] encrypt(int pinKeyIndex, String ksn, byte[] encData);

    /**
     * dukpt 使用pin key和data key对mac数据进行加解密
     *
     * @param pinKeyIndex
     * @param encData
     * @param encMode
     * @return
     */
    OperationResult encryptData(int pinKeyIndex, byte[] encData, int encMode, byte[]... iv);

    /**
     * 计算mac值
     *
     * @param encData
     * @param pinActiveKeyIndex
     * @param iv
     * @return
     */
    OperationResult calculateMac(byte[] encData, int pinActiveKeyIndex, Object... iv);

    String[] queryCertificates(int SignRefNum);

    byte[] getCertificate(int keyIndex, String ktype, int certificateIndex);

    boolean deleteCertificate(int keyIndex, String keyType);

    boolean deleteKeyPair(String alias);

    boolean injectRootCertificate(int rootIndex, String ktype, byte[] certificateBody, int certificateLen);

    boolean injectPublicKeyCertificate(String ktype, String signType, byte[] km, int rootIndex);

    boolean injectPrivateKey(byte[] plain, int RefNum);

    void generateKeyPair(String alias, int keySize, int keyType);

    GetSignResponseEntity getSignNum();

    byte[] generateCSR(String alias, X500Principal principalName);

    /**
     * k21
     * 通过串口，获取数据时通过串口，打开键盘进行数据输入，键盘会控制屏幕
     */
    boolean switchScreenControlToK21(String[] type, int startIdx, int numOfSupKey, int len);

    /**
     * 释放屏幕控制权
     */
    boolean releaseK21ScreenControl();

    /**
     * 取消个人密码输入界面
     */
    void cancelPinPad();
}
