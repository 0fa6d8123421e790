package com.fentavel.sdk.card;

/**
 * Contact card slots, as passed to the sdkIcc* natives.
 */
public class CardSlotNoEnum {
    public static final byte SDK_ICC_USERCARD = 0x00;
    public static final byte SDK_ICC_SAM1 = 0x01;
    public static final byte SDK_ICC_SAM2 = 0x02;
    public static final byte SDK_ICC_SAM3 = 0x03;
}
