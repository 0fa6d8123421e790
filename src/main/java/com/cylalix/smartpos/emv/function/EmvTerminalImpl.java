/*
 * Implements the callbacks an EMV kernel makes through EmvTerminalInter and bridges them to the
 * terminal, the card hardware and the application. Terminal configuration, CA public keys and AIDs
 * come from TerminalApi. Card APDUs, hashes, RSA, SM2 and random numbers go to DeviceApi. Prompts
 * such as display updates, application choice, card-number and certificate confirmation, PIN and
 * amount are passed to an EMVTransListener. Results are written into caller-supplied byte arrays,
 * and the int return is either a byte length or TY_OK/TY_ERR. The static flags isIC and isRF pick
 * the AID list, the static count tracks application-selection rounds since setListener, and
 * PosEvent.eventType picks the card channel.
 */
package com.cylalix.smartpos.emv.function;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.cylalix.smartpos.emv.inter.EmvInterface;
import com.cylalix.smartpos.emv.inter.EmvTerminalInter;
import com.cylalix.smartpos.emv.trade.Tag;
import com.cylalix.smartpos.tysmartposapi.ccid.model.PosEvent;
import com.cylalix.smartpos.tysmartposapi.impl.PinPadDeviceImpl;
import com.cylalix.smartpos.tysmartposapi.inner.api.DeviceApi;
import com.cylalix.smartpos.tysmartposapi.inner.api.TerminalApi;
import com.cylalix.smartpos.tysmartposapi.inner.model.CommandResponseData;
import com.cylalix.smartpos.tysmartposapi.inner.model.PINResult;
import com.cylalix.smartpos.tysmartposapi.modules.emv.EMVTransListener;
import com.cylalix.smartpos.tysmartposapi.modules.pinpad.PinPadResult;
import com.cylalix.smartpos.tysmartposapi.modules.pinpad.PinPadResultListener;
import com.cylalix.smartpos.tysmartposapi.utils.GPMethods;
import com.cylalix.smartpos.tysmartposapi.utils.TYLog;
import com.cylalix.smartpos.tysmartposapi.utils.tlv.Tlv;
import com.cylalix.smartpos.tysmartposapi.utils.tlv.TlvUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

/**
 * EMV参数传递给POS控制台
 */
public class EmvTerminalImpl implements EmvTerminalInter, Tag {

    /**
     * Kernel handle taken from EmvInterface.getInstance(); emvKernelConfig pushes every TLV it
     * does not map into termconfig through it.
     */
    private final EmvInterface mEmvInter;
    private final TerminalApi mTerminalApi;
    private final DeviceApi mDeviceApi;
    private final Context mContext;
    /**
     * Receives all UI callbacks. emvAppConfirm, emvLicenseConfirm, emvInputPIN (ucCode 1) and
     * emvInputAmount call it without a null check, so setListener has to be called before the
     * kernel reaches those steps.
     */
    private EMVTransListener mEmvTransListener;

    private final String TAG = "EmvTerminalImpl";

    /**
     * Clears the static isIC and isRF flags, so emvGetTerminalAID uses the general AID list until
     * one of the flags is set again.
     */
    public EmvTerminalImpl(DeviceApi deviceApi, TerminalApi terminalApi, Context context) {
        this.mDeviceApi = deviceApi;
        this.mTerminalApi = terminalApi;
        this.mContext = context;
        mEmvInter = EmvInterface.getInstance();
        isIC = false;
        isRF = false;
    }

    /**
     * 设置EMV数据监听接口
     */
    @Override
    public void setListener(EMVTransListener emvTransListener) {
        TYLog.d(TAG, "^^ JAVA setListener IN ^^");
        mEmvTransListener = emvTransListener;
        // Resetting the shared selection counter makes the next emvAppConfirm report isFirst =
        // true to the new listener.
        count = 0;
        TYLog.d(TAG, "^^ JAVA setListener OUT ^^");
    }

