package com.cylalix.smartpos.tysmartposapi.utils.tlv;

/** One TLV item, tag and value in hex. */
public class Tlv {

    private final String tag;
    private final int length;
    private final String value;

    public Tlv(String tag, int length, String value) {
        this.tag = tag;
        this.length = length;
        this.value = value;
    }

    public String getTag() {
        return tag;
    }

    public int getLength() {
        return length;
    }

    public String getValue() {
        return value;
    }
}
