/*
 * Declares a printer service interface that is called across processes through Android Binder,
 * together with the client and service halves that carry each call. A client gets an IPrinter from
 * Stub.asInterface. In the same process that is the service object itself; otherwise it is a Proxy
 * that packs each call's arguments into a Parcel, sends it under a numeric transaction code and
 * unpacks the reply. On the service side Stub.onTransact switches on that code, checks the
 * interface token, reads the arguments in the order the Proxy wrote them, calls the abstract
 * method and writes an exception header plus any result. A default implementation, set once per
 * process through setDefaultImpl, takes over a Proxy call whenever the remote side reports the
 * code as unhandled; Default is a do-nothing implementation suited to that role.
 */
package com.cylalix.smartpos.typrintermanager.aidl;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

/**
 * Each method here is one synchronous cross-process call, so each declares RemoteException: the
 * Proxy rethrows, through readException, any exception the service recorded in its reply.
 */
public interface IPrinter extends IInterface {
    /**
     * Sent as transaction 1001 with a single int as payload; nothing comes back, so the caller
     * learns of failure only through an exception.
     */
    void openPrinterDevice(int ptype) throws RemoteException;

    /**
     * Sent as transaction 1002; the array is written with writeByteArray and rebuilt on the
     * service side with createByteArray.
     */
    void printBytes(byte[] data) throws RemoteException;

    /**
     * Transaction 1003 uses the same byte-array encoding as printBytes, but the service's int
     * result is written after the no-exception header and read back by the Proxy.
     */
    int sendESCCommand(byte[] data) throws RemoteException;

    /**
     * Transaction 1004 carries nothing beyond the interface token and hands back the service's int
     * result unchanged.
     */
    int initPrinter() throws RemoteException;

    /**
     * Transaction 1005 sends a null Bundle as a lone 0 int, and the service sees null; otherwise a
     * 1 precedes the Bundle's own parcel data.
     */
    void setParameters(Bundle parameters) throws RemoteException;

    /**
     * Transaction 1006 uses the same 1-or-0 presence marker in the reply, so a null from the
     * service reaches the caller as null.
     */
    Bundle getDefaultParameters() throws RemoteException;

    /**
     * Transaction 1007, no arguments; the int result is passed through as the service returned it.
     */
    int getPrinterDeviceStatus() throws RemoteException;

    /**
     * Transaction 1008, no arguments and no result.
     */
    void startPrint() throws RemoteException;

    /**
     * Transaction 1009. The map is written with writeMap and read with readHashMap, so the service
     * gets a HashMap rather than the caller's Map type. The remaining four values follow in
     * parameter order.
     */
    void printTemplate(Map data, String ttype, int llen, int fsize, int blackdegree) throws RemoteException;

    /**
     * Transaction 1010 writes the reply with writeStringList and reads it with
     * createStringArrayList, so a remote caller gets an ArrayList built from the service's list.
     */
    List<String> printTaskList() throws RemoteException;

    /**
     * Transaction 1011 carries a single string.
     */
    void printText(String text) throws RemoteException;

    /**
     * Transaction 1012 sends the Bitmap behind the same presence marker used for Bundle and
     * returns the service's int result.
     */
    int printBitmap(Bitmap bitmap) throws RemoteException;

    /**
     * Transaction 1013 writes the int before the string, and onTransact reads them in that order.
     */
    void printBarcode(int type, String content) throws RemoteException;

    /**
     * Transaction 1014 carries a single int and returns nothing.
     */
    void feedPaper(int value) throws RemoteException;

    /**
     * Transaction 1015, no arguments and no result.
     */
    void cutPaper() throws RemoteException;

    /**
     * Transaction 1016 passes the listener as a binder object rather than as data; the service
     * wraps it with PrinterListener.Stub.asInterface, so it holds a handle that refers back to the
     * caller's listener object.
     */
    void setPrinterListener(PrinterListener printerListener) throws RemoteException;

    /**
     * Transaction 1017 sends the boolean as int 1 or 0, and the service treats any nonzero value
     * as true.
     */
    void setFontSizeAndBold(int fsize, boolean boldness) throws RemoteException;

