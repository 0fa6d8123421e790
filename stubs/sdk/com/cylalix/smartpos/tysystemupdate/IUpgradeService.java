// Stand-in for the binder interface of the terminal's system-update app: install an OS update
// package. Only an in-process implementation (Stub) can be reached.
package com.cylalix.smartpos.tysystemupdate;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IUpgradeService extends IInterface {
    void upgradeAndroidOS(String path) throws RemoteException;

    abstract class Stub extends Binder implements IUpgradeService {
        static final String DESCRIPTOR = "com.cylalix.smartpos.tysystemupdate.IUpgradeService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A remote binder gives null here, where aidl code returns a proxy.
         */
        public static IUpgradeService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IUpgradeService ? (IUpgradeService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
