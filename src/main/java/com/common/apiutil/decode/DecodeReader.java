/*
 * Gives a barcode reader with a listener callback over one of two back ends. The back end is
 * chosen on each call by whether the service package is installed: a local HardReader2Dept, or an
 * instance of the service package's DecodeReader driven by reflection. The constructor builds only
 * the back end that matches the install state at that moment, and every method checks that state
 * again, so the two must agree. The expected order is construct, set the listener, open with a
 * baud rate, send commands, close. Status results stay -1 when a call fails, and errors are
 * printed rather than thrown.
 */
package com.common.apiutil.decode;

import android.content.Context;
import android.content.pm.PackageManager;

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
 * Class DecodeReader
 * Use for decode callback com.common.service.decode
 * Falls back to HardReader2Dept when the service package is not installed.
 * Use short notice
 *  DecodeReader decodeReader = new DecodeReader(getApplicationContext());
 *  decodeReader.setDecodeReaderListener(listener);
 *  decodeReader.open(115200);
 */

public class DecodeReader {
    /**
     * clazz, owner and mContext are set only in the service branch; mReader2Dept is set only in
     * the local branch.
     */
    private Class clazz;
    private Object owner;
    /**
     * Holds the service package's context, not the caller's. Its class loader is needed later to
     * load the listener interface.
     */
    private Context mContext;
    private HardReader2Dept mReader2Dept;
    public DecodeReader(Context context) {
        SystemUtil.releaseReflectionLimit();
        if (!SystemUtil.isInstallServiceApk()) {
            mReader2Dept = new HardReader2Dept(context);
        }else{
            try {
                mContext = context.createPackageContext("com.common.service",
                        Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                clazz = mContext.getClassLoader().loadClass("com.common.service.decode.DecodeReader");
                Constructor[] constructors= clazz.getDeclaredConstructors();
                Constructor constructor = null;
                // pick the single-argument constructor
                for(int i=0;i<constructors.length;i++){
                    constructor=constructors[i];
                    Type[] params = constructor.getGenericParameterTypes();
                    if(params.length==1){
                        break;
                    }
                }

                // The loaded constructor is given the caller's context, not the service package
                // context.
                owner = constructor.newInstance(context);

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

    }

    /**
     * setDecodeReader Callback
     *
     * @param listener
     */
    public synchronized void setDecodeReaderListener(IDecodeReaderListener listener) {
        if (!SystemUtil.isInstallServiceApk()) {
            try {
                mReader2Dept.addHardReaderListener(listener);
            } catch (CommonException e) {
                e.printStackTrace();
            }
        }else{
            try {
                // The interface is loaded through the service package's loader because a Class
                // from this app's loader is a different type. It would not match the parameter of
                // the loaded setDecodeReaderListener, even with the same name.
                Class mBaseCallbackListener =mContext.getClassLoader().loadClass("com.common.callback.IDecodeReaderListener");
                Method setDecodeReader =clazz.getMethod("setDecodeReaderListener",mBaseCallbackListener);
                IDecodeReaderListenerHandler mIDecodeReaderListenerHandler = new IDecodeReaderListenerHandler(listener);
                // The proxy implements the service-loaded interface and hands each call on it to
                // the handler built from the caller's listener.
                Object target =Proxy.newProxyInstance(mContext.getClassLoader(), new Class[]{mBaseCallbackListener}, mIDecodeReaderListenerHandler);
                setDecodeReader.invoke(owner, target);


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

    /**
     * Open Decode device
     *
     * @param baudRate specify baudrate
     * @return status
     */
    public synchronized int open(int baudRate) {
        // Stays -1 when the back end throws, the lookup fails or clazz is null. A missing
        // mReader2Dept in the local branch is not caught, because that branch catches only
        // CommonException.
        int status=-1;
        if (!SystemUtil.isInstallServiceApk()) {
            try {
                status = mReader2Dept.open(baudRate);
            } catch (CommonException e) {
                e.printStackTrace();
            }
        }else{
            try {
                Method openMethod = clazz.getMethod("open", int.class);
                // If the loaded open returns null, unboxing throws NullPointerException before the
                // assignment; that is caught below and status stays -1.
                status =(Integer)openMethod.invoke(owner, baudRate);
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
            // This return and the one after the if-else give the same value.
            return status;
        }

        return status;

    }

    /**
     * Close Decode device
     *
     * @return status
     */
    public synchronized int close() {
        int status=-1;
        if (!SystemUtil.isInstallServiceApk()) {
            try {
                status = mReader2Dept.close();
            } catch (CommonException e) {
                e.printStackTrace();
            }
        }else{
            try {
                Method method =clazz.getMethod("close");
                // Like open, a null return fails while unboxing and leaves status at -1.
                status =(Integer)method.invoke(owner);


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
            return status;
        }

        return status;

    }

    /**
     * Write data to Decode
     *
     * @param src (byte [])
     * @return status
     */
    public synchronized int cmdSend(byte[] src) {
        int status=-1;

        if (!SystemUtil.isInstallServiceApk()) {
            try {
                // The whole array is written because src.length is the count. A null src throws
                // NullPointerException here, which the CommonException catch does not cover.
                status = mReader2Dept.write(src, src.length);
            } catch (CommonException e) {
                e.printStackTrace();
            }
        }else{
            try {
                Method method =clazz.getMethod("cmdSend",byte[].class);
                // In the service branch the array is passed to the loaded cmdSend as given, with
                // no length argument.
                status =(Integer)method.invoke(owner,src);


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
            return status;
        }
        return status;
    }
}