    /**
     * Transaction 1018 writes the int before the string.
     */
    void printString(int codetype, String str) throws RemoteException;

    /**
     * Transaction 1019 returns the boolean as int 1 or 0.
     */
    boolean getPrinterWorkingStatus() throws RemoteException;

    /**
     * Transaction 1020 writes the map, then ttype, then contentstr, then blackdegree, and the
     * service reads them back in that sequence.
     */
    void printCustomTemplate(Map data, String ttype, String contentstr, int blackdegree) throws RemoteException;

    /**
     * Transaction 1021 writes two strings in parameter order and returns a boolean encoded as an
     * int.
     */
    boolean saveCustomTemplate(String ttype, String tcontent) throws RemoteException;

    /**
     * Transaction 1022 writes mode, then fsize, then text, and returns a boolean encoded as an
     * int.
     */
    boolean printTextSync(int mode, int fsize, String text) throws RemoteException;

    /**
     * Transaction 1023 writes the int before the string, like printBarcode, but waits for a
     * boolean result.
     */
    boolean printBarcodeSync(int type, String content) throws RemoteException;

    /**
     * Transaction 1024 writes the string before the int, the opposite order from printBarcode. The
     * Proxy and onTransact must stay in step for this method.
     */
    int getPrintLineSpace(String contentstr, int fsize) throws RemoteException;

    /**
     * Transaction 1025 carries one int and returns the service's int result.
     */
    int tphLoadFont(int fontSize) throws RemoteException;

    /**
     * Transaction 1026, no arguments and no result.
     */
    void stopPrint() throws RemoteException;

    /**
     * Transaction 1027 carries one int and returns an int.
     */
    int tphSetYSpace(int value) throws RemoteException;

    /**
     * Transaction 1028 writes printSize first and overrideSize second, and returns an int.
     */
    int tphOverrideFont(int printSize, int overrideSize) throws RemoteException;

    /**
     * Transaction 1029 carries one int and returns nothing.
     */
    void setLineSpace(int lineSpace) throws RemoteException;

    /**
     * Service-side base. A service object extends Stub and implements the interface methods;
     * Binder delivers incoming calls to onTransact, which unpacks them and calls those methods on
     * this same object.
     */
    public static abstract class Stub extends Binder implements IPrinter {
        /**
         * This descriptor text also appears as a literal in every token write and check below.
         * Client and service must carry identical text, or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "com.cylalix.smartpos.typrintermanager.aidl.IPrinter";
        /**
         * The transaction codes are the wire contract between Proxy and onTransact: 29 values from
         * 1001 to 1029, one per method. A client and service built with different numbers would
         * invoke the wrong method or none.
         */
        static final int TRANSACTION_getDefaultParameters = 1006;
        static final int TRANSACTION_getPrintLineSpace = 1024;
        static final int TRANSACTION_getPrinterDeviceStatus = 1007;
        static final int TRANSACTION_getPrinterWorkingStatus = 1019;
        static final int TRANSACTION_initPrinter = 1004;
        static final int TRANSACTION_openPrinterDevice = 1001;
        static final int TRANSACTION_printBarcode = 1013;
        static final int TRANSACTION_printBarcodeSync = 1023;
        static final int TRANSACTION_printBitmap = 1012;
        static final int TRANSACTION_printBytes = 1002;
        static final int TRANSACTION_printCustomTemplate = 1020;
        static final int TRANSACTION_printString = 1018;
        static final int TRANSACTION_printTaskList = 1010;
        static final int TRANSACTION_printTemplate = 1009;
        static final int TRANSACTION_printText = 1011;
        static final int TRANSACTION_printTextSync = 1022;
        static final int TRANSACTION_saveCustomTemplate = 1021;
        static final int TRANSACTION_sendESCCommand = 1003;
        static final int TRANSACTION_setFontSizeAndBold = 1017;
        static final int TRANSACTION_setLineSpace = 1029;
        static final int TRANSACTION_setParameters = 1005;
        static final int TRANSACTION_setPrinterListener = 1016;
        static final int TRANSACTION_startPrint = 1008;
        static final int TRANSACTION_stopPrint = 1026;
        static final int TRANSACTION_tphLoadFont = 1025;
        static final int TRANSACTION_tphOverrideFont = 1028;
        static final int TRANSACTION_tphSetYSpace = 1027;
        static final int TRANSACTION_cutPaper = 1015;
        static final int TRANSACTION_feedPaper = 1014;

