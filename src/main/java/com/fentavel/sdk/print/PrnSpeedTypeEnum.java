package com.fentavel.sdk.print;

/**
 * Print speed levels (Printer.setPrintSpeed → sdkPrnSetSpeed).
 */
public enum PrnSpeedTypeEnum {
    LOW((byte) 0),
    MIDDLE((byte) 1),
    HIGH((byte) 2);

    /**
     * Level code for sdkPrnSetSpeed, from 0 (LOW) to 2 (HIGH).
     */
    private final byte type;

    PrnSpeedTypeEnum(byte type) {
        this.type = type;
    }

    public byte getType() {
        return type;
    }
}
