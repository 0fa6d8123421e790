/*
 * Drives a cash drawer through one of three backends chosen once by init: a power-control pin
 * reached through PowerManager, a PowerControl system service called by reflection, or a MoneyBox
 * class loaded from the service package and called by reflection. init fills the shared static
 * fields, and every other method reads them, so init must run first. Each operation checks
 * isPowerManagerModule first, then rechecks SystemUtil.isInstallServiceApk() to pick the
 * reflective method name and arguments. Caught failures are printed and become -1 for open and
 * close, and 61447 for boxControl and getState.
 */
package com.common.apiutil.moneybox;

import android.content.Context;
import android.content.pm.PackageManager;

import com.common.apiutil.NoClassObjectsException;
import com.common.apiutil.powercontrol.PowerManager;
import com.common.apiutil.util.SystemUtil;

import java.lang.reflect.InvocationTargetException;

public class MoneyBox {
    /**
     * Class whose methods are invoked reflectively; while it is null, each reflective call throws
     * a NullPointerException that is caught and turned into the failure value.
     */
    private static Class clazz;
    /**
     * Receiver for the reflective calls: either the PowerControl system service or a new instance
     * of the loaded class.
     */
    private static Object owner;
    private static PowerManager mPowerManager;
    /**
     * Set only when PowerManager opened with result 0 and reported a non-empty version; it makes
     * every operation use pin levels instead of reflection.
     */
    private static boolean isPowerManagerModule = false;

    public static void init(Context context) {
        SystemUtil.releaseReflectionLimit();
        if (!SystemUtil.isInstallServiceApk()) {
            try {
                clazz = Class.forName("com.common.sdk.power.PowerControlServiceManager");
                // Stored without a null check, so a missing service only shows up later as a
                // caught NullPointerException.
                owner = context.getSystemService("PowerControl");
                return;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            mPowerManager = new PowerManager(context);
            // A non-zero result from open sends init to the service-package class; a zero result
            // leads to the version check below.
            if (mPowerManager.open() != 0) {
                try {
                    // Flags 3 combine CONTEXT_INCLUDE_CODE and CONTEXT_IGNORE_SECURITY, which lets
                    // the other package's class loader load its code.
                    Context mContext = context.createPackageContext("com.common.service", 3);
                    clazz = mContext.getClassLoader().loadClass("com.telpo.tps550.api.moneybox.MoneyBox");
                    // If construction fails, the exception is caught below with clazz already set
                    // and owner still null, so later calls fail with a caught
                    // NullPointerException.
                    owner = clazz.newInstance();
                    return;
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
                }
            } else if (!mPowerManager.getVersion().isEmpty()) {
                isPowerManagerModule = true;
                return;
            }
        }
    }

    public static synchronized int open() {
        if (isPowerManagerModule) {
            // Level 1 on MONEYBOX_OUT opens the drawer; close writes 0 to the same pin.
            return mPowerManager.setPinLevel(new PowerManager.Peripheral[]{PowerManager.Peripheral.MONEYBOX_OUT}, new int[]{1});
        }
        try {
            if (!SystemUtil.isInstallServiceApk()) {
                // On the system-service path opening is moneyBoxPower(1), whereas the
                // service-package class has its own no-argument open.
                return ((Integer) clazz.getMethod("moneyBoxPower", new Class[]{Integer.TYPE}).invoke(owner, new Object[]{1})).intValue();
            }
            return ((Integer) clazz.getMethod("open", new Class[0]).invoke(owner, new Object[0])).intValue();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return -1;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return -1;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return -1;
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
            return -1;
        }
    }

    public static synchronized int close() {
        if (isPowerManagerModule) {
            return mPowerManager.setPinLevel(new PowerManager.Peripheral[]{PowerManager.Peripheral.MONEYBOX_OUT}, new int[]{0});
        }
        try {
            if (!SystemUtil.isInstallServiceApk()) {
                return ((Integer) clazz.getMethod("moneyBoxPower", new Class[]{Integer.TYPE}).invoke(owner, new Object[]{0})).intValue();
            }
            return ((Integer) clazz.getMethod("close", new Class[0]).invoke(owner, new Object[0])).intValue();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return -1;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return -1;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return -1;
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
            return -1;
        }
    }

    /**
     * box is ignored on the pin path and the system-service path, where only state is sent. For
     * example, boxControl(2, 1) on the pin path just sets MONEYBOX_OUT to 1. Only the
     * service-package path passes both values.
     */
    public static synchronized int boxControl(int box, int state) {
        if (isPowerManagerModule) {
            return mPowerManager.setPinLevel(new PowerManager.Peripheral[]{PowerManager.Peripheral.MONEYBOX_OUT}, new int[]{state});
        }
        try {
            if (!SystemUtil.isInstallServiceApk()) {
                return ((Integer) clazz.getMethod("moneyBoxPower", new Class[]{Integer.TYPE}).invoke(owner, new Object[]{Integer.valueOf(state)})).intValue();
            }
            return ((Integer) clazz.getMethod("boxControl", new Class[]{Integer.TYPE, Integer.TYPE}).invoke(owner, new Object[]{Integer.valueOf(box), Integer.valueOf(state)})).intValue();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            // Failures here return 61447 instead of the -1 that open and close use.
            return 61447;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return 61447;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return 61447;
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
            return 61447;
        }
    }

    /**
     * Reads the input pin MONEYBOX_IN on the pin path, getMoneyBoxState() on the system-service
     * path, and getState(1) from the service-package class, so it returns the same value as
     * getState(1).
     */
    public static synchronized int getState() {
        if (isPowerManagerModule) {
            return mPowerManager.getPinLevel(PowerManager.Peripheral.MONEYBOX_IN);
        }
        try {
            if (!SystemUtil.isInstallServiceApk()) {
                return ((Integer) clazz.getMethod("getMoneyBoxState", new Class[0]).invoke(owner, new Object[0])).intValue();
            }
            return ((Integer) clazz.getMethod("getState", new Class[]{Integer.TYPE}).invoke(owner, new Object[]{1})).intValue();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return 61447;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return 61447;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return 61447;
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
            return 61447;
        }
    }

    /**
     * box matters only on the service-package path; the other two backends return the same value
     * whatever box is given.
     */
    public static synchronized int getState(int box) {
        if (isPowerManagerModule) {
            return mPowerManager.getPinLevel(PowerManager.Peripheral.MONEYBOX_IN);
        }
        try {
            if (!SystemUtil.isInstallServiceApk()) {
                return ((Integer) clazz.getMethod("getMoneyBoxState", new Class[0]).invoke(owner, new Object[0])).intValue();
            }
            return ((Integer) clazz.getMethod("getState", new Class[]{Integer.TYPE}).invoke(owner, new Object[]{Integer.valueOf(box)})).intValue();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return 61447;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return 61447;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return 61447;
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
            return 61447;
        }
    }
}
