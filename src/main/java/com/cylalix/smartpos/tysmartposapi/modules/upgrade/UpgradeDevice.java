package com.cylalix.smartpos.tysmartposapi.modules.upgrade;

/** Firmware and system upgrades. */
public interface UpgradeDevice {
    boolean upgradeFirmware(String updateBinMD5, String fileData, FirmwareUpgradeListener listener);
    boolean upgradeAndroidOS(String filePath);
}
