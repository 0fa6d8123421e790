package com.fentavel.sdk;

/**
 * Link between the Android side and the terminal's secure processor; the type byte goes to
 * sdkSysInitialize.
 */
public enum ConnectTypeEnum {
    SPI((byte) 0),
    COM((byte) 1),
    BLUETOOTH((byte) 2),
    USB((byte) 3),
    IIC((byte) 4);

    private final byte type;

    ConnectTypeEnum(byte type) {
        this.type = type;
    }

    public byte getType() {
        return type;
    }
}