        /**
         * Registering this object under the descriptor lets queryLocalInterface in asInterface
         * return the object itself to callers in the same process, so no parceling happens there.
         */
        public Stub() {
            this.attachInterface(this, "com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
        }

        /**
         * Returns null for a null binder. It returns the local object when the binder lives in
         * this process and implements IPrinter, and otherwise a new Proxy. Each remote binder
         * passed in yields a fresh Proxy, though all of them share the static default
         * implementation.
         */
        public static IPrinter asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                return (IPrinter) ((iin != null && iin instanceof IPrinter) ? (IPrinter) iin : new IPrinter.Stub.Proxy(obj));
            }
        }

        /**
         * The service object is its own binder; that binder is what clients receive and pass back
         * into asInterface.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Every case follows the same order. enforceInterface checks the token the Proxy wrote
         * first, the arguments are read exactly as the Proxy wrote them, the method runs, and
         * writeNoException goes in before any result so the Proxy's readException finds a clean
         * header. Returning true tells Binder the code was handled; an exception thrown by a
         * method escapes this method.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Scratch boolean shared by the two synchronous print cases. Java scopes it to the
            // whole method, so each case assigns it before writing it.
            boolean _result;
            switch (code) {
                // This code needs no interface token and answers only with the descriptor string,
                // so a caller can ask the binder which interface it serves. Unlike every other
                // case, no exception header is written.
                case 1598968902:
                    reply.writeString("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    return true;
                case TRANSACTION_openPrinterDevice:
                    data.enforceInterface("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    this.openPrinterDevice(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_printBytes:
                    data.enforceInterface("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    this.printBytes(data.createByteArray());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendESCCommand:
                    data.enforceInterface("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    // _result5 is declared in this case, but Java scopes it to the whole switch.
                    // Later cases reuse it as an int scratch slot, including the boolean cases
                    // that store 1 or 0, and each assigns it before writing it.
                    int _result5 = this.sendESCCommand(data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(_result5);
                    return true;
                case TRANSACTION_initPrinter:
                    data.enforceInterface("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    int _result4 = this.initPrinter();
                    reply.writeNoException();
                    reply.writeInt(_result4);
                    return true;
                case TRANSACTION_setParameters:
                    data.enforceInterface("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    Bundle _arg0;
                    // A 0 marker means the Proxy sent null, so nothing else is read for this
                    // argument.
                    if (data.readInt() != 0) {
                        _arg0 = (Bundle) Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }

                    this.setParameters(_arg0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getDefaultParameters:
                    data.enforceInterface("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    Bundle _result3 = this.getDefaultParameters();
                    reply.writeNoException();
                    // Writes the presence marker the Proxy checks before it rebuilds the Bundle,
                    // so null needs only the single 0.
                    if (_result3 != null) {
                        reply.writeInt(1);
                        _result3.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                case TRANSACTION_getPrinterDeviceStatus:
                    data.enforceInterface("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    int _result2 = this.getPrinterDeviceStatus();
                    reply.writeNoException();
                    reply.writeInt(_result2);
                    return true;
                case TRANSACTION_startPrint:
                    data.enforceInterface("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    this.startPrint();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_printTemplate:
                    data.enforceInterface("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    // Map values are resolved with the class loader of the concrete Stub subclass;
                    // the printCustomTemplate case below reuses the same cl variable.
                    ClassLoader cl = this.getClass().getClassLoader();
                    // Reads follow declaration order: the map, then ttype, then llen, fsize and
                    // blackdegree. For example, a call with llen 32, fsize 24 and blackdegree 3
                    // arrives as three readInt results 32, 24 and 3.
                    Map _arg01 = data.readHashMap(cl);
                    String _arg1 = data.readString();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    int _arg4 = data.readInt();
                    this.printTemplate(_arg01, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_printTaskList:
                    data.enforceInterface("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    List<String> _result1 = this.printTaskList();
                    reply.writeNoException();
                    // Writes the list in the form createStringArrayList expects on the Proxy side.
                    reply.writeStringList(_result1);
                    return true;
                case TRANSACTION_printText:
                    data.enforceInterface("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    this.printText(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_printBitmap:
                    data.enforceInterface("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    Bitmap _arg02;
                    // The same presence marker as for Bundle; 0 hands the implementation a null
                    // Bitmap.
                    if (data.readInt() != 0) {
                        _arg02 = (Bitmap) Bitmap.CREATOR.createFromParcel(data);
                    } else {
                        _arg02 = null;
                    }

                    int _result6 = this.printBitmap(_arg02);
                    reply.writeNoException();
                    reply.writeInt(_result6);
                    return true;
                case TRANSACTION_printBarcode:
                    data.enforceInterface("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    // Java evaluates arguments left to right, so readInt takes the type written
                    // first and readString takes the content written second.
                    this.printBarcode(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_feedPaper:
                    data.enforceInterface("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    this.feedPaper(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_cutPaper:
                    data.enforceInterface("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    this.cutPaper();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setPrinterListener:
                    data.enforceInterface("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    // The incoming binder is wrapped back into a PrinterListener, so the
                    // implementation never deals with raw binders.
                    this.setPrinterListener(PrinterListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setFontSizeAndBold:
                    data.enforceInterface("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    // The first readInt is the size; the second becomes the bold flag, and any
                    // nonzero value means true.
                    this.setFontSizeAndBold(data.readInt(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_printString:
                    data.enforceInterface("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    this.printString(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getPrinterWorkingStatus:
                    data.enforceInterface("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    // Booleans travel as ints: true becomes 1 and false becomes 0, matching the
                    // Proxy's readInt() != 0.
                    _result5 = this.getPrinterWorkingStatus() ? 1 : 0;
                    reply.writeNoException();
                    reply.writeInt(_result5);
                    return true;
                case TRANSACTION_printCustomTemplate:
                    data.enforceInterface("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    cl = this.getClass().getClassLoader();
                    // Left-to-right evaluation reads the map, ttype, contentstr and then
                    // blackdegree, matching the Proxy's write order.
                    this.printCustomTemplate(data.readHashMap(cl), data.readString(), data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_saveCustomTemplate:
                    data.enforceInterface("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    _result5 = this.saveCustomTemplate(data.readString(), data.readString()) ? 1 : 0;
                    reply.writeNoException();
                    reply.writeInt(_result5);
                    return true;
                case TRANSACTION_printTextSync:
                    data.enforceInterface("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    // Example: printTextSync(1, 24, "abc") on the client arrives here as readInt 1
                    // for mode, readInt 24 for fsize and readString "abc". If the method returns
                    // true, 1 is written after the header.
                    _result = this.printTextSync(data.readInt(), data.readInt(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_printBarcodeSync:
                    data.enforceInterface("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    _result = this.printBarcodeSync(data.readInt(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_getPrintLineSpace:
                    data.enforceInterface("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    // The string is read before the int here, mirroring the Proxy's write order
                    // for this call.
                    _result5 = this.getPrintLineSpace(data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result5);
                    return true;
                case TRANSACTION_tphLoadFont:
                    data.enforceInterface("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    _result5 = this.tphLoadFont(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result5);
                    return true;
                case TRANSACTION_stopPrint:
                    data.enforceInterface("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    this.stopPrint();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_tphSetYSpace:
                    data.enforceInterface("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    _result5 = this.tphSetYSpace(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result5);
                    return true;
                case TRANSACTION_tphOverrideFont:
                    data.enforceInterface("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    // The first readInt becomes printSize and the second becomes overrideSize.
                    _result5 = this.tphOverrideFont(data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result5);
                    return true;
                case TRANSACTION_setLineSpace:
                    data.enforceInterface("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    this.setLineSpace(data.readInt());
                    reply.writeNoException();
                    return true;
                default:
                    // Codes outside the table go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Installs the process-wide fallback that every Proxy uses when transact returns false. A
         * second call throws even if it passes the same implementation again, so the fallback can
         * be set only once per process. A null argument returns false and leaves the slot empty,
         * so a later call can still set it.
         */
        public static boolean setDefaultImpl(IPrinter impl) {
            if (IPrinter.Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                IPrinter.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }

            return false;
        }

