/*
 * Defines a Binder callback contract of fourteen methods covering card search results, application
 * selection, confirmations, PIN handling, online processing and a transaction result. Proxy runs
 * on the calling side: it packs each call into a Parcel (interface token first, then the
 * arguments), sends it with a blocking transact, and unpacks any int or Parcelable reply. Stub
 * runs on the receiving side: onTransact checks the token, reads the arguments in the same order,
 * calls the local implementation and writes the reply. Both sides must agree on every transaction
 * code and on the order of every field. Default supplies do-nothing implementations, and one
 * process-wide default can be registered for calls the remote binder does not handle.
 */
package com.cylalix.smartpos.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Every method may throw RemoteException when the call crosses processes. A Stub reached in the
 * same process is called directly, because asInterface returns it without a Proxy.
 */
public interface PosServiceListener extends IInterface {
    /**
     * Receiving side: a subclass implements the interface methods, and incoming transactions reach
     * them through onTransact.
     */
    public static abstract class Stub extends Binder implements PosServiceListener {
        /**
         * Interface token that every Proxy call writes first and that enforceInterface checks
         * before any argument is read. The proxies repeat this string as a literal, so both copies
         * must change together.
         */
        private static final String DESCRIPTOR = "com.cylalix.smartpos.service.PosServiceListener";
        /**
         * Transaction codes that onTransact switches on. Proxy passes the same numbers as
         * literals, so a code changed here but not there makes onTransact fall through to Binder's
         * default handling, and the caller's transact then returns false.
         */
        static final int TRANSACTION_getChannelType = 1108;
        static final int TRANSACTION_onCardHolderPwd = 1105;
        static final int TRANSACTION_onCertVerfiy = 1104;
        static final int TRANSACTION_onConfirmCardNo = 1103;
        static final int TRANSACTION_onConfirmEC = 1102;
        static final int TRANSACTION_onGetPinBlock = 1201;
        static final int TRANSACTION_onOnlineProc = 1106;
        static final int TRANSACTION_onPbocTerGetInputDisp = 1109;
        static final int TRANSACTION_onSearchMagCard = 1001;
        static final int TRANSACTION_onSearchRFCard = 1002;
        static final int TRANSACTION_onSearchSmartCard = 1003;
        static final int TRANSACTION_onSecurityChipStarted = 1302;
        static final int TRANSACTION_onTransResult = 1107;
        static final int TRANSACTION_onWaitAppSelect = 1101;

