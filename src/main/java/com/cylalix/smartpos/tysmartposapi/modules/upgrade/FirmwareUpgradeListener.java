package com.cylalix.smartpos.tysmartposapi.modules.upgrade;

/** Progress of a security-chip firmware upgrade. */
public interface FirmwareUpgradeListener {
    void onStart(byte slotNo);

    void onProgress(byte slotNo, int progress);

    void onError(String errCode, String errMsg);

    void onMainAppNewest();

    void onChildAppNewest();

    void onUpdateMainAppSuccess(String version);

    void onUpdateChildAppSuccess(String version);
}
