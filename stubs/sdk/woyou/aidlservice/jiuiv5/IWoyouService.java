// Stand-in for the AIDL interface of the same name of the Sunmi terminal's printer service (another
// app), written as the Java that the aidl tool makes, since the build has no aidl step.
package woyou.aidlservice.jiuiv5;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The calls of the printer service that the app makes. */
public interface IWoyouService extends IInterface {
    /** Resets the printer to its default state. */
    void printerInit(ICallback callback) throws RemoteException;

    /** Prints raw ESC/POS bytes. */
    void sendRAWData(byte[] data, ICallback callback) throws RemoteException;

    /**
     * Only the two calls the app makes have transaction codes here, whereas the printer service's
     * own interface declares many more, such as printing text and bitmaps, so this stub neither
     * sends nor handles any of those.
     */
    abstract class Stub extends Binder implements IWoyouService {
        private static final String DESCRIPTOR = "woyou.aidlservice.jiuiv5.IWoyouService";
        static final int TRANSACTION_printerInit = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_sendRAWData = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IWoyouService asInterface(IBinder obj) {
            if (obj == null)
                return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IWoyouService)
                return (IWoyouService) local;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_printerInit:
                    data.enforceInterface(DESCRIPTOR);
                    printerInit(ICallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_sendRAWData:
                    data.enforceInterface(DESCRIPTOR);
                    sendRAWData(data.createByteArray(), ICallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IWoyouService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private void call(int code, Parcel data) throws RemoteException {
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
            public void printerInit(ICallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeStrongBinder(callback == null ? null : callback.asBinder());
                call(TRANSACTION_printerInit, data);
            }

            @Override
            public void sendRAWData(byte[] bytes, ICallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeByteArray(bytes);
                data.writeStrongBinder(callback == null ? null : callback.asBinder());
                call(TRANSACTION_sendRAWData, data);
            }
        }
    }
}
