/*
 * Opens and closes the magnetic-stripe, IC and NFC card channels and forwards card commands to
 * DeviceApi; TerminalApi is used only to register the card-searched listener. openReader and
 * closeReader judge each channel by its response status word, treating 0x9000 as success. The
 * remaining methods pass their arguments straight through, narrowing int block, byte and value
 * numbers to bytes for the device calls. A singleton built from the first pair of APIs given to
 * getInstance.
 */
package com.cylalix.smartpos.tysmartposapi.inner.helper;

import com.cylalix.smartpos.emv.function.EmvTerminalImpl;
import com.cylalix.smartpos.tysmartposapi.ccid.listener.TYCardSearchedListener;
import com.cylalix.smartpos.tysmartposapi.inner.api.DeviceApi;
import com.cylalix.smartpos.tysmartposapi.inner.api.TerminalApi;
import com.cylalix.smartpos.tysmartposapi.inner.model.CardInfo;
import com.cylalix.smartpos.tysmartposapi.inner.model.CommandResponseData;
import com.cylalix.smartpos.tysmartposapi.utils.TYLog;

public class CardReaderHelper {
    private final String TAG = getClass().getSimpleName();
    private static CardReaderHelper mCardReaderHelper = null;
    private final DeviceApi mDeviceApi;
    private final TerminalApi mTerminalApi;

    private CardReaderHelper(DeviceApi deviceApi, TerminalApi terminalApi) {
        mDeviceApi = deviceApi;
        mTerminalApi = terminalApi;
    }

    /**
     * Later calls return the existing instance and ignore their arguments.
     */
    public static CardReaderHelper getInstance(DeviceApi deviceApi, TerminalApi terminalApi) {
        if (mCardReaderHelper == null) {
            synchronized (CardReaderHelper.class) {
                if (mCardReaderHelper == null) {
                    mCardReaderHelper = new CardReaderHelper(deviceApi, terminalApi);
                }
            }
        }
        return mCardReaderHelper;
    }

    /**
     * Channels open in the order magnetic, IC, NFC. A null response, or a null mDeviceApi, is not
     * treated as failure; only a non-null status other than 0x9000 is. On the first failure all
     * three channels are closed, not only those opened, the remaining ones are not tried and false
     * is returned. Example: openReader(true, true, true) with the IC call failing closes all three
     * and never opens NFC.
     */
    public boolean openReader(boolean isMagnetic, boolean isIC, boolean isNFC) {
        // Clears the EmvTerminalImpl static IC and RF flags before any channel is opened.
        EmvTerminalImpl.isRF = false;
        EmvTerminalImpl.isIC = false;
        boolean isSucc = true;
        CommandResponseData data = null;
        if (isMagnetic) {
            if (mDeviceApi != null) {
                data = mDeviceApi.openMsc();
                TYLog.d(TAG, "打开磁条卡通道:" + (data == null ? "null" : data.getStatusCode()));
            }
            if (data != null && data.getStatusCode() != 0x9000) {
                isSucc = false;
            }
            if (!isSucc) {
                closeReader(true, true, true);
                return false;
            }
        }

        if (isIC) {
            if (mDeviceApi != null) {
                data = mDeviceApi.openIC();
                TYLog.d(TAG, "打开IC卡通道:" + (data == null ? "null" : data.getStatusCode()));
            }
            if (data != null && data.getStatusCode() != 0x9000) {
                isSucc = false;
            }
            if (!isSucc) {
                closeReader(true, true, true);
                return false;
            }
        }

        if (isNFC) {
            if (mDeviceApi != null) {
                data = mDeviceApi.openNFC();
                TYLog.d(TAG, "打开NFC通道:" + (data == null ? "null" : data.getStatusCode()));
            }
            if (data != null && data.getStatusCode() != 0x9000) {
                isSucc = false;
            }
            if (!isSucc) {
                closeReader(true, true, true);
                return false;
            }
        }
        return isSucc;
    }

    // Returns true if any of the requested channels was closed successfully
    public boolean closeReader(boolean isMagnetic, boolean isIC, boolean isNFC) {
        // Starts false, so a call with all three flags false returns false. Every requested
        // channel is closed even after an earlier one fails. Example: magnetic fails, IC returns
        // 0x9000 and NFC fails gives true; an NFC success returns true at once.
        boolean isSucc = false;
        CommandResponseData data = null;
        if (isMagnetic) {
            if (mDeviceApi != null) {
                data = mDeviceApi.closeMsc();
                TYLog.d(TAG, "关闭磁条卡通道:" + (data == null ? "null" : data.getStatusCode()));
            }
            if (data != null && data.getStatusCode() == 0x9000) {
                isSucc = true;
            } else {
                TYLog.e(TAG, "关闭磁条卡通道失败");
            }
        }

        if (isIC) {
            if (mDeviceApi != null) {
                data = mDeviceApi.closeIC();
                TYLog.d(TAG, "关闭IC卡通道:" + (data == null ? "null" : data.getStatusCode()));
            }
            if (data != null && data.getStatusCode() == 0x9000) {
                isSucc = true;
            } else {
                TYLog.e(TAG, "关闭IC卡通道失败");
            }
        }

        if (isNFC) {
            if (mDeviceApi != null) {
                data = mDeviceApi.closeNFC();
                TYLog.d(TAG, "关闭NFC通道:" + (data == null ? "null" : data.getStatusCode()));
            }
            if (data != null && data.getStatusCode() == 0x9000) {
                return true;
            }
            TYLog.e(TAG, "关闭非接卡通道失败");
        }
        return isSucc;
    }

