/*
 * Runs device upgrades in two ways: firmware through TYUpdate, and the Android OS through a remote
 * IUpgradeService in a separate system-update package. The OS path calls the service directly if
 * it is already bound. Otherwise it saves the file path and binds, and the saved path is then used
 * in onServiceConnected. One shared instance keeps the context and DeviceApi from its first
 * creation.
 */
package com.cylalix.smartpos.tysmartposapi.inner.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.cylalix.smartpos.tysmartposapi.inner.api.DeviceApi;
import com.cylalix.smartpos.tysmartposapi.modules.upgrade.FirmwareUpgradeListener;
import com.cylalix.smartpos.tysmartposapi.modules.upgrade.firmwareupdate.TYUpdate;
import com.cylalix.smartpos.tysmartposapi.utils.TYLog;
import com.cylalix.smartpos.tysystemupdate.IUpgradeService;

import java.io.File;

public class UpgradeHelper {
    private static UpgradeHelper mUpgradeHelper;
    private final Context mContext;
    private final DeviceApi mDeviceApi;


    public static UpgradeHelper getInstance(Context context, DeviceApi deviceApi) {
        if (mUpgradeHelper == null) {
            synchronized (UpgradeHelper.class) {
                if (mUpgradeHelper == null) {
                    mUpgradeHelper = new UpgradeHelper(context, deviceApi);
                }
            }
        }
        return mUpgradeHelper;
    }

    private UpgradeHelper(Context context, DeviceApi deviceApi) {
        this.mContext = context;
        this.mDeviceApi = deviceApi;
    }

    public boolean upgradeFirmware(String filePath, String serialPortPath, FirmwareUpgradeListener mListener) {
        // A new TYUpdate is built for each call. It returns true no matter what init does, so
        // results arrive only through the listener.
        TYUpdate tyUpgrade = new TYUpdate(mListener, mContext, mDeviceApi);
        tyUpgrade.init(filePath, serialPortPath);
        return true;
    }


    /**
     * This holds the path for the deferred call made in onServiceConnected. It is overwritten on
     * each upgradeAndroidOS call.
     */
    private String mFilePath;
    private IUpgradeService mUpgradeService;
    private final ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Once connected, the upgrade starts at once with the saved path. A RemoteException is
            // only logged.
            mUpgradeService = IUpgradeService.Stub.asInterface(service);
            try {
                mUpgradeService.upgradeAndroidOS(mFilePath);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the proxy makes the next upgradeAndroidOS bind again instead of calling a
            // dead service.
            mUpgradeService = null;
        }
    };

    public boolean upgradeAndroidOS(String filePath){
        // new File(null) throws, so filePath must not be null.
        if(!new File(filePath).exists()){
            TYLog.e("upgradeAndroidOS", "update.zip not exist!");
            return false;
        }
        mFilePath = filePath;
        if (mUpgradeService != null) {
            try {
                mUpgradeService.upgradeAndroidOS(filePath);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
        }
        Intent mIntent = new Intent();
        String pkgName = "com.cylalix.smartpos.tysystemupdate";
        String srvName = "com.cylalix.smartpos.tysystemupdate.UpgradeService";
        ComponentName cn = new ComponentName(pkgName, srvName);
        mIntent.setComponent(cn);
        mIntent.setAction("com.cylalix.smartpos.systemupdate.action.UPGRADESERVICE");
        Context mc = mContext.getApplicationContext();
        // The application context is used so the binding does not depend on the caller's
        // component. A true result only means the bind was requested. The upgrade itself runs
        // later in onServiceConnected.
        return mc.bindService(mIntent, conn, Context.BIND_AUTO_CREATE);
    }
}
