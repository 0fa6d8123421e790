// Stand-in for the binder interface of the terminal's POS service app (P30/S30 generation): the
// calls the SDK makes on it. Only an in-process implementation (Stub) can be reached.
package com.cylalix.smartpos.service.v30;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.cylalix.smartpos.support.posservice.TYCcidDelegateV30;

public interface IPosService extends IInterface {
    byte[] transceive(byte[] apdu) throws RemoteException;

    void cancel() throws RemoteException;

    boolean writeFile(String path, String content, boolean append) throws RemoteException;

    String readFile(String path) throws RemoteException;

    boolean deleteFile(String path) throws RemoteException;

    boolean isFileExist(String path) throws RemoteException;

    String[] querySystemFiles(String dir) throws RemoteException;

    String appInstall(String path) throws RemoteException;

    String appUninstall(String packageName) throws RemoteException;

    boolean setSystemClock(String time) throws RemoteException;

    void hideNavigation(int[] flags) throws RemoteException;

    void reboot() throws RemoteException;

    void recovery() throws RemoteException;

    String getProperties(String key, String def) throws RemoteException;

    boolean setProperties(String key, String value) throws RemoteException;

    void setLed(int led, boolean on) throws RemoteException;

    String getVersionName() throws RemoteException;

    void setPosServiceListener(PosServiceListener listener) throws RemoteException;

    void setCcidListener(TYCcidDelegateV30 delegate) throws RemoteException;

    boolean switchAppEnable(String packageName, boolean enable) throws RemoteException;

    boolean switchGPS(boolean on) throws RemoteException;

    boolean setAPN(String name, String apn, String user, String password) throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, it has no onTransact, so calls over the binder from another
     * process never reach these methods.
     */
    abstract class Stub extends Binder implements IPosService {
        static final String DESCRIPTOR = "com.cylalix.smartpos.service.v30.IPosService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPosService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A binder from another process gives null here, where AIDL-generated code would wrap
            // it in a proxy.
            return local instanceof IPosService ? (IPosService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
