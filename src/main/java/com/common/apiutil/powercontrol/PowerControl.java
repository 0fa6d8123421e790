package com.common.apiutil.powercontrol;

import android.content.Context;
import android.content.pm.PackageManager;

import com.common.apiutil.NoClassObjectsException;
import com.common.apiutil.util.SystemUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

public class PowerControl {
	/**
	 * Null if construction failed; every method then falls into its NullPointerException branch
	 * and returns 0xf007.
	 */
	private Object owner;
	private Class clazz;

	public PowerControl(Context context) {
		SystemUtil.releaseReflectionLimit();
		// Without the service apk the system service is used and construction returns early.
		if (!SystemUtil.isInstallServiceApk()) {
			try {
				clazz = Class
						.forName("com.common.sdk.power.PowerControlServiceManager");
				owner = context.getSystemService("PowerControl");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			return;
		}
		try {
			Context mContext = context.createPackageContext(
					"com.common.service", Context.CONTEXT_INCLUDE_CODE
							| Context.CONTEXT_IGNORE_SECURITY);
			clazz = mContext.getClassLoader().loadClass(
					"com.common.service.power.PowerControl");
			// Use the single-argument constructor, or the last one declared if none matches
			Constructor<?>[] cons = clazz.getDeclaredConstructors();
			Constructor<?> con = null;
			for (int i = 0; i < cons.length; i++) {
				// If no constructor takes one argument, con ends as the last one declared; an
				// empty array leaves it null and 479 throws NullPointerException.
				con = cons[i];
				Type[] paramTypes = con.getGenericParameterTypes();
				if (paramTypes.length == 1) {
					break;
				}
			}
			// Passes the caller's context, not the package context created above.
			owner = con.newInstance(context);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			new NoClassObjectsException().printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * This function power up or power down the fingerprint sensor.
	 * 
	 * @param value
	 *            power state
	 * @return the result of the call, 0xf008 if the call threw, 0xf007 on other errors
	 */
	public synchronized int fingerPrintPower(int value) {
		Method method;
		try {
			method = clazz.getMethod("fingerPrintPower",
					new Class[] { int.class });
			return (Integer) method.invoke(owner, value);
		} catch (IllegalAccessException iae) {
			iae.printStackTrace();
		} catch (InvocationTargetException ite) {
			ite.printStackTrace();
			// 0xf008 marks a failure thrown inside the power call, kept apart from reflection
			// failures.
			return 0xf008;
		} catch (NoSuchMethodException nsme) {
			nsme.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		// Reached for lookup, access or null-object failures.
		return 0xf007;
	}

	/**
	 * This function power up or power down the ID sensor.
	 * 
	 * @param value
	 *            power state
	 * @return the result of the call, 0xf008 if the call threw, 0xf007 on other errors
	 */
	public synchronized int idcardPower(int value) {
		Method method;
		try {
			method = clazz.getMethod("idcardPower", new Class[] { int.class });
			return (Integer) method.invoke(owner, value);
		} catch (IllegalAccessException iae) {
			iae.printStackTrace();
		} catch (InvocationTargetException ite) {
			ite.printStackTrace();
			return 0xf008;
		} catch (NoSuchMethodException nsme) {
			nsme.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return 0xf007;
	}

	/**
	 * power up or power down the ethernet
	 * 
	 * @param value
	 *            power state
	 * @return the result of the call, 0xf008 if the call threw, 0xf007 on other errors
	 */
	public synchronized int ethernetPower(int value) {
		Method method;
		try {
			method = clazz.getMethod("ethernetPower", new Class[] { int.class });
			return (Integer) method.invoke(owner, value);
		} catch (IllegalAccessException iae) {
			iae.printStackTrace();
		} catch (InvocationTargetException ite) {
			ite.printStackTrace();
			return 0xf008;
		} catch (NoSuchMethodException nsme) {
			nsme.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return 0xf007;
	}

	/**
	 * This function power up or power down the iccard sensor.
	 * 
	 * @param value
	 *            power state
	 * @return the result of the call, 0xf008 if the call threw, 0xf007 on other errors
	 */
	public synchronized int iccardPower(int value) {
		Method method;
		try {
			method = clazz.getMethod("iccardPower", new Class[] { int.class });
			return (Integer) method.invoke(owner, value);
		} catch (IllegalAccessException iae) {
			iae.printStackTrace();
		} catch (InvocationTargetException ite) {
			ite.printStackTrace();
			return 0xf008;
		} catch (NoSuchMethodException nsme) {
			nsme.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return 0xf007;
	}

	/**
	 * This function power up or power down the psamcard sensor.
	 * 
	 * @param value
	 *            power state
	 * @return the result of the call, 0xf008 if the call threw, 0xf007 on other errors
	 */
	public synchronized int psamcardPower(int value) {
		Method method;
		try {
			method = clazz
					.getMethod("psamcardPower", new Class[] { int.class });
			return (Integer) method.invoke(owner, value);
		} catch (IllegalAccessException iae) {
			iae.printStackTrace();
		} catch (InvocationTargetException ite) {
			ite.printStackTrace();
			return 0xf008;
		} catch (NoSuchMethodException nsme) {
			nsme.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return 0xf007;
	}

	/**
	 * This function power up or power down the uhf sensor
	 * 
	 * @param value
	 *            power state
	 * @return the result of the call, 0xf008 if the call threw, 0xf007 on other errors
	 */
	public synchronized int uhfPower(int value) {
		Method method;
		try {
			method = clazz.getMethod("uhfPower", new Class[] { int.class });
			return (Integer) method.invoke(owner, value);
		} catch (IllegalAccessException iae) {
			iae.printStackTrace();
		} catch (InvocationTargetException ite) {
			ite.printStackTrace();
			return 0xf008;
		} catch (NoSuchMethodException nsme) {
			nsme.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return 0xf007;
	}

	/**
	 * this function power up or power down the decode sensor
	 * 
	 * @param value
	 *            power state
	 * @return the result of the call, 0xf008 if the call threw, 0xf007 on other errors
	 */
	public synchronized int decodePower(int value) {
		Method method;
		try {
			method = clazz.getMethod("decodePower", new Class[] { int.class });
			return (Integer) method.invoke(owner, value);
		} catch (IllegalAccessException iae) {
			iae.printStackTrace();
		} catch (InvocationTargetException ite) {
			ite.printStackTrace();
			return 0xf008;
		} catch (NoSuchMethodException nsme) {
			nsme.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return 0xf007;
	}

	/**
	 * this function power up or power down the iris sensor
	 * 
	 * @param value
	 *            power state
	 * @return the result of the call, 0xf008 if the call threw, 0xf007 on other errors
	 */
	public synchronized int irisPower(int value) {
		Method method;
		try {
			method = clazz.getMethod("irisPower", new Class[] { int.class });
			return (Integer) method.invoke(owner, value);
		} catch (IllegalAccessException iae) {
			iae.printStackTrace();
		} catch (InvocationTargetException ite) {
			ite.printStackTrace();
			return 0xf008;
		} catch (NoSuchMethodException nsme) {
			nsme.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return 0xf007;
	}

	/**
	 * this function power up or power down the psp sensor
	 * 
	 * @param value
	 *            power state
	 * @return the result of the call, 0xf008 if the call threw, 0xf007 on other errors
	 */
	public synchronized int pspPower(int value) {
		Method method;
		try {
			method = clazz.getMethod("pspPower", new Class[] { int.class });
			return (Integer) method.invoke(owner, value);
		} catch (IllegalAccessException iae) {
			iae.printStackTrace();
		} catch (InvocationTargetException ite) {
			ite.printStackTrace();
			return 0xf008;
		} catch (NoSuchMethodException nsme) {
			nsme.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return 0xf007;
	}

	/**
	 * this function power up or power down the usbcamera sensor
	 * 
	 * @param value
	 *            power state
	 * @return the result of the call, 0xf008 if the call threw, 0xf007 on other errors
	 */
	public synchronized int usbCameraPower(int value) {
		Method method;
		try {
			method = clazz
					.getMethod("usbCameraPower", new Class[] { int.class });
			return (Integer) method.invoke(owner, value);
		} catch (IllegalAccessException iae) {
			iae.printStackTrace();
		} catch (InvocationTargetException ite) {
			ite.printStackTrace();
			return 0xf008;
		} catch (NoSuchMethodException nsme) {
			nsme.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return 0xf007;
	}

	/**
	 * This function power up or power down the Zink module.
	 * 
	 * @param value
	 *            power state
	 * @return the result of the call, 0xf008 if the call threw, 0xf007 on other errors
	 */
	public synchronized int zinkPower(int value) {
		Method method;
		try {
			method = clazz.getMethod("zinkPower", new Class[] { int.class });
			return (Integer) method.invoke(owner, value);
		} catch (IllegalAccessException iae) {
			iae.printStackTrace();
		} catch (InvocationTargetException ite) {
			ite.printStackTrace();
			return 0xf008;
		} catch (NoSuchMethodException nsme) {
			nsme.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return 0xf007;
	}

	/**
	 * This function power up or power down the usb device.
	 * 
	 * @param value
	 *            power state
	 * @return the result of the call, 0xf008 if the call threw, 0xf007 on other errors
	 */
	public synchronized int usbPower(int value) {
		Method method;
		try {
			method = clazz.getMethod("usbPower", new Class[] { int.class });
			return (Integer) method.invoke(owner, value);
		} catch (IllegalAccessException iae) {
			iae.printStackTrace();
		} catch (InvocationTargetException ite) {
			ite.printStackTrace();
			return 0xf008;
		} catch (NoSuchMethodException nsme) {
			nsme.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return 0xf007;
	}

	/**
	 * This function power up or power down the usb nfc device.
	 * 
	 * @param value
	 *            power state
	 * @return the result of the call, 0xf008 if the call threw, 0xf007 on other errors
	 */
	@Deprecated
	public synchronized int usbNfcPower(int value) {
		Method method;
		try {
			method = clazz.getMethod("usbNfcPower", new Class[] { int.class });
			return (Integer) method.invoke(owner, value);
		} catch (IllegalAccessException iae) {
			iae.printStackTrace();
		} catch (InvocationTargetException ite) {
			ite.printStackTrace();
			return 0xf008;
		} catch (NoSuchMethodException nsme) {
			nsme.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return 0xf007;
	}

	/**
	 * This function power up or power down the nfc device. Without the service
	 * apk it calls usbNfcPower on the system service.
	 * 
	 * @param value
	 *            power state
	 * @return the result of the call, 0xf008 if the call threw, 0xf007 on other errors
	 */
	public synchronized int nfcPower(int value) {
		Method method;
		try {
			// Without the service apk the system service has no nfcPower, so its usbNfcPower is
			// called instead.
			if (!SystemUtil.isInstallServiceApk()) {
				method = clazz
						.getMethod("usbNfcPower", new Class[] { int.class });
				return (Integer) method.invoke(owner, value);
			} else {
				method = clazz.getMethod("nfcPower", new Class[] { int.class });
				return (Integer) method.invoke(owner, value);
			}
		} catch (IllegalAccessException iae) {
			iae.printStackTrace();
		} catch (InvocationTargetException ite) {
			ite.printStackTrace();
			return 0xf008;
		} catch (NoSuchMethodException nsme) {
			nsme.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return 0xf007;
	}

	/**
	 * This function power up or power down a misc module.
	 * 
	 * @param module
	 *            module name
	 * @param enable
	 *            power state
	 * @return the result of the call, 0xf008 if the call threw, 0xf007 on other errors
	 */
	public synchronized int miscPower(String module, int enable) {
		Method method;
		try {
			// The signature must match exactly (String, int), or NoSuchMethodException gives
			// 0xf007.
			method = clazz.getMethod("miscPower", new Class[] { String.class,
					int.class });
			return (Integer) method.invoke(owner, module, enable);
		} catch (IllegalAccessException iae) {
			iae.printStackTrace();
		} catch (InvocationTargetException ite) {
			ite.printStackTrace();
			return 0xf008;
		} catch (NoSuchMethodException nsme) {
			nsme.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return 0xf007;
	}

	/**
	 * This function powers the beep up or down.
	 * 
	 * @param value
	 *            power state
	 * @return the result of the call, 0xf008 if the call threw, 0xf007 on other errors
	 */
	public synchronized int beepPower(int value) {
		Method method;
		try {
			method = clazz.getMethod("beepPower", new Class[]{int.class});
			return (Integer) method.invoke(owner, value);
		} catch (IllegalAccessException iae) {
			iae.printStackTrace();
		} catch (InvocationTargetException ite) {
			ite.printStackTrace();
			return 0xf008;
		} catch (NoSuchMethodException nsme) {
			nsme.printStackTrace();
		} catch (NullPointerException e) {
			// From here on, a null object is reported as NoClassObjectsException rather than the
			// raw trace, but the return code is the same.
			new NoClassObjectsException().printStackTrace();
		}
		return 0xf007;
	}

	/**
	 * This function returns the dial switch status
	 * 
	 * @return dial switch status, 0xf008 if the call threw, 0xf007 on other errors
	 */
	public synchronized int getDialSwitchStatus() {
		Method method;
		try {
			// Takes no argument; the status comes back as the call's int result.
			method = clazz.getMethod("getDialSwitchStatus");
			return (Integer) method.invoke(owner);
		} catch (IllegalAccessException iae) {
			iae.printStackTrace();
		} catch (InvocationTargetException ite) {
			ite.printStackTrace();
			return 0xf008;
		} catch (NoSuchMethodException nsme) {
			nsme.printStackTrace();
		} catch (NullPointerException e) {
			new NoClassObjectsException().printStackTrace();
		}
		return 0xf007;
	}

	/**
	 * This function power up or power down the usb device on the given port.
	 * 
	 * @param port
	 *            usb port
	 * @param value
	 *            power state
	 * @return the result of the call, 0xf008 if the call threw, 0xf007 on other errors
	 */
	public synchronized int usbPower(int port, int value) {
		Method method;
		try {
			// An overload of usbPower(int); the two-int signature selects the per-port method.
			method = clazz.getMethod("usbPower", new Class[] { int.class, int.class });
			return (Integer) method.invoke(owner, port, value);
		} catch (IllegalAccessException iae) {
			iae.printStackTrace();
		} catch (InvocationTargetException ite) {
			ite.printStackTrace();
			return 0xf008;
		} catch (NoSuchMethodException nsme) {
			nsme.printStackTrace();
		} catch (NullPointerException e) {
			new NoClassObjectsException().printStackTrace();
		}
		return 0xf007;
	}

	/**
	 * This function like usbPower(), for mpos devices.
	 *
	 * @param port
	 *            port
	 * @param value
	 *            power state
	 * @return the result of the call, 0xf008 if the call threw, 0xf007 on other errors
	 */
	public synchronized int mposPower(int port, int value) {
		Method method;
		try {
			method = clazz.getMethod("mposPower", new Class[] { int.class, int.class });
			return (Integer) method.invoke(owner, port, value);
		} catch (IllegalAccessException iae) {
			iae.printStackTrace();
		} catch (InvocationTargetException ite) {
			ite.printStackTrace();
			return 0xf008;
		} catch (NoSuchMethodException nsme) {
			nsme.printStackTrace();
		} catch (NullPointerException e) {
			new NoClassObjectsException().printStackTrace();
		}
		return 0xf007;
	}

	/**
	 * This function like usbPower(), for lan devices.
	 *
	 * @param port
	 *            port
	 * @param value
	 *            power state
	 * @return the result of the call, 0xf008 if the call threw, 0xf007 on other errors
	 */
	public synchronized int lanPower(int port, int value) {
		Method method;
		try {
			method = clazz.getMethod("lanPower", new Class[] { int.class, int.class });
			return (Integer) method.invoke(owner, port, value);
		} catch (IllegalAccessException iae) {
			iae.printStackTrace();
		} catch (InvocationTargetException ite) {
			ite.printStackTrace();
			return 0xf008;
		} catch (NoSuchMethodException nsme) {
			nsme.printStackTrace();
		} catch (NullPointerException e) {
			new NoClassObjectsException().printStackTrace();
		}
		return 0xf007;
	}

}