    /**
     * Fills the first 17 bytes of termconfig with fixed defaults, then overrides them from a TLV
     * configuration. Returns 0 on success, -1 when no TLVs could be read, or the first negative
     * result from the kernel.
     */
    @Override
    public int emvKernelConfig(byte[] termconfig) {
        TYLog.d(TAG, "^^ JAVA emvKernelConfig IN ^^");
        int result = 0;
        termconfig[0] = 0x22;
        termconfig[1] = 0x60;
        termconfig[2] = (byte) 0xD8;
        termconfig[3] = (byte) 0xC8;
        termconfig[4] = 0x60;
        termconfig[5] = 0x00;
        termconfig[6] = -16;
        termconfig[7] = 32;
        termconfig[8] = 0x01;
        termconfig[9] = 0x01;
        termconfig[10] = (byte) 0X56;
        termconfig[11] = 0x01;
        termconfig[12] = (byte) 0X56;
        termconfig[13] = 0x00;
        termconfig[14] = 0x00;
        termconfig[15] = 0x00;
        termconfig[16] = 0x00;

        List<Tlv> tlvList = null;
        // A file on the system partition takes priority; only when it is absent is the termConfig
        // property of the bundled termConfig.properties asset used. An IOException leaves tlvList
        // null, which ends in -1.
        if (!mTerminalApi.isFileExist("/data/system/termConfig.txt")) {
            try {
                Properties properties = new Properties();
                properties.load(mContext.getAssets().open("termConfig.properties"));
                tlvList = TlvUtils.builderTlvList(properties.getProperty("termConfig"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            String termStr = mTerminalApi.loadSystemFile("/data/system/termConfig.txt");
            tlvList = TlvUtils.builderTlvList(termStr);
        }
        // Each tag string is parsed as hex, e.g. "9F33" becomes 0x9F33, and its hex value is
        // turned into bytes. Each value must be at least as long as the bytes its case reads, or
        // indexing throws.
        if (null != tlvList && tlvList.size() > 0) {
            for (Tlv tlv : tlvList) {

                int tag = Integer.parseInt(tlv.getTag(), 16);
                byte[] value = GPMethods.str2bytes(tlv.getValue());
                switch (tag) {
                    // The EMV tags for additional terminal capabilities (9F40), terminal type
                    // (9F35), terminal capabilities (9F33), terminal country code (9F1A) and
                    // transaction currency code (5F2A) are copied into fixed offsets. For example,
                    // 9F1A with value "1234" sets termconfig[9] = 0x12 and termconfig[10] = 0x34.
                    case 0x9F40:
                        termconfig[4] = value[0];
                        termconfig[5] = value[1];
                        termconfig[6] = value[2];
                        termconfig[7] = value[3];
                        termconfig[8] = value[4];
                        break;
                    case 0x9F35:
                        termconfig[0] = value[0];
                        break;
                    case 0x9F33:
                        termconfig[1] = value[0];
                        termconfig[2] = value[1];
                        termconfig[3] = value[2];
                        break;
                    case 0x9F1A:
                        termconfig[9] = value[0];
                        termconfig[10] = value[1];
                        break;
                    case 0x5F2A:
                        termconfig[11] = value[0];
                        termconfig[12] = value[1];
                        break;
                    case 0xDF69:
                        termconfig[13] = value[0];
                        break;

                    // Any tag without a fixed slot in termconfig is handed straight to the kernel.
                    // Only this branch changes result, so a mapped tag never triggers the early
                    // return.
                    default:
                        result = mEmvInter.emvSetTlv(tag, value);
                        break;
                }

                // The first failing emvSetTlv stops the loop, and TLVs after it are not applied.
                if (result < 0) {
                    TYLog.e(TAG, "^^ JAVA emvKernelConfig ERROR ^^");
                    return result;
                }
            }
        } else {
            // A missing or empty configuration counts as failure, even though termconfig already
            // holds the defaults.
            result = -1;
        }
        TYLog.d(TAG, "^^ JAVA emvKernelConfig OUT ^^");
        return result;
    }

    /**
     * Finds the stored CAPK whose 9F22 index equals ucCapkIndex and whose 9F06 RID equals pucRid
     * byte for byte. It copies that key's DF02 value into pucCapk and its DF04 value into
     * pucChkSum. The return is the DF02 length, or -1 when nothing matches or DF02 is absent.
     */
    @Override
    public int emvGetTerminalCapk(byte[] pucRid, int ucCapkIndex, byte[] pucCapk, byte[] pucChkSum) {
        TYLog.d(TAG, "^^ JAVA emvGetTerminalCapk IN ^^");
        TYLog.d(TAG, "Param In ucCapkIndex:" + ucCapkIndex);
        TYLog.d(TAG, "Param In pucRid Len:" + pucRid.length);
        TYLog.d(TAG, GPMethods.bytesToHexString(pucRid));
        byte[] btCapk = null;
        List<Tlv> listTlv = null;
        int result = -1;

        // Each list element is one CAPK stored as raw TLV bytes. It is turned into hex and
        // re-parsed, because TlvUtils works on hex strings.
        List<byte[]> list = mTerminalApi.getCapks();
        if (null == list || list.size() == 0) {
            TYLog.e(TAG, "^^ JAVA emvGetTerminalCapk ERROR ^^");
            return result;
        }

        for (byte[] bytes : list) {
            String str = GPMethods.bytesToHexString(bytes);
            listTlv = TlvUtils.builderTlvList(str);
            byte[] bt = null;
            int tmpIndex = -1;
            for (Tlv tlv : listTlv) {
                int tag = Integer.parseInt(tlv.getTag(), 16);
                // The index is read as hex, so a 9F22 value of "08" gives 8 for comparison with
                // ucCapkIndex.
                if (tag == 0x9F22) {
                    tmpIndex = Integer.parseInt(tlv.getValue(), 16);
                }
                if (tag == 0x9F06) {
                    bt = GPMethods.str2bytes(tlv.getValue());
                }
                if (tmpIndex != -1 && bt != null) {
                    break;
                }
            }

            // The break keeps listTlv pointing at the matched CAPK's TLVs, which the copy loop
            // below then reads.
            if (tmpIndex == ucCapkIndex && Arrays.equals(pucRid, bt)) {
                btCapk = bytes;
                break;
            }
        }
        if (btCapk == null) {
            TYLog.e(TAG, "^^ JAVA emvGetTerminalCapk ERROR ^^");
            return result;
        }

        // pucCapk and pucChkSum must be large enough for the stored values, since System.arraycopy
        // writes the full value length.
        for (Tlv tlv : listTlv) {
            int tag = Integer.parseInt(tlv.getTag(), 16);
            byte[] value = GPMethods.str2bytes(tlv.getValue());
            if (tag == 0xDF02) {
                result = value.length;
                System.arraycopy(value, 0, pucCapk, 0, result);
            }

            if (tag == 0xDF04) {
                System.arraycopy(value, 0, pucChkSum, 0, value.length);
            }
        }

        TYLog.d(TAG, "^^ JAVA emvGetTerminalCapk OUT ^^");
        return result;
    }

    /**
     * isIC and isRF are static and public, so whoever sets them affects every instance. When both
     * are true, the IC branch wins in emvGetTerminalAID.
     */
    public static boolean isIC = false, isRF = false;
    private static final int TY_ERR = -1;
    private static final int TY_OK = 0;
    private static final String PINPAD_PACKAGE = "com.cylalix.tysecuritypin";

    /**
     * Copies the AID at uiAidIndex into pucAid and returns its length, or TY_ERR when the index is
     * outside the chosen list.
     */
    @Override
    public int emvGetTerminalAID(int uiAidIndex, byte[] pucAid) {
        TYLog.d(TAG, "^^ JAVA emvGetTerminalAID IN ^^");
        TYLog.d(TAG, "Param In uiAidIndex:" + uiAidIndex);
        TYLog.d(TAG, "IsIC:" + isIC);
        TYLog.d(TAG, "IsRF:" + isRF);


        // With isIC set, the contact-specific list is used. If that list is null or empty, the
        // general getAids list is used instead. For example, with no IC AIDs and three general
        // AIDs, index 2 returns the third general AID and index 3 returns TY_ERR.
        if (isIC) {
            List<byte[]> icList = mTerminalApi.getIcAids();
            List<byte[]> tmpList = null;
            // The range check runs here, before the copy below reads tmpList, so an out-of-range
            // index never reaches tmpList.get.
            if (icList == null || icList.size() == 0) {
                tmpList = mTerminalApi.getAids();
                if (tmpList.size() == 0
                        || uiAidIndex < 0 || uiAidIndex >= tmpList.size()) {
                    TYLog.e(TAG, "^^ JAVA emvGetTerminalAID ERROR ^^");
                    return TY_ERR;
                }
            }

            if (icList == null || icList.size() == 0) {
                byte[] tmpAid = tmpList.get(uiAidIndex);
                int len = tmpAid.length;
                System.arraycopy(tmpAid, 0, pucAid, 0, len);
                TYLog.d(TAG, "^^ JAVA emvGetTerminalAID OUT ^^");
                return len;
            }

            // Only reached when icList has entries, so the index is checked against the IC list's
            // own size.
            if (uiAidIndex < 0 || uiAidIndex >= icList.size()) {
                TYLog.e(TAG, "^^ JAVA emvGetTerminalAID ERROR ^^");
                return -1;
            }

            byte[] btAid = icList.get(uiAidIndex);
            TYLog.e(TAG, "第" + uiAidIndex + "条数据：" + GPMethods.bytesToHexString(btAid));
            int len = btAid.length;
            System.arraycopy(btAid, 0, pucAid, 0, len);
            TYLog.d(TAG, "^^ JAVA emvGetTerminalAID OUT ^^");
            return len;
        } else if (isRF) {
            List<byte[]> rfList = mTerminalApi.getRfAids();
            List<byte[]> tmpList = null;
            if (rfList == null || rfList.size() == 0) {
                tmpList = mTerminalApi.getAids();
                if (tmpList.size() == 0
                        || uiAidIndex < 0 || uiAidIndex >= tmpList.size()) {

                    TYLog.e(TAG, "^^ JAVA emvGetTerminalAID ERROR ^^");
                    return TY_ERR;
                }
            }

            if (rfList == null || rfList.size() == 0) {
                byte[] tmpAid = tmpList.get(uiAidIndex);
                int len = tmpAid.length;
                System.arraycopy(tmpAid, 0, pucAid, 0, len);
                TYLog.d(TAG, "^^ JAVA emvGetTerminalAID OUT ^^");
                return len;
            }

            if (uiAidIndex < 0 || uiAidIndex >= rfList.size()) {
                TYLog.e(TAG, "^^ JAVA emvGetTerminalAID ERROR ^^");
                return TY_ERR;
            }

            byte[] btAid = rfList.get(uiAidIndex);
            int len = btAid.length;
            System.arraycopy(btAid, 0, pucAid, 0, len);
            TYLog.d(TAG, "^^ JAVA emvGetTerminalAID OUT ^^");
            return len;
        } else {
            List<byte[]> list = mTerminalApi.getAids();
            if (list == null || list.size() == 0
                    || uiAidIndex < 0 || uiAidIndex >= list.size()) {
                TYLog.e(TAG, "^^ JAVA emvGetTerminalAID ERROR ^^");
                return TY_ERR;
            }
            byte[] btAid = list.get(uiAidIndex);
            int len = btAid.length;
            System.arraycopy(btAid, 0, pucAid, 0, len);
            TYLog.d(TAG, "^^ JAVA emvGetTerminalAID OUT ^^");
            return len;
        }
    }

    @Override
    public int emvGetProgramId(byte[] pucAid, byte[] pucProgramId) {
        TYLog.e(TAG, "^^ JAVA emvGetProgramId ERROR ^^");
        return TY_ERR;
    }

    @Override
    public int emvCertRevolutionCheck(byte[] pucCardNo, int ucCardNoLen, byte[] pucRevocationList) {
        TYLog.e(TAG, "^^ JAVA emvCertRevolutionCheck ERROR ^^");
        return TY_OK;
    }

    @Override
    public int emvExceptionFileCheck(byte[] pucCardNo, int ucCardNoLen) {
        TYLog.e(TAG, "^^ JAVA emvExceptionFileCheck ERROR ^^");
        return TY_OK;
    }

    /**
     * Builds a 9-byte display descriptor and passes it to onEmvTerGetInputDisp. Byte 0 is copied
     * from pucUird[0], bytes 1-5 are chosen from ucOpsStatus and pucUird[1], and bytes 6-8 are
     * copied from pucUird[2..4]. It always returns TY_OK, and any byte not set by a case stays 0.
     */
    @Override
    public int emvDispMsg(byte[] pucUird, int ucOpsStatus) {
        TYLog.d(TAG, "^^ JAVA emvDispMsg IN ^^");
        TYLog.d(TAG, "Param In pucUird: " + GPMethods.bytesToHexString(pucUird));
        TYLog.d(TAG, "Param In ucOpsStatus: " + ucOpsStatus);
        byte[] data = new byte[9];
        if (pucUird != null && pucUird.length >= 1) {
            data[0] = pucUird[0];
        }

        // These three status values take precedence over pucUird[1] for bytes 1-4. For example,
        // ucOpsStatus 0x40 gives 2,2,2,1 whatever pucUird holds.
        if (ucOpsStatus == 0x20 || ucOpsStatus == 0x40 || ucOpsStatus == 0x60) {
            data[1] = 2;
            data[2] = 2;
            data[3] = 2;
            data[4] = 1;
        } else if (pucUird != null && pucUird.length >= 2) {
            switch (pucUird[1]) {
                case 2:
                    data[1] = 1;
                    data[2] = 2;
                    data[3] = 2;
                    data[4] = 2;
                    break;

                case 3:
                    data[1] = 1;
                    data[2] = 1;
                    data[3] = 2;
                    data[4] = 2;
                    break;

                case 4:
                    data[1] = 1;
                    data[2] = 1;
                    data[3] = 1;
                    data[4] = 2;
                    break;

                case 5:
                    data[1] = 2;
                    data[2] = 2;
                    data[3] = 2;
                    data[4] = 1;
                    break;
            }
        }

        // Byte 5 depends only on pucUird[1] (4 gives 1, 5 gives 2) whenever pucUird has data. The
        // status-based value 2 applies only when pucUird is null or empty.
        if (pucUird != null && pucUird.length >= 1) {
            if (pucUird[1] == 4) {
                data[5] = 1;
            } else if (pucUird[1] == 5) {
                data[5] = 2;
            }
        } else if (ucOpsStatus == 0x20 || ucOpsStatus == 0x40 || ucOpsStatus == 0x60) {
            data[5] = 2;
        }

        // Bytes 6-8 are copied only when at least five input bytes exist; otherwise they stay 0.
        if (pucUird != null && pucUird.length >= 5) {
            data[6] = pucUird[2];
            data[7] = pucUird[3];
            data[8] = pucUird[4];
        }

        if (null != mEmvTransListener) {
            mEmvTransListener.onEmvTerGetInputDisp(data);
        }
        TYLog.d(TAG, "^^ JAVA emvDispMsg OUT ^^");
        return TY_OK;
    }

    /**
     * Static, so it is shared by every instance. setListener resets it and each successful
     * emvAppConfirm increments it.
     */
    static private int count = 0;

    /**
     * Asks the listener to choose among the candidate applications and writes the chosen number
     * into ucCandAppNo[0].
     */
    @Override
    public int emvAppConfirm(int ucAppNum, byte[] pucAppData, byte[] ucCandAppNo) {
        TYLog.d(TAG, "^^ JAVA emvAppConfirm IN ^^");
        TYLog.d(TAG, "Param In ucAppNum:" + ucAppNum);
        TYLog.d(TAG, "Param In pucAppData:" + GPMethods.bytesToHexString(pucAppData));
        List<String> appNames = null;
        int appSelected;
        // pucAppData is parsed as a TLV list, and each value is decoded as US-ASCII to form one
        // name. The name order follows the TLV order.
        List<Tlv> list = TlvUtils.builderTlvList(GPMethods.bytesToHexString(pucAppData));
        appNames = new ArrayList<String>();
        for (Tlv tlv : list) {
            appNames.add(new String(GPMethods.str2bytes(tlv.getValue()), StandardCharsets.US_ASCII));
        }
        boolean isFirst;
        // isFirst is true only for the first selection since setListener, letting the listener
        // tell a first prompt from a repeat.
        isFirst = count == 0;
        appSelected = mEmvTransListener.onWaitAppSelect(appNames, isFirst);

        // Selections from 0 to ucAppNum inclusive are accepted. A rejected selection leaves count
        // unchanged, so the next call still reports the same isFirst.
        if (appSelected < 0 || appSelected > ucAppNum || ucCandAppNo == null || ucCandAppNo.length < 1) {
            TYLog.e(TAG, "^^ JAVA emvAppConfirm ERROR ^^");
            return TY_ERR;
        }
        ucCandAppNo[0] = (byte) appSelected;

        count++;
        TYLog.d(TAG, "^^ JAVA emvAppConfirm OUT ^^");
        return TY_OK;
    }

    /**
     * Converts the card number to text and returns the listener's verdict, or -1 when no listener
     * is set.
     */
    @Override
    public int emvCardNoConfirm(byte[] pucCardNo) {
        TYLog.d(TAG, "^^ JAVA emvCardNoConfirm IN ^^");
        int ret = -1;

        if (mEmvTransListener != null) {
            // A trailing zero byte is dropped before decoding, so a terminated buffer does not add
            // a NUL character to the string.
            if (pucCardNo != null && pucCardNo.length > 1 && pucCardNo[pucCardNo.length - 1] == 0) {
                pucCardNo = Arrays.copyOfRange(pucCardNo, 0, pucCardNo.length - 1);
            }
            String cardNo = new String(pucCardNo).toUpperCase(Locale.getDefault());
            // Only one trailing 'F' pad is removed. For example, "6222123F" becomes "6222123".
            if (cardNo.endsWith("F"))
                cardNo = cardNo.substring(0, cardNo.length() - 1);
            ret = mEmvTransListener.onConfirmCardNo(cardNo);

        }
        TYLog.d(TAG, "^^ JAVA emvCardNoConfirm OUT ^^");
        return ret;
    }

    /**
     * Passes the certificate type as a decimal string together with the certificate text to
     * onCertVerfiy, and returns -1 when pszLicense is empty.
     */
    @Override
    public int emvLicenseConfirm(int ucLicenseType, byte[] pszLicense) {
        TYLog.d(TAG, "^^ JAVA emvLicenseConfirm IN ^^");
        TYLog.d(TAG, "Param In ucLicenseType:" + ucLicenseType);
        TYLog.d(TAG, "Param In pszLicense:" + new String(pszLicense));
        int ret = -1;
        if (pszLicense != null && pszLicense.length > 0) {
            ret = mEmvTransListener.onCertVerfiy(String.valueOf(ucLicenseType), new String(pszLicense));
        }
        TYLog.d(TAG, "^^ JAVA emvLicenseConfirm OUT ^^");
        return ret;
    }

    /**
     * Gets a PIN either from the listener (ucCode 1) or from the PIN pad app, and copies the PIN
     * block into pucPinBlock. Only result code 0 with PIN data returns TY_OK.
     */
    @Override
    public int emvInputPIN(int ucCode, byte[] pucPinBlock, int iExpShowPanFlag) {
        TYLog.d(TAG, "^^ JAVA emvInputPIN IN ^^");
        PINResult pinResult = null;
        // Any ucCode other than 1 goes to startPinPad, which blocks until the PIN pad reports a
        // result.
        boolean isCardHolder = (ucCode == 1);
        if (isCardHolder) {
            pinResult = mEmvTransListener.onCardHolderPwd(isCardHolder, iExpShowPanFlag);
        } else {
            pinResult = startPinPad();
        }
        if (pinResult == null) {
            TYLog.e(TAG, "^^ JAVA emvInputPIN ERROR ^^");
            return TY_ERR;
        }

        int retCode = pinResult.getResultCode();
        byte[] pinData = pinResult.getPindata();
        int ret = TY_OK;
        // pucPinBlock must hold the full pinData length, because the whole array is copied.
        switch (retCode) {
            case 0:
                if (pinData != null) {
                    int len = pinData.length;
                    System.arraycopy(pinData, 0, pucPinBlock, 0, len);
                } else {
                    ret = TY_ERR;
                }
                break;
            // Code 1 clears the first eight bytes of pucPinBlock and then falls through to
            // default, so it still returns TY_ERR. pucPinBlock must therefore hold at least eight
            // bytes.
            case 1:
                for (int i = 0; i < 8; i++) {
                    pucPinBlock[i] = 0;
                }
            default:
                ret = TY_ERR;
                break;
        }
        TYLog.d(TAG, "^^ JAVA emvInputPIN OUT ^^");
        return ret;
    }

    /**
     * Sends an APDU to the card and returns the response length copied into pucRecv, or TY_ERR.
     * ucChannelType is only logged; the channel follows PosEvent.eventType.
     */
    @Override
    public int emvCardTransmit(int ucChannelType, byte[] pucSend, byte[] pucRecv) {
        TYLog.d(TAG, "^^ JAVA emvCardTransmit IN ^^");
        TYLog.d(TAG, "Param In ucChannelType: " + ucChannelType);
        TYLog.d(TAG, "pucSend : " + GPMethods.bytesToHexString(pucSend));
        byte[] data = null;
        // 3: 接触式IC卡, 5: 非接卡
        if (PosEvent.eventType == 3) {
            data = mDeviceApi.emvIcCardPassThrough(pucSend);
        }
        if (PosEvent.eventType == 5) {
            data = mDeviceApi.emvNfcPassThrough(pucSend);
        }
        // Any event type other than 3 or 5 leaves data null, so the call fails just like an empty
        // reply.
        if (data == null || data.length == 0) {
            TYLog.e(TAG, "^^ JAVA emvCardTransmit ERROR ^^");
            return TY_ERR;
        }

        // pucRecv must be at least as long as the device reply, since the full reply is copied.
        System.arraycopy(data, 0, pucRecv, 0, data.length);
        TYLog.d(TAG, "pucRecv : " + GPMethods.bytesToHexString(pucRecv));
        TYLog.d(TAG, "^^ JAVA emvCardTransmit OUT ^^");
        return data.length;
    }

    /**
     * The device computes the digest and the result is copied into pucHashResult. The return is
     * TY_OK, not the digest length; emvAlgHashSm3 below works the same way.
     */
    @Override
    public int emvAlgHashSha1(byte[] pHashSrc, byte[] pucHashResult) {
        TYLog.d(TAG, "^^ JAVA emvAlgHashSha1 IN ^^");
        TYLog.d(TAG, "pHashSrc : " + GPMethods.bytesToHexString(pHashSrc));
        byte[] rltdata = mDeviceApi.getSha1Hash(pHashSrc);
        if (rltdata == null || rltdata.length == 0) {
            TYLog.e(TAG, "^^ JAVA emvAlgHashSha1 ERROR ^^");
            return TY_ERR;
        }
        System.arraycopy(rltdata, 0, pucHashResult, 0, rltdata.length);
        TYLog.d(TAG, "pucHashResult : " + GPMethods.bytesToHexString(pucHashResult));
        TYLog.d(TAG, "^^ JAVA emvAlgHashSha1 OUT ^^");
        return TY_OK;
    }

    @Override
    public int emvAlgHashSm3(byte[] pHashSrc, byte[] pucHashResult) {
        TYLog.d(TAG, "^^ JAVA emvAlgHashSm3 IN ^^");
        TYLog.d(TAG, "pHashSrc : " + GPMethods.bytesToHexString(pHashSrc));
        byte[] rltdata = mDeviceApi.emvGetSm3Hash(pHashSrc);
        if (rltdata == null || rltdata.length == 0) {
            TYLog.e(TAG, "^^ JAVA emvAlgHashSm3 ERROR ^^");
            return TY_ERR;
        }
        System.arraycopy(rltdata, 0, pucHashResult, 0, rltdata.length);
        TYLog.d(TAG, "pucHashResult : " + GPMethods.bytesToHexString(pucHashResult));
        TYLog.d(TAG, "^^ JAVA emvAlgHashSm3 OUT ^^");
        return TY_OK;
    }

    /**
     * Performs the RSA public-key operation on the device, writes the result into pucDes, and
     * returns TY_OK, or TY_ERR on an empty reply.
     */
    @Override
    public int emvAlgRsaPuk(byte[] pucDes, byte[] pucSrc, byte[] pucE, byte[] pucN) {
        TYLog.d(TAG, "^^ JAVA emvAlgRsaPuk IN ^^");
        TYLog.d(TAG, "pucSrc : " + GPMethods.bytesToHexString(pucSrc));
        TYLog.d(TAG, "pucE : " + GPMethods.bytesToHexString(pucE));
        TYLog.d(TAG, "pucN : " + GPMethods.bytesToHexString(pucN));
        String data = TlvUtils.packet("DF03", pucSrc);//待加密的消息
        String dfo2 = TlvUtils.packet("DF02", pucN);//模
        String dfo4 = TlvUtils.packet("DF04", pucE);//指数
        // The three TLVs are concatenated in the order DF03, DF02, DF04 as hex text and then
        // converted back to bytes for the device call.
        data = data + dfo2 + dfo4;
        byte[] rltData = mDeviceApi.getRsaDecrypt(GPMethods.str2bytes(data));
        if (rltData == null || rltData.length == 0) {
            return TY_ERR;
        }
        System.arraycopy(rltData, 0, pucDes, 0, rltData.length);
        TYLog.d(TAG, "pucDes : " + GPMethods.bytesToHexString(pucDes));
        TYLog.d(TAG, "^^ JAVA emvAlgRsaPuk OUT ^^");
        return TY_OK;
    }

    /**
     * Checks an SM2 signature on the device and returns TY_OK when it verifies, TY_ERR otherwise.
     */
    @Override
    public int emvAlgSm2VerifySign(byte[] pucPuk, byte[] pHashSrc, byte[] pucSign) {
        TYLog.d(TAG, "^^ JAVA emvAlgSm2VerifySign IN ^^");
        TYLog.d(TAG, "pucPuk : " + GPMethods.bytesToHexString(pucPuk));
        TYLog.d(TAG, "pHashSrc : " + GPMethods.bytesToHexString(pHashSrc));
        // The key, hash and signature are concatenated into one buffer. For example, lengths 64,
        // 32 and 64 give 160 bytes, with the hash at offset 64 and the signature at offset 96.
        byte[] dataOfSm2VerifySignature = new byte[pucPuk.length + pHashSrc.length + pucSign.length];
        System.arraycopy(pucPuk, 0, dataOfSm2VerifySignature, 0, pucPuk.length);
        System.arraycopy(pHashSrc, 0, dataOfSm2VerifySignature, pucPuk.length, pHashSrc.length);
        System.arraycopy(pucSign, 0, dataOfSm2VerifySignature, (pucPuk.length + pHashSrc.length), pucSign.length);
        boolean result = mDeviceApi.emvGetSm2VerifySign(dataOfSm2VerifySignature);
        if (result) {
            return TY_OK;
        } else {
            TYLog.d(TAG, "pucSign : " + GPMethods.bytesToHexString(pucSign));
            TYLog.d(TAG, "^^ JAVA emvAlgSm2VerifySign OUT ^^");
            return TY_ERR;
        }

    }

    /**
     * Fills pucRandom from the device random source, but only when the status word is 0x9000.
     * Otherwise pucRandom keeps its old content, and TY_OK is returned in both cases.
     */
    @Override
    public int emvAlgGetRandom(byte[] pucRandom) {
        TYLog.d(TAG, "^^ JAVA emvAlgGetRandom IN ^^");
        CommandResponseData sysRandom = mDeviceApi.getEmvRandom();
        if (sysRandom.getStatusCode() == 0x9000) {
            byte[] sysRandomByte = (byte[]) sysRandom.getData();
            System.arraycopy(sysRandomByte, 0, pucRandom, 0, sysRandomByte.length);
        }
        TYLog.d(TAG, "pucRandom : " + GPMethods.bytesToHexString(pucRandom));
        TYLog.d(TAG, "^^ JAVA emvAlgGetRandom OUT ^^");
        return TY_OK;
    }

    @Override
    public int emvSaveFailLog(byte[] pucTraceNo) {
        TYLog.d(TAG, "^^ JAVA emvSaveFailLog IN ^^");
        TYLog.d(TAG, "pucTraceNo : " + GPMethods.bytesToHexString(pucTraceNo));
        TYLog.w(TAG, "not implements");
        TYLog.d(TAG, "^^ JAVA emvSaveFailLog OUT ^^");
        return TY_OK;
    }

    @Override
    public int emvDeleteFailLog(byte[] pucTraceNo) {
        TYLog.d(TAG, "^^ JAVA emvDeleteFailLog IN ^^");
        TYLog.d(TAG, "pucTraceNo : " + GPMethods.bytesToHexString(pucTraceNo));
        TYLog.w(TAG, "not implements");
        TYLog.d(TAG, "^^ JAVA emvDeleteFailLog OUT ^^");
        return TY_OK;
    }

    @Override
    public int emvSaveTornLog(byte[] pucRecord) {
        TYLog.d(TAG, "^^ JAVA emvSaveTornLog IN ^^");
        TYLog.d(TAG, "pucRecord : " + GPMethods.bytesToHexString(pucRecord));
        TYLog.w(TAG, "not implements");
        TYLog.d(TAG, "^^ JAVA emvSaveTornLog OUT ^^");
        return TY_OK;
    }

    @Override
    public int emvReadTornLogByIndex(int uiIndex, byte[] pucRecord) {
        TYLog.d(TAG, "^^ JAVA emvReadTornLogByIndex IN ^^");
        TYLog.d(TAG, "uiIndex : " + uiIndex);
        TYLog.w(TAG, "not implements");
        TYLog.d(TAG, "^^ JAVA emvReadTornLogByIndex OUT ^^");
        return TY_OK;
    }

    @Override
    public int emvDeleteTornLogByIndex(int uiIndex) {
        TYLog.d(TAG, "^^ JAVA emvDeleteTornLogByIndex IN ^^");
        TYLog.d(TAG, "uiIndex : " + uiIndex);
        TYLog.w(TAG, "not implements");
        TYLog.d(TAG, "^^ JAVA emvDeleteTornLogByIndex OUT ^^");
        return TY_OK;
    }

    @Override
    public int emvDeleteAllTornLog() {
        TYLog.d(TAG, "^^ JAVA emvDeleteAllTornLog IN ^^");
        TYLog.w(TAG, "not implements");
        TYLog.d(TAG, "^^ JAVA emvDeleteAllTornLog OUT ^^");
        return TY_OK;
    }

    @Override
    public int emvGetTornLogSum() {
        TYLog.d(TAG, "^^ JAVA emvGetTornLogSum IN ^^");
        TYLog.w(TAG, "not implements");
        TYLog.d(TAG, "^^ JAVA emvGetTornLogSum OUT ^^");
        return TY_OK;
    }

    @Override
    public int emvSetDelayMs(int uiDelayMs) {
        TYLog.d(TAG, "^^ JAVA emvSetDelayMs IN ^^");
        TYLog.d(TAG, "uiDelayMs : " + uiDelayMs);
        TYLog.w(TAG, "not implements");
        TYLog.d(TAG, "^^ JAVA emvSetDelayMs OUT ^^");
        return TY_OK;
    }

    /**
     * elapsedRealtime is a long in milliseconds; the cast keeps only its low 32 bits, so the value
     * turns negative after 2^31 ms of uptime.
     */
    @Override
    public int emvGetSysTimer() {
        TYLog.d(TAG, "^^ JAVA emvGetSysTimer IN ^^");
        int rlt = (int) SystemClock.elapsedRealtime();
        TYLog.d(TAG, "^^ JAVA emvGetSysTimer OUT ^^");
        return rlt;
    }

    @Override
    public int emvSendPack(int ucCmd, byte[] pucData) {
        TYLog.d(TAG, "^^ JAVA emvSendPack IN ^^");
        TYLog.d(TAG, "ucCmd : " + ucCmd);
        TYLog.d(TAG, "pucData : " + GPMethods.bytesToHexString(pucData));
        TYLog.w(TAG, "not implements");
        TYLog.d(TAG, "^^ JAVA emvSendPack OUT ^^");
        return TY_OK;
    }

    @Override
    public int emvRecvPack(byte[] pucData, byte[] ucCmd) {
        TYLog.d(TAG, "^^ JAVA emvRecvPack IN ^^");
        TYLog.w(TAG, "not implements");
        TYLog.d(TAG, "^^ JAVA emvRecvPack OUT ^^");
        return TY_OK;
    }

    /**
     * Runs DES in software through GPMethods.desecb on hex strings with mode argument 0, then
     * writes the result back over pucData. pucVector and ucMode are only logged.
     */
    @Override
    public int emvAlgDes(byte[] pucVector, byte[] pucKey, byte[] pucData, int ucMode) {
        TYLog.d(TAG, "^^ JAVA emvAlgDes IN ^^");
        TYLog.d(TAG, "pucVector : " + GPMethods.bytesToHexString(pucVector));
        TYLog.d(TAG, "pucKey len : " + (pucKey == null ? 0 : pucKey.length));
        TYLog.d(TAG, "pucData in len : " + (pucData == null ? 0 : pucData.length));
        TYLog.d(TAG, "ucMode : " + ucMode);

        String desRltTmp = GPMethods.desecb(GPMethods.bytesToHexString(pucKey), GPMethods.bytesToHexString(pucData), 0);

        // A result that is empty, or whose hex length is not a multiple of 8, is treated as a
        // failure, and pucData is left untouched.
        if (desRltTmp == null || desRltTmp.length() <= 0 || desRltTmp.length() % 8 != 0) {
            TYLog.e(TAG, "^^ JAVA emvAlgDes ERROR ^^");
            return TY_ERR;
        }
        byte[] btRlt = GPMethods.str2bytes(desRltTmp);

        System.arraycopy(btRlt, 0, pucData, 0, btRlt.length);
        TYLog.d(TAG, "pucData out : " + Arrays.toString(pucData));
        TYLog.d(TAG, "^^ JAVA emvAlgDes OUT ^^");
        return TY_OK;
    }

    @Override
    public int emvAlgAes(byte[] pucVector, byte[] pucKey, byte[] pucData, int ucMode) {
        TYLog.d(TAG, "^^ JAVA emvAlgDes IN ^^");
        TYLog.d(TAG, "pucVector : " + GPMethods.bytesToHexString(pucVector));
        TYLog.d(TAG, "pucKey len : " + (pucKey == null ? 0 : pucKey.length));
        TYLog.d(TAG, "pucData in len : " + (pucData == null ? 0 : pucData.length));
        TYLog.d(TAG, "ucMode : " + ucMode);
        TYLog.d(TAG, "pucData out : " + Arrays.toString(pucData));
        TYLog.d(TAG, "^^ JAVA emvAlgDes OUT ^^");
        return 0;
    }


    /**
     * Gets the amount from the listener and writes it into pucAmount as packed digits.
     */
    public int emvInputAmount(byte[] pucAmount) {
        TYLog.d(TAG, "^^ JAVA emvInputAmount IN ^^");
        TYLog.d(TAG, "pucAmount in : " + GPMethods.bytesToHexString(pucAmount));
        String amount = String.valueOf(mEmvTransListener.onInputAmount());
        // The decimal text is passed to paddingLeft0 with width 6 and then read as hex by
        // str2bytes, so two digits fill each byte. For example, "001234" becomes 00 12 34, and
        // pucAmount must hold every byte produced.
        amount = GPMethods.paddingLeft0(String.valueOf(amount), 6);
        byte[] amountByte = GPMethods.str2bytes(amount);
        System.arraycopy(amountByte, 0, pucAmount, 0, amountByte.length);
        TYLog.d(TAG, "pucAmount out : " + GPMethods.bytesToHexString(pucAmount));
        TYLog.d(TAG, "^^ JAVA emvInputAmount OUT ^^");
        return TY_OK;
    }

    /**
     * Shared between the PIN pad callback and the thread waiting in startPinPad. The callback sets
     * pinResult first and pinFlag second, and the waiting thread reads pinResult only after it
     * sees pinFlag.
     */
    PINResult pinResult = null;
    boolean pinFlag = false; // pinPad的返回标志位

    /**
     * Starts the PIN pad app for an offline PIN with a 60-second timeout and sound, then blocks
     * the calling thread until the result callback fires. Returns the PINResult built there.
     */
    private PINResult startPinPad() {
        Bundle params = new Bundle();
        params.putString("timeout", "60");
        params.putBoolean("isHasSound", true);
        params.putBoolean("isOfflinePin", true);// EMV流程用脱机PIN

        // If the PIN pad process is already running, it is killed first so every PIN entry starts
        // in a fresh process.
        int pid = getPidByPackageName(mContext, PINPAD_PACKAGE);
        if (pid == -1 || !isProcessExist(mContext, pid)) {
            // 未启动,则直接启动密码键盘
            TYLog.d(TAG, "PinPad not running, start PinPad");
        } else {
            // 已启动,退出再启动
            ActivityManager activityManager = (ActivityManager)
                    mContext.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.killBackgroundProcesses(PINPAD_PACKAGE);

            // Polls every 10 ms until the old process has left the running-process list. There is
            // no time limit, so this waits as long as the process stays listed.
            while (isProcessExist(mContext, pid)) {
                try {
                    Thread.sleep(10);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Clearing both fields before the start makes sure an earlier PIN entry's result is never
        // returned.
        pinResult = null;
        pinFlag = false;
        PinPadDeviceImpl.getInstance().startPinPad(params, new PinPadResultListener() {
            @Override
            public void onKeyDown(int count) {
                TYLog.d(TAG, "input count : " + count);
            }

            @Override
            public void onGetPinPadResult(PinPadResult resultPadResult) {
                TYLog.d(TAG, "PinPadResult : " + resultPadResult.toString());
                // The PIN block arrives as hex text and is converted to bytes. An empty block
                // leaves pindata null, which emvInputPIN treats as an error for result code 0.
                pinResult = new PINResult();
                pinResult.setResultCode(resultPadResult.getResultCode());
                if (!TextUtils.isEmpty(resultPadResult.getPinBlock()))
                    pinResult.setPindata(GPMethods.str2bytes(resultPadResult.getPinBlock()));
                pinFlag = true;
            }
        });

        // The callback has to arrive on another thread, because this thread only sleeps here until
        // pinFlag turns true.
        while (!pinFlag) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return pinResult;
    }

    /**
     * 查看进程是否存在
     */
    private boolean isProcessExist(Context context, int pid) {
        // Scans the running app processes for the given pid and returns false when the
        // ActivityManager service is unavailable.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 根据包名获取进程pid, 未找到返回-1
     */
    private int getPidByPackageName(Context context, String packageName) {
        // Returns the pid of the first running process whose name equals packageName. Null or
        // empty arguments give -1.
        if (context == null || packageName == null || packageName.length() == 0) {
            return -1;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo p : procList) {
            if (p.processName.equals(packageName)) {
                return p.pid;
            }
        }

        return -1;
    }

}