        /**
         * Returns null until setDefaultImpl succeeds; Proxy methods look it up on each call rather
         * than caching it.
         */
        public static IPrinter getDefaultImpl() {
            return IPrinter.Stub.Proxy.sDefaultImpl;
        }

        /**
         * Client-side implementation over a remote binder. Each method packs the token and
         * arguments, sends a synchronous transaction with flags 0, which waits for the reply, and
         * unpacks the result.
         */
        private static class Proxy implements IPrinter {
            /**
             * Shared by all Proxy instances and assigned only through setDefaultImpl, which
             * refuses to overwrite it.
             */
            public static IPrinter sDefaultImpl;
            /**
             * Every call goes through this binder; asBinder returns it, so handing the proxy to
             * asInterface again yields another Proxy over the same binder.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Returns the same descriptor text that the calls write as their token.
             */
            public String getInterfaceDescriptor() {
                return "com.cylalix.smartpos.typrintermanager.aidl.IPrinter";
            }

            public void openPrinterDevice(int ptype) throws RemoteException {
                // Both parcels come from a pool and go back in the finally block on every path,
                // including the early return to the default implementation and a thrown exception.
                // They must not be used after recycle.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    // The token must be written first, since enforceInterface on the service reads
                    // it before any argument.
                    _data.writeInterfaceToken("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    _data.writeInt(ptype);
                    // transact returns false when the remote side did not handle this code. Only
                    // then, and only if a default implementation is set, is the call rerouted to
                    // it.
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_openPrinterDevice, _data, _reply, 0);
                    if (!_status && IPrinter.Stub.getDefaultImpl() != null) {
                        IPrinter.Stub.getDefaultImpl().openPrinterDevice(ptype);
                        return;
                    }

                    // Rethrows any exception the service recorded in the reply; with a clean
                    // header this void call simply returns.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void printBytes(byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    // The service reads this with createByteArray, so the array is the only
                    // payload after the token.
                    _data.writeByteArray(data);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_printBytes, _data, _reply, 0);
                    if (!_status && IPrinter.Stub.getDefaultImpl() != null) {
                        IPrinter.Stub.getDefaultImpl().printBytes(data);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public int sendESCCommand(byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    _data.writeByteArray(data);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_sendESCCommand, _data, _reply, 0);
                    // For value-returning calls the test is written the other way round. The reply
                    // is read when transact succeeded or no fallback exists, and the default
                    // implementation answers only when the code was unhandled and one is set.
                    if (_status || IPrinter.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // The result follows the exception header, mirroring the service's
                        // writeNoException and then writeInt.
                        _result = _reply.readInt();
                        return _result;
                    }

                    _result = IPrinter.Stub.getDefaultImpl().sendESCCommand(data);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int initPrinter() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_initPrinter, _data, _reply, 0);
                    // Same branch rule as sendESCCommand: the reply wins unless the code was
                    // unhandled and a fallback is installed.
                    if (_status || IPrinter.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt();
                        return _result;
                    }

