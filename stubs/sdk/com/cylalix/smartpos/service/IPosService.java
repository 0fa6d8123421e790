// Stand-in for the binder interface of the terminal's POS service app ("posservice", P20L
// generation): the calls the SDK makes on it. Only an in-process implementation (Stub) can be
// reached; there is no proxy for a remote service.
package com.cylalix.smartpos.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.cylalix.smartpos.support.posservice.TYCcidDelegate;

public interface IPosService extends IInterface {
    byte[] transceive(byte[] apdu) throws RemoteException;

    void cancel() throws RemoteException;

    String loadSystemFile(String path) throws RemoteException;

    boolean saveSystemFile(String path, String content) throws RemoteException;

    boolean deleteSystemFile(String path) throws RemoteException;

    String[] querySystemFiles(String dir) throws RemoteException;

    String appInstall(String path) throws RemoteException;

    String appUninstall(String packageName) throws RemoteException;

    boolean setSystemClock(String time) throws RemoteException;

    void hideNavigation(int[] flags) throws RemoteException;

    void reboot() throws RemoteException;

    boolean setProperties(String key, String value) throws RemoteException;

    void setLed(int led, boolean on) throws RemoteException;

    String getAPILevel() throws RemoteException;

    void setAIDParam(byte[] aid) throws RemoteException;

    ByteArray getAIDParam() throws RemoteException;

    void setICAIDParam(byte[] aid) throws RemoteException;

    ByteArray getICAIDParam() throws RemoteException;

    void setRFAIDParam(byte[] aid) throws RemoteException;

    ByteArray getRFAIDParam() throws RemoteException;

    void setCAPKParam(byte[] capk) throws RemoteException;

    ByteArray getCAPKParam() throws RemoteException;

    void clearAIDParam() throws RemoteException;

    void clearICAIDParam() throws RemoteException;

    void clearRFAIDParam() throws RemoteException;

    void clearCAPKParam() throws RemoteException;

    void setSecurityChipListener(PosServiceListener listener) throws RemoteException;

    void setMscCardListener(PosServiceListener listener) throws RemoteException;

    void setICCardListener(PosServiceListener listener) throws RemoteException;

    void setNFCCardListener(PosServiceListener listener) throws RemoteException;

    void setCcidListener(TYCcidDelegate delegate) throws RemoteException;

    boolean switchAppEnable(String packageName, boolean enable) throws RemoteException;

    boolean switchGPS(boolean on) throws RemoteException;

    /**
     * Unlike a Stub generated from AIDL, this one does not override onTransact, so a call that
     * arrives through the binder from another process never reaches these methods.
     */
    abstract class Stub extends Binder implements IPosService {
        static final String DESCRIPTOR = "com.cylalix.smartpos.service.IPosService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPosService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPosService ? (IPosService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
