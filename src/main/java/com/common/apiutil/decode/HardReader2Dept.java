/*
 * Exposes a system service registered under a fixed service name by calling its operations through
 * reflection on a class loaded by name at call time. Every public method repeats the same path:
 * load the class, fetch the service object from the Context, look up a public method by name and
 * exact parameter types, invoke it, and unbox the Integer result, turning null into -1. Lookup and
 * reflection failures become InternalErrorException, while an exception thrown inside the service
 * method becomes CommonException. Every method is synchronized on the instance, so calls through
 * one wrapper never overlap.
 */
package com.common.apiutil.decode;

import android.content.Context;

import com.common.apiutil.CommonException;
import com.common.apiutil.InternalErrorException;
import com.common.apiutil.util.SystemUtil;
import com.common.callback.IDecodeReaderListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Holds no state beyond the Context, so each call repeats the class load and method lookup.
 */
public class HardReader2Dept {
    /**
     * Used only as the source of the service object via getSystemService.
     */
    private final Context mContext;

    /**
     * Holds a fully qualified class name rather than a package; Class.forName resolves it on every
     * call.
     */
    private static final String PACKAGE_NAME = "com.common.sdk.hardreader.HardReaderServiceManager";
    /**
     * Key passed to getSystemService; the object it returns is the receiver of every reflective
     * invoke.
     */
    private static final String SERVICE_NAME = "HardReader";

    public HardReader2Dept(Context mContext) {
        this.mContext = mContext;
        // Runs once per instance, before any reflective call below can be made.
        SystemUtil.releaseReflectionLimit();
    }

    /**
     * Returns the service's open() result unchanged; -1 means the invoke returned null, so a
     * service that itself returns -1 gives the same value.
     */
    public synchronized int open() throws CommonException {
        try {
            Class managerClzz = Class.forName(PACKAGE_NAME);
            // If no service is registered under this name and this yields null, invoking an
            // instance method on a null receiver throws NullPointerException, caught below and
            // turned into InternalErrorException.
            Object manager = mContext.getSystemService(SERVICE_NAME);
            // getMethod finds only public methods, inherited ones included, and requires an exact
            // parameter list; here it must take no arguments.
            Method method = managerClzz.getMethod("open");
            // A return value that is not an Integer raises ClassCastException, which none of the
            // catches below handle, so it reaches the caller as is.
            Integer result =  (Integer) method.invoke(manager);
            return result != null?result.intValue():-1;
        }catch (ClassNotFoundException e){
            e.printStackTrace();
            throw new InternalErrorException();
        }catch (NoSuchMethodException e){
            e.printStackTrace();
            throw new InternalErrorException();
        }catch (IllegalAccessException e){
            e.printStackTrace();
            throw new InternalErrorException();
        }catch (IllegalArgumentException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        }catch (NullPointerException e){
            e.printStackTrace();
            throw new InternalErrorException();
        }catch (InvocationTargetException e){
            e.printStackTrace();
            throw new CommonException();
        }
    }

    /**
     * Same path as open(), but selects the overload declared with a primitive int parameter; an
     * overload taking Integer would not match and would end in InternalErrorException.
     */
    public synchronized int open(int storeSwitch) throws CommonException {
        try {
            Class managerClzz = Class.forName(PACKAGE_NAME);
            Object manager = mContext.getSystemService(SERVICE_NAME);
            Method method = managerClzz.getMethod("open",int.class);
            // storeSwitch is boxed into the varargs array and unboxed by reflection to match the
            // int parameter.
            Integer result =  (Integer) method.invoke(manager,storeSwitch);
            return result != null?result.intValue():-1;
        }catch (ClassNotFoundException e){
            e.printStackTrace();
            throw new InternalErrorException();
        }catch (NoSuchMethodException e){
            e.printStackTrace();
            throw new InternalErrorException();
        }catch (IllegalAccessException e){
            e.printStackTrace();
            throw new InternalErrorException();
        }catch (IllegalArgumentException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        }catch (NullPointerException e){
            e.printStackTrace();
            throw new InternalErrorException();
        }catch (InvocationTargetException e){
            e.printStackTrace();
            throw new CommonException();
        }
    }

