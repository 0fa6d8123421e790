package com.cylalix.smartpos.tysmartposapi.ccid.listener;

/** Told when the security chip has started. */
public interface TYSecurityChipStartedListener {
    /**
     * data holds the bytes the chip reported when it started.
     */
    void onSecurityChipStarted(byte[] data);
}
