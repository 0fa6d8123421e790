// Stand-in for the P30/S30 POS service's callback interface: one event with its data.
package com.cylalix.smartpos.service.v30;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface PosServiceListener extends IInterface {
    void onPosEvent(int event, byte[] data) throws RemoteException;

    abstract class Stub extends Binder implements PosServiceListener {
        public Stub() {
            attachInterface(this, "com.cylalix.smartpos.service.v30.PosServiceListener");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
