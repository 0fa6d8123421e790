package com.fentavel.sdk.print;

/**
 * Font sizes of the printer's own text mode (Printer.setFontSize → sdkPrnSetFontSize).
 */
public enum PrnFontSizeTypeEnum {
    SMALL(16),
    MEDIUM(24),
    LARGE(32);

    /**
     * Size value for sdkPrnSetFontSize: 16, 24 or 32. It is not an index.
     */
    private final int type;

    PrnFontSizeTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
