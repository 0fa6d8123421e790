/*
 * Wraps the PIN pad side of a payment terminal: key loading, MAC and PIN block requests,
 * device-side encryption, signature pad polling, and RSA key pairs and certificates kept as named
 * system files. Most methods hand straight through to the DeviceApi (secure chip commands) or to
 * the TerminalApi (file storage). Key pairs are generated locally and written as "<alias>.pub" and
 * "<alias>.priv", which loadKeyPair reads back and deleteKeyPair removes. Certificates live in
 * "<alias>.crt". Every alias that becomes a file name passes through isPlainName first.
 */
package com.cylalix.smartpos.tysmartposapi.inner.helper;

import android.util.Log;

import com.cylalix.smartpos.tysmartposapi.inner.api.DeviceApi;
import com.cylalix.smartpos.tysmartposapi.inner.api.TerminalApi;
import com.cylalix.smartpos.tysmartposapi.inner.model.CommandResponseData;
import com.cylalix.smartpos.tysmartposapi.inner.model.GetSignResponseEntity;
import com.cylalix.smartpos.tysmartposapi.inner.model.X500Principal;
import com.cylalix.smartpos.tysmartposapi.utils.GPMethods;
import com.cylalix.smartpos.tysmartposapi.utils.TYLog;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class PinPadHelper {

    private final String TAG = getClass().getSimpleName();
    private static PinPadHelper mPinPadHelper;
    private final DeviceApi mDeviceApi;
    private final TerminalApi mTerminalApi;

    private PinPadHelper(DeviceApi deviceApi, TerminalApi terminalApi) {
        mDeviceApi = deviceApi;
        mTerminalApi = terminalApi;
    }

    /**
     * Lazily creates one shared instance with double-checked locking; the APIs passed on later
     * calls are ignored once the instance exists.
     */
    public static PinPadHelper getInstance(DeviceApi deviceApi, TerminalApi terminalApi) {
        if (mPinPadHelper == null) {
            synchronized (PinPadHelper.class) {
                if (mPinPadHelper == null) {
                    mPinPadHelper = new PinPadHelper(deviceApi, terminalApi);
                }
            }
        }
        return mPinPadHelper;
    }

    public CommandResponseData selectKeyGroup(int i) {
        return mDeviceApi.selectKeyGroup(i);
    }

    public CommandResponseData updateMainKey(String mainKey, String checkValue) {
        return mDeviceApi.updateMainKey(mainKey, checkValue);
    }

    public CommandResponseData updateWorkKey(int keyType, String sour, String target) {
        // The source and target strings are joined into one payload; for example sour "AB" and
        // target "CD" send "ABCD".
        target = sour + target;
        CommandResponseData ret = null;
        // key types: 2 = PIK, 0 = MAK, 1 = TDK
        if (keyType == 2) {
            ret = mDeviceApi.updatePIK(target);
        }
        if (keyType == 0) {
            ret = mDeviceApi.updateMAK(target);
        }
        if (keyType == 1) {
            ret = mDeviceApi.updateTDK(target);
        }
        // A keyType other than 0, 1 or 2 matches no branch, so ret stays null, nothing is logged
        // and null is returned.
        if (ret != null) {
            Log.d(TAG, "update work key response code:" +
                    GPMethods.Int2HexStr(ret.getStatusCode(), 4));
        }
        return ret;
    }

    public CommandResponseData getRandom() {
        return mDeviceApi.getRandom();
    }

    public CommandResponseData encryptData(int encryptType, byte[] macKey, int indx, byte[]... data) {
        return mDeviceApi.encryptData(encryptType, macKey, indx, data);
    }

    public CommandResponseData updateTransKey(String tranKey) {
        return mDeviceApi.updateTransKey(tranKey);
    }

    public CommandResponseData setEnAlgorithm(int encryptAlgorithm) {
        return mDeviceApi.setEnAlgorithm(encryptAlgorithm);
    }

    public int setPinBlockFormat(int i) {
        return mDeviceApi.setPinBlockFormat(i);
    }

    public CommandResponseData dukptUpdateKSN(int i, String... ksn) {
        return mDeviceApi.dukptUpdateKSN(i, ksn);
    }

    public CommandResponseData dukptUpdateIPEK(int i, String ipek) {
        return mDeviceApi.dukptUpdateIPEK(i, ipek);
    }

    public CommandResponseData dukptUpdateBDK(int bdkIndex, String bdk) {
        return mDeviceApi.dukptUpdateBDK(bdkIndex, bdk);
    }

    public CommandResponseData calculateMac(String data, int mode, String iv) {
        // A null iv selects the two-argument calcMac overload; any non-null iv, even an empty one,
        // goes through the three-argument overload.
        if (iv == null) {
            return mDeviceApi.calcMac(data, mode);
        }
        return mDeviceApi.calcMac(data, mode, iv);
    }

    public CommandResponseData getEncryptedUnionDefinedTerminalSN(byte[] Random, byte[] ChangKey) {
        return mDeviceApi.getEncryptedUnionDefinedTerminalSN(Random, ChangKey);
    }

    /**
     * A keySize other than 2048 or a keyUsage other than 1 is only logged, and generation still
     * goes ahead with the given size. An alias containing a path separator stops it. Failures from
     * the provider or the save are caught and printed, so the caller gets no result either way.
     */
    public void generateKeyPair(String dstAlias, int keyUsage, int keySize) {
        //暂时只支持RSA 2048
        if (keySize != 2048) {
            TYLog.w(TAG, "Unsupport keySize=" + keySize);
        }
        if (keyUsage != 1) {
            TYLog.e(TAG, "Unsupport algorithm=" + keyUsage);
        }
        if (!isPlainName(dstAlias)) {
            TYLog.e(TAG, "Invalid alias=" + dstAlias);
            return;
        }
        try {
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
            keyPairGenerator.initialize(keySize);
            KeyPair keyPair = keyPairGenerator.generateKeyPair();
            saveKeyPair(dstAlias, keyPair);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean injectPublicKeyCertificate(String dstAlias, String caAlias, byte[] caSign, int format) {
        if (!isPlainName(dstAlias)) {
            return false;
        }
        String dstFileName = dstAlias + ".crt";
        // The bytes are decoded with the platform default charset, and getCertificate re-encodes
        // with the same default, so the stored text is what round-trips rather than the raw bytes.
        String data = new String(caSign);
        return mTerminalApi.saveSystemFile(dstFileName, data);

    }

    public boolean injectPrivateKey(byte[] key, int format) {
        // Uses a fixed file name and no alias check, so each call overwrites the same file
        // whatever the format argument.
        String dstFileName = "client2048.pem";
        String data = new String(key);
        return mTerminalApi.saveSystemFile(dstFileName, data);
    }

    public boolean injectRootCertificate(int keyUsage, String dstAlias, byte[] caSign, int format) {
        if (!isPlainName(dstAlias)) {
            return false;
        }
        String dstFileName = dstAlias + ".crt";
        String data = new String(caSign);
        return mTerminalApi.saveSystemFile(dstFileName, data);
    }

    public byte[] getCertificate(int keyUsage, String alias, int format) {
        if (!isPlainName(alias)) {
            return null;
        }
        String dstFileName = alias + ".crt";
        String data = mTerminalApi.loadSystemFile(dstFileName);
        // Returns null if loadSystemFile returns null for a missing file.
        if (data == null) {
            return null;
        }
        return data.getBytes();
    }

    public boolean deleteCertificate(int keyUsage, String alias) {
        if (!isPlainName(alias)) {
            return false;
        }
        String dstFileName = alias + ".crt";
        return mTerminalApi.deleteSystemFile(dstFileName);
    }

    public String[] queryCertificates(int keyUsage) {
        // Passes the extension without a dot; the keyUsage argument plays no part in the query.
        String fileExtension = "crt";
        return mTerminalApi.querySystemFile(fileExtension);
    }

    /**
     * Returns true once both delete calls return without throwing; their own boolean results are
     * not checked, so a missing file still counts as success.
     */
    public boolean deleteKeyPair(String dstAlias) {
        if (!isPlainName(dstAlias)) {
            return false;
        }
        try {
            String pubName = dstAlias + ".pub";
            String privateName = dstAlias + ".priv";

            mTerminalApi.deleteSystemFile(pubName);
            mTerminalApi.deleteSystemFile(privateName);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public byte[] generateCSR(String alias, X500Principal subjectDN) {
        return new byte[0];
    }

    /**
     * Builds a hex string: the alias length via Int2HexStr width 2, the alias as hex, the data
     * length via Int2HexStr width 4, then the data as hex. str2bytes converts it for the device.
     * The device does the encryption, while decrypt below uses the locally stored private key.
     */
    public byte[] encrypt(int keyUsage, String alias, byte[] data) {
        String plainDataSize = GPMethods.Int2HexStr(alias.length(), 2);
        String srcDataSize = GPMethods.Int2HexStr(data.length, 4);
        String encryptedData = plainDataSize + GPMethods.str2HexStr(alias) + srcDataSize + GPMethods.bytesToHexString(data);
        return mDeviceApi.encrypt(keyUsage, GPMethods.str2bytes(encryptedData));
    }

    /**
     * Returns null when the key pair cannot be loaded or when the cipher throws, for example on a
     * wrong key or bad padding.
     */
    public byte[] decrypt(int keyUsage, String alias, byte[] data) {
        KeyPair keyPair = this.loadKeyPair(alias);
        byte[] decryptBytes = null;
        if (keyPair != null) {
            Cipher cipher;
            try {
                cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
                decryptBytes = cipher.doFinal(data);
                TYLog.d(TAG, "decrypt: " + decryptBytes.length + " bytes");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return decryptBytes;
    }

    public boolean switchScreenControlToK21(String[] params, int disactivation, int timeout, int display_mode) {

        StringBuilder pinpadCfgStr = new StringBuilder();

        // Each params entry is appended as given, with no separators or length prefixes, so the
        // entries must already be in the device's expected encoding.
        for (String key : params) {
            pinpadCfgStr.append(key);
        }

        // Each int is cast to one byte, keeping only the low 8 bits; for example timeout 300
        // becomes 44, i.e. hex 2C.
        pinpadCfgStr.append(GPMethods.bytesToHexString(new byte[]{(byte) disactivation}))
                .append(GPMethods.bytesToHexString(new byte[]{(byte) timeout}))
                .append(GPMethods.bytesToHexString(new byte[]{(byte) display_mode}));

        return mDeviceApi.switchScreenControlToK21(GPMethods.str2bytes(pinpadCfgStr.toString()));
    }

    public CommandResponseData getEncPinblock(String panStr, int pinTryCount, byte isOnline, String randomNumber, String entryTips) {

        // A null randomNumber selects the overload without it.
        if (randomNumber == null) {
            return mDeviceApi.getEncPinblock(panStr, pinTryCount, isOnline, entryTips);
        }
        return mDeviceApi.getEncPinblock(panStr, pinTryCount, isOnline, randomNumber, entryTips);
    }

    /**
     * Parses the signature-pad reply. With 4 bytes, byte 0 is the count, byte 1 the button id and
     * bytes 2–3 the status, i.e. hex characters 4–8. With 2 bytes, the whole reply is the status.
     */
    public GetSignResponseEntity getSignNum() {
        GetSignResponseEntity getSignResponseEntity = new GetSignResponseEntity();
        byte[] ret = mDeviceApi.getSignNum();
        if (ret != null && ret.length != 0) {
            String resStr = GPMethods.bytesToHexString(ret);
            Log.e("TAG", "command response: " + resStr);
            if (ret.length == 4) {
                getSignResponseEntity.setButtonID(ret[1]);
                getSignResponseEntity.setResCode(resStr.substring(4, 8));
                // Per the log texts: 9000 input complete, 6985 keypad not yet opened, 8004
                // timeout, 8005 cancelled. None of these set needLoop.
                if (resStr.startsWith("9000", 4)) {
                    Log.d(TAG, "输入完成");
                } else if (resStr.startsWith("6985", 4)) {
                    Log.d(TAG, "使用条件不满足，还未打开键盘");
                } else if (resStr.startsWith("8004", 4)) {
                    Log.d(TAG, "输入超时");
                } else if (resStr.startsWith("8005", 4)) {
                    Log.d(TAG, "取消");
                } else {
                    // Any other status, including 8900 still entering, 8902 over maximum length
                    // and 8903 under minimum length, marks the entity so the caller polls again.
                    getSignResponseEntity.setNeedLoop(1);
                    if (resStr.startsWith("8900", 4)) {
                        Log.d(TAG, "输入中");
                    } else if (resStr.startsWith("8902", 4)) {
                        Log.d(TAG, "输入超过最大长度");
                    } else if (resStr.startsWith("8903", 4)) {
                        Log.d(TAG, "输入不足最小长度");
                    }
                }
            } else if (ret.length == 2) {
                getSignResponseEntity.setResCode(resStr);
                Log.d(TAG, "设备只返回了状态码");
                if (resStr.equals("6985")) {
                    Log.d(TAG, "使用条件不满足，还未打开键盘");
                } else if (resStr.equals("8004")) {
                    Log.d(TAG, "输入超时");
                } else if (resStr.equals("8005")) {
                    Log.d(TAG, "取消");
                }
            } else {
                Log.d(TAG, "未知的指令回复");
            }
            // Runs for every non-empty reply whatever its length, so a 2-byte reply also sets the
            // count from its first byte.
            getSignResponseEntity.setSignCount(ret[0]);
        }
        return getSignResponseEntity;
    }

    public boolean releaseK21ScreenControl() {
        return mDeviceApi.releaseK21ScreenControl();
    }

    /**
     * DER bytes are turned into Strings with ISO-8859-1 before saving, and loadKeyPair
     * reverses this with getBytes using the same charset, so each byte maps to one character.
     */
    private void saveKeyPair(String dstAlias, KeyPair keyPair) {

        PrivateKey privateKey = keyPair.getPrivate();
        PublicKey publicKey = keyPair.getPublic();

        // 1.公钥写入到文件
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(publicKey.getEncoded());
        // The ".pub" and ".priv" suffixes must match those in loadKeyPair and deleteKeyPair.
        String pubName = dstAlias + ".pub";
        String publicKeyData = new String(x509EncodedKeySpec.getEncoded(), StandardCharsets.ISO_8859_1);
        mTerminalApi.saveSystemFile(pubName, publicKeyData);

        // 2.私钥写入到文件
        PKCS8EncodedKeySpec pkcs8EncodedKeySpec5 = new PKCS8EncodedKeySpec(
                privateKey.getEncoded());

        String privateName = dstAlias + ".priv";
        String privateKeyData = new String(pkcs8EncodedKeySpec5.getEncoded(), StandardCharsets.ISO_8859_1);
        mTerminalApi.saveSystemFile(privateName, privateKeyData);

    }

    /**
     * Rejects names containing '/' or '\\' so an alias cannot point outside the file store. A null
     * alias passes and then becomes the file prefix "null".
     */
    private static boolean isPlainName(String alias) {
        return alias == null || (alias.indexOf('/') < 0 && alias.indexOf('\\') < 0);
    }

    private KeyPair loadKeyPair(String alias) {
        KeyPair keyPair = null;
        if (!isPlainName(alias)) {
            return null;
        }
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // 取公钥
            byte[] publicKeyByte = null;
            String pubName = alias + ".pub";
            String data = mTerminalApi.loadSystemFile(pubName);
            // If loadSystemFile returns null, getBytes throws, the catch prints it and the method
            // returns null. The same happens when the stored bytes are not a valid RSA key.
            publicKeyByte = data.getBytes(StandardCharsets.ISO_8859_1);
            // 公钥规范
            X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(publicKeyByte);
            PublicKey keyPublic = keyFactory.generatePublic(publicKeySpec);

            // 取私钥
            byte[] privateKeyByte = null;
            String privateName = alias + ".priv";
            data = mTerminalApi.loadSystemFile(privateName);
            privateKeyByte = data.getBytes(StandardCharsets.ISO_8859_1);
            // 私钥规范
            PKCS8EncodedKeySpec privateKeySpec = new PKCS8EncodedKeySpec(privateKeyByte);
            PrivateKey keyPrivate = keyFactory.generatePrivate(privateKeySpec);
            keyPair = new KeyPair(keyPublic, keyPrivate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return keyPair;
    }

}