                    _result = IPrinter.Stub.getDefaultImpl().initPrinter();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setParameters(Bundle parameters) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    // Writes the 1-or-0 presence marker the service checks before rebuilding the
                    // Bundle.
                    if (parameters != null) {
                        _data.writeInt(1);
                        parameters.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_setParameters, _data, _reply, 0);
                    if (!_status && IPrinter.Stub.getDefaultImpl() != null) {
                        IPrinter.Stub.getDefaultImpl().setParameters(parameters);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public Bundle getDefaultParameters() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                Bundle _result;
                try {
                    _data.writeInterfaceToken("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_getDefaultParameters, _data, _reply, 0);
                    if (_status || IPrinter.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // A 0 marker means the service returned null, and nothing more is read.
                        if (_reply.readInt() != 0) {
                            _result = (Bundle) Bundle.CREATOR.createFromParcel(_reply);
                        } else {
                            _result = null;
                        }

                        return _result;
                    }

                    _result = IPrinter.Stub.getDefaultImpl().getDefaultParameters();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int getPrinterDeviceStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_getPrinterDeviceStatus, _data, _reply, 0);
                    if (_status || IPrinter.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt();
                        return _result;
                    }

                    _result = IPrinter.Stub.getDefaultImpl().getPrinterDeviceStatus();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void startPrint() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_startPrint, _data, _reply, 0);
                    if (!_status && IPrinter.Stub.getDefaultImpl() != null) {
                        IPrinter.Stub.getDefaultImpl().startPrint();
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void printTemplate(Map data, String ttype, int llen, int fsize, int blackdegree) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    // Write order here fixes the service's read order: map, ttype, llen, fsize,
                    // blackdegree.
                    _data.writeMap(data);
                    _data.writeString(ttype);
                    _data.writeInt(llen);
                    _data.writeInt(fsize);
                    _data.writeInt(blackdegree);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_printTemplate, _data, _reply, 0);
                    if (!_status && IPrinter.Stub.getDefaultImpl() != null) {
                        IPrinter.Stub.getDefaultImpl().printTemplate(data, ttype, llen, fsize, blackdegree);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public List<String> printTaskList() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                List _result;
                try {
                    _data.writeInterfaceToken("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_printTaskList, _data, _reply, 0);
                    if (_status || IPrinter.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // Rebuilds the list the service wrote with writeStringList.
                        _result = _reply.createStringArrayList();
                        return _result;
                    }

                    _result = IPrinter.Stub.getDefaultImpl().printTaskList();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void printText(String text) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    _data.writeString(text);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_printText, _data, _reply, 0);
                    if (!_status && IPrinter.Stub.getDefaultImpl() != null) {
                        IPrinter.Stub.getDefaultImpl().printText(text);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public int printBitmap(Bitmap bitmap) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    // Writes the presence marker first; a null bitmap sends only the 0.
                    if (bitmap != null) {
                        _data.writeInt(1);
                        bitmap.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_printBitmap, _data, _reply, 0);
                    if (_status || IPrinter.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt();
                        return _result;
                    }

                    _result = IPrinter.Stub.getDefaultImpl().printBitmap(bitmap);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void printBarcode(int type, String content) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    // The type goes first and the content second, the order onTransact reads them.
                    _data.writeInt(type);
                    _data.writeString(content);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_printBarcode, _data, _reply, 0);
                    if (!_status && IPrinter.Stub.getDefaultImpl() != null) {
                        IPrinter.Stub.getDefaultImpl().printBarcode(type, content);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void feedPaper(int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    _data.writeInt(value);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_feedPaper, _data, _reply, 0);
                    if (!_status && IPrinter.Stub.getDefaultImpl() != null) {
                        IPrinter.Stub.getDefaultImpl().feedPaper(value);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void cutPaper() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_cutPaper, _data, _reply, 0);
                    if (!_status && IPrinter.Stub.getDefaultImpl() != null) {
                        IPrinter.Stub.getDefaultImpl().cutPaper();
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void setPrinterListener(PrinterListener printerListener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    // A null listener is sent as a null binder rather than being rejected here.
                    _data.writeStrongBinder(printerListener != null ? printerListener.asBinder() : null);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_setPrinterListener, _data, _reply, 0);
                    if (!_status && IPrinter.Stub.getDefaultImpl() != null) {
                        IPrinter.Stub.getDefaultImpl().setPrinterListener(printerListener);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void setFontSizeAndBold(int fsize, boolean boldness) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    _data.writeInt(fsize);
                    // true is sent as 1 and false as 0; the service treats any nonzero int as
                    // true.
                    _data.writeInt(boldness ? 1 : 0);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_setFontSizeAndBold, _data, _reply, 0);
                    if (!_status && IPrinter.Stub.getDefaultImpl() != null) {
                        IPrinter.Stub.getDefaultImpl().setFontSizeAndBold(fsize, boldness);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void printString(int codetype, String str) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    _data.writeInt(codetype);
                    _data.writeString(str);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_printString, _data, _reply, 0);
                    if (!_status && IPrinter.Stub.getDefaultImpl() != null) {
                        IPrinter.Stub.getDefaultImpl().printString(codetype, str);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public boolean getPrinterWorkingStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_getPrinterWorkingStatus, _data, _reply, 0);
                    if (_status || IPrinter.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // Any nonzero int from the service means true.
                        _result = _reply.readInt() != 0;
                        return _result;
                    }

                    _result = IPrinter.Stub.getDefaultImpl().getPrinterWorkingStatus();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void printCustomTemplate(Map data, String ttype, String contentstr, int blackdegree) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    // Write order: map, ttype, contentstr, blackdegree; onTransact reads in this
                    // sequence through left-to-right argument evaluation.
                    _data.writeMap(data);
                    _data.writeString(ttype);
                    _data.writeString(contentstr);
                    _data.writeInt(blackdegree);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_printCustomTemplate, _data, _reply, 0);
                    if (!_status && IPrinter.Stub.getDefaultImpl() != null) {
                        IPrinter.Stub.getDefaultImpl().printCustomTemplate(data, ttype, contentstr, blackdegree);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public boolean saveCustomTemplate(String ttype, String tcontent) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    _data.writeString(ttype);
                    _data.writeString(tcontent);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_saveCustomTemplate, _data, _reply, 0);
                    if (_status || IPrinter.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // The service writes 1 or 0 for its boolean, and nonzero becomes true
                        // here.
                        _result = _reply.readInt() != 0;
                        return _result;
                    }

                    _result = IPrinter.Stub.getDefaultImpl().saveCustomTemplate(ttype, tcontent);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean printTextSync(int mode, int fsize, String text) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    // Example: mode 1, fsize 24, text "abc" are written as 1, 24, "abc"; a reply
                    // int of 1 yields true and 0 yields false.
                    _data.writeInt(mode);
                    _data.writeInt(fsize);
                    _data.writeString(text);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_printTextSync, _data, _reply, 0);
                    if (_status || IPrinter.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt() != 0;
                        return _result;
                    }

                    _result = IPrinter.Stub.getDefaultImpl().printTextSync(mode, fsize, text);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean printBarcodeSync(int type, String content) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    _data.writeInt(type);
                    _data.writeString(content);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_printBarcodeSync, _data, _reply, 0);
                    if (_status || IPrinter.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt() != 0;
                        return _result;
                    }

                    _result = IPrinter.Stub.getDefaultImpl().printBarcodeSync(type, content);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int getPrintLineSpace(String contentstr, int fsize) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    // Unlike most calls the string precedes the int; swapping these lines without
                    // changing onTransact would misread both values.
                    _data.writeString(contentstr);
                    _data.writeInt(fsize);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_getPrintLineSpace, _data, _reply, 0);
                    if (_status || IPrinter.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt();
                        return _result;
                    }

                    _result = IPrinter.Stub.getDefaultImpl().getPrintLineSpace(contentstr, fsize);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int tphLoadFont(int fontSize) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    // One int payload; the int result follows the exception header.
                    _data.writeInt(fontSize);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_tphLoadFont, _data, _reply, 0);
                    if (_status || IPrinter.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt();
                        return _result;
                    }

