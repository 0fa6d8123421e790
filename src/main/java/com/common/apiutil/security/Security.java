/*
 * Each public method calls the same-named method on the object that getSystemService("security")
 * returns. It finds that method by reflection on a class that it loads by name on every call. The
 * constructor calls SystemUtil.releaseReflectionLimit before any of these lookups can run. All
 * methods are synchronized on the instance, so calls through one object never overlap. Lookup and
 * access failures become InternalErrorException. Exceptions thrown inside the service become
 * CommonException, except in getTamperIoStatus, which uses InternalErrorException.
 */
package com.common.apiutil.security;

import android.content.Context;

import com.common.apiutil.CommonException;
import com.common.apiutil.InternalErrorException;
import com.common.apiutil.util.SystemUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

// Wraps the vendor "security" system service, whose manager class is reached by reflection.
public class Security{
	
	/**
	 * Used only to fetch the service object at each call; no method keeps that object between
	 * calls.
	 */
	private Context mContext;
	/**
	 * Fully qualified class name handed to Class.forName; getMethod is resolved against this
	 * class, not against the runtime class of the service object.
	 */
	private static final String PACKAGE_NAME = "com.common.sdk.security.SecurityServiceManager";
	private static final String SERVICE_NAME = "security";
	
	public Security(Context context){
		mContext = context;
		// Runs once per instance, before any getMethod lookup in the methods below, so every later
		// reflective call follows it.
		SystemUtil.releaseReflectionLimit();
	}
	public synchronized byte[] getAttackRTCTime() throws CommonException{
		Class mySecurity;
		try {
			mySecurity = Class.forName(PACKAGE_NAME);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		}
		// The service object is looked up again on every call; the method found on the manager
		// class is then invoked on it.
		Object instance = mContext.getSystemService(SERVICE_NAME);
		Method mySecurityMethod;
		try {
			mySecurityMethod = mySecurity.getMethod("getAttackRTCTime", new Class[]{});
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		}
		try {
			// The cast assumes the service method returns byte[]; a null return passes through to
			// the caller unchanged.
			byte[] attack_rtc_time = (byte[])mySecurityMethod.invoke(instance, new Object[]{});
			return attack_rtc_time;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (InvocationTargetException e){
			// An InvocationTargetException means the service method itself threw; the cause is not
			// attached to the new CommonException.
			CommonException e2 = new CommonException();
			throw e2;
		}
	}
	
	 public synchronized byte[] getAttackStatus() throws CommonException {
		Class mySecurity;
		try {
			mySecurity = Class.forName(PACKAGE_NAME);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		}
		Object instance = mContext.getSystemService(SERVICE_NAME);
		Method mySecurityMethod;
		try {
			mySecurityMethod = mySecurity.getMethod("getAttackStatus", new Class[]{});
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		}
		try {
			byte[] attack_status = (byte[])mySecurityMethod.invoke(instance, new Object[]{});
			return attack_status;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (InvocationTargetException e){
			CommonException e2 = new CommonException();
			throw e2;
		}
	}
	 
	 public synchronized int setBpkBeepEnable(int enable) throws CommonException {
		Class mySecurity;
		try {
			mySecurity = Class.forName(PACKAGE_NAME);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		}
		Object instance = mContext.getSystemService(SERVICE_NAME);
		Method mySecurityMethod;
		try {
			mySecurityMethod = mySecurity.getMethod("setBpkBeepEnable", new Class[]{int.class});
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		}
		try {
			// The int argument is boxed into the Object[] for invoke, and the Integer result is
			// unboxed on return; for example, a service result of 0 returns 0, while null returns
			// -1.
			Integer beep = ((Integer)mySecurityMethod.invoke(instance, new Object[]{enable}));
			return beep != null ? beep : -1;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (InvocationTargetException e){
			CommonException e2 = new CommonException();
			throw e2;
		}
	}
	 
	 public synchronized int setBeepEnable(int enable) throws CommonException {
		Class mySecurity;
		try {
			mySecurity = Class.forName(PACKAGE_NAME);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		}
		Object instance = mContext.getSystemService(SERVICE_NAME);
		Method mySecurityMethod;
		try {
			mySecurityMethod = mySecurity.getMethod("setBeepEnable", new Class[]{int.class});
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		}
		try {
			 // Same mapping as setBpkBeepEnable: a null result from the service becomes -1, any
			 // other value is returned as is.
			 Integer beep = ((Integer)mySecurityMethod.invoke(instance, new Object[]{enable}));
			 return beep != null? beep : -1;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (InvocationTargetException e){
			CommonException e2 = new CommonException();
			throw e2;
		}
	}
	 
	 public synchronized byte[] getTamperIoStatus() throws CommonException {
		Class mySecurity;
		try {
			mySecurity = Class.forName(PACKAGE_NAME);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		}
		Object instance = mContext.getSystemService(SERVICE_NAME);
		Method mySecurityMethod;
		try {
			mySecurityMethod = mySecurity.getMethod("getTamperIoStatus", new Class[]{});
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		}
		try {
			byte[] tamperIo_status = (byte[])mySecurityMethod.invoke(instance, new Object[]{});
			return tamperIo_status;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (InvocationTargetException e){
			// Unlike the other four methods, a failure inside the service surfaces here as
			// InternalErrorException, so callers catching only CommonException see a different
			// type.
			InternalErrorException e2 = new InternalErrorException();
			throw e2;
		}
	}
}
