/*
 * Controls peripheral power and pin levels by forwarding each call, through reflection, to a
 * PowerManager class loaded from the com.common.service package. The constructor loads that class
 * into clazz and builds one instance of it into owner; later methods look up a method by name on
 * clazz and invoke it on owner. isSupport records whether construction succeeded. open,
 * getPinLevel and setPinLevel check it and return 0xF007 without calling out, while close,
 * getVersion, serialCommand and moduleUpdate instead catch the NullPointerException that a missing
 * clazz causes. Every public method is synchronized on the instance, so calls to the service never
 * overlap from one object.
 */
package com.common.apiutil.powercontrol;

import android.content.Context;
import android.content.pm.PackageManager;

import com.common.apiutil.NoClassObjectsException;
import com.common.apiutil.util.SystemUtil;
import com.common.callback.IUpdateCallBack;
import com.common.callback.IUpdateCallBackHandler;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class PowerManager {

	/**
	 * Service-side instance that every forwarded call is invoked on.
	 */
	private Object owner;
	/**
	 * Becomes true only after the remote instance is built; it stays false if the service APK is
	 * absent or any reflective step throws.
	 */
	private boolean isSupport = false;
	/**
	 * Service package context; it stays null when the service APK is not installed, and
	 * moduleUpdate needs its class loader.
	 */
	private Context mContext = null;
	private Class clazz;

	public enum Peripheral {
		USB1,
		USB2,
		USB3,
		USB4,
		USB5,
		USB6,
		MPOS1,
		MPOS2,
		MONEYBOX_IN,
		MONEYBOX_OUT,
		LAN
	}

	public PowerManager(Context context) {
		SystemUtil.releaseReflectionLimit();
		mContext = null;
		if (!SystemUtil.isInstallServiceApk()) {
			return;
		}
		Constructor constructor = null;
		try {
			// Flag 3 combines CONTEXT_INCLUDE_CODE and CONTEXT_IGNORE_SECURITY, so the returned
			// context's class loader can load the service package's classes.
			mContext = context.createPackageContext("com.common.service", 3);
			clazz = mContext.getClassLoader().loadClass("com.common.service.power.PowerManager");
			Constructor[] constructors = clazz.getDeclaredConstructors();
			// Picks the first declared constructor with exactly one parameter; if none has one,
			// the last constructor stays selected, and an empty array leaves null, so newInstance
			// throws the NullPointerException handled below.
			for (int i = 0; i < constructors.length; i++) {
				constructor = constructors[i];
				if (constructor.getGenericParameterTypes().length == 1) {
					break;
				}
			}
			owner = constructor.newInstance(context);
			isSupport = true;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		} catch (ClassNotFoundException e2) {
			e2.printStackTrace();
		} catch (IllegalAccessException e3) {
			e3.printStackTrace();
		}  catch (InstantiationException e2) {
			e2.printStackTrace();
		} catch (NullPointerException e) {
			new NoClassObjectsException().printStackTrace();
		}  catch (InvocationTargetException e1) {
			e1.printStackTrace();
		}
	}

	public synchronized int open() {
		// 0xF007 is returned when the service is unavailable or the lookup fails; 0xF008 replaces
		// it only when the remote open itself throws.
		int res = 0xF007;
		if (!isSupport) {
			return res;
		}
		try {
			Method method = clazz.getMethod("open");
			// A null return makes intValue throw NullPointerException, which is caught, leaving
			// 0xF007.
			res = ((Integer) method.invoke(owner)).intValue();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}  catch (IllegalAccessException e2) {
			e2.printStackTrace();
		}  catch (InvocationTargetException e) {
			e.printStackTrace();
			res = 0xF008;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

		return res;
	}

	/**
	 * There is no isSupport check: without a loaded class, getMethod on a null clazz throws
	 * NullPointerException, which is caught and printed, so close just returns.
	 */
	public synchronized void close() {
		try {
			Method method = clazz.getMethod("close");
			method.invoke(owner);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}  catch (IllegalAccessException e2) {
			e2.printStackTrace();
		}  catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

	}

	public synchronized String getVersion() {
		// Stays the empty string if the service is missing or any reflective step fails.
		String res = "";
		try {
			Method method = clazz.getMethod("getVersion");
			res = (String) method.invoke(owner);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}  catch (IllegalAccessException e2) {
			e2.printStackTrace();
		}  catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

		return res;
	}

	// 查看外设管脚电平
	public synchronized int getPinLevel(Peripheral peripheral) {
        int res = 0xF007;
        if (!isSupport) {
            return res;
        }
        
        try {
            // only the money box input pin can be read
            if (peripheral == Peripheral.MONEYBOX_IN) {
                Method method = clazz.getMethod("getPinLevel", int.class);
                res = (Integer) method.invoke(owner, 0x08);
            }
        } catch (NullPointerException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e2) {
			e2.printStackTrace();
		}  catch (InvocationTargetException e) {
			e.printStackTrace();
			res = 0xF008;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		
		return res;
	}

	// 设置外设管脚电平
	public synchronized int setPinLevel(Peripheral[] peripherals, int[] levels) {
		int res = 0xF007;
		if (!isSupport) {
			return res;
		}
		/*
		 * 0: USB1 1: USB2 2: USB3 3: USB4 4: USB5 5: USB6 6: MPOS1 7: MPOS2 8:
		 * 点验钞(in) 9: 点验钞out 10:LAN
		 */
		try {
			// A null peripherals array throws NullPointerException here, caught below, so 0xF007
			// comes back; otherwise each code keeps its index from peripherals, and levels is
			// forwarded unchanged.
			int[] tempPeripherals = new int[peripherals.length];
			int i = 0;
			for (Peripheral peripheral : peripherals) {
				// Example: {USB2, LAN} becomes {0x01, 0x0A}. MONEYBOX_IN and null entries match no
				// branch and keep the array default 0, the same code as USB1.
				if (peripheral == Peripheral.USB1) {
					tempPeripherals[i] = 0x00;
				} else if (peripheral == Peripheral.USB2) {
					tempPeripherals[i] = 0x01;
				} else if (peripheral == Peripheral.USB3) {
					tempPeripherals[i] = 0x02;
				} else if (peripheral == Peripheral.USB4) {
					tempPeripherals[i] = 0x03;
				} else if (peripheral == Peripheral.USB5) {
					tempPeripherals[i] = 0x04;
				} else if (peripheral == Peripheral.USB6) {
					tempPeripherals[i] = 0x05;
				} else if (peripheral == Peripheral.MPOS1) {
					tempPeripherals[i] = 0x06;
				} else if (peripheral == Peripheral.MPOS2) {
					tempPeripherals[i] = 0x07;
				} else if (peripheral == Peripheral.MONEYBOX_OUT) {
					tempPeripherals[i] = 0x09;
				} else if (peripheral == Peripheral.LAN) {
					tempPeripherals[i] = 0x0A;
				} 
				i++;
			}

			Method method = clazz.getMethod("setPinLevel", int[].class, int[].class);
			res = (Integer) method.invoke(owner, tempPeripherals, levels);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}  catch (IllegalAccessException e2) {
			e2.printStackTrace();
		}  catch (InvocationTargetException e) {
			e.printStackTrace();
			res = 0xF008;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		
		return res;

	}

	/**
	 * Returns the service's reply bytes, or null when the service is missing or any reflective
	 * step fails; port and bytes pass through unchecked.
	 */
	public synchronized byte[] serialCommand(int port, byte[] bytes) {
		byte[] res = null;
		try {
			Method method = clazz.getMethod("serialCommand", new Class[]{int.class, byte[].class});
	        res = (byte[]) method.invoke(owner, port, bytes);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}  catch (IllegalAccessException e2) {
			e2.printStackTrace();
		}  catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

		return res;
	}

	public synchronized void moduleUpdate(String app_path, IUpdateCallBack callBack) {

		// If mContext is null because the service APK is not installed, the loadClass call throws
		// NullPointerException, which is caught below.
		try {
			Method method;
			// The interface is resolved through the service package's class loader so the
			// parameter type matches the remote signature as that loader sees it.
			Class updateCallbackclazz = mContext.getClassLoader().loadClass("com.common.callback.IUpdateCallBack");
			method = clazz.getMethod("moduleUpdate", String.class, updateCallbackclazz);
			IUpdateCallBackHandler iUpdateCallBackHandler = new IUpdateCallBackHandler(callBack);
			// The proxy implements the service-side interface, and each call on it goes to the
			// handler built around the caller's callBack.
			Object object = Proxy.newProxyInstance(mContext.getClassLoader(),
					new Class[] { updateCallbackclazz },
					iUpdateCallBackHandler);
			method.invoke(owner, app_path, object);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}  catch (IllegalAccessException e2) {
			e2.printStackTrace();
		}  catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