                    _result = IPrinter.Stub.getDefaultImpl().tphLoadFont(fontSize);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void stopPrint() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    // No arguments; the fallback applies only if the remote side leaves this code
                    // unhandled.
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_stopPrint, _data, _reply, 0);
                    if (!_status && IPrinter.Stub.getDefaultImpl() != null) {
                        IPrinter.Stub.getDefaultImpl().stopPrint();
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public int tphSetYSpace(int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    _data.writeInt(value);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_tphSetYSpace, _data, _reply, 0);
                    // Same value-call branch rule: reply first, the default implementation only
                    // for an unhandled code.
                    if (_status || IPrinter.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt();
                        return _result;
                    }

                    _result = IPrinter.Stub.getDefaultImpl().tphSetYSpace(value);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int tphOverrideFont(int printSize, int overrideSize) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    // printSize is written before overrideSize, matching the service's two readInt
                    // calls.
                    _data.writeInt(printSize);
                    _data.writeInt(overrideSize);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_tphOverrideFont, _data, _reply, 0);
                    if (_status || IPrinter.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt();
                        return _result;
                    }

                    _result = IPrinter.Stub.getDefaultImpl().tphOverrideFont(printSize, overrideSize);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setLineSpace(int lineSpace) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.cylalix.smartpos.typrintermanager.aidl.IPrinter");
                    // One int payload and no result, so success shows only as readException not
                    // throwing.
                    _data.writeInt(lineSpace);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_setLineSpace, _data, _reply, 0);
                    if (!_status && IPrinter.Stub.getDefaultImpl() != null) {
                        IPrinter.Stub.getDefaultImpl().setLineSpace(lineSpace);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }
    }

    /**
     * Implements every method as a no-op. Void methods do nothing, int methods return 0, boolean
     * methods return false, and the Bundle, list and binder methods return null. Installed through
     * setDefaultImpl, it makes calls on an unhandled code return those values.
     */
    public static class Default implements IPrinter {
        public Default() {
        }

        public void openPrinterDevice(int ptype) throws RemoteException {
        }

        public void printBytes(byte[] data) throws RemoteException {
        }

        public int sendESCCommand(byte[] data) throws RemoteException {
            return 0;
        }

        public int initPrinter() throws RemoteException {
            return 0;
        }

        public void setParameters(Bundle parameters) throws RemoteException {
        }

        public Bundle getDefaultParameters() throws RemoteException {
            return null;
        }

        public int getPrinterDeviceStatus() throws RemoteException {
            return 0;
        }

        public void startPrint() throws RemoteException {
        }

        public void printTemplate(Map data, String ttype, int llen, int fsize, int blackdegree) throws RemoteException {
        }

        public List<String> printTaskList() throws RemoteException {
            return null;
        }

        public void printText(String text) throws RemoteException {
        }

        public int printBitmap(Bitmap bitmap) throws RemoteException {
            return 0;
        }

        public void printBarcode(int type, String content) throws RemoteException {
        }

        public void feedPaper(int value) throws RemoteException {
        }

        public void cutPaper() throws RemoteException {
        }

        public void setPrinterListener(PrinterListener printerListener) throws RemoteException {
        }

        public void setFontSizeAndBold(int fsize, boolean boldness) throws RemoteException {
        }

        public void printString(int codetype, String str) throws RemoteException {
        }

        public boolean getPrinterWorkingStatus() throws RemoteException {
            return false;
        }

        public void printCustomTemplate(Map data, String ttype, String contentstr, int blackdegree) throws RemoteException {
        }

        public boolean saveCustomTemplate(String ttype, String tcontent) throws RemoteException {
            return false;
        }

        public boolean printTextSync(int mode, int fsize, String text) throws RemoteException {
            return false;
        }

        public boolean printBarcodeSync(int type, String content) throws RemoteException {
            return false;
        }

        public int getPrintLineSpace(String contentstr, int fsize) throws RemoteException {
            return 0;
        }

        public int tphLoadFont(int fontSize) throws RemoteException {
            return 0;
        }

        public void stopPrint() throws RemoteException {
        }

        public int tphSetYSpace(int value) throws RemoteException {
            return 0;
        }

        public int tphOverrideFont(int printSize, int overrideSize) throws RemoteException {
            return 0;
        }

        public void setLineSpace(int lineSpace) throws RemoteException {
        }

        /**
         * Returning null means this object has no binder to pass to another process; it can serve
         * only as a local implementation, such as the Proxy fallback.
         */
        public IBinder asBinder() {
            return null;
        }
    }
}
