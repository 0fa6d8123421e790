/*
 * Exposes a magnetic stripe card reader through static methods backed by one shared reflected
 * object. init loads the reader class from the service package and creates it with its no-argument
 * constructor. open, close and check forward to it by reflection. When the service package is
 * absent, init does nothing, and those three delegate to MagneticCard2 instead. When the package
 * is present, init must run before the other calls. Otherwise clazz is null, and open or check
 * throw NoClassObjectsException. Exceptions thrown inside the target are rethrown as local
 * CommonException types by throwException.
 */
package com.common.apiutil.magnetic;

import android.content.Context;
import android.content.pm.PackageManager;

import com.common.apiutil.CommonException;
import com.common.apiutil.DeviceAlreadyOpenException;
import com.common.apiutil.DeviceNotOpenException;
import com.common.apiutil.InternalErrorException;
import com.common.apiutil.NoClassObjectsException;
import com.common.apiutil.TimeoutException;
import com.common.apiutil.util.SystemUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MagneticCard {

    private static Class clazz = null;
    private static Object owner = null;

    /**
     * Holds no state; everything lives in the static fields.
     */
    public MagneticCard() {

    }

    public static void init(Context context) {

        SystemUtil.releaseReflectionLimit();
        // Leaves clazz and owner unchanged, because the methods below route to MagneticCard2 in
        // this case.
        if (!SystemUtil.isInstallServiceApk()) {
            return;
        }

        try {
            Context mContext = context.createPackageContext("com.common.service",
                    Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            ClassLoader loader = mContext.getClassLoader();
            clazz = loader.loadClass("com.telpo.tps550.api.magnetic.MagneticCard");
            // newInstance requires an accessible no-argument constructor on the loaded class.
            owner = clazz.newInstance();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            // The failure is only printed, so init returns normally with clazz or owner possibly
            // still null.
            NoClassObjectsException noClassObjectsException = new NoClassObjectsException();
            noClassObjectsException.printStackTrace();
        }


    }

    /**
     * Unlike open(Context), this skips the service-package check. Without a prior successful init,
     * clazz is null and NoClassObjectsException is thrown.
     */
    @Deprecated
    public synchronized static void open() throws CommonException {

        try {
            Method method = clazz.getMethod("open");
            method.invoke(owner);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {

            NoClassObjectsException noClassObjectsException = new NoClassObjectsException();
            throw noClassObjectsException;
        }
    }

    /**
     * Exceptions thrown by the target surface through throwException. Missing methods or access
     * errors are only printed, and open then returns normally.
     */
    public synchronized static void open(Context context) throws CommonException {

        if (!SystemUtil.isInstallServiceApk()) {
            MagneticCard2.open(context);
            return;
        }

        try {
            Method method = clazz.getMethod("open", Context.class);
            method.invoke(owner, context);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {

            NoClassObjectsException noClassObjectsException = new NoClassObjectsException();
            throw noClassObjectsException;
        }
    }

    /**
     * Never throws: every failure on both paths is caught and printed.
     */
    public synchronized static void close() {

        if (!SystemUtil.isInstallServiceApk()) {
            try {
                MagneticCard2.close();
            } catch (CommonException e) {
                e.printStackTrace();
            }
            return;
        }

        try {
            Method method = clazz.getMethod("close");
            method.invoke(owner);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            NoClassObjectsException noClassObjectsException = new NoClassObjectsException();
            noClassObjectsException.printStackTrace();
        }
    }


    /**
     * Returns the target's track data, or null when nothing was read.
     */
    public synchronized static String[] check(int timeout_ms) throws CommonException {

        if (!SystemUtil.isInstallServiceApk()) {
            String[] spt_data = null;

            try {
                int r = MagneticCard2.check(timeout_ms);
                // A non-zero result is turned into a TimeoutException and caught just below, so
                // this path returns null instead of throwing. For example, 0 leads to read() and
                // its array is returned.
                if (r != 0) {
                    throw new TimeoutException("Timeout to get magnetic stripe card data!");
                }
                String[] data_result = MagneticCard2.read();
                spt_data = data_result;
            } catch (TimeoutException e) {
                e.printStackTrace();
            }


            return spt_data;
        }

        String[] array = null;
        try {
            Method method = clazz.getMethod("check", int.class);
            // A null result from the target is returned as null.
            array = (String[]) method.invoke(owner, timeout_ms);
            return array;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            NoClassObjectsException noClassObjectsException = new NoClassObjectsException();
            throw noClassObjectsException;
        }
        // Reached only after an access error or a missing method, in which case array is still
        // null.
        return array;
    }

    /**
     * Without the service package, it returns 0 without doing anything.
     */
    public static synchronized int startReading() {
        if (!SystemUtil.isInstallServiceApk()) {
            return 0;
        }

        int value = -1;
        try {
            Method method = clazz.getMethod("startReading");
            // The cast unboxes the result. A null return throws NullPointerException, which is
            // reported below and leaves value at -1.
            value = (int) method.invoke(owner);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            NoClassObjectsException noClassObjectsException = new NoClassObjectsException();
            noClassObjectsException.printStackTrace();
        }

        return value;
    }

    /**
     * Always throws. toString holds the target exception's class name and its message, so a name
     * appearing in either one matches. The checks run in the order written, and the first match
     * wins. With no match, it throws a plain CommonException that carries no message.
     */
    private static void throwException(InvocationTargetException e) throws CommonException {

        if (e.getTargetException().toString().contains("DeviceNotOpenException")) {
            throw new DeviceNotOpenException(e.getTargetException().getMessage());
        } else if (e.getTargetException().toString().contains("InternalErrorException")) {
            throw new InternalErrorException(e.getTargetException().getMessage());
        } else if (e.getTargetException().toString().contains("TimeoutException")) {
            throw new TimeoutException(e.getTargetException().getMessage());
        } else if (e.getTargetException().toString().contains("DeviceAlreadyOpenException")) {
            throw new DeviceAlreadyOpenException(e.getTargetException().getMessage());
        } else {
            throw new CommonException();
        }
    }

}
