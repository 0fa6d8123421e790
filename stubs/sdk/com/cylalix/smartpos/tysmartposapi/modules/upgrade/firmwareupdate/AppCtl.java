// Stand-in for the security chip's firmware loader as TYUpdate drives it. The loader's protocol
// is the chip's own and is not known here: every check and download step answers false, so an
// upgrade stops without touching the chip.
package com.cylalix.smartpos.tysmartposapi.modules.upgrade.firmwareupdate;

import android.content.Context;

import com.cylalix.smartpos.tysmartposapi.inner.api.DeviceApi;
import com.cylalix.smartpos.tysmartposapi.modules.upgrade.FirmwareUpgradeListener;

public class AppCtl {
    public AppCtl(FirmwareUpgradeListener listener, Context context) {
    }

    public void saveFile(byte[] data) {
    }

    public void saveChildAppFile(byte[] data) {
    }

    public boolean comparePN(DeviceApi deviceApi) {
        return false;
    }

    public Boolean compareVersion(String version, boolean mainApp) {
        return false;
    }

    public boolean Experimental(byte slot, DeviceApi deviceApi) {
        return false;
    }

    public boolean clearAPP(byte slot, DeviceApi deviceApi) {
        return false;
    }

    public boolean deviceDownload(byte slot, DeviceApi deviceApi) {
        return false;
    }

    public boolean downloadBackupArea(byte slot, DeviceApi deviceApi) {
        return false;
    }

    public boolean downloadChildBackupArea(DeviceApi deviceApi) {
        return false;
    }

    public boolean updateAppSucc(String version, boolean mainApp) {
        return false;
    }
}
