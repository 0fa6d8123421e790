package com.cylalix.smartpos.tysmartposapi.ccid.model;

/** The last event and card statuses reported by the POS service. */
public class PosEvent {
    /**
     * Static fields hold one copy for the whole process, not one per event.
     */
    public static int eventType;
    public static int nfcStatus;
    public static int icStatus;
}