    /**
     * Goes through TerminalApi, the only use of mTerminalApi in this class.
     */
    public void setCardSearchedListener(TYCardSearchedListener listener) {
        mTerminalApi.setCardSearchedListener(listener);
    }

    /**
     * A null startMode selects the no-argument getMscData; otherwise the mode string is passed on.
     */
    public CardInfo subCommonGetMscData(String startMode, byte timeout) {
        if (startMode == null)
            return mDeviceApi.getMscData();
        else
            return mDeviceApi.getMscData(startMode);
    }

    public CommandResponseData powerOn() {
        return mDeviceApi.icPowerOn((byte) 0);
    }

    public CommandResponseData powerOff() {
        return mDeviceApi.icPowerOff((byte) 0);
    }

    public CommandResponseData halt() {
        return mDeviceApi.nfcHalt();
    }

    public CommandResponseData active() {
        return mDeviceApi.nfcActive();
    }

    public CommandResponseData isCardExists() {
        return mDeviceApi.isCardExists((byte) 0);
    }

    public CommandResponseData getRfCardATR() {
        return mDeviceApi.getRfCardATR();
    }

    public CommandResponseData transmitIC(byte[] command) {
        return mDeviceApi.transmitIC(command);
    }

    public CommandResponseData transmitRF(byte[] command) {
        return mDeviceApi.transmitRF(command);
    }

    /**
     * PSAM calls pass the slot index as an int unchanged, unlike the block calls, which cast to
     * byte.
     */
    public CommandResponseData openPSAMCard(int index) {
        return mDeviceApi.openPSAMCard(index);
    }

    public CommandResponseData closePSAMCard(int index) {
        return mDeviceApi.closePSAMCard(index);
    }

    public CommandResponseData transmitPSAM(int index, byte[] command) {
        return mDeviceApi.transmitPSAM(index, command);
    }

    /**
     * DeviceApi takes keyCtrl before key, so the order differs from this method's. Both numbers
     * are cast to byte: values above 127 become negative, and values above 255 wrap, so 260
     * becomes 4.
     */
    public CommandResponseData verifyKey(int blockNo, byte[] key, int keyCtrl) {
        return mDeviceApi.verifyKey((byte) blockNo, (byte) keyCtrl, key);
    }

    /**
     * blockNo and byteNo are narrowed to bytes, as in the other block and value calls.
     */
    public CommandResponseData readBlock(int blockNo, int byteNo) {
        return mDeviceApi.readBlock((byte) blockNo, (byte) byteNo);
    }

    public CommandResponseData writeBlock(int blockNo, int byteNo, byte[] data) {
        return mDeviceApi.writeBlock((byte) blockNo, (byte) byteNo, data);
    }

    public CommandResponseData readValue(int blockNo, int byteNo) {
        return mDeviceApi.readValue((byte) blockNo, (byte) byteNo);
    }

    public CommandResponseData writeValue(int blockNo, int byteNo, byte[] data) {
        return mDeviceApi.writeValue((byte) blockNo, (byte) byteNo, data);
    }

    public CommandResponseData increaseValue(int blockNo, int byteNo, int value) {
        // Only the low byte of value is sent, as a one-byte array: 300 becomes 44, and 200 is sent
        // as the byte 0xC8.
        return mDeviceApi.increaseValue((byte) blockNo, (byte) byteNo, new byte[]{(byte) value});
    }

    public CommandResponseData decreaseValue(int blockNo, int byteNo, int value) {
        return mDeviceApi.decreaseValue((byte) blockNo, (byte) byteNo, new byte[]{(byte) value});
    }

    public CommandResponseData readMifareUltralightCard(int blockNo) {
        return mDeviceApi.readMifareUltralightCard((byte) blockNo);
    }

    public CommandResponseData writeMifareUltralightCard(int blockNo, byte[] data) {
        return mDeviceApi.writeMifareUltralightCard((byte) blockNo, data);
    }

    public CommandResponseData subCommonEncTrack2Data(String mainKey, String trak2Data) {
        return mDeviceApi.encrytedTrack2Data(mainKey, trak2Data);
    }
}
