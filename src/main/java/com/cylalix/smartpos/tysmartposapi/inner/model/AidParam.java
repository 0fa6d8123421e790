/*
 * Extracts tag 9F06 from TLV bytes by hex-encoding them and handing that text to TlvUtils.
 * Equality and hashing use only this value.
 */
package com.cylalix.smartpos.tysmartposapi.inner.model;

import com.cylalix.smartpos.tysmartposapi.utils.GPMethods;
import com.cylalix.smartpos.tysmartposapi.utils.tlv.TlvUtils;

import java.util.Arrays;
import java.util.Map;

/** An AID parameter set (TLV bytes); two are the same AID when their tag 9F06 is equal. */
public class AidParam {

    private final byte[] aid;

    private AidParam(byte[] aid) {
        this.aid = aid;
    }

    public static AidParam unpack(byte[] data) {
        Map<Integer, byte[]> tlv = parse(data);
        return new AidParam(tlv == null ? null : tlv.get(0x9F06));
    }

    /**
     * Package-private so that CapkParam can reuse it; any exception from the hex conversion or the
     * TLV parsing yields null instead of propagating.
     */
    static Map<Integer, byte[]> parse(byte[] data) {
        try {
            return TlvUtils.builderTlvMap(GPMethods.bytesToHexString(data));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        // An AidParam with no 9F06 value equals nothing, not even itself.
        return o instanceof AidParam && aid != null && Arrays.equals(aid, ((AidParam) o).aid);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(aid);
    }
}
