/*
 * Exposes a card-reader interface on a POS terminal. It delegates channel control, APDU, PSAM and
 * MIFARE commands to a card reader helper, and chip transactions to an EMV helper. Card detection
 * is asynchronous: startSearchCard and readCardInfo register an inner listener, open the reader,
 * then poll every 10 ms on shared flags until a card is reported, the caller cancels, or the
 * timeout passes. The listener writes the card type and status into the shared mCardInfo, which
 * readCardInfo then fills with magnetic track data or with EMV tag data. Most single-command
 * methods turn the helper's status 36864 into 0, pass other statuses through, return 1 when no
 * response arrives, and return 2 for bad arguments.
 */
package com.cylalix.smartpos.tysmartposapi.impl;

import android.os.SystemClock;

import com.cylalix.smartpos.tysmartposapi.OperationResult;
import com.cylalix.smartpos.tysmartposapi.base.BasePos;
import com.cylalix.smartpos.tysmartposapi.ccid.listener.TYCardSearchedListener;
import com.cylalix.smartpos.tysmartposapi.inner.helper.CardReaderHelper;
import com.cylalix.smartpos.tysmartposapi.inner.helper.EmvHelper;
import com.cylalix.smartpos.tysmartposapi.inner.model.CommandResponseData;
import com.cylalix.smartpos.tysmartposapi.modules.cardreader.CardInfo;
import com.cylalix.smartpos.tysmartposapi.modules.cardreader.CardReaderDevice;
import com.cylalix.smartpos.tysmartposapi.modules.cardreader.CardReaderListener;
import com.cylalix.smartpos.tysmartposapi.utils.GPMethods;
import com.cylalix.smartpos.tysmartposapi.utils.TYLog;

import java.util.Arrays;
import java.util.Locale;

/**
 * @detail 设备软件对象代理类
 */
public class CardReaderDeviceImpl extends BasePos implements CardReaderDevice {

    /**
     * Log tag used by every TYLog call in this class and its inner listener.
     */
    private final String TAG = "CardReaderDeviceImpl";

    /**
     * Lazily created single instance handed out by getInstance; the private constructor keeps
     * other code from creating more.
     */
    private static CardReaderDeviceImpl cardReaderDevice = null;

    /**
     * Both helpers are fetched once at construction from the BasePos accessors. Every use is still
     * null-checked, and a null helper makes a command fall back to its "no response" result.
     */
    private final CardReaderHelper mCardReaderHelper;
    private final EmvHelper mEmvHelper;

    /**
     * Channel mask used only by readCardInfo when it closes and reopens the reader;
     * startSearchCard takes its own flags instead. All three stay enabled until setReadCardConfig
     * changes them.
     */
    private boolean mAllowMsr = true;
    private boolean mAllowIc = true;
    private boolean mAllowRf = true;

    /**
     * Cancel flag shared between the polling loops and cancelReadCard/stopSearchCard, which may
     * run on another thread. readCardInfo also raises it briefly to stop an earlier loop before it
     * reopens the reader.
     */
    private boolean mIsReadCardCanceled = false;

    /**
     * Result object of the current read or search. It is replaced at the start of each one, and
     * the listener callbacks write card type and status into whichever instance is current.
     */
    private CardInfo mCardInfo;

    /**
     * Set by the first listener callback that detects a card and cleared when a new search or read
     * starts; the polling loops end when it turns true.
     */
    private boolean mCardFound = false;

    /**
     * Serializes the three listener callbacks, so only the first detection sets mCardFound and
     * closes the other channels.
     */
    private final Object cardDetectLock = new Object();

    /**
     * Builds both helpers from the device and terminal APIs that BasePos supplies (plus the
     * context for EMV), so those must be available when getInstance first runs.
     */
    private CardReaderDeviceImpl() {
        mCardReaderHelper = CardReaderHelper.getInstance(getDeviceApi(), getTerminalApi());
        mEmvHelper = EmvHelper.getInstance(getDeviceApi(), getTerminalApi(), getContext());

    }

    /**
     * Double-checked creation under the class lock. The unlocked check skips locking once the
     * instance exists, and the inner check stops two racing first callers from both constructing.
     */
    public static CardReaderDeviceImpl getInstance() {
        if (null == cardReaderDevice) {
            synchronized (CardReaderDeviceImpl.class) {
                if (null == cardReaderDevice) {
                    cardReaderDevice = new CardReaderDeviceImpl();
                }
            }
        }

        return cardReaderDevice;
    }

    /**
     * 设置允许刷卡的功能
     *
     * @param allowMsr 是否允许刷磁条卡，true:允许，false:不允许
     * @param allowIc  是否允许插拔IC卡,true:允许，false:不允许
     * @param allowRf  是否允许刷非接卡，true:允许，false:不允许
     * @return None
     */
    @Override
    public void setReadCardConfig(boolean allowMsr, boolean allowIc, boolean allowRf) {
        // Only stores the flags; they take effect on the next readCard, which closes and reopens
        // exactly these channels. For example, (false, true, true) makes the next read ignore
        // magnetic swipes.
        mAllowMsr = allowMsr;
        mAllowIc = allowIc;
        mAllowRf = allowRf;
    }

    /**
     * 读取磁条卡，插拔IC卡和非接卡数据。
     *
     * @param amount                 交易金额，长度不超过12
     * @param timeStamp              交易时间，14位
     * @param wave                   未使用
     * @param timeout                :IC/NFC/磁条卡最长查询时间，单位：秒
     * @param listener               :刷卡状态监听器
     * @param encryptStrOfCustomerId :附加参数
     * @return 卡片信息
     */
    @Override
    public CardInfo readCard(String amount, String timeStamp, byte wave, byte timeout, CardReaderListener listener, Object... encryptStrOfCustomerId) {
        // Thin entry point. All validation, waiting and result building happen in the synchronized
        // readCardInfo, so concurrent readCard calls run one after another.
        CardInfo cardInfo = readCardInfo(amount, timeStamp, wave, timeout, listener, encryptStrOfCustomerId);
        return cardInfo;
    }


