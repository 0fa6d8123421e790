/*
 * Drives a serial reader through one of two back ends chosen by SystemUtil.isInstallServiceApk().
 * Without the service package, it binds to RS232ServiceManager and the object from
 * getSystemService("RS232Reader"), and calls map to its open, close, write and addListener
 * methods. With the package installed, it loads the service's RS232Reader class and calls rsOpen,
 * rsDestroy, rsSend and setRSReaderListener. Each method re-checks isInstallServiceApk to choose
 * the method name, so the answer must match the one given at construction. Failures are printed
 * and reported as -1, or as an empty string from getSerialPath.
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

public class RS232Reader {

    /**
     * Set by the constructor to either the local manager class and service object, or the service
     * class and a new instance. Either can stay null when setup fails.
     */
    private Class clazz;
    private Object owner;

    private Context mContext;

    public RS232Reader(Context context) {

        SystemUtil.releaseReflectionLimit();


        try {
            if(!SystemUtil.isInstallServiceApk()) {
                // Class.forName uses this library's own loader. If the class is absent,
                // ClassNotFoundException leaves clazz null.
                clazz = Class.forName("com.common.sdk.rsreader.RS232ServiceManager");
                // getSystemService returns null for a name it does not know. owner then stays
                // null, and later instance-method invokes throw NullPointerException, which each
                // method catches.
                owner = context.getSystemService("RS232Reader");

            } else {
                // mContext is set only on this branch, and the service branch of
                // setRSReaderListener needs its class loader.
                mContext = context.createPackageContext("com.common.service", Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
                clazz = mContext.getClassLoader().loadClass("com.common.service.common.RS232Reader");
                owner = clazz.newInstance();
            }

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
    }

    public synchronized void setRSReaderListener(IRSReaderListener listener) {
        try {
            if(!SystemUtil.isInstallServiceApk()) {
                // The local manager takes the caller's listener directly, since its parameter is
                // the IRSReaderListener type this class compiles against.
                clazz.getMethod("addListener", IRSReaderListener.class).invoke(owner, listener);
            } else {
                // The interface is loaded from the service's loader so getMethod matches the
                // service's parameter type. A proxy backed by IRSReaderListenerHandler then wraps
                // the caller's listener.
                Class<?> cls = mContext.getClassLoader().loadClass("com.common.callback.IRSReaderListener");
                Method m = clazz.getMethod("setRSReaderListener", new Class[] {cls});
                IRSReaderListenerHandler handler = new IRSReaderListenerHandler(listener);
                Object proxy = Proxy.newProxyInstance(mContext.getClassLoader(), new Class[] {cls}, handler);
                m.invoke(owner, proxy);
            }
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

    /**
     * fs reaches only the service. For example, rsOpen(1, 9600) without the service calls
     * open(9600), and with it calls rsOpen(1, 9600).
     */
    public synchronized int rsOpen(int fs, int baudRate) {
        try {
            if(!SystemUtil.isInstallServiceApk()) {
                return  (int)clazz.getMethod("open", new Class[] {int.class}).invoke(owner, baudRate);
            } else {
                return  (int)clazz.getMethod("rsOpen", new Class[] {int.class, int.class}).invoke(owner, fs, baudRate);
            }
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
        return -1;
    }

    public synchronized int rsDestroy() {
        try {
            if(!SystemUtil.isInstallServiceApk()) {
                // Maps to close on the local manager and to rsDestroy on the service.
                return  (int)clazz.getMethod("close").invoke(owner);
            } else {
                return  (int)clazz.getMethod("rsDestroy").invoke(owner);
            }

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
        return -1;
    }

    public synchronized int rsSend(byte[] data) {
        try {
            if(!SystemUtil.isInstallServiceApk()) {
                // The local write takes an explicit length, set to the whole array. A null data
                // throws NullPointerException here, which is caught and gives -1.
                return (int)clazz.getMethod("write", new Class[] {byte[].class, int.class}).invoke(owner, data, data.length);

            } else {
                // Wrapping data in an Object[] makes the byte array the single argument to invoke.
                return (int)clazz.getMethod("rsSend", new Class[] {byte[].class}).invoke(owner, new Object[] {data});
            }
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
        return -1;
    }


    /**
     * Both back ends use the same method name, so there is no branch. Any caught failure returns
     * an empty string.
     */
    public synchronized String getSerialPath(int channel) {
        try {
            return (String) clazz.getMethod("getSerialPath", new Class[] { int.class }).invoke(owner,channel);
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
        return "";
    }
}
