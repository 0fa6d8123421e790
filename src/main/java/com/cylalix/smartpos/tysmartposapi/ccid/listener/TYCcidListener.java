package com.cylalix.smartpos.tysmartposapi.ccid.listener;

/** Answers a CCID message from the security chip. */
public interface TYCcidListener {
    /**
     * The returned array is the answer to this type, slot and data.
     */
    byte[] onCcidReceived(byte type, byte slot, byte[] data);
}
