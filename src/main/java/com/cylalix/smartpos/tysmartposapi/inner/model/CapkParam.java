/*
 * Reads the RID and key index out of TLV bytes through AidParam.parse and compares keys by both
 * values.
 */
package com.cylalix.smartpos.tysmartposapi.inner.model;

import java.util.Arrays;
import java.util.Map;

/** A CA public key (TLV bytes); two are the same key when RID (9F06) and index (9F22) match. */
public class CapkParam {

    private final byte[] rid;
    private final byte[] index;

    private CapkParam(byte[] rid, byte[] index) {
        this.rid = rid;
        this.index = index;
    }

    public static CapkParam unpack(byte[] data) {
        Map<Integer, byte[]> tlv = AidParam.parse(data);
        // A parse failure gives a key with neither field, and such a key equals nothing.
        return tlv == null ? new CapkParam(null, null) : new CapkParam(tlv.get(0x9F06), tlv.get(0x9F22));
    }

    @Override
    public boolean equals(Object o) {
        // A missing RID makes the key unequal to every key, itself included, while a missing index
        // still matches another missing index.
        if (!(o instanceof CapkParam) || rid == null) {
            return false;
        }
        CapkParam other = (CapkParam) o;
        return Arrays.equals(rid, other.rid) && Arrays.equals(index, other.index);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(rid) * 31 + Arrays.hashCode(index);
    }
}
