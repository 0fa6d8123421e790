package com.fentavel.sdk.print;

/**
 * Alignment codes of the printer's own text mode (Printer.setAlign → sdkPrnSetAlign).
 */
public enum PrnAlignTypeEnum {
    LEFT((byte) 0),
    CENTER((byte) 1),
    RIGHT((byte) 2);

    /**
     * getType gives the code that Printer.setAlign passes to the native call.
     */
    private final byte type;

    PrnAlignTypeEnum(byte type) {
        this.type = type;
    }

    public byte getType() {
        return type;
    }
}
