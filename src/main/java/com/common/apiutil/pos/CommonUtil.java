/*
 * Gives access to device hardware controls: a colour LED, a relay, Wiegand output, GPIO pins,
 * input switching and input listeners. Each call checks SystemUtil.isInstallServiceApk() to choose
 * a back end. When the service package is installed, the constructor loads
 * com.common.service.common.CommonUtil from that package and every call goes by reflection to the
 * same-named method on that instance. Otherwise the LED, relay, Wiegand send, GPIO read and
 * listener calls go to local WiegandRd2Dept, Led or FaceUtil code. Errors are printed, not thrown:
 * int methods return 61448 when the target method threw and 61447 for the other caught failures.
 * Every public method is synchronized on the instance.
 */
package com.common.apiutil.pos;

import android.content.Context;
import android.content.pm.PackageManager;

import com.common.apiutil.CommonException;
import com.common.apiutil.NoClassObjectsException;
import com.common.apiutil.led.Led;
import com.common.apiutil.util.SystemUtil;
import com.common.callback.IInputListener;
import com.common.callback.IInputListenerHandler;
import com.common.face.api.FaceUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class CommonUtil {

    /**
     * Class and instance of the service-side CommonUtil. Both stay null if the package is absent
     * or loading fails. Later calls then reach the caught NullPointerException path.
     */
    private Class clazz;
    private Object owner;

    /**
     * Context of the service package, set only when it is installed. setInputListener uses its
     * class loader to find the listener type the service expects.
     */
    private Context mContext;

    /**
     * Local back ends, created only when the service package is absent. They stay null otherwise.
     */
    private WiegandRd2Dept mWiegandRd;
    private Led mLed;

    public CommonUtil(Context context) {

        // Runs before any of the reflective lookups below.
        SystemUtil.releaseReflectionLimit();

        try {
            // Throwing NameNotFoundException here reuses the catch below, so an absent service
            // simply leaves clazz, owner and mContext null.
            if (!SystemUtil.isInstallServiceApk()) throw new PackageManager.NameNotFoundException("com.common.service");
            // CONTEXT_INCLUDE_CODE gives the returned context a class loader that can load the
            // service package's classes. The loadClass call on the next line depends on it.
            mContext = context.createPackageContext("com.common.service", Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
            clazz = mContext.getClassLoader().loadClass("com.common.service.common.CommonUtil");
            // newInstance needs an accessible no-argument constructor. If there is none, the
            // exception is printed and owner stays null.
            owner = clazz.newInstance();
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            NoClassObjectsException ncoe = new NoClassObjectsException();
            ncoe.printStackTrace();
        }

        // This tests whether the package is installed, not whether loading succeeded. If the
        // package is installed but loading fails, both the reflective and the local back ends stay
        // null.
        if(!SystemUtil.isInstallServiceApk()) {
            mWiegandRd = new WiegandRd2Dept(context);
            mLed = new Led(context);
        }
    }

    /**
     * The local path returns Led's result, or -1 when Led throws CommonException. The service path
     * returns the unboxed result of the service method.
     */
    public synchronized int setColorLed(int index, int state, int color) {

        if(!SystemUtil.isInstallServiceApk()) {
            int ret = -1;
            try {
                ret = mLed.setColorLed(index, state, color);
            } catch (CommonException e) {
                e.printStackTrace();
            }
            return ret;
        }

        try {
            // getMethod matches the exact (int, int, int) signature. The int cast unboxes the
            // returned Integer, so a null result throws NullPointerException, which is caught and
            // gives 61447.
            return (int)clazz.getMethod("setColorLed", new Class[] {int.class, int.class, int.class}).invoke(owner, index, state, color);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            return 61448;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            NoClassObjectsException ncoe = new NoClassObjectsException();
            ncoe.printStackTrace();
        }
        return 61447;
    }

    public synchronized int setRelayPower(int index, int state) {
        if(!SystemUtil.isInstallServiceApk()) {
            // Without the service, FaceUtil.RelaysSet gets the fixed first argument 1 plus state.
            // index reaches only the service method.
            return FaceUtil.RelaysSet(1, state);
        }
        try {
            return (int)clazz.getMethod("setRelayPower", new Class[] {int.class, int.class}).invoke(owner, index, state);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return 61448;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            NoClassObjectsException ncoe = new NoClassObjectsException();
            ncoe.printStackTrace();
        }
        return 61447;
    }

    public synchronized int wiegandSend(int width, byte[] data) {
        if(!SystemUtil.isInstallServiceApk()) {
            int ret = -1;
            try {
                // The whole array is sent, with data.length passed as the byte count.
                ret = mWiegandRd.wiegandSend(width, data, data.length);
            } catch (CommonException e) {
                e.printStackTrace();
            }
            return ret;
        }

        try {
            // width and data go to invoke as two separate arguments, matching the (int, byte[])
            // signature.
            return (int)clazz.getMethod("wiegandSend", new Class[] {int.class, byte[].class}).invoke(owner, width, data);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return 61448;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            NoClassObjectsException ncoe = new NoClassObjectsException();
            ncoe.printStackTrace();
        }
        return 61447;
    }

    /**
     * This method has no local path. Without the service, clazz is null, getMethod throws
     * NullPointerException and 61447 is returned. switchInput, setGPIOControl, setGPIOLevel and
     * getPriximitySensorStatus behave the same way.
     */
    public synchronized int setWiegandDirection(int direction) {
        try {
            return (int)clazz.getMethod("setWiegandDirection", new Class[] {int.class}).invoke(owner, direction);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return 61448;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            NoClassObjectsException ncoe = new NoClassObjectsException();
            ncoe.printStackTrace();
        }
        return 61447;
    }

    public synchronized int switchInput(String devPath, String expName, int level) {
        try {
            // devPath and expName are passed through unchanged, and null strings go to the service
            // as null.
            return (int)clazz.getMethod("switchInput", new Class[] {String.class, String.class, int.class}).invoke(owner, devPath, expName, level);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return 61448;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            NoClassObjectsException ncoe = new NoClassObjectsException();
            ncoe.printStackTrace();
        }
        return 61447;
    }

    public synchronized int setGPIOControl(int gpio, int value) {
        try {
            return (int)clazz.getMethod("setGPIOControl", new Class[] {int.class, int.class}).invoke(owner, gpio, value);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return 61448;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            NoClassObjectsException ncoe = new NoClassObjectsException();
            ncoe.printStackTrace();
        }
        return 61447;
    }

    /**
     * Returns a two-slot array, with slot 0 set to -1 on the local and failure paths and slot 1
     * holding the level code. For example, a FaceUtil.GetGpioState result of 1 gives {-1,
     * 20000008}, and any result other than 0 or 1 gives {-1, -1}.
     */
    public synchronized int[] getGPIOStatus(int gpio) {

        if (!SystemUtil.isInstallServiceApk()) {
            int val = FaceUtil.GetGpioState(gpio);
            int[] const_HighLow = new int[2];

            const_HighLow[0] = -1;

            if (val == 1)
                const_HighLow[1] = 20000008; //GPIO status high
            else if (val == 0)
                const_HighLow[1] = 20000007; //GPIO status low
            else
                const_HighLow[1] = -1; //unknown error

            return const_HighLow;

        }
        try {
            // The service's array is returned as it comes, so its layout is whatever the service
            // method builds.
            return (int[]) clazz.getMethod("getGPIOStatus", new Class[]{int.class}).invoke(owner, gpio);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            NoClassObjectsException ncoe = new NoClassObjectsException();
            ncoe.printStackTrace();
        }
        // Any caught failure falls through to {-1, -1}. The 61447/61448 codes are not used here
        // because the method returns an array.
        int[] const_HighLow = new int[2];

        const_HighLow[0] = -1;

        const_HighLow[1] = -1; //unknown error

        return const_HighLow;
    }

    public synchronized int setGPIOLevel(int gpio, int level) {
        try {
            return (int)clazz.getMethod("setGPIOLevel", new Class[] {int.class, int.class}).invoke(owner, gpio, level);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return 61448;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            NoClassObjectsException ncoe = new NoClassObjectsException();
            ncoe.printStackTrace();
        }
        return 61447;
    }

    public synchronized int getPriximitySensorStatus(int temperature) {
        try {
            return (int)clazz.getMethod("getPriximitySensorStatus", new Class[] {int.class}).invoke(owner, temperature);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return 61448;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            NoClassObjectsException ncoe = new NoClassObjectsException();
            ncoe.printStackTrace();
        }
        return 61447;
    }

    /**
     * Service-only. With no service installed, the NullPointerException is caught and nothing is
     * registered.
     */
    public synchronized void registerInputBroadcast(Context context) {
        try {
            clazz.getMethod("registerInputBroadcast", new Class[] {Context.class}).invoke(owner, context);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            NoClassObjectsException ncoe = new NoClassObjectsException();
            ncoe.printStackTrace();
        }
    }

    public synchronized void unRegisterInputBroadcast() {
        try {
            // The method is looked up with no parameter types, so it must take no arguments on the
            // service side.
            clazz.getMethod("unRegisterInputBroadcast").invoke(owner);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            NoClassObjectsException ncoe = new NoClassObjectsException();
            ncoe.printStackTrace();
        }
    }

    public synchronized void setInputListener(IInputListener listener) {
        if (!SystemUtil.isInstallServiceApk()) {

            try {
                // The local path hands the caller's listener straight to WiegandRd2Dept.
                mWiegandRd.addInputListener(listener);
            } catch (CommonException e) {
                e.printStackTrace();
            }
            return;
        }

        try {
            // The interface is loaded through the service's class loader because the service
            // method's parameter type comes from that loader. A same-named class from this app's
            // loader would not match in getMethod.
            Class<?> cls = mContext.getClassLoader().loadClass("com.common.pos.api.util.InputListener");
            Method m = clazz.getMethod("setInputListener", new Class[] {cls});
            // A dynamic proxy implements the service-side interface and sends each call to
            // IInputListenerHandler, which wraps the caller's listener. This lets the service call
            // back into an object from a different class loader.
            IInputListenerHandler handler = new IInputListenerHandler(listener);
            Object proxy = Proxy.newProxyInstance(mContext.getClassLoader(), new Class[] {cls}, handler);
            m.invoke(owner, proxy);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            NoClassObjectsException ncoe = new NoClassObjectsException();
            ncoe.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
