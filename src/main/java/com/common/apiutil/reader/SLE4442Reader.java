/*
 * Reads and writes card memory and verifies or changes its PSC through one of two backends fixed
 * by the constructor. When the service package is absent, a local ICCardReader on slot 0 does the
 * work; otherwise a same-named class is loaded from that package and called by reflection. Most
 * methods take the local path whenever icCardReader is non-null, while readProtectionMemory and
 * getUserCode only use reflection. Public methods are synchronized, and failures mostly come back
 * as null or false.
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

public class SLE4442Reader extends CardReader {

	public SLE4442Reader(Context context) {
		SystemUtil.releaseReflectionLimit();
		// Without the service package the constructor returns here, before the reflection block,
		// so it never assigns clazz or owner.
		if (!SystemUtil.isInstallServiceApk()) {
            icCardReader = new ICCardReader(context);
            mSlot = 0;
            return;
        }
		try {
			// CONTEXT_INCLUDE_CODE lets this context's class loader load the service package's
			// classes, and CONTEXT_IGNORE_SECURITY drops the usual security restrictions on that
			// load.
			Context otherApks = context.createPackageContext("com.common.service", Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
			ClassLoader classLoader = otherApks.getClassLoader();
			clazz = classLoader.loadClass("com.telpo.tps550.api.reader.SLE4442Reader");
			Constructor[] constructors = clazz.getDeclaredConstructors();
			Constructor constructor = null;
			// Takes the first declared constructor with exactly one parameter, because it is
			// invoked below with the Context alone.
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
	 * Locally the reader is opened with first argument 2 on mSlot, and a CommonException becomes
	 * false; with the service backend the inherited open() runs instead.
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
			// Only the local read's return code is checked: 0 returns the buffer and anything else
			// returns null. For off=32 and len=4, a zero return yields a 4-byte array.
			byte[] data = new byte[len];
			int[] err = new int[len];
			if (icCardReader.readmMinMemory(mSlot, off, len, data, err) == 0) {
				return data;
			} else {
				return null;
			}
		} else {
			try {
				// Each reflection failure is printed and the method falls through to return null,
				// including a NullPointerException when clazz or owner is null.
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
			// True only for a zero return code; null data throws NullPointerException at
			// data.length, as the throws clause allows.
			result = (icCardReader.writeMainMemory(mSlot, off, data, data.length) == 0);
		} else {
			try {
				Method method = clazz.getMethod("updateMainMemory", int.class, byte[].class);
				result = (Boolean)method.invoke(owner, off, data);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				// throwException may rethrow the service's error as InvalidParameterException or
				// NullPointerException; other causes leave result false.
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
			// Reflection only: without a loaded service class the lookup's NullPointerException is
			// reported as NoClassObjectsException and null is returned.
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
		// Matches on the text of the cause's toString, which starts with its class name; the new
		// exception carries neither the original message nor the cause.
		if (e.getTargetException().toString().contains("InvalidParameterException")) {
			throw new InvalidParameterException();
		} else if (e.getTargetException().toString().contains("NullPointerException")) {
			throw new NullPointerException();
		} else {
			// Any other cause is only printed, so the calling method goes on to return its default
			// false.
			new CommonException().printStackTrace();
		}
	}

}
