/*
 * Coordinates the terminal's card readers behind one process-wide instance that keeps the native
 * handle it was given on the first request. Searches are queued as task objects on an executor
 * from DriverManager and report back through a listener. configureReaders switches the magnetic,
 * contact and contactless readers on or off for the chosen type, and cancelSearchCard clears the
 * flag the tasks poll. closeCard later powers down whichever readers are held in the fields.
 */
package com.fentavel.sdk.card;

import android.content.Context;

import com.fentavel.base.SmartPosJni;
import com.fentavel.sdk.ConnectTypeEnum;
import com.fentavel.sdk.DriverManager;
import com.fentavel.sdk.Sys;
import com.fentavel.sdk.listener.OnSearchAndRecvListener;
import com.fentavel.sdk.listener.OnSearchCardListener;
import com.fentavel.sdk.util.LogUtils;

import java.util.concurrent.ExecutorService;

public class CardReaderManager {
    /**
     * Searches run on this executor, so searchCard and searchCardAndRecv return without waiting
     * for a card.
     */
    private final ExecutorService executor = DriverManager.getInstance().getSingleThreadExecutor();
    /**
     * getICCard, getMAGCard and getRFCard return singletons without storing them here; of the
     * getters only getNativeNfcCard assigns its field.
     */
    ICCard icCard;
    RfCard rfCard;
    MagCard magCard;
    NativeNfcCard nativeNfcCard;

    /**
     * Cleared by cancelSearchCard and read by the search tasks. Nothing shown here sets it back to
     * true. It is volatile so the search thread sees the change.
     */
    volatile boolean searchActive = true;

    /**
     * Captured on the first getInstance call and handed to every reader singleton the getters
     * create.
     */
    private static SmartPosJni smartPos;

    private CardReaderManager() {

    }

    /**
     * The handle is stored only when the instance is first created; later arguments are ignored,
     * so every caller shares the reader bound to the first handle.
     */
    public static synchronized CardReaderManager getInstance(SmartPosJni smartPos) {
        if (CardReaderManager.instance == null) {
            CardReaderManager.smartPos = smartPos;
            instance = new CardReaderManager();
        }
        return instance;
    }

    /**
     * 关闭所有开启的卡器，一般用于寻卡之后关闭所有开启的卡
     */
    public void closeCard() {
        // Under an SPI connection the three SAM slots are powered down first, and only when an IC
        // reader is held; other connection types leave them alone.
        if (Sys.getConnectType() == ConnectTypeEnum.SPI) {
            if (icCard != null) {
                icCard.icCardPowerDown(CardSlotNoEnum.SDK_ICC_SAM1);
                LogUtils.debug("关闭sam1卡");
                icCard.icCardPowerDown(CardSlotNoEnum.SDK_ICC_SAM2);
                LogUtils.debug("关闭sam2卡");
                icCard.icCardPowerDown(CardSlotNoEnum.SDK_ICC_SAM3);
                LogUtils.debug("关闭sam3卡");
            }
        }
        // Each reader is closed only if its field is non-null, so with nothing held this does
        // nothing.
        if (magCard != null) {
            magCard.magCardClose();
            LogUtils.debug("关闭磁卡");
        }
        if (rfCard != null) {
            rfCard.rfCardPowerDown();
            LogUtils.debug("关闭非接卡");
        }
        if (icCard != null) {
            icCard.icCardPowerDown(CardSlotNoEnum.SDK_ICC_USERCARD);
            LogUtils.debug("关闭ic卡");
        }
        if (nativeNfcCard != null) {
            nativeNfcCard.disConnect();
        }
    }

    /**
     * 用于取消正在寻卡的动作
     */
    public void cancelSearchCard() {
        searchActive = false;
    }

    /**
     * 根据参数寻卡之后开启对应的读卡器
     *
     * @param cardReaderType 寻卡的类型
     * @param searchTimeout  寻卡时间
     * @param flagCombine                   0[bit0]：磁卡
     *                                      1[bit1]：IC 卡
     *                                      2[bit2]：射频卡 type A
     *                                      3[bit3]：射频卡 type B
     *                                      4[bit4]：ADF7020A
     */
    public void searchCard(final CardReaderTypeEnum cardReaderType, int searchTimeout, byte flagCombine, OnSearchCardListener l) {
        // The task gets this manager so it can reach configureReaders, the reader fields and
        // searchActive.
        executor.execute(new CardSearchTask(this, cardReaderType, searchTimeout, l, flagCombine));
    }

    public void searchCard(final CardReaderTypeEnum cardReaderType, int searchTimeout, OnSearchCardListener l) {
        // Default 0x0b is binary 1011, which by the bit list above selects magnetic card, IC card
        // and RF type B, but not type A.
        searchCard(cardReaderType, searchTimeout, (byte) 0x0b, l);
    }

    public void searchCardAndRecv(final CardReaderTypeEnum cardReaderType, int searchTimeout, byte flagCombine, OnSearchAndRecvListener l) {
        executor.execute(new CardSearchAndReceiveTask(this, cardReaderType, searchTimeout, l, flagCombine));
    }

