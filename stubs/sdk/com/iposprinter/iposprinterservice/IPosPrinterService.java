// Stand-in for the AIDL interface of the same name of the TC terminal's printer service (another
// app), written as the Java that the aidl tool makes, since the build has no aidl step.
package com.iposprinter.iposprinterservice;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The calls of the printer service that the app makes: texts and bitmaps are queued, then printed. */
public interface IPosPrinterService extends IInterface {
    void printerInit(IPosPrinterCallback callback) throws RemoteException;

    /** alignment 0 left, 1 centre, 2 right; bitmapSize is the service's scale step. */
    void printBitmap(int alignment, int bitmapSize, Bitmap bitmap, IPosPrinterCallback callback) throws RemoteException;

    void setPrinterPrintAlignment(int alignment, IPosPrinterCallback callback) throws RemoteException;

    void printText(String text, IPosPrinterCallback callback) throws RemoteException;

    /** Prints the queue, then feeds feedLines dot lines. */
    void printerPerformPrint(int feedLines, IPosPrinterCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IPosPrinterService {
        private static final String DESCRIPTOR = "com.iposprinter.iposprinterservice.IPosPrinterService";
        /**
         * A binder call carries only this number, and the aidl tool numbers methods in the order
         * they are declared. These five follow this file's order alone, so a call reaches the
         * intended method of a service only if its interface declares these methods in this same
         * order.
         */
        static final int TRANSACTION_printerInit = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_printBitmap = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setPrinterPrintAlignment = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_printText = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_printerPerformPrint = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPosPrinterService asInterface(IBinder obj) {
            if (obj == null)
                return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPosPrinterService)
                return (IPosPrinterService) local;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_printerInit || code > TRANSACTION_printerPerformPrint)
                return super.onTransact(code, data, reply, flags);
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_printerInit:
                    printerInit(callback(data));
                    break;
                case TRANSACTION_printBitmap: {
                    int alignment = data.readInt();
                    int bitmapSize = data.readInt();
                    Bitmap bitmap = data.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(data) : null;
                    printBitmap(alignment, bitmapSize, bitmap, callback(data));
                    break;
                }
                case TRANSACTION_setPrinterPrintAlignment:
                    setPrinterPrintAlignment(data.readInt(), callback(data));
                    break;
                case TRANSACTION_printText:
                    printText(data.readString(), callback(data));
                    break;
                default:
                    printerPerformPrint(data.readInt(), callback(data));
            }
            reply.writeNoException();
            return true;
        }

        private static IPosPrinterCallback callback(Parcel data) {
            return IPosPrinterCallback.Stub.asInterface(data.readStrongBinder());
        }

        private static class Proxy implements IPosPrinterService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private static Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            private void finish(int code, Parcel data, IPosPrinterCallback callback) throws RemoteException {
                data.writeStrongBinder(callback == null ? null : callback.asBinder());
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void printerInit(IPosPrinterCallback callback) throws RemoteException {
                finish(TRANSACTION_printerInit, start(), callback);
            }

            @Override
            public void printBitmap(int alignment, int bitmapSize, Bitmap bitmap, IPosPrinterCallback callback) throws RemoteException {
                Parcel data = start();
                data.writeInt(alignment);
                data.writeInt(bitmapSize);
                if (bitmap != null) {
                    data.writeInt(1);
                    bitmap.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                finish(TRANSACTION_printBitmap, data, callback);
            }

            @Override
            public void setPrinterPrintAlignment(int alignment, IPosPrinterCallback callback) throws RemoteException {
                Parcel data = start();
                data.writeInt(alignment);
                finish(TRANSACTION_setPrinterPrintAlignment, data, callback);
            }

            @Override
            public void printText(String text, IPosPrinterCallback callback) throws RemoteException {
                Parcel data = start();
                data.writeString(text);
                finish(TRANSACTION_printText, data, callback);
            }

            @Override
            public void printerPerformPrint(int feedLines, IPosPrinterCallback callback) throws RemoteException {
                Parcel data = start();
                data.writeInt(feedLines);
                finish(TRANSACTION_printerPerformPrint, data, callback);
            }
        }
    }
}
