/*
 * Wraps a hardware decode reader class that is loaded at run time from the installed service
 * package, and forwards every call to it by reflection. A constructor must run first, because it
 * fills the static class and instance fields that all methods, including the static power methods,
 * depend on. Each call looks up the method by name on the loaded class and invokes it on the
 * stored instance. If the service package or class could not be loaded, those fields stay null,
 * the lookup throws NullPointerException, and that case is reported as NoClassObjectsException.
 */
package com.common.apiutil.decode;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.common.apiutil.CommonException;
import com.common.apiutil.NoClassObjectsException;
import com.common.apiutil.util.SystemUtil;
import com.common.callback.IDecodeReaderListener;
import com.common.callback.IDecodeReaderListenerHandler;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;

/**
 * Class HardReader
 * Use for decode callback com.telpo.tps550.api.hardreader
 * Use short notice
 * HardReader hardReader = new HardReader(getApplicationContext());
 * hardReader.setHardReaderListener(listener);
 * hardReader.open(115200);
 */
public class HardReader {
    /**
     * Loaded reader class; static, so it is shared by all wrappers, and the last constructor to
     * run replaces it.
     */
    private static Class clazz = null;
    /**
     * Reader instance that receives every forwarded call; also replaced by each constructor.
     */
    private static Object owner = null;
    /**
     * Package context of the service; its class loader is also used to load the listener
     * interface.
     */
    private static Context mContext = null;

    public HardReader(Context context, Handler handler) {
        SystemUtil.releaseReflectionLimit();
        try {
            // Forces the same catch path as a missing package when the service is not installed,
            // which leaves clazz and owner null.
            if (!SystemUtil.isInstallServiceApk()) throw new PackageManager.NameNotFoundException("com.common.service");
            // CONTEXT_INCLUDE_CODE is needed so the returned context's class loader can load the
            // service's classes.
            mContext = context.createPackageContext("com.common.service",
                    Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            clazz = mContext.getClassLoader().loadClass("com.telpo.tps550.api.hardreader.HardReader");
            // The loop picks the first declared constructor with exactly one parameter. If none
            // has one parameter, the last constructor in the array is used, and newInstance then
            // fails with a wrong argument count.
            Constructor[] constructors = clazz.getDeclaredConstructors();
            Constructor constructor = null;
            // pick the single-argument constructor
            for (int i = 0; i < constructors.length; i++) {
                constructor = constructors[i];
                Type[] params = constructor.getGenericParameterTypes();
                if (params.length == 1) {
                    break;
                }
            }
            // The handler is passed to the reader instance for its own use.
            owner = constructor.newInstance(handler);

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
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public HardReader(Context context) {
        SystemUtil.releaseReflectionLimit();
        try {
            if (!SystemUtil.isInstallServiceApk()) throw new PackageManager.NameNotFoundException("com.common.service");
            mContext = context.createPackageContext("com.common.service",
                    Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            clazz = mContext.getClassLoader().loadClass("com.telpo.tps550.api.hardreader.HardReader");
            // Uses the loaded class's no-argument constructor.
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


    /**
     * Open Decode device
     *
     * @param baudRate specify baudrate
     * @throws CommonException
     */
    public void open(int baudRate) throws CommonException {
        // The baud rate is passed as a primitive int, so the lookup must use int.class to match.
        try {
            Method method = clazz.getMethod("open", int.class);
            method.invoke(owner, baudRate);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            // Any exception thrown inside the reader's open is replaced by a CommonException, and
            // its original cause is dropped.
            throw new CommonException();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e2) {
            // Unlike the other methods, open rethrows the unloaded-class case instead of only
            // printing it.
            NoClassObjectsException mException = new NoClassObjectsException();
            throw mException;
        }


    }

    /**
     * Close Decode device
     *
     * @throws CommonException
     */
    public void close() throws CommonException {
        try {
            Method method = clazz.getMethod("close");
            method.invoke(owner);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            // Like open, close turns a failure inside the reader into CommonException, but an
            // unloaded class is only printed.
            throw new CommonException();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e2) {
            NoClassObjectsException mException = new NoClassObjectsException();
            mException.printStackTrace();
        }

    }

    /**
     * Get Decode data
     *
     * @param buffer
     */
    public int get(byte[] buffer) {
        // Stays -1 when any reflective step fails, so callers cannot tell a lookup failure from a
        // -1 returned by the reader.
        int rev = -1;
        try {

            Method method = clazz.getMethod("get", byte[].class);
            Object result = method.invoke(owner, buffer);
            // Unboxes the Integer that invoke returns; the caller's buffer is filled by the reader
            // itself.
            rev = (int) result;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e2) {
            NoClassObjectsException mException = new NoClassObjectsException();
            mException.printStackTrace();
        }

        return rev;

    }

    /**
     * Start Decode device
     */
    public static boolean powerOn() {
        try {
            // Works on the static owner, so it uses whichever instance was created last and needs
            // no wrapper reference.
            Method m = clazz.getMethod("powerOn");
            Object result = m.invoke(owner);
            return (boolean) result;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e2) {
            NoClassObjectsException mException = new NoClassObjectsException();
            mException.printStackTrace();
        }
        // Reached only after an exception, so false covers both power failure and call failure.
        return false;

    }

    /**
     * Stop Decode device
     */
    public static boolean powerOff() {
        try {
            Method m = clazz.getMethod("powerOff");
            Object result = m.invoke(owner);
            return (boolean) result;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e2) {
            NoClassObjectsException mException = new NoClassObjectsException();
            mException.printStackTrace();
        }
        return false;
    }

    /**
     * Set HardReader callback
     *
     * @param listener
     */
    public void setHardReaderListener(IDecodeReaderListener listener) {
        try {
            // The listener interface must come from the service class loader, because a same-named
            // interface from this app's loader would not match the reader's method signature.
            Class mBaseCallbackListener = mContext.getClassLoader().loadClass("com.telpo.tps550.api.hardreader.HardReaderListener");
            Method setHardReader = clazz.getMethod("setHardReaderListener", mBaseCallbackListener);
            IDecodeReaderListenerHandler mIDecodeReaderListenerHandler = new IDecodeReaderListenerHandler(listener);
            // Builds a proxy that implements the service's listener interface. Each callback from
            // the reader goes to the handler, which wraps the caller's listener.
            Object target = Proxy.newProxyInstance(mContext.getClassLoader(), new Class[]{mBaseCallbackListener}, mIDecodeReaderListenerHandler);
            // Registers the proxy in place of the caller's listener, which the reader's code
            // cannot accept directly.
            setHardReader.invoke(owner, target);


        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e2) {
            NoClassObjectsException mException = new NoClassObjectsException();
            mException.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
