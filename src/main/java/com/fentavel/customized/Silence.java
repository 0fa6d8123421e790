/*
 * Defines a Binder interface with four calls (install and uninstall taking a string, a query of
 * install status, and a signature check) along with both ends of its transport. Stub is the
 * service end: onTransact checks the interface token, reads any string argument, calls the
 * matching abstract method, then writes a no-exception header followed by an int result.
 * SilenceProxy is the client end: each method writes the token and argument into a Parcel, sends
 * it under the matching transaction code, and reads the header and int back. Transaction codes and
 * the order of written values must stay identical on both ends.
 */
package com.fentavel.customized;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface Silence extends IInterface {

	int runInstall(String paramString) throws RemoteException;

	int runUninstall(String paramString) throws RemoteException;

	int queryInstallStatus() throws RemoteException;

	boolean isAppSignature() throws RemoteException;

	public abstract class Stub extends Binder implements Silence {


		/**
		 * Each code pairs a proxy call with its onTransact case; changing one end without the
		 * other routes a call to the wrong method.
		 */
		static final int TRANSACTION_runInstall = 1;
		static final int TRANSACTION_runUninstall = 2;
		static final int TRANSACTION_queryInstallStatus = 3;
		static final int TRANSACTION_isAppSignature = 4;
		private static final String DESCRIPTOR = "com.fentavel.customized.Silence";

		public Stub() {
			// Registering this object under the descriptor lets queryLocalInterface find it, so
			// asInterface hands it back directly to callers in the same process.
			this.attachInterface(this, "com.fentavel.customized.Silence");
		}

		public static Silence asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			} else {
				IInterface iin = binder.queryLocalInterface("com.fentavel.customized.Silence");
				// A binder from another process has no local interface, so calls go through a
				// proxy that marshals them into parcels.
				return iin != null && iin instanceof Silence ? (Silence)iin : new SilenceProxy(binder);
			}
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch(code) {
				case TRANSACTION_runInstall:
					// Rejects the parcel unless it starts with the token the proxy writes with
					// writeInterfaceToken.
					data.enforceInterface("com.fentavel.customized.Silence");
					String installPackage = data.readString();
					int _result1 = this.runInstall(installPackage);
					reply.writeNoException();
					reply.writeInt(_result1);
					return true;
				case TRANSACTION_runUninstall:
					data.enforceInterface("com.fentavel.customized.Silence");
					String packageName = data.readString();
					int _result2 = this.runUninstall(packageName);
					reply.writeNoException();
					reply.writeInt(_result2);
					return true;
				case TRANSACTION_queryInstallStatus:
					data.enforceInterface("com.fentavel.customized.Silence");
					int _result3 = this.queryInstallStatus();
					reply.writeNoException();
					reply.writeInt(_result3);
					return true;
				case TRANSACTION_isAppSignature:
					data.enforceInterface("com.fentavel.customized.Silence");
					boolean _result4 = this.isAppSignature();
					reply.writeNoException();
					// Booleans travel as an int, 1 for true and 0 for false; the proxy turns any
					// nonzero value back into true.
					reply.writeInt(_result4?1:0);
					return true;
				// This value is IBinder.INTERFACE_TRANSACTION, which asks for the descriptor, so
				// it is answered without a token check.
				case 1598968902:
					reply.writeString("com.fentavel.customized.Silence");
					return true;
				default:
					return super.onTransact(code, data, reply, flags);
			}
		}

		private static class SilenceProxy implements Silence {
			private IBinder remote;

			SilenceProxy(IBinder remote) {
				this.remote = remote;
			}

			public String getInterfaceDescriptor() {
				return "com.fentavel.customized.Silence";
			}

			public IBinder asBinder() {
				return this.remote;
			}

			public int runInstall(String packageName) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				int _result;
				try {
					_data.writeInterfaceToken("com.fentavel.customized.Silence");
					_data.writeString(packageName);
					// Flag 0 makes a blocking two-way call; readException rethrows any exception
					// the service reported before the int is read, and the finally block recycles
					// both parcels even when the call fails.
					this.remote.transact(Stub.TRANSACTION_runInstall, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			public int runUninstall(String packageName) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				int _result;
				try {
					_data.writeInterfaceToken("com.fentavel.customized.Silence");
					_data.writeString(packageName);
					this.remote.transact(Stub.TRANSACTION_runUninstall, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			public int queryInstallStatus() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				int _result;
				try {
					_data.writeInterfaceToken("com.fentavel.customized.Silence");
					this.remote.transact(Stub.TRANSACTION_queryInstallStatus, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			public boolean isAppSignature() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				boolean _result;
				try {
					_data.writeInterfaceToken("com.fentavel.customized.Silence");
					this.remote.transact(Stub.TRANSACTION_isAppSignature, _data, _reply, 0);
					_reply.readException();
					_result = 0 != _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}
		}
	}
}
