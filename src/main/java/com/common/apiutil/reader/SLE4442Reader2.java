/*
 * Offers main-memory reads and writes and PSC checks and changes on top of CardReader2, with the
 * backend decided in the constructor. If the service package is not installed, a local
 * ICCardReader bound to slot 0 is used; otherwise an instance of a same-named class from that
 * package is reached through reflection. Methods that have a local branch use it while
 * icCardReader is non-null, and readProtectionMemory and getUserCode always reflect. All public
 * methods are synchronized, and errors usually show up as null or false.
 */
package com.common.apiutil.reader;

import android.content.Context;
import android.content.pm.PackageManager;

import com.common.apiutil.CommonException;
import com.common.apiutil.NoClassObjectsException;
import com.common.apiutil.util.SystemUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.security.InvalidParameterException;

public class SLE4442Reader2 extends CardReader2 {

	public SLE4442Reader2(Context context) {
		SystemUtil.releaseReflectionLimit();
		// The local path fixes slot 0 and returns early, leaving clazz and owner unassigned by
		// this constructor.
		if (!SystemUtil.isInstallServiceApk()) {
            icCardReader = new ICCardReader(context);
            mSlot = 0;
            return;
        }
		try {
			// Including code lets the returned context's class loader load classes from the
			// service package, and ignoring security removes the usual restrictions on loading
			// them.
			Context otherApks = context.createPackageContext("com.common.service", Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
			ClassLoader classLoader = otherApks.getClassLoader();
			clazz = classLoader.loadClass("com.telpo.tps550.api.reader.SLE4442Reader2");
			Constructor[] constructors = clazz.getDeclaredConstructors();
			Constructor constructor = null;
			// Stops at the first constructor declaring a single parameter, matching the
			// newInstance call that passes only the Context.
			for ( int i=0; i<constructors.length; i++ ) {
				constructor = constructors[i];
				Type[] para = constructor.getGenericParameterTypes();
				if (para.length == 1) {
					break;
				}
			}
			owner = constructor.newInstance(context);
		} catch (PackageManager.NameNotFoundException | ClassNotFoundException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			new NoClassObjectsException().printStackTrace();
		}
	}

	/**
	 * With the local reader, open is called with fixed first argument 2 on mSlot and a
	 * CommonException yields false; with the service backend the inherited open() is used.
	 */
	@Override
	public synchronized boolean open() {
		if (icCardReader != null) {
			try {
				icCardReader.open(2, mSlot);
				return true;
			} catch (CommonException e) {
				e.printStackTrace();
				return false;
			}
		}
		return super.open();
	}

	public synchronized byte[] readMainMemory(int off, int len) {
		if (icCardReader != null) {
			// data and err are both len elements long. A zero code from the local read returns
			// data and any other code returns null; for example, len=16 gives a 16-byte array on
			// success.
			byte[] data = new byte[len];
			int[] err = new int[len];
			if (icCardReader.readmMinMemory(mSlot, off, len, data, err) == 0) {
				return data;
			} else {
				return null;
			}
		} else {
			try {
				// Lookup and invocation happen on every call. Any reflection error is printed and
				// null is returned, including a NullPointerException from a null clazz or owner.
				Method method = clazz.getMethod("readMainMemory", int.class, int.class);
				byte[] readMainMemory = (byte[])method.invoke(owner, off, len);
				return readMainMemory;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				new NoClassObjectsException().printStackTrace();
			}
			return null;
		}
	}

	public synchronized boolean updateMainMemory(int off, byte[] data)
			throws InvalidParameterException, NullPointerException {
		boolean result = false;
		if (icCardReader != null) {
			// Writes all of data and reports success only for code 0; a null array fails with
			// NullPointerException at data.length.
			result = (icCardReader.writeMainMemory(mSlot, off, data, data.length) == 0);
		} else {
			try {
				Method method = clazz.getMethod("updateMainMemory", int.class, byte[].class);
				result = (Boolean)method.invoke(owner, off, data);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				// Errors thrown by the service method are mapped by throwException; unmatched ones
				// leave result false.
				throwException(e);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				new NoClassObjectsException().printStackTrace();
			}
		}
		return result;
	}

	public synchronized boolean pscVerify(byte[] pSc)
			throws InvalidParameterException, NullPointerException {
		boolean result = false;
		if (icCardReader != null) {
			// pscVerify and pscModify follow the same rule: code 0 from the local call means
			// success.
			result = (icCardReader.verifyPsc(mSlot, pSc) == 0);
		} else {
			try {
				Method method = clazz.getMethod("pscVerify", byte[].class);
				result = (Boolean)method.invoke(owner, pSc);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				throwException(e);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				new NoClassObjectsException().printStackTrace();
			}
		}
		return result;
	}

	public synchronized boolean pscModify(byte[] psc)
			throws InvalidParameterException, NullPointerException {
		boolean result = false;
		if (icCardReader != null) {
			result = (icCardReader.updatePsc(mSlot, psc) == 0);
		} else {
			try {
				Method method = clazz.getMethod("pscModify", byte[].class);
				result = (Boolean)method.invoke(owner, psc);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				throwException(e);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				new NoClassObjectsException().printStackTrace();
			}
		}
		return result;
	}

	public synchronized byte[] readProtectionMemory() {
		byte[] readProtectionMemory = null;
		try {
			// Has no local path, so if the service class was not loaded, the caught
			// NullPointerException is reported and null is returned.
			Method method = clazz.getMethod("readProtectionMemory");
			readProtectionMemory = (byte[])method.invoke(owner);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			new NoClassObjectsException().printStackTrace();
		}
		return readProtectionMemory;
	}
	
	public synchronized byte[] getUserCode() {
		byte[] userCode = null;
		try {
			Method method = clazz.getMethod("getUserCode");
			userCode = (byte[])method.invoke(owner);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			new NoClassObjectsException().printStackTrace();
		}
		return userCode;
	}

	// Rethrows parameter and null errors raised inside the service implementation
	private void throwException(InvocationTargetException e) throws InvalidParameterException, NullPointerException {
		// Tests whether the cause's toString contains the class name. For example, a cause printed
		// as "java.lang.NullPointerException" becomes a new NullPointerException with no message.
		if (e.getTargetException().toString().contains("InvalidParameterException")) {
			throw new InvalidParameterException();
		} else if (e.getTargetException().toString().contains("NullPointerException")) {
			throw new NullPointerException();
		} else {
			// Unmatched causes are only printed, and the calling method goes on to return false.
			new CommonException().printStackTrace();
		}
	}

}
