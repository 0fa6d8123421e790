/*
 * Exchanges byte commands with a card in a numbered slot and reads or sets its protocol parameters
 * through one of two backends. Every constructor first checks whether the service package is
 * installed. If not, a local ICCardReader is bound to the given slot (0 for the one-argument
 * form), and the try block throws NameNotFoundException itself to skip the service lookup. If it
 * is, a same-named class from that package is built with matching arguments, and later calls reach
 * it by reflection. Methods with a local branch take it whenever icCardReader is non-null, while
 * getProtocol(int) only reflects. All public methods other than the constructors are synchronized.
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

public class SmartCardReader extends CardReader {
	/**
	 * Slot numbers for the constructors' slot argument; the one-argument constructor uses 0, the
	 * value of SLOT_ICC.
	 */
	public final static int SLOT_ICC = 0;
	public final static int SLOT_PSAM1 = 1;
	public final static int SLOT_PSAM2 = 2;
	public final static int SLOT_PSAM3 = 3;
	public final static int SLOT_PSAM4 = 4;
	public final static int SLOT_PSAM5 = 5;
	public final static int SLOT_PSAM6 = 6;
	public final static int SLOT_PSAM7 = 7;
	public final static int SLOT_PSAM8 = 8;
	public final static int PROTOCOL_T0 = 0;
	public final static int PROTOCOL_T1 = 1;
	public final static int PROTOCOL_NA = 2;

	
	public SmartCardReader(Context context, int slot) {
		SystemUtil.releaseReflectionLimit();
		// There is no return here, so the try block below also runs on the local path and has to
		// skip the service lookup itself.
		if (!SystemUtil.isInstallServiceApk()) {
            icCardReader = new ICCardReader(context);
            mSlot = slot;
        }
		try {
			// The thrown exception lands in the catch below, which only prints it; the local
			// reader stays in place, and this constructor leaves clazz and owner unassigned.
			if (!SystemUtil.isInstallServiceApk()) throw new PackageManager.NameNotFoundException("com.common.service");
			Context otherApks = context.createPackageContext("com.common.service", Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
			ClassLoader classLoader = otherApks.getClassLoader();
			clazz = classLoader.loadClass("com.telpo.tps550.api.reader.SmartCardReader");
			Constructor[] constructors = clazz.getDeclaredConstructors();
			Constructor constructor = null;
			for ( int i=0; i<constructors.length; i++ ) {
				constructor = constructors[i];
				Type[] para = constructor.getGenericParameterTypes();
				// Selects the first two-parameter constructor; newInstance then receives the
				// Context and the slot, which varargs boxes to an Integer.
				if (para.length == 2) {
					break;
				}
			}
			owner = constructor.newInstance(context, slot);
		} catch (PackageManager.NameNotFoundException | ClassNotFoundException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	public synchronized byte[] transmit(byte[] pSnd) throws NullPointerException {
		byte[] transmitReceive = null;
		if (icCardReader != null) {
			try {
				// All of pSnd is sent, so a null command throws NullPointerException as declared;
				// a CommonException from the local reader is printed and null is returned.
				transmitReceive = icCardReader.transmit(mSlot, pSnd, pSnd.length);
			} catch (CommonException e) {
				e.printStackTrace();
			}
		} else {
			try {
				Method method = clazz.getMethod("transmit", byte[].class);
				transmitReceive = (byte[])method.invoke(owner, pSnd);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				// throwException may rethrow the service's error as InvalidParameterException or
				// NullPointerException; anything else leaves the result null.
				throwException(e);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				new NoClassObjectsException().printStackTrace();
			}
		}
		return transmitReceive;
	}

	public synchronized int getProtocol() {
		// -1 is returned whenever the protocol cannot be obtained, on either path.
		int getProtocol = -1;
		if (icCardReader != null) {
			try {
				getProtocol = icCardReader.getProtocol(mSlot);
			} catch (CommonException e) {
				e.printStackTrace();
			}
		} else {
			try {
				Method method = clazz.getMethod("getProtocol");
				getProtocol = (Integer)method.invoke(owner);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				new NoClassObjectsException().printStackTrace();
			}
		}
		return getProtocol;
	}
	
	public synchronized int set_mode(int Protocol,  int Fi_Di) {
		int result = -1;
		if (icCardReader != null) {
			try {
				// Protocol and Fi_Di go to the local reader as given; a CommonException leaves the
				// result at -1.
				result = icCardReader.set_mode(Protocol, Fi_Di);
			} catch (CommonException e) {
				e.printStackTrace();
			}
		} else {
			try {
				Method method = clazz.getMethod("set_mode", int.class, int.class);
				result = (Integer)method.invoke(owner, Protocol, Fi_Di);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				new NoClassObjectsException().printStackTrace();
			}
		}
		return result;
	}
	
	public synchronized int set_pps(int ATR, int PPS) {
		int result = -1;
		if (icCardReader != null) {
			// The local code is returned as is; only the reflection path has handlers, and its
			// failures yield -1.
			result = icCardReader.set_pps(ATR, PPS);
		} else {
			try {
				Method method = clazz.getMethod("set_pps", int.class, int.class);
				result = (Integer)method.invoke(owner, ATR, PPS);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				new NoClassObjectsException().printStackTrace();
			}
		}
		return result;
	}

	// Rethrows parameter and null errors raised inside the service implementation
	private void throwException(InvocationTargetException e) throws InvalidParameterException, NullPointerException {
		// Compares class names through the cause's toString, so a cause printed as
		// "java.security.InvalidParameterException" becomes a new InvalidParameterException
		// without message or cause.
		if (e.getTargetException().toString().contains("InvalidParameterException")) {
			throw new InvalidParameterException();
		} else if (e.getTargetException().toString().contains("NullPointerException")) {
			throw new NullPointerException();
		} else {
			// Other causes are only printed, so either transmit method then returns null.
			new CommonException().printStackTrace();
		}
	}

	
	
	/**
	 * Locally this behaves like the slot constructor with slot 0; on the service path it calls the
	 * first one-parameter constructor with only the Context.
	 */
	@Deprecated
	public SmartCardReader(Context context) {
		SystemUtil.releaseReflectionLimit();
		if (!SystemUtil.isInstallServiceApk()) {
            icCardReader = new ICCardReader(context);
            mSlot = 0;
        }
		try {
			if (!SystemUtil.isInstallServiceApk()) throw new PackageManager.NameNotFoundException("com.common.service");
			Context otherApks = context.createPackageContext("com.common.service", Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
			ClassLoader classLoader = otherApks.getClassLoader();
			clazz = classLoader.loadClass("com.telpo.tps550.api.reader.SmartCardReader");
			Constructor[] constructors = clazz.getDeclaredConstructors();
			Constructor constructor = null;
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
	 * apduLen only reaches the service's first three-parameter constructor; the local reader keeps
	 * just the slot.
	 */
	@Deprecated
	public SmartCardReader(Context context, int slot, int apduLen) {
		SystemUtil.releaseReflectionLimit();
		if (!SystemUtil.isInstallServiceApk()) {
            icCardReader = new ICCardReader(context);
            mSlot = slot;
        }
		try {
			if (!SystemUtil.isInstallServiceApk()) throw new PackageManager.NameNotFoundException("com.common.service");
			Context otherApks = context.createPackageContext("com.common.service", Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
			ClassLoader classLoader = otherApks.getClassLoader();
			clazz = classLoader.loadClass("com.telpo.tps550.api.reader.SmartCardReader");
			Constructor[] constructors = clazz.getDeclaredConstructors();
			Constructor constructor = null;
			for ( int i=0; i<constructors.length; i++ ) {
				constructor = constructors[i];
				Type[] para = constructor.getGenericParameterTypes();
				if (para.length == 3) {
					break;
				}
			}
			owner = constructor.newInstance(context, slot, apduLen);
		} catch (PackageManager.NameNotFoundException | ClassNotFoundException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Locally the whole of pSnd is sent and apduLen goes unused; the service path calls its
	 * two-argument transmit with apduLen.
	 */
	@Deprecated
	public synchronized byte[] transmit(byte[] pSnd, int apduLen) throws NullPointerException {
		byte[] transmitReceive = null;
		if (icCardReader != null) {
			try {
				transmitReceive = icCardReader.transmit(mSlot, pSnd, pSnd.length);
			} catch (CommonException e) {
				e.printStackTrace();
			}
		} else {
			try {
				Method method = clazz.getMethod("transmit", byte[].class, int.class);
				transmitReceive = (byte[])method.invoke(owner, pSnd, apduLen);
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
		return transmitReceive;
	}

	/**
	 * Reflection only: finalResult is passed to the service's getProtocol(int), and -1 comes back
	 * when clazz or owner is null or the call fails.
	 */
	@Deprecated
	public synchronized int getProtocol(int finalResult) {
		int getProtocol = -1;
		try {
			Method method = clazz.getMethod("getProtocol", int.class);
			getProtocol = (Integer)method.invoke(owner, finalResult);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			new NoClassObjectsException().printStackTrace();
		}
		return getProtocol;
	}
	
	
}