    /**
     * 取消刷卡流程
     *
     * @return true:取消成功 false:取消失败
     */
    @Override
    public boolean cancelReadCard() {
        // Setting the flag makes a running readCardInfo or startSearchCard loop exit on its next
        // 10 ms check, and closing all three channels stops detection. The close result is
        // ignored, so this returns true whenever no exception occurs, including when the helper is
        // null.
        try {
            if (null != mCardReaderHelper) {
                mIsReadCardCanceled = true;
                mCardReaderHelper.closeReader(true, true, true);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 寻卡流程
     *
     * @param magcard  是否寻找磁条卡
     * @param icCard   是否寻找IC卡
     * @param rfCard   是否寻找NFC卡
     * @param timeout  寻卡流程超时，单位：秒
     */
    @Override
    public int startSearchCard(boolean magcard, boolean icCard, boolean rfCard, int timeout) {
        // A fresh result object and listener are installed before the reader opens, so a callback
        // that fires right after openReader writes into this search's CardInfo. The flags are
        // reset for the same reason, because a leftover mCardFound from an earlier read would
        // otherwise end the loop at once.
        mCardInfo = new CardInfo();

        if (null != mCardReaderHelper) {
            mCardReaderHelper.setCardSearchedListener(new MyCardSearchedListener());
        }

        mCardFound = false;
        mIsReadCardCanceled = false;

        if (null != mCardReaderHelper) {
            mCardReaderHelper.openReader(magcard, icCard, rfCard);
        }

        // Uses time since boot, so wall-clock changes do not shorten or extend the wait.
        long startTime = SystemClock.elapsedRealtime();

        while (true) {
            long currentTime = SystemClock.elapsedRealtime();

            // A timeout of zero or less disables the limit, and the loop then ends only on
            // detection or cancel. Expiry is checked before detection, so it wins if both hold in
            // the same pass; for example, timeout 5 returns 48 once 5000 ms have elapsed.
            if (timeout > 0 && (currentTime - startTime) >= timeout * 1000) {
                return 48;
            }

            // The listener has already closed the unused channels; checkCardStatus maps the
            // recorded type and status to the returned code.
            if (mCardFound) {
                int state = checkCardStatus(mCardInfo.getCardType(), mCardInfo.getCardStatus());
                return state;
            }

            if (mIsReadCardCanceled) {
                break;
            }

            // An interrupt is only printed and polling continues, so interrupting the caller does
            // not end the search; stopSearchCard does.
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Reached only through cancellation.
        return 64;
    }

    /**
     * 停止寻卡流程
     *
     * @return (0:成功 1:失败)
     */
    @Override
    public int stopSearchCard() {
        // Unlike cancelReadCard, this reports the close result: 0 when closeReader returns true,
        // and 1 when it returns false or the helper is null.
        mIsReadCardCanceled = true;
        boolean b = false;
        if (null != mCardReaderHelper) {
            b = mCardReaderHelper.closeReader(true, true, true);
        }

        return b ? 0 : 1;
    }

    /**
     * 读取磁条卡磁道信息
     *
     * @param encryptStrOfCustomerId 附加参数：客户编号加密串
     * @return CardInfo
     */
    @Override
    public CardInfo getMagCardData(Object... encryptStrOfCustomerId) {
        // The optional first extra becomes the customer-id argument for the helper. A String is
        // used as is, a byte[] is converted to hex text, and any other type or a missing argument
        // passes null.
        String encCustomerId = null;
        if (encryptStrOfCustomerId != null && encryptStrOfCustomerId.length > 0) {
            if (encryptStrOfCustomerId[0] instanceof String) {
                encCustomerId = (String) encryptStrOfCustomerId[0];
            } else if (encryptStrOfCustomerId[0] instanceof byte[]) {
                encCustomerId = GPMethods.bytesToHexString((byte[]) encryptStrOfCustomerId[0]);
            }
        }

        com.cylalix.smartpos.tysmartposapi.inner.model.CardInfo cardInfo = null;
        if (null != mCardReaderHelper) {
            // The second argument is fixed at zero, the same as in the magnetic-card call inside
            // readCardInfo.
            cardInfo = mCardReaderHelper.subCommonGetMscData(encCustomerId, (byte) 0);
        }

        if (mCardInfo == null) {
            mCardInfo = new CardInfo();
        }

        // A card number is the success test. Without one, the result is marked 01/04 and any
        // fields already in mCardInfo are kept.
        if ((cardInfo != null) && (cardInfo.getCardNumber() != null)) {
            TYLog.e(TAG, "成功获取磁条卡数据");
            // This writes into mCardInfo, which is normally created by startSearchCard or readCard.
            // If neither has been called first, a new CardInfo is created above.
            mCardInfo.setCardNo(cardInfo.getCardNumber());
            mCardInfo.setCardValidThru(cardInfo.getExpiryDate());
            mCardInfo.setEncTrack1(cardInfo.getEncTrack1Ex());
            mCardInfo.setEncTrack2(cardInfo.getEncTrack2Ex());
            mCardInfo.setEncTrack3(cardInfo.getEncTrack3Ex());
            mCardInfo.setResponseCode("00");
            mCardInfo.setResponseStatus("00");
            mCardInfo.setServiceCode(cardInfo.getServiceCode());
        } else {
            TYLog.e(TAG, "磁条卡信息读取失败");
            mCardInfo.setResponseCode("01");
            mCardInfo.setResponseStatus("04");
        }

        return mCardInfo;
    }

    /**
     * PSAM卡/身份证上电复位
     */
    @Override
    public OperationResult powerOn() {
        // On status 36864 the response data is cast to String and returned as the ATR with status
        // 0; any other status is copied unchanged. When the helper returns nothing, the result
        // comes back without a status being set here.
        OperationResult ret = new OperationResult();
        CommandResponseData data = null;

        if (null != mCardReaderHelper) {
            data = mCardReaderHelper.powerOn();
        }
        if (data != null) {
            int stateCode = data.getStatusCode();
            if (stateCode == 36864) {
                String atr = (String) data.getData();
                TYLog.d(TAG, "atr = " + atr);
                ret.setStatusCode(0);
                ret.setData(atr);
            } else {
                ret.setStatusCode(stateCode);
            }
        }
        return ret;
    }

    /**
     * PSAM卡/身份证下电
     */
    @Override
    public int powerOff() {
        // Uses the same mapping as halt, active and the PSAM and MIFARE write commands: 36864
        // becomes 0, other statuses pass through, and a missing response or helper gives 1.
        CommandResponseData data = null;
        if (null != mCardReaderHelper) {
            data = mCardReaderHelper.powerOff();
        }
        if (data != null) {
            int stateCode = data.getStatusCode();
            return stateCode == 36864 ? 0 : stateCode;
        } else {
            return 1;
        }
    }

    /**
     * IC卡休眠(不下电)
     */
    @Override
    public int halt() {
        CommandResponseData data = null;
        if (null != mCardReaderHelper) {
            data = mCardReaderHelper.halt();
        }

        if (data != null) {
            int stateCode = data.getStatusCode();
            return stateCode == 36864 ? 0 : stateCode;
        } else {
            return 1;
        }
    }

    /**
     * IC卡唤醒
     */
    @Override
    public int active() {
        CommandResponseData data = null;
        if (null != mCardReaderHelper) {
            data = mCardReaderHelper.active();
        }

        if (data != null) {
            int stateCode = data.getStatusCode();
            return stateCode == 36864 ? 0 : stateCode;
        } else {
            return 1;
        }
    }

    /**
     * 探查是否有IC卡
     *
     * @return 0:成功
     */
    @Override
    public int isCardExists() {
        CommandResponseData data = null;
        if (null != mCardReaderHelper) {
            data = mCardReaderHelper.isCardExists();
            if (data != null) {
                int stateCode = data.getStatusCode();
                // Status 27265 triggers a retry: the IC channel is opened just for a second probe
                // and closed again, and the second response decides the result. For any other
                // status, the first probe decides.
                if (stateCode == 27265) {
                    //需要探测启动，重新打开IC通道
                    mCardReaderHelper.openReader(false, true, false);
                    data = mCardReaderHelper.isCardExists();//重新探测是否存在
                    mCardReaderHelper.closeReader(false, true, false);
                }
            }
        }
        if (data != null) {
            int stateCode = data.getStatusCode();
            return stateCode == 36864 ? 0 : stateCode;
        } else {
            return 1;
        }
    }

    /**
     * 探查是否有非接卡
     *
     * @return 0:成功
     */
    @Override
    public int isRfCardExists() {
        CommandResponseData data = null;
        if (null != mCardReaderHelper) {
            // Opens only the RF channel around the ATR request and closes it afterwards. A
            // response with status 36864 counts as a card being present.
            mCardReaderHelper.openReader(false, false, true);

            data = mCardReaderHelper.getRfCardATR();

            mCardReaderHelper.closeReader(false, false, true);
        }

        if (data != null) {
            int stateCode = data.getStatusCode();
            return stateCode == 36864 ? 0 : stateCode;
        } else {
            return 1;
        }
    }

    /**
     * 插拔IC卡APDU传输
     *
     * @param apdu 十六进制字节数组
     * @return 返回对象 OperationResult
     */
    @Override
    public OperationResult transmitIC(byte[] apdu) {
        OperationResult ret = new OperationResult();
        // A null or empty APDU is rejected with status 2 before the helper is called. On success,
        // the response data is cast to String.
        if (apdu == null || apdu.length == 0) {
            ret.setStatusCode(2);
        } else {
            CommandResponseData data = null;
            if (null != mCardReaderHelper) {
                data = mCardReaderHelper.transmitIC(apdu);
            }
            if (data != null) {
                int stateCode = data.getStatusCode();
                if (stateCode == 36864) {
                    ret.setStatusCode(0);
                    ret.setData((String) data.getData());
                } else {
                    ret.setStatusCode(stateCode);
                }
            }
        }
        return ret;
    }

    /**
     * 非接触式卡的APDU传输
     */
    @Override
    public OperationResult transmitRF(byte[] apdu) {
        OperationResult ret = new OperationResult();
        // Same contract as transmitIC, sent over the contactless channel.
        if (apdu == null || apdu.length == 0) {
            ret.setStatusCode(2);
        } else {
            CommandResponseData data = null;
            if (null != mCardReaderHelper) {
                data = mCardReaderHelper.transmitRF(apdu);
            }
            if (data != null) {
                int stateCode = data.getStatusCode();
                if (stateCode == 36864) {
                    ret.setStatusCode(0);
                    ret.setData((String) data.getData());
                } else {
                    ret.setStatusCode(stateCode);
                }
            }
        }
        return ret;
    }

    /**
     * 打开指定的PSAM通道，打开成功后，通过TransmitPSAM命令可以传输安全模块数据
     *
     * @param slot 安全模块卡槽号（取值[1,3]）
     * @return 0-成功
     */
    @Override
    public int openPSAMCard(int slot) {
        // Slots outside 1 to 3 are rejected with 2 before any command is sent; for example, slot 0
        // or 4 returns 2.
        if (slot != 1 && slot != 2 && slot != 3) {
            TYLog.e(TAG, "openPSAMCard param error !");
            return 2;
        }
        CommandResponseData data = null;
        if (null != mCardReaderHelper) {
            data = mCardReaderHelper.openPSAMCard(slot);
        }

        if (data != null) {
            int stateCode = data.getStatusCode();
            return stateCode == 36864 ? 0 : stateCode;
        } else {
            return 1;
        }
    }

    /**
     * 关闭指定的PSAM通道
     *
     * @param slot 安全模块卡槽号（取值[1,3]）
     * @return 0-成功
     */
    @Override
    public int closePSAMCard(int slot) {
        // Same slot range check as openPSAMCard.
        if (slot != 1 && slot != 2 && slot != 3) {
            TYLog.e(TAG, "closePSAMCard params error !");
            return 2;
        }
        CommandResponseData data = null;
        if (null != mCardReaderHelper) {
            data = mCardReaderHelper.closePSAMCard(slot);
        }
        if (data != null) {
            int stateCode = data.getStatusCode();
            return stateCode == 36864 ? 0 : stateCode;
        } else {
            return 1;
        }
    }

    /**
     * 传输PSAM的APDU
     *
     * @param slot 安全模块卡槽号（取值[1,3]）
     * @param apdu 十六进制字节数组
     * @return 对象 OperationResult
     */
    @Override
    public OperationResult transmitPSAM(int slot, byte[] apdu) {
        OperationResult ret = new OperationResult();
        // The slot and the APDU are both checked first; if either fails, the status is 2 and the
        // helper is not contacted.
        if (slot != 1 && slot != 2 && slot != 3) {
            TYLog.e(TAG, "closePSAMCard params error !");
            ret.setStatusCode(2);
        } else if (apdu == null || apdu.length == 0) {
            TYLog.e(TAG, "closePSAMCard params error !");
            ret.setStatusCode(2);
        } else {
            CommandResponseData data = null;
            if (null != mCardReaderHelper) {
                data = mCardReaderHelper.transmitPSAM(slot, apdu);
            }
            if (data != null) {
                int stateCode = data.getStatusCode();
                if (stateCode == 36864) {
                    ret.setStatusCode(0);
                    ret.setData((String) data.getData());
                } else {
                    ret.setStatusCode(stateCode);
                }
            }
        }

        return ret;
    }

    /**
     * MIFARE验证指定块的KEYA
     *
     * @param block 块号
     * @param key   验证密钥
     * @return 0:成功
     */
    @Override
    public int verifyKeyA(int block, byte[] key) {
        // The helper's last argument selects the key: 0 here and 1 in verifyKeyB. Block 0 is
        // accepted; only negative blocks and null or empty keys are rejected.
        if (block < 0 || key == null || key.length == 0) {
            TYLog.e(TAG, "verifyKeyA params error !");
            return 2;
        }
        CommandResponseData data = null;
        if (null != mCardReaderHelper) {
            data = mCardReaderHelper.verifyKey(block, key, 0);
        }
        if (data != null) {
            int stateCode = data.getStatusCode();
            return stateCode == 36864 ? 0 : stateCode;
        } else {
            return 1;
        }
    }

    /**
     * MIFARE验证指定块的KEYB
     *
     * @param block 块号
     * @param key   验证密钥
     * @return 0:成功
     */
    @Override
    public int verifyKeyB(int block, byte[] key) {
        // Identical to verifyKeyA, except that the key selector passed to the helper is 1.
        if (block < 0 || key == null || key.length == 0) {
            TYLog.e(TAG, "verifyKeyA params error !");
            return 2;
        }
        CommandResponseData data = null;
        if (null != mCardReaderHelper) {
            data = mCardReaderHelper.verifyKey(block, key, 1);
        }
        if (data != null) {
            int stateCode = data.getStatusCode();
            return stateCode == 36864 ? 0 : stateCode;
        } else {
            return 1;
        }
    }

    /**
     * 读指定块的数据
     *
     * @param block 块号
     * @param sec   扇区号
     * @return 返回对象 OperationResult
     */
    @Override
    public OperationResult readBlock(int block, int sec) {
        OperationResult ret = new OperationResult();
        // Block and sector 0 are valid; negative values give 2.
        if (block < 0 || sec < 0) {
            TYLog.e(TAG, "readBlock params error !");
            ret.setStatusCode(2);
        } else {
            CommandResponseData data = null;
            if (null != mCardReaderHelper) {
                data = mCardReaderHelper.readBlock(block, sec);
            }
            if (data != null) {
                // The helper's status passes through unchanged, so success arrives as 36864 rather
                // than 0, unlike the methods here that return an int. readValue and
                // readMifareUltralightCard behave the same way.
                ret.setStatusCode(data.getStatusCode());
                ret.setData((String) data.getData());
            }
        }

        return ret;
    }

    /**
     * 写指定块的数据
     *
     * @param block 块号
     * @param sec   扇区号
     * @param data  待写入的数据
     * @return 0:成功
     */
    @Override
    public int writeBlock(int block, int sec, byte[] data) {
        // Rejects a negative block or sector and null or empty data with 2; otherwise the bytes go
        // to the helper as given.
        if (block < 0 || sec < 0 || data == null || data.length == 0) {
            TYLog.e(TAG, "writeBlock params error !");
            return 2;
        }

        CommandResponseData resData = null;
        if (null != mCardReaderHelper) {
            resData = mCardReaderHelper.writeBlock(block, sec, data);
        }

        if (resData != null) {
            int stateCode = resData.getStatusCode();
            return stateCode == 36864 ? 0 : stateCode;
        } else {
            return 1;
        }
    }

    /**
     * 把指定的块改成值块
     *
     * @param block 块号
     * @param sec   扇区号
     * @param data  待写入的值
     * @return 0: 成功
     */
    @Override
    public int writeValue(int block, int sec, byte[] data) {
        // Same argument checks as writeBlock; the bytes go unchanged to the helper's writeValue.
        if (block < 0 || sec < 0 || data == null || data.length == 0) {
            TYLog.e(TAG, "writeValue params error !");
            return 2;
        }

        CommandResponseData resData = null;
        if (null != mCardReaderHelper) {
            resData = mCardReaderHelper.writeValue(block, sec, data);
        }

        if (resData != null) {
            int stateCode = resData.getStatusCode();
            return stateCode == 36864 ? 0 : stateCode;
        } else {
            return 1;
        }
    }

    /**
     * 读指定块的值
     *
     * @param block 块号
     * @param sec   扇区号
     * @return 返回对象 OperationResult
     */
    @Override
    public OperationResult readValue(int block, int sec) {
        OperationResult ret = new OperationResult();
        if (block < 0 || sec < 0) {
            TYLog.e(TAG, "readValue params error !");
            ret.setStatusCode(2);
        } else {
            CommandResponseData resData = null;
            if (null != mCardReaderHelper) {
                resData = mCardReaderHelper.readValue(block, sec);
            }
            if (resData != null) {
                // Status is passed through unmapped, as in readBlock.
                ret.setStatusCode(resData.getStatusCode());
                ret.setData((String) resData.getData());
            }
        }

        return ret;
    }

    /**
     * 增加值块的值
     *
     * @param block 块号
     * @param sec   扇区号
     * @param data  待增加的值
     * @return 0: 成功
     */
    @Override
    public int increaseValue(int block, int sec, int data) {
        // A negative amount is rejected with 2; zero is allowed and forwarded to the helper.
        if (block < 0 || sec < 0 || data < 0) {
            TYLog.e(TAG, "increaseValue params error !");
            return 2;
        }

        CommandResponseData resData = null;
        if (null != mCardReaderHelper) {
            resData = mCardReaderHelper.increaseValue(block, sec, data);
        }

        if (resData != null) {
            int stateCode = resData.getStatusCode();
            return stateCode == 36864 ? 0 : stateCode;
        } else {
            return 1;
        }
    }

    /**
     * 减少值块的值
     *
     * @param block 块号
     * @param sec   扇区号
     * @param data  待减少的值
     * @return 0: 成功
     */
    @Override
    public int decreaseValue(int block, int sec, int data) {
        // Same argument rules as increaseValue; the subtraction itself is done by the helper.
        if (block < 0 || sec < 0 || data < 0) {
            TYLog.e(TAG, "decreaseValue params error !");
            return 2;
        }

        CommandResponseData resData = null;
        if (null != mCardReaderHelper) {
            resData = mCardReaderHelper.decreaseValue(block, sec, data);
        }

        if (resData != null) {
            int stateCode = resData.getStatusCode();
            return stateCode == 36864 ? 0 : stateCode;
        } else {
            return 1;
        }
    }

    /**
     * 读取MIFARE ULTRALIGHT卡数据
     *
     * @param page 块号
     * @return 返回对象 OperationResult
     */
    @Override
    public OperationResult readMifareUltralightCard(int page) {
        OperationResult ret = new OperationResult();
        // Page 0 is accepted; the raw helper status is returned, as in readBlock.
        if (page < 0) {
            TYLog.e(TAG, "readMifareUltralightCard params error !");
            ret.setStatusCode(2);
        } else {
            CommandResponseData resData = null;
            if (null != mCardReaderHelper) {
                resData = mCardReaderHelper.readMifareUltralightCard(page);
            }
            if (resData != null) {
                ret.setStatusCode(resData.getStatusCode());
                ret.setData((String) resData.getData());
            }
        }

        return ret;
    }

    /**
     * 写MIFARE ULTRALIGHT卡数据
     *
     * @param page 块号
     * @param data 待写入的数据
     * @return 0: 成功
     */
    @Override
    public int writeMifareUltralightCard(int page, byte[] data) {
        // A negative page or null or empty data gives 2. Otherwise 36864 maps to 0, and a missing
        // response gives 1.
        if (page < 0 || data == null || data.length == 0) {
            TYLog.e(TAG, "writeMifareUltralightCard params error !");
            return 2;
        }

        CommandResponseData resData = null;
        if (null != mCardReaderHelper) {
            resData = mCardReaderHelper.writeMifareUltralightCard(page, data);
        }

        if (resData != null) {
            int stateCode = resData.getStatusCode();
            return stateCode == 36864 ? 0 : stateCode;
        } else {
            return 1;
        }
    }

    /**
     * Synchronized, so only one read runs per instance at a time; cancelReadCard is not
     * synchronized and can stop it from another thread. amount and tradeTime are dereferenced
     * before the try block, so both must be non-null.
     */
    private synchronized CardInfo readCardInfo(String amount, String tradeTime, byte wave, byte timeout, CardReaderListener listener, Object... extras) {
        mCardInfo = new CardInfo();

        // These are length checks only: amount may be up to 12 characters, and tradeTime must be
        // exactly 14. For example, a 12-character tradeTime returns 01/07 without touching the
        // reader or the listener.
        if (amount.length() > 12) {//交易金额最长为12字节
            TYLog.e(TAG, "传入的交易金额长度不对！");
            mCardInfo.setResponseCode("01");
            mCardInfo.setResponseStatus("06");
            return mCardInfo;
        }

        if (tradeTime.length() != 14) {
            TYLog.e(TAG, "传入的交易时间不对！");
            mCardInfo.setResponseCode("01");
            mCardInfo.setResponseStatus("07");
            return mCardInfo;
        }

        try {
            mCardFound = false;
            // Raising the cancel flag before closing ends any search loop still running, such as a
            // startSearchCard on another thread, which then returns 64. The reader is then closed
            // and reopened with the configured channels, and the listener is installed before the
            // reopen so no detection is missed.
            mIsReadCardCanceled = true;//先停下刷卡去操作
            if (null != mCardReaderHelper) {
                mCardReaderHelper.closeReader(mAllowMsr, mAllowIc, mAllowRf);
            }
            if (null != mCardReaderHelper) {
                mCardReaderHelper.setCardSearchedListener(new MyCardSearchedListener());
            }
            if (null != mCardReaderHelper) {
                // If opening fails, the listener receives 01/08 and the method returns at once.
                if (!mCardReaderHelper.openReader(mAllowMsr, mAllowIc, mAllowRf)) {
                    mCardInfo.setResponseCode("01");
                    mCardInfo.setResponseStatus("08");

                    if (listener != null) {
                        listener.onReadCard(mCardInfo);
                    }
                    return mCardInfo;
                }
            }

            // The flag is cleared only after the reader is open, so the cancel raised above does
            // not end this read.
            mIsReadCardCanceled = false;
            long startTime = System.currentTimeMillis();
            // timeout is a byte, so the wait is at most 127 seconds. Because the elapsed check is
            // strictly greater-than, zero ends after the first 10 ms sleep, and a negative value
            // times out on the first pass.
            long maxTimeout = timeout * 1000;

            boolean bTimeout = false;
            // Uses wall-clock time, unlike startSearchCard. The loop exits on whichever of
            // timeout, detection or cancel it sees first.
            while (!bTimeout && !mCardFound && !mIsReadCardCanceled) {
                long currentTime = System.currentTimeMillis();
                if ((currentTime - startTime) > maxTimeout) {
                    bTimeout = true;
                } else {
                    Thread.sleep(10);
                }
			}

            // Outcomes are checked in the order timeout, cancel, detection. Each failure goes to
            // the listener with response code 01 and status 01 for a timeout or 02 for a cancel.
            if (bTimeout) {
                TYLog.e(TAG, "刷卡超时");
                mCardInfo.setResponseCode("01");
                mCardInfo.setResponseStatus("01");

                if (listener != null) {
                    listener.onReadCard(mCardInfo);
                }
            } else if (mIsReadCardCanceled) {
                TYLog.e(TAG, "刷卡取消");
                mCardInfo.setResponseCode("01");
                mCardInfo.setResponseStatus("02");

                if (listener != null) {
                    listener.onReadCard(mCardInfo);
                }
            } else if (mCardFound) {
                String encCustomerId = null;
                // Same customer-id extraction as getMagCardData: a String as is, a byte[] as hex,
                // anything else null.
                if (extras != null && extras.length > 0) {
                    if (extras[0] instanceof String) {
                        encCustomerId = (String) extras[0];
                    } else if (extras[0] instanceof byte[]) {
                        encCustomerId = GPMethods.bytesToHexString((byte[]) extras[0]);
                    }
                }

                com.cylalix.smartpos.tysmartposapi.inner.model.CardInfo cardInfo = null;
                String cardType = mCardInfo.getCardType();
                TYLog.i(TAG, "寻到卡");

                // The listener hears the card type before any data is read, and the cancel flag is
                // checked right after. Calling cancelReadCard from this callback therefore stops
                // the read with 01/02 before any track or EMV work.
                if (listener != null) {
                    listener.onReadCardType(mCardInfo);
                }

                if (mIsReadCardCanceled) {
                    TYLog.e(TAG, "刷卡取消");
                    mCardInfo.setResponseCode("01");
                    mCardInfo.setResponseStatus("02");

                    if (listener != null) {
                        listener.onReadCard(mCardInfo);
                    }
                    return mCardInfo;
                }

                // The listener sets the type codes: 01 magnetic, 02 contact IC, 03 contactless. A
                // detection without a type gives 01/03.
                if (cardType == null) {
                    TYLog.e(TAG, "获取卡片类型失败");
                    mCardInfo.setResponseCode("01");
                    mCardInfo.setResponseStatus("03");

                    if (listener != null) {
                        listener.onReadCard(mCardInfo);
                    }
                } else if (cardType.equals("01")) {
                    TYLog.i(TAG, "准备读取磁条卡信息");
                    if (null != mCardReaderHelper) {
                        // Reads the tracks the same way as getMagCardData, and likewise needs a
                        // card number to succeed.
                        cardInfo = mCardReaderHelper.subCommonGetMscData(encCustomerId, (byte) 0);
                    }

                    if ((cardInfo != null) && (cardInfo.getCardNumber() != null)) {
                        TYLog.i(TAG, "成功获取磁条卡数据");
                        mCardInfo.setCardNo(cardInfo.getCardNumber());
                        mCardInfo.setCardValidThru(cardInfo.getExpiryDate());
                        mCardInfo.setEncTrack1(cardInfo.getEncTrack1Ex());
                        mCardInfo.setEncTrack2(cardInfo.getEncTrack2Ex());
                        mCardInfo.setEncTrack3(cardInfo.getEncTrack3Ex());
                        mCardInfo.setResponseCode("00");
                        mCardInfo.setResponseStatus("00");
                        mCardInfo.setServiceCode(cardInfo.getServiceCode());
                    } else {
                        TYLog.e(TAG, "磁条卡信息读取失败");
                        mCardInfo.setResponseCode("01");
                        mCardInfo.setResponseStatus("04");
                    }

                    if (listener != null) {
                        listener.onReadCard(mCardInfo);
                    }
                } else if (cardType.equals("02") || cardType.equals("03")) {
                    if (cardType.equals("02")) {
                        TYLog.i(TAG, "准备读取IC卡信息");
                    } else if (cardType.equals("03")) {
                        TYLog.i(TAG, "准备读取非接卡信息");
                    }

                    TYLog.i(TAG, "before process");
                    int emvresult = -1;
                    TYLog.i(TAG, "cardType:" + cardType + "\namount:" + amount + "\ntradeTime:" + tradeTime);

                    if (null != mEmvHelper) {
                        // Contact cards run the EMV flow in mode 0 and contactless cards in mode
                        // 1. amount is parsed as an int, so it must be decimal digits within int
                        // range; otherwise the exception reaches the catch and the result becomes
                        // 01/10. For example, amount "100" passes 100.
                        emvresult = mEmvHelper.emvProcess((cardType.equals("02") ? 0 : 1), Integer.parseInt(amount), tradeTime);
                    } else {
                        TYLog.e(TAG, "EmvHelper is null!");
                    }

                    TYLog.i(TAG, "emv result:" + emvresult);
                    TYLog.i(TAG, "after process");

                    // Results 0 and 1 both count as success. Anything else, including -1 when the
                    // EMV helper is missing, gives 01/05.
                    if (emvresult != 0 && emvresult != 1) {
                        TYLog.e(TAG, "emv流程失败");
                        mCardInfo.setResponseCode("01");
                        mCardInfo.setResponseStatus("05");
                    } else {
                        // Fetches all these tags in one call; the returned bytes are stored below
                        // as hex in the field 55 data.
                        byte[] tlvs = getEMVDevice().getTlvList(
                                new int[]{
                                        0x9F26,// 应用密文
                                        0x9F37,// 不可预知数
                                        0x9F36,// 应用交易计数器(ATC)
                                        0x82, // 应用交互特征(AIP)
                                        0x9F10,// 发卡行应用数据
                                        0x95, // 终端验证结果(TVR)
                                        0x9F33,// 终端性能
                                        0x9F02,// 授权金额
                                        0x9A,// 交易日期
                                        0x9C,// 交易类型
                                        0x5F2A, // 交易货币代码
                                        0x9F27,// 密文信息数据
                                        0x9F1A,// 终端国家代码
                                        0x9F03 // 其它金额
                                });

                        byte[] track2Tlv = getEMVDevice().getTlv(0x57); //磁道2等效数据
                        byte[] panSequenceNoTlv = getEMVDevice().getTlv(0x5F34);//应用主账号序列号
                        byte[] cardNumberTlv = getEMVDevice().getTlv(0x5A); //应用主账号
                        byte[] cardHolderNameTlv = getEMVDevice().getTlv(0x5F20);//持卡人姓名

                        // The first four hex characters (two bytes) of the tag 57 data are
                        // dropped, and the rest is encrypted and parsed as track 2 text.
                        String track2Data2 = GPMethods.bytesToHexString(track2Tlv).substring(4);
                        TYLog.i(TAG, "tracks2 length:" + track2Data2.length());
                        if (track2Data2 != null) {
                            CommandResponseData data = null;
                            if (null != mCardReaderHelper) {
                                // The encrypted track 2 is stored only when the helper answers
                                // with status 36864. Otherwise EncTrack2 stays unset, but the read
                                // still succeeds.
                                data = mCardReaderHelper.subCommonEncTrack2Data(encCustomerId, track2Data2);
                            }

                            if (data != null) {
                                TYLog.i(TAG, "statusCode:" + data.getStatusCode());
                            }
                            if (data != null && data.getStatusCode() == 36864) {
                                String encTracks2 = (String) data.getData();
                                TYLog.i(TAG, "encTracks2:" + encTracks2);
                                mCardInfo.setEncTrack2(encTracks2);
                            }
                        }

                        // The PAN has the same first two bytes dropped. One trailing F is then
                        // removed if present; for example, 12345678F becomes 12345678. Only one F
                        // is ever stripped.
                        String cardNo = GPMethods.bytesToHexString(cardNumberTlv).substring(4);
                        TYLog.i(TAG, "original card number length:" + cardNo.length());
                        // 保存卡号，去除末尾的填充F
                        if (cardNo != null && cardNo.toUpperCase(Locale.getDefault()).endsWith("F")) {
                            cardNo = cardNo.substring(0, cardNo.length() - 1);
                        }
                        mCardInfo.setCardNo(cardNo);

                        //获取ic 55 域中需要送中心的数据
                        String iccData55 = GPMethods.bytesToHexString(tlvs);
                        mCardInfo.setIcData55(iccData55);
                        // The tag 5F34 data from byte index 3 on is converted to an int and
                        // written in decimal, padded to an even length: 1 gives "01", and 12 stays
                        // "12". Data of three bytes or fewer leaves the sequence unset.
                        if (panSequenceNoTlv != null && panSequenceNoTlv.length > 3) {//应用主账号序列号
                            String panSequenceNo = "" + GPMethods.bytes2Int(Arrays.copyOfRange(panSequenceNoTlv, 3, panSequenceNoTlv.length));
                            if (panSequenceNo.length() % 2 == 1) {
                                panSequenceNo = "0" + panSequenceNo;
                            }
                            mCardInfo.setCardSequence(panSequenceNo);
                        }

                        // 有效期
                        String validDate = track2Data2.split("d")[1].substring(0, 4);
                        // The expiry is the four characters after the first 'd' in the track 2
                        // text; for example, 1234567890d2512101 yields 2512. Text without a 'd'
                        // throws, and the read ends as 01/10.
                        mCardInfo.setCardValidThru(validDate);

                        //卡类型
                        TYLog.i(TAG, "card type:" + mCardInfo.getCardType());
                        mCardInfo.setResponseCode("00");
                        mCardInfo.setResponseStatus("00");

                        // The cardholder name bytes are decoded as GBK text; a decoding exception
                        // goes to the catch, which overwrites the success codes set just above
                        // with 01/10.
                        if (cardHolderNameTlv != null) {//持卡人姓名
                            String cardHolderName = new String(cardHolderNameTlv, "GBK");
                            mCardInfo.setCardHolderName(cardHolderName);
                        }
                    }

                    // Both the EMV success and failure outcomes reach the listener here.
                    if (listener != null) {
                        listener.onReadCard(mCardInfo);
                    }
                }
            } else {
                // Reached only if the loop ended with none of its three conditions set.
                TYLog.d(TAG, "未知情况");
                mCardInfo.setResponseCode("01");
                mCardInfo.setResponseStatus("09");
                if (listener != null) {
                    listener.onReadCard(mCardInfo);
                }
            }
        } catch (Exception e) {
            // Any exception, including the parse and decoding failures above, is reported as
            // 01/10, and the listener is notified before the trace is printed.
            mCardInfo.setResponseCode("01");
            mCardInfo.setResponseStatus("10");

            if (listener != null) {
                listener.onReadCard(mCardInfo);
            }
            e.printStackTrace();
        }

        // Paths that reach this point raise the cancel flag and close the channels selected by the
        // mAllow flags, the same ones opened at the start.
        mIsReadCardCanceled = true;
        if (null != mCardReaderHelper) {
            mCardReaderHelper.closeReader(mAllowMsr, mAllowIc, mAllowRf);
        }

        return mCardInfo;
    }

    /**
     * Receives detection callbacks from the reader helper and records the first one in the outer
     * instance's shared state; each search or read registers a fresh instance.
     */
    class MyCardSearchedListener implements TYCardSearchedListener {
        /**
         * Closes the RF and magnetic channels so no second detection competes, then marks type 02
         * and keeps the reported status. The mCardFound check drops every callback after the
         * first.
         */
        @Override
        public void onICCardSearched(int Sta) {
            synchronized (cardDetectLock) {
                if (mCardFound) {
                    return;
                }
                TYLog.i(TAG, "found ic card!!!");
                // 关闭无关通道
                closeChannel(false, true, true);
                mCardFound = true;
                if (mCardInfo != null) {
                    mCardInfo.setCardType("02");
                    mCardInfo.setCardStatus(Sta);
                }
                return;
            }
        }

        /**
         * Mirror of the IC case: closes the IC and magnetic channels and records type 03 with its
         * status.
         */
        @Override
        public void onRFCardSearched(int Sta) {
            synchronized (cardDetectLock) {
                if (mCardFound) {
                    return;
                }
                TYLog.i(TAG, "found rf card!!!");
                closeChannel(true, false, true);
                mCardFound = true;
                if (mCardInfo != null) {
                    mCardInfo.setCardType("03");
                    mCardInfo.setCardStatus(Sta);
                }
                return;
            }
        }

        /**
         * Only a trackdata byte at index 2 equal to 1 counts as a swipe; then all three channels
         * are closed and type 01 is recorded, with no status. Other values are only logged, and
         * the search keeps running.
         */
        @Override
        public void onMAGCardSearched(byte[] trackdata) {
            synchronized (cardDetectLock) {
                if (mCardFound) {
                    return;
                }
                if (trackdata[2] == 1) {
                    TYLog.i(TAG, "found mag card!!!");
                    closeChannel(true, true, true);
                    mCardFound = true;
                    if (mCardInfo != null) {
                        mCardInfo.setCardType("01");
                    }
                } else {
                    TYLog.e(TAG, "onSearchMagCard error!!!");
                }
                return;
            }
        }
    }

    /**
     * Maps the card type and the low four bits of the status (status % 16) to a search result;
     * unmatched cases stay 0. For example, type 02 with status 19 gives 19 % 16 = 3, so 0x12; type
     * 03 with status 2 gives 0x20; a magnetic card always gives 0.
     */
    private int checkCardStatus(String cardType, int cardStatus) {
        int state = 0;
        if ("01".equals(cardType)) {
            state = 0;
        }
        if ("02".equals(cardType)) {
            int modCard = cardStatus % 16;
            if (modCard == 0) {
                state = 0x11;
            }
            if (modCard == 1) {
                state = 0x10;
            }
            if (modCard == 3) {
                state = 0x12;
            }
        }

        if ("03".equals(cardType)) {
            int modCard = cardStatus % 16;
            if (modCard == 0) {
                state = 0x21;
            }
            if (modCard == 2) {
                state = 0x20;
            }
        }
        return state;
    }

    /**
     * 关闭通道
     */
    private void closeChannel(boolean icFlag, boolean rfFlag, boolean magFlag) {
        // Closes channels through the device API directly, not the helper. The flags are in IC,
        // RF, magnetic order, unlike the helper's openReader/closeReader order of magnetic, IC,
        // RF. Nothing happens when the device API is null.
        if (getDeviceApi() != null) {
            if (icFlag) {
                TYLog.i(TAG, "Close IC");
                getDeviceApi().closeIC();
            }
            if (rfFlag) {
                TYLog.i(TAG, "Close RF");
                getDeviceApi().closeNFC();
            }
            if (magFlag) {
                TYLog.i(TAG, "Close MAG");
                getDeviceApi().closeMsc();
            }
        }
    }

}