    /**
     * Mirrors open(): no-argument lookup, -1 on a null result, same exception mapping.
     */
    public synchronized int close() throws CommonException {
        try {

            Class managerClzz = Class.forName(PACKAGE_NAME);
            Object manager = mContext.getSystemService(SERVICE_NAME);
            Method method = managerClzz.getMethod("close");
            Integer result =  (Integer) method.invoke(manager);
            return result != null?result.intValue():-1;

        }catch (ClassNotFoundException e){
            e.printStackTrace();
            throw new InternalErrorException();
        }catch (NoSuchMethodException e){
            e.printStackTrace();
            throw new InternalErrorException();
        }catch (IllegalAccessException e){
            e.printStackTrace();
            throw new InternalErrorException();
        }catch (IllegalArgumentException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        }catch (NullPointerException e){
            e.printStackTrace();
            throw new InternalErrorException();
        }catch (InvocationTargetException e){
            e.printStackTrace();
            throw new CommonException();
        }
    }

    /**
     * Looks up a method taking exactly byte[] and int; buf and timeout are handed over unchanged,
     * so range and null checks are left to the service.
     */
    public synchronized int write(byte[] buf, int timeout) throws CommonException {
        try {
            Class managerClzz = Class.forName(PACKAGE_NAME);
            Object manager = mContext.getSystemService(SERVICE_NAME);
            Method method = managerClzz.getMethod("write",byte[].class,int.class);
            // buf is passed as one element of the argument array alongside timeout, not spread as
            // varargs, because there are two arguments.
            Integer result =  (Integer) method.invoke(manager,buf,timeout);
            return result != null?result.intValue():-1;
        }catch (ClassNotFoundException e){
            e.printStackTrace();
            throw new InternalErrorException();
        }catch (NoSuchMethodException e){
            e.printStackTrace();
            throw new InternalErrorException();
        }catch (IllegalAccessException e){
            e.printStackTrace();
            throw new InternalErrorException();
        }catch (IllegalArgumentException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        }catch (NullPointerException e){
            e.printStackTrace();
            throw new InternalErrorException();
        }catch (InvocationTargetException e){
            e.printStackTrace();
            throw new CommonException();
        }
    }

    /**
     * Resolves the service method named addListener, whose declared parameter type must be exactly
     * IDecodeReaderListener; a method taking a supertype or subtype is not found by getMethod.
     */
    public synchronized int addHardReaderListener(IDecodeReaderListener listener) throws CommonException {
        try {
            Class managerClzz = Class.forName(PACKAGE_NAME);
            Object manager = mContext.getSystemService(SERVICE_NAME);
            Method method = managerClzz.getMethod("addListener", IDecodeReaderListener.class);
            // The listener object is passed through as is, so the service receives the same
            // instance the caller holds.
            Integer result =  (Integer) method.invoke(manager,listener);
            return result != null?result.intValue():-1;
        }catch (ClassNotFoundException e){
            e.printStackTrace();
            throw new InternalErrorException();
        }catch (NoSuchMethodException e){
            e.printStackTrace();
            throw new InternalErrorException();
        }catch (IllegalAccessException e){
            e.printStackTrace();
            throw new InternalErrorException();
        }catch (IllegalArgumentException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        }catch (NullPointerException e){
            e.printStackTrace();
            throw new InternalErrorException();
        }catch (InvocationTargetException e){
            e.printStackTrace();
            throw new CommonException();
        }
    }

