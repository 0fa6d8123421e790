/*
 * Forwards open, close and read calls by reflection to a decoder object loaded from the service
 * package's code, using one class and one instance kept in static fields. The constructor must run
 * before any static method: it loads the class and creates the instance only when the service
 * package is installed. If it did not, clazz stays null and each static method hits a
 * NullPointerException on it; open, read and readWithFormat turn that into
 * NoClassObjectsException, while close only prints it. Errors raised inside the loaded decoder
 * reach callers through throwException.
 */
package com.common.apiutil.decode;

import android.content.Context;
import android.content.pm.PackageManager;

import com.common.apiutil.CommonException;
import com.common.apiutil.NoClassObjectsException;
import com.common.apiutil.util.SystemUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Class Decode
 * Forwards decode calls to the decoder of the installed service package.
 * Use short notice
 * Decode decode = new Decode(getApplicationContext());
 * decode.open();
 * String barcode = decode.read(10000);
 * decode.close();
 */
public class Decode {
    /**
     * Shared by every Decode object, so constructing a second Decode replaces the class and
     * instance that all the static methods use.
     */
    private static Class clazz;
    private static Object owner;
    public Decode(Context context) {
        SystemUtil.releaseReflectionLimit();
        if (SystemUtil.isInstallServiceApk()) {
            try {
                // The two flags give a context whose class loader can load classes from the
                // service package's code.
                Context serviceContext = context.createPackageContext("com.common.service",
                        Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                clazz = serviceContext.getClassLoader().loadClass("com.telpo.tps550.api.decode.Decode");
                // Uses the loaded class's no-argument constructor. Any failure here is only
                // printed, and owner keeps its earlier value.
                owner = clazz.newInstance();


            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NullPointerException e2) {
                NoClassObjectsException mException = new NoClassObjectsException();
                mException.printStackTrace();
            }
        }
    }

    /**
     * Open Decode device
     *
     * @throws Exception if open failed
     */
    public static synchronized void open() throws Exception {
        try {
                // The method is looked up by name on every call, and nothing is cached between
                // calls.
                Method method = clazz.getMethod("open");
                method.invoke(owner);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            // Exceptions thrown inside the decoder's own open arrive wrapped and are rethrown by
            // throwException. Lookup and access failures are only printed, and open then returns
            // normally.
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e2) {
            NoClassObjectsException mException = new NoClassObjectsException();
            throw mException;
        }
    }

    /**
     * Close Decode device
     */
    public static synchronized void close() {
        try {
                // Unlike open, close only prints every failure, including a null clazz, so it
                // never throws.
                Method method = clazz.getMethod("close");
                method.invoke(owner);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Read Decode by format
     *
     * @param format
     * @return byte[] the data read in the given format
     * @throws Exception
     */
    public static synchronized byte[] readWithFormat(int format) throws Exception {
        // Stays null when the lookup or access fails, so in those cases callers get null instead
        // of an exception.
        byte[] result = null;
        try {
                Method method = clazz.getMethod("readWithFormat", int.class);
                // The cast expects the loaded readWithFormat to return byte[]. A null return
                // reaches the caller as null.
                result = (byte[]) method.invoke(owner, format);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e2) {
            NoClassObjectsException mException = new NoClassObjectsException();
            throw mException;
        }
        return result;
    }

    /**
     * Read Decode
     *
     * @param timeout
     * @return barcode
     * @throws Exception
     */
    public static synchronized String read(int timeout) throws Exception {
        String result = null;
        try {

                Method method = clazz.getMethod("read", int.class);
                result = (String) method.invoke(owner, timeout);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e2) {
            NoClassObjectsException mException = new NoClassObjectsException();
            throw mException;
        }

        return result;
    }

    /**
     * Chooses the exception type from the text of the wrapped exception. For example, a target
     * that prints as "java.io.IOException: ..." contains "Exception" and gives a plain Exception.
     * One that prints as "java.lang.UnsatisfiedLinkError: ..." does not, and gives
     * CommonException.
     */
    private static void throwException(InvocationTargetException e) throws Exception {
        if (e.getTargetException().toString().contains("Exception")) {
            throw new Exception();
        }
        throw new CommonException();
    }

}
