package com.fentavel.sdk.exteranl;

import com.fentavel.base.SmartPosJni;

/**
 * ic卡管理器
 */
public class ICCard {

    private static SmartPosJni jni;
    private static ICCard instance;
    /**
     * Slots 0 to 15 map to a fixed permutation of 0 to 15. Any other value is reduced modulo 16
     * into that range without remapping, so 20 becomes 4 and -3 becomes 13.
     */
    private byte mapSlot(byte slot) {
        byte realSlot;
        switch (slot) {
            case 0:
                realSlot = 12;
                break;
            case 1:
                realSlot = 11;
                break;
            case 2:
                realSlot = 13;
                break;
            case 3:
                realSlot = 10;
                break;
            case 4:
                realSlot = 14;
                break;
            case 5:
                realSlot = 9;
                break;
            case 6:
                realSlot = 15;
                break;
            case 7:
                realSlot = 8;
                break;
            case 8:
                realSlot = 3;
                break;
            case 9:
                realSlot = 7;
                break;
            case 10:
                realSlot = 2;
                break;
            case 11:
                realSlot = 6;
                break;
            case 12:
                realSlot = 1;
                break;
            case 13:
                realSlot = 5;
                break;
            case 14:
                realSlot = 0;
                break;
            case 15:
                realSlot = 4;
                break;
            default:
                realSlot = slot;
                while (realSlot >= 16) {
                    realSlot -= 16;
                }
                while (realSlot < 0) {
                    realSlot += 16;
                }
                break;
        }
        return realSlot;
    }

    private ICCard() {
    }

    /**
     * Every call replaces the shared jni used by all ICCard methods. The instance is created once.
     */
    protected static ICCard getInstance(SmartPosJni smartPosJni) {
        jni = smartPosJni;
        if (instance == null) {
            synchronized (ICCard.class) {
                if (instance == null) {
                    instance = new ICCard();
                }
            }
        }
        return instance;
    }

    /**
     * Stays false until setCardType(true) is called. While it is false, getIcCardStatus returns
     * -1203 without touching the device.
     */
    private boolean cardType = false;

    /**
     * 读取接触式IC卡状态
     *
     * @param slot the ic card slot
     * @return 接触IC卡状态  <p>
     * 返回为0表示有卡<p>
     * Return 0 indicates the presence of a cardSlot
     */
    public int getIcCardStatus(byte slot) {
        int icCardStatus;
        // Only the status query checks cardType. The power, reset and APDU methods always call the
        // reader.
        if (cardType) {
            byte realSlot = mapSlot(slot);
            icCardStatus = jni.sdkIccGetStatusT(realSlot);
        } else {
            icCardStatus = -1203;
        }

        return icCardStatus;

    }

    /**
     * 对接触式IC卡的下电操作
     *
     * @return 函数处理返回值
     */
    public int icCardPowerDown(byte slot) {

        byte realSlot = mapSlot(slot);
        return jni.sdkIccPowerDownT(realSlot);
    }

    /***
     * 上电并复位接触式IC卡
     */
    public int icCardReset(byte slot) {
        byte realSlot = mapSlot(slot);
        // The ATR and its length are read into local buffers and discarded, so only the return
        // code reaches the caller.
        byte[] cardInfoBuf = new byte[300];
        int[] cardInfoLen = new int[10];
        int ret = jni.sdkIccResetT(realSlot, cardInfoBuf, cardInfoLen);
        return ret;
    }

    /***
     * 上电并复位接触式IC卡
     * @param cardInfoBuf ic card atr
     * @param cardInfoLen ic card atr len
     */
    public int icCardReset(byte slot, byte[] cardInfoBuf, int[] cardInfoLen) {
        // Copies as many of the 300 bytes as cardInfoBuf can hold. The native call fills
        // cardInfoLen directly.
        byte[] innerCardInfoBuf = new byte[300];
        byte realSlot = mapSlot(slot);
        int ret = jni.sdkIccResetT(realSlot, innerCardInfoBuf, cardInfoLen);
        for (int i = 0; i < innerCardInfoBuf.length && i < cardInfoBuf.length; i++) {
            cardInfoBuf[i] = innerCardInfoBuf[i];
        }
        return ret;
    }

    /***
     *     上电并复位接触式IC卡(扩展接口)
     * @param slot 卡槽
     * @param cardInfoBuf IC 卡复位信息：ATR
     * @param cardInfoLen IC 卡复位信息：ATR 有效长度
     * @return 0：成功;error：失败
     */
    public int icCardResetExt(byte slot, byte triggerMode, int protocol, byte[] cardInfoBuf, int[] cardInfoLen) {
        // Copies as icCardReset does. triggerMode and protocol are passed to the reader
        // unchanged.
        byte[] innerCardInfoBuf = new byte[300];
        byte realSlot = mapSlot(slot);

        int ret = jni.sdkIccResetExtT(realSlot, triggerMode, protocol, innerCardInfoBuf, cardInfoLen);
        for (int i = 0; i < innerCardInfoBuf.length && i < cardInfoBuf.length; i++) {
            cardInfoBuf[i] = innerCardInfoBuf[i];
        }
        return ret;
    }

    /**
     * 发送APDU到指定的接触式IC卡
     *
     * @param cmdApdu send data
     * @param resApdu return data
     * @param resLen  return len
     * @return result
     */
    public int icExchangeAPDU(byte realSlot, byte[] cmdApdu, byte[] resApdu, int[] resLen) {
        // Copies resApdu.length bytes from a 300-byte buffer whatever resLen says. A resApdu
        // longer than 300 bytes throws.
        realSlot = mapSlot(realSlot);
        byte[] temp = new byte[300];
        int ret;
        ret = jni.sdkIccExchangeAPDUT(realSlot, cmdApdu, cmdApdu.length, temp, resLen);
        for (int i = 0; i < resApdu.length; i++) {
            resApdu[i] = temp[i];
        }
        return ret;

    }


    /**
     * 发送APDU到指定的接触式IC卡<p>
     *
     * @param slot the card slot
     * @param cmd  发送到接触式IC卡的APDU指令命令
     * @return 响应数据，失败时返回null
     */
    public byte[] icExchangeAPDU(byte slot, byte[] cmd) {

        slot = mapSlot(slot);
        byte[] temp = new byte[300];
        int[] len = new int[10];
        int ret = jni.sdkIccExchangeAPDUT(slot, cmd, cmd.length, temp, len);

        // Returns null on any non-zero result. Otherwise the response is exactly len[0] bytes,
        // which must not exceed 300.
        byte[] response = null;
        if (ret == 0) {
            response = new byte[len[0]];
            System.arraycopy(temp, 0, response, 0, len[0]);
        }
        return response;
    }

    public void setCardType(boolean cardType) {
        this.cardType = cardType;
    }


}