    /**
     * Uses the name removeListener with the same exact-type rule as addHardReaderListener, so a
     * removal only reaches the service if that signature exists.
     */
    public synchronized int removeHardReaderListener(IDecodeReaderListener listener) throws CommonException {
        try {
            Class managerClzz = Class.forName(PACKAGE_NAME);
            Object manager = mContext.getSystemService(SERVICE_NAME);
            Method method = managerClzz.getMethod("removeListener", IDecodeReaderListener.class);
            // Passes the same listener reference; whether it matches an earlier registration is
            // decided by the service.
            Integer result =  (Integer) method.invoke(manager,listener);
            return result != null?result.intValue():-1;
        }catch (ClassNotFoundException e){
            e.printStackTrace();
            throw new InternalErrorException();
        }catch (NoSuchMethodException e){
            e.printStackTrace();
            throw new InternalErrorException();
        }catch (IllegalAccessException e){
            e.printStackTrace();
            throw new InternalErrorException();
        }catch (IllegalArgumentException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        }catch (NullPointerException e){
            e.printStackTrace();
            throw new InternalErrorException();
        }catch (InvocationTargetException e){
            e.printStackTrace();
            throw new CommonException();
        }
    }

    /**
     * Forwards mode unchanged to a setMode(int) method; allowed values are defined by the service,
     * not checked here.
     */
    public synchronized int setMode(int mode) throws CommonException {
        try {
            Class managerClzz = Class.forName(PACKAGE_NAME);
            Object manager = mContext.getSystemService(SERVICE_NAME);
            Method method = managerClzz.getMethod("setMode", int.class);
            Integer result =  (Integer) method.invoke(manager,mode);
            return result != null?result.intValue():-1;
        }catch (ClassNotFoundException e){
            e.printStackTrace();
            throw new InternalErrorException();
        }catch (NoSuchMethodException e){
            e.printStackTrace();
            throw new InternalErrorException();
        }catch (IllegalAccessException e){
            e.printStackTrace();
            throw new InternalErrorException();
        }catch (IllegalArgumentException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        }catch (NullPointerException e){
            e.printStackTrace();
            throw new InternalErrorException();
        }catch (InvocationTargetException e){
            e.printStackTrace();
            throw new CommonException();
        }
    }

    /**
     * No-argument call with the same -1-on-null and exception mapping as the other methods.
     */
    public synchronized int powerOn() throws CommonException {
        try {
            Class managerClzz = Class.forName(PACKAGE_NAME);
            Object manager = mContext.getSystemService(SERVICE_NAME);
            Method method = managerClzz.getMethod("powerOn");
            Integer result =  (Integer) method.invoke(manager);
            return result != null?result.intValue():-1;
        }catch (ClassNotFoundException e){
            e.printStackTrace();
            throw new InternalErrorException();
        }catch (NoSuchMethodException e){
            e.printStackTrace();
            throw new InternalErrorException();
        }catch (IllegalAccessException e){
            e.printStackTrace();
            throw new InternalErrorException();
        }catch (IllegalArgumentException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        }catch (NullPointerException e){
            e.printStackTrace();
            throw new InternalErrorException();
        }catch (InvocationTargetException e){
            e.printStackTrace();
            throw new CommonException();
        }
    }

    /**
     * Same pattern as powerOn; nothing here ties the order of power, open and close calls
     * together.
     */
    public synchronized int powerOff() throws CommonException {
        try {
            Class managerClzz = Class.forName(PACKAGE_NAME);
            Object manager = mContext.getSystemService(SERVICE_NAME);
            Method method = managerClzz.getMethod("powerOff");
            Integer result =  (Integer) method.invoke(manager);
            return result != null?result.intValue():-1;
        }catch (ClassNotFoundException e){
            e.printStackTrace();
            throw new InternalErrorException();
        }catch (NoSuchMethodException e){
            e.printStackTrace();
            throw new InternalErrorException();
        }catch (IllegalAccessException e){
            e.printStackTrace();
            throw new InternalErrorException();
        }catch (IllegalArgumentException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        }catch (NullPointerException e){
            e.printStackTrace();
            throw new InternalErrorException();
        }catch (InvocationTargetException e){
            e.printStackTrace();
            throw new CommonException();
        }
    }

}
