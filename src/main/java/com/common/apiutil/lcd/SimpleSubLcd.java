/*
 * Forwards sub-screen LCD calls to a backing object reached through reflection. The constructor
 * chooses that object. If the service package is not installed, it loads SubScreenServiceManager
 * and uses the "SubScreen" system service as the target. Otherwise it loads SimpleSubLcd from the
 * service package's own code and builds it through a one-argument constructor. Each public method
 * looks up a same-named method on the loaded class by exact parameter types and invokes it on the
 * stored object. Results become int codes: 0xF007 when no result could be read, 0xF008 when the
 * target threw. clazz and owner are static, so every instance shares the target set up by the most
 * recently constructed one.
 */
package com.common.apiutil.lcd;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.common.apiutil.NoClassObjectsException;
import com.common.apiutil.util.SystemUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SimpleSubLcd {

    /**
     * Holds the caller's context, or the service package's context when that package is installed.
     */
    private Context mContext;
    private static Class clazz = null;
    private static Object owner = null;

    public SimpleSubLcd(Context context) {
        SystemUtil.releaseReflectionLimit();
        mContext = context;

        // Without the service package, the system-service path is used and the early return skips
        // the package-loading code below.
        if (!SystemUtil.isInstallServiceApk()) {
            try {
                clazz = Class.forName("com.common.sdk.subscreen.SubScreenServiceManager");
                // getSystemService may return null. A null owner makes each later invoke throw
                // NullPointerException, which those methods catch, so they return 0xF007.
                owner = context.getSystemService("SubScreen");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            return;
        }

        try {
            // CONTEXT_INCLUDE_CODE gives the package context a class loader that can load classes
            // from that package's code, which the next two lines rely on.
            mContext = context.createPackageContext("com.common.service",
                    Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            ClassLoader loader = mContext.getClassLoader();
            clazz = loader.loadClass("com.common.sdk.lcd.SimpleSubLcd");

            // The loop picks the first declared constructor with exactly one parameter. With an
            // empty array, constructor stays null and newInstance throws the NullPointerException
            // handled below.
            Constructor[] con = clazz.getDeclaredConstructors();
            Constructor constructor = null;
            for (int i = 0; i < con.length; i++) {
                constructor = con[i];
                if (constructor.getGenericParameterTypes().length == 1) {
                    break;
                }
            }

            // Passes the caller's context, not the package context created above.
            owner = constructor.newInstance(context);
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            // The failure is only printed, not thrown. owner keeps whatever an earlier instance
            // stored, or null.
            NoClassObjectsException noClassObjectsException = new NoClassObjectsException();
            noClassObjectsException.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns the target's int result. It returns 0xF007 if clazz or owner is null, the method is
     * missing, or the result is null, and 0xF008 if the target threw.
     */
    public synchronized int init() {
        int value = 0xF007;
        try {
            Method method = clazz.getMethod("init");
            // A null return makes intValue throw NullPointerException, which leaves value at
            // 0xF007.
            Integer object = (Integer) method.invoke(owner);
            value = object.intValue();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            value = 0xF008;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return value;
    }

    public synchronized void release() {
        try {
            Method method = clazz.getMethod("release");
            method.invoke(owner);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public synchronized int show(String path) {
        int value = 0xF007;
        try {
            // getMethod matches declared parameter types exactly, so the target must declare
            // show(String).
            Method method = clazz.getMethod("show", String.class);
            Integer object = (Integer) method.invoke(owner, path);
            value = object.intValue();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            value = 0xF008;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Same return-code scheme as show(String). The overload is chosen by the Bitmap parameter
     * type.
     */
    public synchronized int show(Bitmap bitmap) {
        int value = 0xF007;
        try {
            Method method = clazz.getMethod("show", Bitmap.class);
            Integer object = (Integer) method.invoke(owner, bitmap);
            value = object.intValue();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            value = 0xF008;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return value;
    }

    public synchronized int show(Bitmap bitmap, int x, int y) {
        int value = 0xF007;
        try {
            // invoke boxes x and y. The target must declare primitive int parameters for this
            // lookup to succeed.
            Method method = clazz.getMethod("show", Bitmap.class, int.class, int.class);
            Integer object = (Integer) method.invoke(owner, bitmap, x, y);
            value = object.intValue();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            value = 0xF008;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * On failure the result is 0xF007 or 0xF008 in place of a height, so callers see those codes
     * where a size would be.
     */
    public synchronized int getScreenHeight() {
        int value = 0xF007;
        try {
            Method method = clazz.getMethod("getScreenHeight");
            Integer object = (Integer) method.invoke(owner);
            value = object.intValue();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            value = 0xF008;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Same as getScreenHeight: 0xF007 or 0xF008 stands in for the width on failure.
     */
    public synchronized int getScreenWidth() {
        int value = 0xF007;
        try {
            Method method = clazz.getMethod("getScreenWidth");
            Integer object = (Integer) method.invoke(owner);
            value = object.intValue();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            value = 0xF008;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns "" on any caught failure. If the target returns null, that null is passed back
     * unchanged.
     */
    public synchronized String getVersion() {
        String str = "";
        try {
            Method method = clazz.getMethod("getVersion");
            str = (String) method.invoke(owner);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Same return-code scheme as show(String): 0xF007 when no result is read, 0xF008 when the
     * target threw.
     */
    public synchronized int update(String path) {
        int value = 0xF007;
        try {
            Method method = clazz.getMethod("update", String.class);
            Integer object = (Integer) method.invoke(owner, path);
            value = object.intValue();

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            value = 0xF008;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return value;
    }


}
