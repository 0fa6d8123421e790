/*
 * Exposes firmware and Android OS upgrades as a lazily created singleton that forwards both calls
 * unchanged to an UpgradeHelper. The helper is obtained once, in the private constructor, from the
 * context and device API that BasePos supplies, so both must be ready when getInstance first runs.
 */
package com.cylalix.smartpos.tysmartposapi.impl;

import com.cylalix.smartpos.tysmartposapi.base.BasePos;
import com.cylalix.smartpos.tysmartposapi.inner.helper.UpgradeHelper;
import com.cylalix.smartpos.tysmartposapi.modules.upgrade.FirmwareUpgradeListener;
import com.cylalix.smartpos.tysmartposapi.modules.upgrade.UpgradeDevice;

public class UpgradeDeviceImpl extends BasePos implements UpgradeDevice {
    private static UpgradeDeviceImpl mUpgradeDevice = null;
    private final UpgradeHelper mUpgradeHelper;

    private UpgradeDeviceImpl() {
        mUpgradeHelper = UpgradeHelper.getInstance(getContext(), getDeviceApi());
    }

    /**
     * Double-checked creation under the class lock; every later call returns the same instance and
     * the same helper.
     */
    public static UpgradeDeviceImpl getInstance() {
        if (mUpgradeDevice == null) {
            synchronized (UpgradeDeviceImpl.class) {
                if (mUpgradeDevice == null) {
                    mUpgradeDevice = new UpgradeDeviceImpl();
                }
            }
        }
        return mUpgradeDevice;
    }

    @Override
    public boolean upgradeFirmware(String updateBinMD5, String fileData, FirmwareUpgradeListener listener) {
        return mUpgradeHelper.upgradeFirmware(updateBinMD5, fileData, listener);
    }

    @Override
    public boolean upgradeAndroidOS(String filePath) {
        return mUpgradeHelper.upgradeAndroidOS(filePath);
    }

}
