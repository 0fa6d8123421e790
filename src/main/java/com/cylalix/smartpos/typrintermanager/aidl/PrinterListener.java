/*
 * Delivers four printer progress events (out of paper, start, end, error) to a listener object
 * that may live in another process. Stub.asInterface turns an IBinder into a PrinterListener: it
 * returns the local object when the listener is in-process and a Proxy otherwise. Each Proxy
 * method writes the interface token and, except for out-of-paper, a message string. It then
 * transacts with a code from 1001 to 1004 and waits for the reply. Stub.onTransact reads the same
 * fields in the same order and calls the matching listener method. A once-only process-wide
 * default implementation handles any call whose transact returns false.
 */
package com.cylalix.smartpos.typrintermanager.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * None of the callbacks returns a value. The String arguments pass through writeString and
 * readString, which carry null as null.
 */
public interface PrinterListener extends IInterface {
    void onPrinterOutOfPaper() throws RemoteException;

    void onPrinterStart(String s) throws RemoteException;

    void onPrinterEnd(String s) throws RemoteException;

    void onPrinterError(String s) throws RemoteException;

    public static abstract class Stub extends Binder implements PrinterListener {
        private static final String DESCRIPTOR = "com.cylalix.smartpos.typrintermanager.aidl.PrinterListener";
        /**
         * These codes must match both the case labels in onTransact and the codes in the Proxy's
         * transact calls; they belong only to this descriptor's dispatch.
         */
        static final int TRANSACTION_onPrinterError = 1004;
        static final int TRANSACTION_onPrinterEnd = 1003;
        static final int TRANSACTION_onPrinterStart = 1002;
        static final int TRANSACTION_onPrinterOutOfPaper = 1001;

        public Stub() {
            // Registering under the descriptor lets queryLocalInterface return this object, so
            // in-process senders call the listener directly without parcels.
            this.attachInterface(this, "com.cylalix.smartpos.typrintermanager.aidl.PrinterListener");
        }

        public static PrinterListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.cylalix.smartpos.typrintermanager.aidl.PrinterListener");
                // A local object registered under this descriptor that is not a PrinterListener
                // still gets a Proxy.
                return (PrinterListener)(iin != null && iin instanceof PrinterListener ? (PrinterListener)iin : new Proxy(obj));
            }
        }

        /**
         * Each handled case checks the token, reads at most one string, calls the listener and
         * writes an empty success reply. Unknown codes go to Binder's default handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                // Out-of-paper carries no payload, so only the token is checked before the
                // callback runs.
                case 1001:
                    data.enforceInterface("com.cylalix.smartpos.typrintermanager.aidl.PrinterListener");
                    this.onPrinterOutOfPaper();
                    reply.writeNoException();
                    return true;
                case 1002:
                    data.enforceInterface("com.cylalix.smartpos.typrintermanager.aidl.PrinterListener");
                    // The message written by the Proxy is read back here; null is passed to the
                    // listener as null.
                    String _arg0 = data.readString();
                    this.onPrinterStart(_arg0);
                    reply.writeNoException();
                    return true;
                case 1003:
                    data.enforceInterface("com.cylalix.smartpos.typrintermanager.aidl.PrinterListener");
                    String _arg1 = data.readString();
                    this.onPrinterEnd(_arg1);
                    reply.writeNoException();
                    return true;
                case 1004:
                    data.enforceInterface("com.cylalix.smartpos.typrintermanager.aidl.PrinterListener");
                    String _arg2 = data.readString();
                    this.onPrinterError(_arg2);
                    reply.writeNoException();
                    return true;
                // Answers this code with the descriptor, so a remote peer can ask which interface
                // this binder implements.
                case 1598968902:
                    reply.writeString("com.cylalix.smartpos.typrintermanager.aidl.PrinterListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Stores the first non-null impl only. A null impl returns false, and any call after one
         * is stored throws, even with null.
         */
        public static boolean setDefaultImpl(PrinterListener impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static PrinterListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Client-side wrapper for a listener in another process; each method writes the same
         * fields that onTransact reads for its code.
         */
        private static class Proxy implements PrinterListener {
            private IBinder mRemote;
            /**
             * Static and shared by every Proxy in the process; it is read through
             * Stub.getDefaultImpl.
             */
            public static PrinterListener sDefaultImpl;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.cylalix.smartpos.typrintermanager.aidl.PrinterListener";
            }

            public void onPrinterOutOfPaper() throws RemoteException {
                // Pooled parcels are recycled in finally on every path, including the fallback and
                // an exception from readException.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.cylalix.smartpos.typrintermanager.aidl.PrinterListener");
                    // Flags 0 makes the call two-way, so the sender blocks until the listener
                    // method has run and the reply has come back.
                    boolean _status = this.mRemote.transact(1001, _data, _reply, 0);
                    // Falls back to the default impl only when transact returns false and one is
                    // set. Otherwise readException rethrows any exception the listener side wrote.
                    if (_status || PrinterListener.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    PrinterListener.Stub.getDefaultImpl().onPrinterOutOfPaper();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void onPrinterStart(String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.cylalix.smartpos.typrintermanager.aidl.PrinterListener");
                    // The message may be null; it is passed on to the listener unchanged.
                    _data.writeString(msg);
                    boolean _status = this.mRemote.transact(1002, _data, _reply, 0);
                    if (_status || PrinterListener.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    PrinterListener.Stub.getDefaultImpl().onPrinterStart(msg);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void onPrinterEnd(String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.cylalix.smartpos.typrintermanager.aidl.PrinterListener");
                    _data.writeString(msg);
                    boolean _status = this.mRemote.transact(1003, _data, _reply, 0);
                    if (_status || PrinterListener.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    PrinterListener.Stub.getDefaultImpl().onPrinterEnd(msg);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void onPrinterError(String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.cylalix.smartpos.typrintermanager.aidl.PrinterListener");
                    _data.writeString(msg);
                    boolean _status = this.mRemote.transact(1004, _data, _reply, 0);
                    // This is the same rule as the other callbacks with the test written the other
                    // way round. It delegates when transact fails and a default exists, and
                    // otherwise reads the reply so a listener exception reaches the sender.
                    if (!_status && PrinterListener.Stub.getDefaultImpl() != null) {
                        PrinterListener.Stub.getDefaultImpl().onPrinterError(msg);
                    } else {
                        _reply.readException();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }
    }

    /**
     * Every callback here does nothing and asBinder returns null, so an instance can be registered
     * through setDefaultImpl to absorb events that no remote listener handled.
     */
    public class Default implements PrinterListener {
        public IBinder asBinder() {
            return null;
        }

        public void onPrinterOutOfPaper() throws RemoteException {
        }

        public void onPrinterStart(String msg) throws RemoteException {
        }

        public void onPrinterEnd(String msg) throws RemoteException {
        }

        public void onPrinterError(String msg) throws RemoteException {
        }
    }
}
