/*
 * Lists the reader selections a search can ask for; the byte codes combine IC 0x01, RF 0x02 and
 * magnetic 0x04, so MAG_IC_CARD is 0x04 | 0x01 = 0x05.
 */
package com.fentavel.sdk.card;

/**
 * 卡类型枚举类
 */
public enum CardReaderTypeEnum {
    /**
     * psim1
     */
    PSIM1,
    /***
     *  psim2
     */
    PSIM2,
    /**
     * psim3
     */
    PSIM3,
    /**
     * 磁条卡
     */
    MAG_CARD((byte) 0x04),
    /**
     * ic卡
     */
    IC_CARD((byte) 0x01),
    /**
     * 射频卡
     */
    RF_CARD((byte) 0x02),
    /**
     * ic卡+磁条卡
     */
    MAG_IC_CARD((byte) 0x05),
    /**
     * 射频卡+磁条卡
     */
    MAG_RF_CARD((byte) 0x06),
    /**
     * ic卡+射频卡
     */
    IC_RF_CARD((byte) 0x03),
    /**
     * ic卡+磁条卡+射频卡
     */
    MAG_IC_RF_CARD((byte) 0x07),

    NATIVE_NFC_CARD((byte) 0x08);

    private byte type;

    /**
     * Used by the PSIM constants, whose type stays at the default 0.
     */
    CardReaderTypeEnum() {
    }

    CardReaderTypeEnum(byte type) {
        this.type = type;
    }

    public byte getType() {
        return type;
    }

}
