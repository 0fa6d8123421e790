/*
 * Bridges card operations to the SDK's device drivers over a Bluetooth link: connect starts the
 * SDK in Bluetooth mode. Each card method takes a slotType, where 0x00 means the contact card in
 * the user slot and any other value means the RF card, and dispatches on it for status, reset with
 * ATR, APDU exchange and power down. The card objects come from the DriverManager singleton at
 * construction, while the Bluetooth manager lives in a static field set by getBluetoothManager.
 */
package com.fentavel.sdk.smartcardio;

import android.content.Context;
import android.util.Log;

import com.fentavel.sdk.ConnectTypeEnum;
import com.fentavel.sdk.DriverManager;
import com.fentavel.sdk.Sys;
import com.fentavel.sdk.bluetooth.BluetoothListener;
import com.fentavel.sdk.bluetooth.BluetoothManager;
import com.fentavel.sdk.card.CardReaderManager;
import com.fentavel.sdk.card.CardSlotNoEnum;
import com.fentavel.sdk.card.ICCard;
import com.fentavel.sdk.card.RfCard;

/**
 * BluetoothTerminalManager类是一个蓝牙终端管理器，它主要处理两种类型的卡：接触式IC卡和非接RF卡。这个类的主要功能是初始化蓝牙管理器，设置终端类型，连接到设备，获取卡的状态，交换APDU数据以及关闭卡。
 */
public final class BluetoothTerminalManager {

    private DriverManager driverManager;
    private Sys sysDevice;
    private CardReaderManager cardReaderManager;
    private ICCard icCard;
    private RfCard rfCard;

    /**
     * Static, so every instance shares it; only getBluetoothManager assigns it.
     */
    private static BluetoothManager bluetoothManager;

    private Context context;

    protected BluetoothTerminalManager(Context context) {
        driverManager = DriverManager.getInstance();
        sysDevice = driverManager.getBaseSysDevice();
        cardReaderManager = driverManager.getCardReadManager();
        icCard = cardReaderManager.getICCard();
        rfCard = cardReaderManager.getRFCard();
        this.context = context;
    }

    private int getContactCardStatus() {
        return icCard.getIcCardStatus(CardSlotNoEnum.SDK_ICC_USERCARD);
    }

    private byte[] exchangeContactApdu(byte[] apdu) {
        return icCard.icExchangeAPDU(CardSlotNoEnum.SDK_ICC_USERCARD, apdu);
    }

    /**
     * The output buffers are thrown away; only the search result code is returned.
     */
    private int searchRfCard() {
        return rfCard.rfSearchCard((byte) 3, new byte[1], new byte[1], new byte[128], new byte[1], new byte[128]);
    }

    private byte[] exchangeRfApdu(byte[] apdu) {
        return rfCard.rfExchangeAPDU(apdu);
    }

    private byte[] resetContactCard() {
        byte[] atrByte = new byte[128];
        int[] atrLen = new int[1];
        int ret = icCard.icCardReset(CardSlotNoEnum.SDK_ICC_USERCARD, atrByte, atrLen);
        if (ret == 0) {
            // The length reported by the device is checked against the 128-byte buffer before
            // copying, so a bad length yields null rather than an exception.
            if (atrLen[0] < 0 || atrLen[0] > atrByte.length) {
                return null;
            }
            byte[] atrBytes = new byte[atrLen[0]];
            System.arraycopy(atrByte, 0, atrBytes, 0, atrLen[0]);
            return atrBytes;
        } else {
            return null;
        }
    }

    private byte[] resetRfCard() {
        byte[] cardType = new byte[1];
        byte[] uid = new byte[128];
        int[] uidLen = new int[1];
        byte[] atrBuf = new byte[128];
        // Returns null unless the search succeeds, the reset succeeds and the card type is 0x01;
        // other card types give no ATR.
        int ret = rfCard.rfSearchCard((byte) 3, cardType, uid);
        if (ret == 0) {
            ret = rfCard.rfReset(atrBuf, uidLen);
            Log.d("TAG", "atrLength  " + uidLen[0]);
            if (ret == 0) {
                if (cardType[0] == 0x01) {
                    // The length comes from the second buffer byte minus one, not from uidLen: if
                    // atrBuf[1] is 12, bytes 0 to 10 are copied. A byte of 0x80 or more is
                    // negative in Java, so the check returns null.
                    int atrLength = atrBuf[1] - 1;
                    if (atrLength < 0 || atrLength > atrBuf.length) {
                        return null;
                    }
                    byte[] bs = new byte[atrLength];
                    System.arraycopy(atrBuf, 0, bs, 0, bs.length);
                    return bs;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 方法功能：初始化蓝牙管理者
     */
    public void BluetoothTerminalManagerInit(BluetoothListener callback) {
        //初始化蓝牙
        this.getBluetoothManager();
        // The previous line must run first, since it sets the static field this call reads.
        bluetoothManager.setBluetoothListener(callback).init();
    }

    public void close(int slotType) {
        if (slotType == 0x00) {
            icCard.icCardPowerDown(CardSlotNoEnum.SDK_ICC_USERCARD);
        } else {
            rfCard.rfCardPowerDown();
        }
    }

    /**
     * 方法功能：连接蓝牙
     */
    public int connect() {
        int ret = sysDevice.sdkInit(ConnectTypeEnum.BLUETOOTH);
        Log.d("TAG", "ret" + ret);
        return ret;
    }

    public byte[] exchangeApdu(int slotType, byte[] apdu) {
        if (slotType == 0x00) {
            return exchangeContactApdu(apdu);
        } else {
            return exchangeRfApdu(apdu);
        }
    }

    public BluetoothManager getBluetoothManager() {
        // Each call fetches the BluetoothManager singleton again, sets the context on it and
        // overwrites the static field.
        bluetoothManager = BluetoothManager.getInstance().setContext(context);
        return bluetoothManager;
    }

    public byte[] getCardAtrBytes(int slotType) {
        if (slotType == 0x00) {
            return resetContactCard();
        } else {
            return resetRfCard();
        }
    }

    public int getCardStatus(int slotType) {
        if (slotType == 0x00) {
            return getContactCardStatus();
        } else {
            return searchRfCard();
        }
    }

    /**
     * 方法功能：设置终端类型
     */
    public void setTerminalType() {
        // Registers one contact and one contactless terminal, given the indices 0 and 1, in the
        // shared ZcsCardTerminals list.
        ZcsCardTerminal iccTerminal = new ZcsCardTerminal("Z70_ICC", 0);
        ZcsCardTerminal piccTerminal = new ZcsCardTerminal("Z70_PICC", 1);
        ZcsCardTerminals.getInstance().addCardTermial(iccTerminal);
        ZcsCardTerminals.getInstance().addCardTermial(piccTerminal);
    }

}
