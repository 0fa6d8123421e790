/*
 * Carries three printer calls (print a receipt, switch debug output, query printer status) across
 * a Binder boundary. Callers turn an IBinder into the interface with Stub.asInterface. It returns
 * the service object itself when that object lives in the same process, and otherwise wraps the
 * binder in a Proxy. The Proxy writes the interface token and the arguments into a Parcel and
 * transacts with codes 1 to 3. On the service side, Stub.onTransact checks the token, unpacks the
 * arguments in the same order, calls the concrete method and writes the reply. A process-wide
 * default implementation, which can be set only once, answers a Proxy call whose transact returns
 * false.
 */
package com.cylalix.smartpos.typrintermanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.cylalix.smartpos.printerreceipt.PrinterResult;
import com.cylalix.smartpos.printerreceipt.ReceiptObject;

public interface IPrinterInterface extends IInterface {
    PrinterResult print(ReceiptObject receiptObject) throws RemoteException;

    void enableDebug(boolean enable) throws RemoteException;

    PrinterResult checkPrinterStatus() throws RemoteException;

    public static abstract class Stub extends Binder implements IPrinterInterface {
        /**
         * The same descriptor string is repeated literally in every token write and check below,
         * so it must be identical on both sides or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "com.cylalix.smartpos.typrintermanager.IPrinterInterface";
        /**
         * These codes must match both the case labels in onTransact and the codes the Proxy passes
         * to transact; changing one side alone sends calls to the wrong method.
         */
        static final int TRANSACTION_checkPrinterStatus = 3;
        static final int TRANSACTION_enableDebug = 2;
        static final int TRANSACTION_print = 1;

        public Stub() {
            // Registering under the descriptor makes queryLocalInterface on this binder return
            // this object, which lets asInterface skip the Proxy for in-process callers.
            this.attachInterface(this, "com.cylalix.smartpos.typrintermanager.IPrinterInterface");
        }

        public static IPrinterInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.cylalix.smartpos.typrintermanager.IPrinterInterface");
                // A local object that is not an IPrinterInterface is treated like a remote binder
                // and wrapped in a Proxy.
                return (IPrinterInterface)(iin != null && iin instanceof IPrinterInterface ? (IPrinterInterface)iin : new IPrinterInterface.Stub.Proxy(obj));
            }
        }

        /**
         * Returns true for the codes it handles; any other code falls through to Binder's own
         * handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case 1:
                    data.enforceInterface("com.cylalix.smartpos.typrintermanager.IPrinterInterface");
                    ReceiptObject _arg0;
                    // A leading int says whether a receipt follows: 0 means the caller passed
                    // null, and any other value means the object's fields come next and are
                    // rebuilt by its CREATOR.
                    if (0 != data.readInt()) {
                        _arg0 = (ReceiptObject) ReceiptObject.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }

                    PrinterResult _result = this.print(_arg0);
                    // writeNoException goes first so the Proxy's readException finds a clean
                    // header before it reads the result flag.
                    reply.writeNoException();
                    // A null result is sent as a lone 0; otherwise a 1 is followed by the
                    // parcelled result, mirroring the argument encoding, with flag 1 marking it as
                    // a return value.
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                case 2:
                    data.enforceInterface("com.cylalix.smartpos.typrintermanager.IPrinterInterface");
                    // Any nonzero int reads as true, matching the Proxy's 1/0 encoding.
                    boolean _arg1 = 0 != data.readInt();
                    this.enableDebug(_arg1);
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("com.cylalix.smartpos.typrintermanager.IPrinterInterface");
                    PrinterResult _result1 = this.checkPrinterStatus();
                    reply.writeNoException();
                    if (_result1 != null) {
                        reply.writeInt(1);
                        _result1.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                // Answers this code with the descriptor string, so a remote caller can ask which
                // interface the binder implements.
                case 1598968902:
                    reply.writeString("com.cylalix.smartpos.typrintermanager.IPrinterInterface");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Only the first non-null impl is stored. A null impl returns false and changes nothing,
         * and any call after one is stored throws, even if impl is null.
         */
        public static boolean setDefaultImpl(IPrinterInterface impl) {
            if (Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static IPrinterInterface getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Client-side wrapper around the remote binder; each method writes its arguments in
         * exactly the order onTransact reads them.
         */
        private static class Proxy implements IPrinterInterface {
            private IBinder mRemote;
            /**
             * Static, so one fallback serves every Proxy in the process; it is written only
             * through Stub.setDefaultImpl.
             */
            public static IPrinterInterface sDefaultImpl;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.cylalix.smartpos.typrintermanager.IPrinterInterface";
            }

            public PrinterResult print(ReceiptObject receipt) throws RemoteException {
                // Both parcels come from the framework pool and are recycled in finally, whether
                // the call returns, throws or takes the fallback.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                Object _result;
                try {
                    _data.writeInterfaceToken("com.cylalix.smartpos.typrintermanager.IPrinterInterface");
                    if (receipt != null) {
                        _data.writeInt(1);
                        receipt.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // Flags 0 makes this a blocking two-way call, so the reply is complete when
                    // transact returns.
                    boolean _status = this.mRemote.transact(1, _data, _reply, 0);
                    // Only when transact returns false and a default impl exists is the call
                    // answered locally. Otherwise the reply is read, and readException rethrows
                    // any exception the service wrote.
                    if (_status || IPrinterInterface.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (0 != _reply.readInt()) {
                            _result = (PrinterResult) PrinterResult.CREATOR.createFromParcel(_reply);
                        } else {
                            _result = null;
                        }

                        Object remoteResult = _result;
                        return (PrinterResult)remoteResult;
                    }

                    // The fallback receives the caller's original receipt object, not a copy read
                    // back from the parcel.
                    _result = IPrinterInterface.Stub.getDefaultImpl().print(receipt);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return (PrinterResult)_result;
            }

            public void enableDebug(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.cylalix.smartpos.typrintermanager.IPrinterInterface");
                    // The boolean travels as 1 or 0 because the call uses plain int fields.
                    _data.writeInt(enable ? 1 : 0);
                    boolean _status = this.mRemote.transact(2, _data, _reply, 0);
                    if (_status || IPrinterInterface.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    IPrinterInterface.Stub.getDefaultImpl().enableDebug(enable);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public PrinterResult checkPrinterStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                Object _result;
                try {
                    _data.writeInterfaceToken("com.cylalix.smartpos.typrintermanager.IPrinterInterface");
                    // No arguments follow the token; the reply uses the same presence flag as
                    // print.
                    boolean _status = this.mRemote.transact(3, _data, _reply, 0);
                    if (_status || IPrinterInterface.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (0 != _reply.readInt()) {
                            _result = (PrinterResult) PrinterResult.CREATOR.createFromParcel(_reply);
                        } else {
                            _result = null;
                        }

                        Object remoteResult = _result;
                        return (PrinterResult)remoteResult;
                    }

                    _result = IPrinterInterface.Stub.getDefaultImpl().checkPrinterStatus();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return (PrinterResult)_result;
            }
        }
    }

    /**
     * Every method here returns null or does nothing, and asBinder is null, so an instance can be
     * passed to setDefaultImpl without any remote service behind it.
     */
    public class Default implements IPrinterInterface {
        public IBinder asBinder() {
            return null;
        }

        public PrinterResult print(ReceiptObject receiptObject) throws RemoteException {
            return null;
        }

        public void enableDebug(boolean enable) throws RemoteException {
        }

        public PrinterResult checkPrinterStatus() throws RemoteException {
            return null;
        }
    }
}