        /**
         * Client-side wrapper around a remote IBinder. Each method obtains two pooled Parcels and
         * writes the token and arguments, then makes a synchronous transact with flags 0. Both
         * Parcels are recycled in finally, so they are returned to the pool even when an exception
         * is thrown.
         */
        private static class Proxy implements PosServiceListener {
            /**
             * Process-wide fallback, set once through Stub.setDefaultImpl. It is consulted only
             * when transact returns false, that is when the remote side did not handle the code.
             */
            public static PosServiceListener sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void getChannelType(int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cylalix.smartpos.service.PosServiceListener");
                    data.writeInt(i);
                    // A false result from transact means the code was not handled. The call is
                    // then rerouted to the registered default implementation if one exists;
                    // otherwise the reply is read as usual.
                    if (!this.mRemote.transact(1108, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().getChannelType(i);
                        return;
                    }
                    // Rethrows an exception that the receiving side recorded in the reply. It must
                    // come before any result value, because Stub writes the no-exception marker
                    // before the result.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return "com.cylalix.smartpos.service.PosServiceListener";
            }

            /**
             * The boolean travels as an int, 1 or 0, and Stub.onTransact treats any nonzero value
             * as true.
             */
            public PINResult onCardHolderPwd(boolean flag, int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                PINResult result;
                try {
                    data.writeInterfaceToken("com.cylalix.smartpos.service.PosServiceListener");
                    data.writeInt(flag ? 1 : 0);
                    data.writeInt(i);
                    if (!this.mRemote.transact(1105, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        result = Stub.getDefaultImpl().onCardHolderPwd(flag, i);
                        return result;
                    }
                    reply.readException();
                    // Stub writes a presence flag before the Parcelable: 1 followed by the
                    // object's fields, or 0 alone for a null result. A 0 here therefore yields
                    // null without reading anything more.
                    if (reply.readInt() != 0) {
                        result = (PINResult) PINResult.CREATOR.createFromParcel(reply);
                    } else {
                        result = null;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Both strings are written in argument order, and Stub reads them back in the same
             * order; the int result follows the exception marker in the reply.
             */
            public int onCertVerfiy(String str, String str2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cylalix.smartpos.service.PosServiceListener");
                    data.writeString(str);
                    data.writeString(str2);
                    if (!this.mRemote.transact(1104, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        int onCertVerfiy = Stub.getDefaultImpl().onCertVerfiy(str, str2);
                        return onCertVerfiy;
                    }
                    reply.readException();
                    int readInt = reply.readInt();
                    return readInt;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends a single string and reads back a single int after the exception marker.
             */
            public int onConfirmCardNo(String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cylalix.smartpos.service.PosServiceListener");
                    data.writeString(str);
                    if (!this.mRemote.transact(1103, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        int onConfirmCardNo = Stub.getDefaultImpl().onConfirmCardNo(str);
                        return onConfirmCardNo;
                    }
                    reply.readException();
                    int readInt = reply.readInt();
                    return readInt;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends only the token and no arguments; the reply is one int after the exception
             * marker.
             */
            public int onConfirmEC() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cylalix.smartpos.service.PosServiceListener");
                    if (!this.mRemote.transact(1102, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        int onConfirmEC = Stub.getDefaultImpl().onConfirmEC();
                        return onConfirmEC;
                    }
                    reply.readException();
                    int readInt = reply.readInt();
                    return readInt;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * writeByteArray records the length (or a null marker) before the bytes, and the
             * receiver's createByteArray relies on it to rebuild the array.
             */
            public void onGetPinBlock(byte[] bArr) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cylalix.smartpos.service.PosServiceListener");
                    data.writeByteArray(bArr);
                    if (!this.mRemote.transact(1201, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onGetPinBlock(bArr);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Uses the same null-flag scheme as onCardHolderPwd: a 0 in the reply means the
             * implementation returned null.
             */
            public OnlineResult onOnlineProc() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                OnlineResult onlineResult;
                try {
                    data.writeInterfaceToken("com.cylalix.smartpos.service.PosServiceListener");
                    if (!this.mRemote.transact(1106, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        onlineResult = Stub.getDefaultImpl().onOnlineProc();
                        return onlineResult;
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        onlineResult = (OnlineResult) OnlineResult.CREATOR.createFromParcel(reply);
                    } else {
                        onlineResult = null;
                    }
                    return onlineResult;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends a byte array and expects no result, only the exception marker.
             */
            public void onPbocTerGetInputDisp(byte[] bArr) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cylalix.smartpos.service.PosServiceListener");
                    data.writeByteArray(bArr);
                    if (!this.mRemote.transact(1109, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onPbocTerGetInputDisp(bArr);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Returns nothing but still waits for the reply, so an exception thrown by the
             * receiver surfaces here through readException.
             */
            public void onSearchMagCard(byte[] bArr) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cylalix.smartpos.service.PosServiceListener");
                    data.writeByteArray(bArr);
                    if (!this.mRemote.transact(1001, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onSearchMagCard(bArr);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same pattern as onSearchMagCard, under its own transaction code.
             */
            public void onSearchRFCard(byte[] bArr) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cylalix.smartpos.service.PosServiceListener");
                    data.writeByteArray(bArr);
                    if (!this.mRemote.transact(1002, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onSearchRFCard(bArr);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends a single int and expects no result beyond the exception marker.
             */
            public void onSearchSmartCard(int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cylalix.smartpos.service.PosServiceListener");
                    data.writeInt(i);
                    if (!this.mRemote.transact(1003, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onSearchSmartCard(i);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Byte-array notification with its own code outside the 1001 and 1101 ranges;
             * onTransact handles it in its innermost switch.
             */
            public void onSecurityChipStarted(byte[] bArr) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cylalix.smartpos.service.PosServiceListener");
                    data.writeByteArray(bArr);
                    if (!this.mRemote.transact(1302, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onSecurityChipStarted(bArr);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The int is written before the string, and Stub reads them back in that order.
             */
            public void onTransResult(int i, String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cylalix.smartpos.service.PosServiceListener");
                    data.writeInt(i);
                    data.writeString(str);
                    if (!this.mRemote.transact(1107, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onTransResult(i, str);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * writeStringList writes the element count and then each string, so a null list comes
             * back as null on the other side. The boolean follows as 1 or 0, and the selected
             * value returns as an int.
             */
            public int onWaitAppSelect(List<String> list, boolean flag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cylalix.smartpos.service.PosServiceListener");
                    data.writeStringList(list);
                    data.writeInt(flag ? 1 : 0);
                    if (!this.mRemote.transact(1101, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        int onWaitAppSelect = Stub.getDefaultImpl().onWaitAppSelect(list, flag);
                        return onWaitAppSelect;
                    }
                    reply.readException();
                    int readInt = reply.readInt();
                    return readInt;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Registers this object as the local implementation under the descriptor. This is what
         * lets asInterface in the same process return the object itself instead of wrapping it in
         * a Proxy.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. It returns the local object when the binder holds an
         * implementation of this interface, and otherwise a new Proxy on every call.
         */
        public static PosServiceListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // For a binder that lives in another process, queryLocalInterface returns null, so
            // that path always gets a Proxy.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof PosServiceListener)) {
                return new Proxy(iBinder);
            }
            return (PosServiceListener) queryLocalInterface;
        }

        /**
         * Returns the fallback that Proxy methods use when transact reports an unhandled code; it
         * is null until setDefaultImpl succeeds.
         */
        public static PosServiceListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Allows one registration per process. A call made while a default is already set throws
         * IllegalStateException, even if its argument is null. Passing null while no default is
         * set returns false and leaves the slot empty.
         */
        public static boolean setDefaultImpl(PosServiceListener posServiceListener) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (posServiceListener == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = posServiceListener;
                return true;
            }
        }

        /**
         * Returns the Stub itself, so the implementation can be written into a Parcel directly as
         * its own binder.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches an incoming code. For each known code it verifies the token, reads the
         * arguments in the order Proxy wrote them, calls the implementation, and writes the
         * no-exception marker followed by any result. For example, code 1103 reads one string,
         * calls onConfirmCardNo, and replies with the marker and the returned int.
         */
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            String str = DESCRIPTOR;
            // Code 1201 is handled after the switches at the bottom of the method. Every other
            // code goes through nested switches that group the codes as 1001 to 1003, 1101 to
            // 1109, and then 1302 plus the interface query.
            if (i != 1201) {
                switch (i) {
                    case 1001:
                        // enforceInterface throws if the caller wrote a different token, so no
                        // argument is read for a call meant for another interface.
                        parcel.enforceInterface(str);
                        onSearchMagCard(parcel.createByteArray());
                        parcel2.writeNoException();
                        return true;
                    case 1002:
                        parcel.enforceInterface(str);
                        onSearchRFCard(parcel.createByteArray());
                        parcel2.writeNoException();
                        return true;
                    case 1003:
                        parcel.enforceInterface(str);
                        onSearchSmartCard(parcel.readInt());
                        parcel2.writeNoException();
                        return true;
                    default:
                        switch (i) {
                            case 1101:
                                parcel.enforceInterface(str);
                                // The code parameter is reused to hold the returned int; the code
                                // is no longer needed once this case has been chosen.
                                i = onWaitAppSelect(parcel.createStringArrayList(), parcel.readInt() != 0);
                                parcel2.writeNoException();
                                parcel2.writeInt(i);
                                return true;
                            case TRANSACTION_onConfirmEC /*1102*/:
                                parcel.enforceInterface(str);
                                i = onConfirmEC();
                                parcel2.writeNoException();
                                parcel2.writeInt(i);
                                return true;
                            case TRANSACTION_onConfirmCardNo /*1103*/:
                                parcel.enforceInterface(str);
                                i = onConfirmCardNo(parcel.readString());
                                parcel2.writeNoException();
                                parcel2.writeInt(i);
                                return true;
                            case TRANSACTION_onCertVerfiy /*1104*/:
                                parcel.enforceInterface(str);
                                i = onCertVerfiy(parcel.readString(), parcel.readString());
                                parcel2.writeNoException();
                                parcel2.writeInt(i);
                                return true;
                            case TRANSACTION_onCardHolderPwd /*1105*/:
                                parcel.enforceInterface(str);
                                // Java evaluates arguments left to right, so the flag int is read
                                // before the second int, matching the order Proxy wrote them.
                                PINResult onCardHolderPwd = onCardHolderPwd(parcel.readInt() != 0, parcel.readInt());
                                parcel2.writeNoException();
                                // Writes 1 and then the object's fields, or 0 alone; Proxy reads
                                // this flag before calling CREATOR. The flag value 1 passed to
                                // writeToParcel is Parcelable.PARCELABLE_WRITE_RETURN_VALUE.
                                if (onCardHolderPwd != null) {
                                    parcel2.writeInt(1);
                                    onCardHolderPwd.writeToParcel(parcel2, 1);
                                } else {
                                    parcel2.writeInt(0);
                                }
                                return true;
                            case TRANSACTION_onOnlineProc /*1106*/:
                                parcel.enforceInterface(str);
                                OnlineResult onOnlineProc = onOnlineProc();
                                parcel2.writeNoException();
                                // Same presence-flag encoding as for onCardHolderPwd, which lets a
                                // null OnlineResult survive the round trip.
                                if (onOnlineProc != null) {
                                    parcel2.writeInt(1);
                                    onOnlineProc.writeToParcel(parcel2, 1);
                                } else {
                                    parcel2.writeInt(0);
                                }
                                return true;
                            case TRANSACTION_onTransResult /*1107*/:
                                parcel.enforceInterface(str);
                                // Reads the int before the string, matching the order
                                // onTransResult in Proxy writes them.
                                onTransResult(parcel.readInt(), parcel.readString());
                                parcel2.writeNoException();
                                return true;
                            case TRANSACTION_getChannelType /*1108*/:
                                parcel.enforceInterface(str);
                                // The int argument is passed through as read; the reply carries
                                // only the exception marker.
                                getChannelType(parcel.readInt());
                                parcel2.writeNoException();
                                return true;
                            case TRANSACTION_onPbocTerGetInputDisp /*1109*/:
                                parcel.enforceInterface(str);
                                onPbocTerGetInputDisp(parcel.createByteArray());
                                parcel2.writeNoException();
                                return true;
                            default:
                                switch (i) {
                                    case TRANSACTION_onSecurityChipStarted /*1302*/:
                                        parcel.enforceInterface(str);
                                        onSecurityChipStarted(parcel.createByteArray());
                                        parcel2.writeNoException();
                                        return true;
                                    // Binder's interface-description query: the reply carries only
                                    // the descriptor string, with no token check and no exception
                                    // marker.
                                    case INTERFACE_TRANSACTION /*1598968902*/:
                                        parcel2.writeString(str);
                                        return true;
                                    default:
                                        // Unknown codes go to Binder's default handling, which
                                        // answers the system's own codes and otherwise returns
                                        // false. On the calling side, that false makes Proxy try
                                        // the default implementation.
                                        return super.onTransact(i, parcel, parcel2, i2);
                                }
                        }
                }
            }
            // Reached only for code 1201; the byte array is read exactly as the other byte-array
            // cases read theirs.
            parcel.enforceInterface(str);
            onGetPinBlock(parcel.createByteArray());
            parcel2.writeNoException();
            return true;
        }
    }

    /**
     * Do-nothing implementation: void methods do nothing, int methods return 0, and methods
     * returning objects return null. Its asBinder returns null, so it has no binder that could be
     * handed to another process.
     */
    public static class Default implements PosServiceListener {
        public IBinder asBinder() {
            return null;
        }

        public void getChannelType(int i) throws RemoteException {
        }

        public PINResult onCardHolderPwd(boolean z, int i) throws RemoteException {
            return null;
        }

        public int onCertVerfiy(String str, String str2) throws RemoteException {
            return 0;
        }

        public int onConfirmCardNo(String str) throws RemoteException {
            return 0;
        }

        public int onConfirmEC() throws RemoteException {
            return 0;
        }

        public void onGetPinBlock(byte[] bArr) throws RemoteException {
        }

        public OnlineResult onOnlineProc() throws RemoteException {
            return null;
        }

        public void onPbocTerGetInputDisp(byte[] bArr) throws RemoteException {
        }

        public void onSearchMagCard(byte[] bArr) throws RemoteException {
        }

        public void onSearchRFCard(byte[] bArr) throws RemoteException {
        }

        public void onSearchSmartCard(int i) throws RemoteException {
        }

        public void onSecurityChipStarted(byte[] bArr) throws RemoteException {
        }

        public void onTransResult(int i, String str) throws RemoteException {
        }

        public int onWaitAppSelect(List<String> list, boolean z) throws RemoteException {
            return 0;
        }
    }

    void getChannelType(int i) throws RemoteException;

    /**
     * May return null; the presence flag in the reply lets null cross the Binder.
     */
    PINResult onCardHolderPwd(boolean z, int i) throws RemoteException;

    int onCertVerfiy(String str, String str2) throws RemoteException;

    int onConfirmCardNo(String str) throws RemoteException;

    int onConfirmEC() throws RemoteException;

    /**
     * Receives a byte array that may be null, since writeByteArray and createByteArray carry a
     * null marker.
     */
    void onGetPinBlock(byte[] bArr) throws RemoteException;

    OnlineResult onOnlineProc() throws RemoteException;

    void onPbocTerGetInputDisp(byte[] bArr) throws RemoteException;

    void onSearchMagCard(byte[] bArr) throws RemoteException;

    void onSearchRFCard(byte[] bArr) throws RemoteException;

    void onSearchSmartCard(int i) throws RemoteException;

    void onSecurityChipStarted(byte[] bArr) throws RemoteException;

    void onTransResult(int i, String str) throws RemoteException;

    /**
     * The list may be null and keeps its order across the Binder; the returned int travels back
     * after the exception marker.
     */
    int onWaitAppSelect(List<String> list, boolean z) throws RemoteException;
}
