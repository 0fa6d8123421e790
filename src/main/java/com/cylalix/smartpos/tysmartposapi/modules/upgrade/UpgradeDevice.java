package com.cylalix.smartpos.tysmartposapi.modules.upgrade;

import com.cylalix.smartpos.tysmartposapi.base.BasePos;
import com.cylalix.smartpos.tysmartposapi.inner.helper.UpgradeHelper;
import com.cylalix.smartpos.tysmartposapi.modules.upgrade.FirmwareUpgradeListener;
import com.cylalix.smartpos.tysmartposapi.modules.upgrade.UpgradeDevice;

/** Firmware and system upgrades. */
public interface UpgradeDevice {
    boolean upgradeFirmware(String updateBinMD5, String fileData, FirmwareUpgradeListener listener);
    boolean upgradeAndroidOS(String filePath);
}
