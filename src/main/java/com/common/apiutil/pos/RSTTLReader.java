/*
 * Reaches an RS/TTL serial reader by reflection through one of two backends, chosen by
 * SystemUtil.isInstallServiceApk(). When that is false, it uses
 * com.common.sdk.rsreader.RSTTLServiceManager with the system service "RSTTLReader". When it is
 * true, it loads a class from the com.common.service package context and instantiates it directly.
 * The constructor fills clazz and owner, and each later method looks up the backend method by name
 * on them. The two backends name their methods differently (addListener/open/close/write versus
 * setRSReaderListener/rsOpen/rsDestroy/rsSend), and failures are printed rather than thrown, so
 * callers get -1 or an empty string instead.
 */
package com.common.apiutil.pos;

import android.content.Context;
import android.content.pm.PackageManager;

import com.common.apiutil.NoClassObjectsException;
import com.common.apiutil.util.SystemUtil;
import com.common.callback.IRSReaderListener;
import com.common.callback.IRSReaderListenerHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * This class provides access to RSTTL reader.
 */
public class RSTTLReader {

    /**
     * Backend object every reflective call is invoked on; obtained from the system service or
     * built by newInstance, depending on the mode.
     */
    private Object owner;
    /**
     * Class whose methods are looked up by name on each call; a null clazz makes every call end in
     * its NullPointerException branch and return its error value.
     */
    private Class clazz;
    /**
     * Package context of com.common.service, set only in the service-apk branch;
     * setRSReaderListener needs it to load the callback interface from that package's class
     * loader.
     */
    private Context mContext;

    public RSTTLReader(Context context) {
        SystemUtil.releaseReflectionLimit();
        try {
            if (!SystemUtil.isInstallServiceApk()) {
                clazz = Class.forName("com.common.sdk.rsreader.RSTTLServiceManager");
                owner = context.getSystemService("RSTTLReader");
            } else {
                // CONTEXT_INCLUDE_CODE lets this context's class loader load the service's
                // classes, and CONTEXT_IGNORE_SECURITY allows that regardless of the package's
                // security settings.
                mContext = context.createPackageContext("com.common.service",
                        Context.CONTEXT_INCLUDE_CODE
                                | Context.CONTEXT_IGNORE_SECURITY);
                clazz = mContext.getClassLoader().loadClass(
                        "com.common.service.common.RSTTLReader");
                // Needs an accessible no-argument constructor; otherwise the exception is printed
                // and owner stays null.
                owner = clazz.newInstance();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            // Reported as NoClassObjectsException; clazz or owner may be left unset, and later
            // calls then fall into their own error branches.
            new NoClassObjectsException().printStackTrace();
        }
    }

    /**
     * This function sets RSTTL reader interface.
     *
     * @param l listener to receive reader callbacks
     */
    public synchronized void setRSReaderListener(IRSReaderListener l) {
        Method method;
        try {
            // The mode is checked again on every call, so it must match what the constructor saw;
            // mContext exists only in the service-apk mode.
            if (!SystemUtil.isInstallServiceApk()) {
                method = clazz.getMethod("addListener", IRSReaderListener.class);
                method.invoke(owner, l);
            } else {
                // The service apk has its own copy of the listener interface, so bridge through a proxy
                Class<?> cb = mContext.getClassLoader().loadClass(
                        "com.common.callback.IRSReaderListener");
                // Looked up with the service package's copy of the interface, because the method's
                // parameter type comes from that class loader.
                method = clazz.getMethod("setRSReaderListener", cb);
                IRSReaderListenerHandler handler = new IRSReaderListenerHandler(l);
                // The proxy implements the service's interface and hands each call made on it to
                // the handler that wraps l.
                Object obj = Proxy.newProxyInstance(mContext.getClassLoader(),
                        new Class<?>[]{cb}, handler);
                method.invoke(owner, obj);
            }
        } catch (IllegalAccessException iae) {
            iae.printStackTrace();
        } catch (InvocationTargetException ite) {
            ite.printStackTrace();
        } catch (NoSuchMethodException nsme) {
            nsme.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * This function opens RSTTL reader, sets baudrate.
     *
     * @param port     serial port
     * @param baudrate baudrate
     * @return the result of the call, -1 on error
     */
    public synchronized int rsOpen(int port, int baudrate) {
        Method method;
        try {
            if (!SystemUtil.isInstallServiceApk()) {
                // The system-service backend takes only the baud rate; port is not passed in this
                // mode.
                method = clazz.getMethod("open", int.class);
                // The boxed result is unboxed; a null result raises NullPointerException and the
                // method returns -1.
                return (Integer) method.invoke(owner, baudrate);
            } else {
                method = clazz.getMethod("rsOpen", int.class, int.class);
                return (Integer) method.invoke(owner, port, baudrate);
            }
        } catch (IllegalAccessException iae) {
            iae.printStackTrace();
        } catch (InvocationTargetException ite) {
            ite.printStackTrace();
        } catch (NoSuchMethodException nsme) {
            nsme.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return -1;
    }

    /**
     * This function closes RSTTL reader.
     *
     * @return the result of the call, -1 on error
     */
    public synchronized int rsDestroy() {
        Method method;
        try {
            if (!SystemUtil.isInstallServiceApk()) {
                method = clazz.getMethod("close");
                return (Integer) method.invoke(owner);
            } else {
                method = clazz.getMethod("rsDestroy");
                return (Integer) method.invoke(owner);
            }
        } catch (IllegalAccessException iae) {
            iae.printStackTrace();
        } catch (InvocationTargetException ite) {
            ite.printStackTrace();
        } catch (NoSuchMethodException nsme) {
            nsme.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return -1;
    }

    /**
     * This function sends data to serial port.
     *
     * @param data bytes to send
     * @return the result of the call, -1 on error
     */
    public synchronized int rsSend(byte[] data) {
        Method method;
        try {
            if (!SystemUtil.isInstallServiceApk()) {
                method = clazz.getMethod("write", byte[].class, int.class);
                // The whole array length is sent as the count; a null data fails here with
                // NullPointerException and the call returns -1.
                return (Integer) method.invoke(owner, data, data.length);
            } else {
                method = clazz.getMethod("rsSend", byte[].class);
                // The array is wrapped so it reaches rsSend as its single argument.
                return (Integer) method.invoke(owner, new Object[]{data});
            }
        } catch (IllegalAccessException iae) {
            iae.printStackTrace();
        } catch (InvocationTargetException ite) {
            ite.printStackTrace();
        } catch (NoSuchMethodException nsme) {
            nsme.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return -1;
    }

    /**
     * This function get serial port path.
     *
     * @return the serial port path, empty string on error
     */
    public synchronized String getSerialPath(int port) {
        Method method;
        try {
            // Same method name in both backends, so no mode check; any caught failure yields an
            // empty string.
            method = clazz.getMethod("getSerialPath", int.class);
            return (String) method.invoke(owner, port);
        } catch (IllegalAccessException iae) {
            iae.printStackTrace();
        } catch (InvocationTargetException ite) {
            ite.printStackTrace();
        } catch (NoSuchMethodException nsme) {
            nsme.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return "";
    }

}
