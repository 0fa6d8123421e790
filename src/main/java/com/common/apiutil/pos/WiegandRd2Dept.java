/*
 * Calls a Wiegand system service by reflection. Each public method loads the class named by
 * PACKAGE_NAME, fetches the "wiegand" system service from the stored context, looks up the
 * matching method and invokes it, caching nothing between calls. Failures of the reflective step
 * itself are printed and rethrown as InternalErrorException: class or method not found, access
 * denied, argument mismatch, a null service or a null int result. An exception raised inside the
 * service method arrives as InvocationTargetException and is rethrown as CommonException. Every
 * public method is synchronized on the instance, so calls through one object run one at a time.
 */
package com.common.apiutil.pos;

import android.content.Context;

import com.common.apiutil.CommonException;
import com.common.apiutil.InternalErrorException;
import com.common.apiutil.util.SystemUtil;
import com.common.callback.IInputListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WiegandRd2Dept {

    /**
     * Name handed to Context.getSystemService at the start of every call.
     */
    private static final String SERVICE_NAME = "wiegand";
    /**
     * Target of Class.forName on every call; it must be resolvable by this app's class loader or
     * calls throw InternalErrorException.
     */
    private static final String PACKAGE_NAME = "com.common.sdk.wiegand.WiegandServiceManager";
    /**
     * Only the context is kept; class and service object are fetched again by each method, so
     * nothing goes stale between calls.
     */
    private final Context mContext;

    public WiegandRd2Dept(Context context) {
        mContext = context;
        SystemUtil.releaseReflectionLimit();
    }

    /**
     * Configure the bitwise data received from the wiegand
     *
     * @param length bit length
     * @return result
     * @throws CommonException e
     */
    public synchronized byte[] config(int length) throws CommonException {
        try {
            Class<?> clazz = Class.forName(PACKAGE_NAME);
            Object owner = mContext.getSystemService(SERVICE_NAME);
            // The service's result is cast to byte[]; a null return passes through to the caller
            // as null.
            Method method = clazz.getMethod("config", int.class);
            return (byte[]) method.invoke(owner, length);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NoSuchMethodException nsme) {
            nsme.printStackTrace();
            throw new InternalErrorException();
        } catch (IllegalAccessException iae) {
            iae.printStackTrace();
            throw new InternalErrorException();
        } catch (IllegalArgumentException iae) {
            // Raised by invoke when owner is not an instance of the loaded class or the arguments
            // do not fit the parameter types.
            iae.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e) {
            // A null service object makes invoke fail here; the trace is printed before
            // rethrowing.
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException ite) {
            // The service method itself threw; only this case becomes CommonException, the others
            // become InternalErrorException.
            ite.printStackTrace();
            throw new CommonException();
        }
    }

    /**
     * This function sends data over wiegand.
     *
     * @param wgType wg type
     * @param data   bytes to send
     * @param len    len
     * @return the result of the call
     * @throws CommonException e
     */
    public synchronized int wiegandSend(int wgType, byte[] data, int len) throws CommonException {
        try {
            Class<?> clazz = Class.forName(PACKAGE_NAME);
            Object owner = mContext.getSystemService(SERVICE_NAME);
            Method method = clazz.getMethod("wiegandSend", int.class, byte[].class, int.class);
            // The Object result is unboxed to int; a null return lands in the NullPointerException
            // branch, while a non-Integer result throws ClassCastException, which none of these
            // catches handle.
            return (int) method.invoke(owner, wgType, data, len);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NoSuchMethodException nsme) {
            nsme.printStackTrace();
            throw new InternalErrorException();
        } catch (IllegalAccessException iae) {
            iae.printStackTrace();
            throw new InternalErrorException();
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException ite) {
            ite.printStackTrace();
            throw new CommonException();
        }
    }

    /**
     * Write data to Wiegand
     *
     * @param rawData the data want to write
     * @param bitCount the wiegand bit count
     */
    public synchronized void write(byte[] rawData, int bitCount) throws CommonException {
        try {
            Class<?> clazz = Class.forName(PACKAGE_NAME);
            Object owner = mContext.getSystemService(SERVICE_NAME);
            Method method = clazz.getMethod("write", byte[].class, int.class);
            // Any value the service returns is discarded; success is shown only by no exception
            // being thrown.
            method.invoke(owner, rawData, bitCount);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NoSuchMethodException nsme) {
            nsme.printStackTrace();
            throw new InternalErrorException();
        } catch (IllegalAccessException iae) {
            iae.printStackTrace();
            throw new InternalErrorException();
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException ite) {
            ite.printStackTrace();
            throw new CommonException();
        }
    }

    /**
     * This function reads the data received from wiegand.
     *
     * @param buf    first argument passed to the service read call
     * @param length Desired number of bytes read
     * @return the data read
     * @throws CommonException
     */
    public synchronized byte[] read(int buf, int length) throws CommonException {
        try {
            Class<?> clazz = Class.forName(PACKAGE_NAME);
            Object owner = mContext.getSystemService(SERVICE_NAME);
            Method method = clazz.getMethod("read", int.class, int.class);
            // Both ints go to the service's read(int, int) unchanged, and its byte[] result is
            // returned as is.
            return (byte[]) method.invoke(owner, buf, length);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NoSuchMethodException nsme) {
            nsme.printStackTrace();
            throw new InternalErrorException();
        } catch (IllegalAccessException iae) {
            iae.printStackTrace();
            throw new InternalErrorException();
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException ite) {
            ite.printStackTrace();
            throw new CommonException();
        }
    }

    public synchronized int addInputListener(IInputListener l) throws CommonException {
        try {
            Class<?> clazz = Class.forName(PACKAGE_NAME);
            Object owner = mContext.getSystemService(SERVICE_NAME);
            // The listener is passed as is, so the service's addListener must take this app's
            // IInputListener type; its int result is returned unchanged.
            Method method = clazz.getMethod("addListener", IInputListener.class);
            return (int) method.invoke(owner, l);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NoSuchMethodException nsme) {
            nsme.printStackTrace();
            throw new InternalErrorException();
        } catch (IllegalAccessException iae) {
            iae.printStackTrace();
            throw new InternalErrorException();
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException ite) {
            ite.printStackTrace();
            throw new CommonException();
        }
    }

    public synchronized int removeInputListener(IInputListener l) throws CommonException {
        try {
            Class<?> clazz = Class.forName(PACKAGE_NAME);
            Object owner = mContext.getSystemService(SERVICE_NAME);
            // Same flow as addInputListener but through removeListener; the service's int result
            // is returned unchanged.
            Method method = clazz.getMethod("removeListener", IInputListener.class);
            return (int) method.invoke(owner, l);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NoSuchMethodException nsme) {
            nsme.printStackTrace();
            throw new InternalErrorException();
        } catch (IllegalAccessException iae) {
            iae.printStackTrace();
            throw new InternalErrorException();
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException ite) {
            ite.printStackTrace();
            throw new CommonException();
        }
    }
}
