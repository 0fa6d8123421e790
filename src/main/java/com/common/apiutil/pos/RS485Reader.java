/*
 * Drives an RS-485 reader through one of two back ends chosen by SystemUtil.isInstallServiceApk().
 * Without the service package, it uses RS485ServiceManager and the object from
 * getSystemService("RS485Reader"), mapping rsOpen, rsDestroy, rsSend and the listener to open,
 * close, write and addListener. With the package installed, it creates the service's RS485Reader
 * and calls methods with the same names as this class. Each method repeats the installation check,
 * so construction and later calls must see the same answer. Errors are printed, and the method
 * returns -1 or an empty string.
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

public class RS485Reader {

    /**
     * Holds the class and instance picked in the constructor. On failed setup one or both stay
     * null, and the calls below then fail inside the caught NullPointerException path.
     */
    private Class clazz;
    private Object owner;

    private Context mContext;

    public RS485Reader(Context context) {

        SystemUtil.releaseReflectionLimit();


        try {
            if(!SystemUtil.isInstallServiceApk()) {
                // Loaded through this library's own class loader. If it is absent, the exception
                // is printed and clazz stays null.
                clazz = Class.forName("com.common.sdk.rsreader.RS485ServiceManager");
                // getSystemService returns null for an unknown service name. owner then stays
                // null, and each later call returns -1.
                owner = context.getSystemService("RS485Reader");

            } else {
                // mContext is assigned only here, and setRSReaderListener's service branch depends
                // on it.
                mContext = context.createPackageContext("com.common.service", Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
                clazz = mContext.getClassLoader().loadClass("com.common.service.common.RS485Reader");
                // Needs an accessible no-argument constructor on the service class. Otherwise
                // owner stays null.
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
                // The local manager receives the caller's listener unchanged.
                clazz.getMethod("addListener", IRSReaderListener.class).invoke(owner, listener);
            } else {
                // The service expects its own loader's IRSReaderListener type. The caller's
                // listener is wrapped in a proxy through IRSReaderListenerHandler so it can be
                // passed across loaders.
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

    public synchronized int rsOpen(int fs, int baudRate) {
        try {
            if(!SystemUtil.isInstallServiceApk()) {
                // Only baudRate reaches the local open, and fs is used only by the service's
                // rsOpen.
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
                // close on the local manager and rsDestroy on the service play the same part.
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
                // The local write also needs the byte count, taken as data.length. A null array
                // throws NullPointerException, which is caught and gives -1.
                return (int)clazz.getMethod("write", new Class[] {byte[].class, int.class}).invoke(owner, data, data.length);

            } else {
                // The Object[] wrapper passes the byte array as the single argument.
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
     * Both branches make the same setMode(int) call on whichever instance was built, so the result
     * depends only on that instance. Any caught failure gives -1.
     */
    public synchronized int setMode(int mode) {
        try {
            if(!SystemUtil.isInstallServiceApk()) {
                return (int)clazz.getMethod("setMode", new Class[] {int.class}).invoke(owner, mode);

            } else {
                return (int)clazz.getMethod("setMode", new Class[] {int.class}).invoke(owner, mode);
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
     * There is no branch here, since both back ends expose getSerialPath(int). An empty string
     * means the call failed.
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