    public void searchCardAndRecv(final CardReaderTypeEnum cardReaderType, int searchTimeout, OnSearchAndRecvListener l) {
        searchCardAndRecv(cardReaderType, searchTimeout, (byte) 0x0b, l);
    }

    /**
     * 根据参数开启不同的读卡器
     */
    final void configureReaders(CardReaderTypeEnum cardReaderType) {
        // Precondition: icCard, magCard and rfCard must be non-null, since each is used without a
        // check. IC starts enabled, so IC_CARD and IC_RF_CARD need only set the others.
        boolean magEnabled = false;
        boolean rfEnabled = false;
        boolean icEnabled = true;


        // All PSIM slots are turned off first so at most one, picked by a PSIM case, ends up
        // enabled.
        icCard.setPsim1Enabled(false);
        icCard.setPsim2Enabled(false);
        icCard.setPsim3Enabled(false);

        switch (cardReaderType) {
            case MAG_CARD:
                magEnabled = true;
                icEnabled = false;
                rfEnabled = false;
                break;
            case IC_CARD:
                icEnabled = true;
                rfEnabled = false;
                break;
            case RF_CARD:
                rfEnabled = true;
                icEnabled = false;
                break;
            case MAG_IC_CARD:
                magEnabled = true;
                icEnabled = true;
                rfEnabled = false;
                break;
            case MAG_RF_CARD:
                magEnabled = true;
                icEnabled = false;
                rfEnabled = true;
                break;
            case IC_RF_CARD:
                icEnabled = true;
                rfEnabled = true;
                break;
            case MAG_IC_RF_CARD:
                magEnabled = true;
                icEnabled = true;
                rfEnabled = true;
                break;
            case PSIM1:
                icCard.setPsim1Enabled(true);
                icEnabled = false;
                break;
            // A PSIM type enables only its slot and turns off the IC user-card reader; magnetic
            // and RF keep their false defaults.
            case PSIM2:
                icCard.setPsim2Enabled(true);
                icEnabled = false;
                break;
            case PSIM3:
                icCard.setPsim3Enabled(true);
                icEnabled = false;
                break;
            // NATIVE_NFC_CARD has no case and lands here, so all three readers are disabled.
            default:
                icEnabled = false;
                rfEnabled = false;
                break;
        }

        // Applied after the switch so every reader gets a value on each call, even those the
        // chosen type does not mention.
        magCard.setMagEnabled(magEnabled);
        icCard.setIcEnabled(icEnabled);
        rfCard.setRfEnabled(rfEnabled);
    }

    /**
     * 身份证读卡器
     *
     * @return 身份证读卡器对象
     */
    public IDCard getIDCard() {
        return IDCard.getInstance(smartPos);
    }


    /**
     * 接触式卡读卡器
     *
     * @return 接触式卡读卡器对象
     */
    public ICCard getICCard() {
        return ICCard.getInstance(smartPos);
    }


    /**
     * 磁条卡读卡器
     *
     * @return 磁条卡读卡器对象
     */
    public MagCard getMAGCard() {
        return MagCard.getInstance(smartPos);
    }

    public NativeNfcCard getNativeNfcCard(Context context) {
        // Storing the reader here is what lets closeCard disconnect it; the context only matters
        // when NativeNfcCard is first created.
        nativeNfcCard = NativeNfcCard.getInstance(context);
        return nativeNfcCard;
    }


    /**
     * 射频读卡器
     *
     * @return 射频读卡器对象
     */
    public RfCard getRFCard() {
        return RfCard.getInstance(smartPos);
    }

    /**
     * SLE4442卡
     *
     * @return SLE4442卡对象
     */
    public SLE4442Card getSLE4442Card() {
        return SLE4442Card.getInstance(smartPos);
    }

    /**
     * SLE4428卡
     *
     * @return SLE4428卡对象
     */
    public SLE4428Card getSLE4428Card() {
        return SLE4428Card.getInstance(smartPos);
    }

    /**
     * 读取泰国身份证信息，需要读取卡照片信息，请使用getThailandIDInfoWithPhoto函数
     *
     * @param alphaLang         1：英文信息；0：泰语信息
     * @param idNumberbuffer    身份证号码
     * @param alphaName1buffer  泰语名
     * @param alphaName2buffer  音译名，或者英文名
     * @param dateBuffer        出生日期，申请日期，有效期限
     */
    public int getThailandIDInfo(byte alphaLang, byte idNumberbuffer[], byte alphaName1buffer[], byte alphaName2buffer[], byte dateBuffer[]) {
        // Pure pass-through: the native call fills the buffers and its return code comes back
        // unchanged.
        return smartPos.sdkGetThailandIDInfo(alphaLang, idNumberbuffer, alphaName1buffer, alphaName2buffer, dateBuffer);
    }

    public int getThailandIDInfoWithPhoto(byte alphaLang, byte idNumberbuffer[],
                                          byte alphaName1buffer[], byte alphaName2buffer[],
                                          byte dateBuffer[], byte photobuffer[]) {
        return smartPos.sdkGetThailandIDInfoWithPhoto(alphaLang, idNumberbuffer, alphaName1buffer, alphaName2buffer, dateBuffer, photobuffer);
    }

    private static volatile CardReaderManager instance;
}
