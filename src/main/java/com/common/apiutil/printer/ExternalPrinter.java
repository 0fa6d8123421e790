/*
 * Reaches a printer service through the Android context. Each public method loads the class
 * com.common.sdk.externalPrint.ExternalPrinterServiceManager by name, fetches the "extprint"
 * system service from the stored Context, and finds a method with matching parameter types; for
 * every method except getStatus, that service method has the same name. It then invokes that
 * method on the service object. Nothing is cached between calls, so each call repeats the class
 * load, the service lookup and the method lookup. Every method is synchronized on the instance, so
 * calls made through one ExternalPrinter run one at a time. The caught reflection exceptions are
 * printed, not rethrown, after which int methods return -1, String methods null and void methods
 * simply return.
 */
package com.common.apiutil.printer;

import android.content.Context;
import android.graphics.Bitmap;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Forwards each call by reflection to the "extprint" system service.
 */
public class ExternalPrinter {

	/**
	 * The only state the class holds; every method uses it solely to fetch the "extprint" system
	 * service, which is looked up afresh on each call rather than kept in a field.
	 */
	private Context mContext;

	/**
	 * Stores the context exactly as given, with no null check; every later method calls
	 * getSystemService on it.
	 */
	public ExternalPrinter(Context context) {
		mContext = context;
	}

	/**
	 * The ints are boxed by invoke and matched against openDevice(int, int); the lookup must use
	 * int.class, since Integer.class would find no such method. The fallback -1 is returned when
	 * invoke throws one of the caught types. For example, an exception thrown inside the service
	 * arrives as InvocationTargetException, is printed, and control falls through to return -1.
	 */
	public synchronized int openDevice(int mode, int port){
		Class cls = null;
		// The class is resolved by its fully qualified name on every call; a
		// ClassNotFoundException is printed and leaves cls null.
		try {cls = Class.forName("com.common.sdk.externalPrint.ExternalPrinterServiceManager");} catch (ClassNotFoundException e) {e.printStackTrace();}

		// getSystemService with a custom name returns a plain Object, which is used only as the
		// receiver for invoke and is never cast to the manager type.
		Object object = mContext.getSystemService("extprint");

		Method method = null;
		// getMethod finds only public methods, inherited ones included, and needs the exact
		// parameter types; a NoSuchMethodException is printed and leaves method null.
		try {method = cls.getMethod("openDevice", int.class, int.class);}catch (NoSuchMethodException e){e.printStackTrace();}

		// The Integer cast comes before unboxing to int, so the service method must return int or
		// Integer for the cast to succeed.
		try {return (Integer) method.invoke(object,mode,port);}
		catch (IllegalArgumentException e) {e.printStackTrace();}
		catch (IllegalAccessException e) {e.printStackTrace();}
		catch (InvocationTargetException e) {e.printStackTrace();}

		// Reached only after invoke throws IllegalArgumentException, IllegalAccessException or
		// InvocationTargetException.
		return -1;
	}

	/**
	 * Same path as openDevice, but with an empty parameter list, so only a no-argument
	 * closeDevice() on the service matches.
	 */
	public synchronized int closeDevice(){
		Class cls = null;
		try {cls = Class.forName("com.common.sdk.externalPrint.ExternalPrinterServiceManager");} catch (ClassNotFoundException e) {e.printStackTrace();}

		Object object = mContext.getSystemService("extprint");

		Method method = null;
		try {method = cls.getMethod("closeDevice");}catch (NoSuchMethodException e){e.printStackTrace();}

		try {return (Integer) method.invoke(object);}
		catch (IllegalArgumentException e) {e.printStackTrace();}
		catch (IllegalAccessException e) {e.printStackTrace();}
		catch (InvocationTargetException e) {e.printStackTrace();}

		return -1;
	}

	/**
	 * Invokes the service's checkStatus, not a method named getStatus, so it makes the same
	 * reflective call as checkStatus further down and returns the same value, or -1 after a caught
	 * failure.
	 */
	public synchronized int getStatus(){
		Class cls = null;
		try {cls = Class.forName("com.common.sdk.externalPrint.ExternalPrinterServiceManager");} catch (ClassNotFoundException e) {e.printStackTrace();}

		Object object = mContext.getSystemService("extprint");

		Method method = null;
		try {method = cls.getMethod("checkStatus");}catch (NoSuchMethodException e){e.printStackTrace();}

		try {return (Integer)method.invoke(object);}
		catch (IllegalArgumentException e) {e.printStackTrace();}
		catch (IllegalAccessException e) {e.printStackTrace();}
		catch (InvocationTargetException e) {e.printStackTrace();}

		return -1;
	}

	/**
	 * Because byte[] is not an Object[], Java wraps firmware as the single element of invoke's
	 * argument array instead of spreading it out, which matches upgrade(byte[]). The array is
	 * passed by reference and is not copied here.
	 */
	public synchronized int upgrade(byte[] firmware){
		Class cls = null;
		try {cls = Class.forName("com.common.sdk.externalPrint.ExternalPrinterServiceManager");} catch (ClassNotFoundException e) {e.printStackTrace();}

		Object object = mContext.getSystemService("extprint");

		Method method = null;
		try {method = cls.getMethod("upgrade",byte[].class);}catch (NoSuchMethodException e){e.printStackTrace();}

		try {return (Integer) method.invoke(object,firmware);}
		catch (IllegalArgumentException e) {e.printStackTrace();}
		catch (IllegalAccessException e) {e.printStackTrace();}
		catch (InvocationTargetException e) {e.printStackTrace();}

		return -1;
	}

	/**
	 * Returns the service's String unchanged after a (String) cast.
	 */
	public synchronized String getBootloaderVersion(){
		Class cls = null;
		try {cls = Class.forName("com.common.sdk.externalPrint.ExternalPrinterServiceManager");} catch (ClassNotFoundException e) {e.printStackTrace();}

		Object object = mContext.getSystemService("extprint");

		Method method = null;
		try {method = cls.getMethod("getBootloaderVersion");}catch (NoSuchMethodException e){e.printStackTrace();}

		// Declared before the try so that it can still be returned after a caught failure, in
		// which case it is null; callers must handle a null version.
		String version = null;
		try {version = (String) method.invoke(object);}
		catch (IllegalArgumentException e) {e.printStackTrace();}
		catch (IllegalAccessException e) {e.printStackTrace();}
		catch (InvocationTargetException e) {e.printStackTrace();}

		return version;
	}


	/**
	 * Same pattern as getBootloaderVersion: a String cast of the invoke result, with null left in
	 * place when one of the three exception types is caught.
	 */
	public synchronized String getAppVersion(){
		Class cls = null;
		try {cls = Class.forName("com.common.sdk.externalPrint.ExternalPrinterServiceManager");} catch (ClassNotFoundException e) {e.printStackTrace();}

		Object object = mContext.getSystemService("extprint");

		Method method = null;
		try {method = cls.getMethod("getAppVersion");}catch (NoSuchMethodException e){e.printStackTrace();}

		String version = null;
		try {version = (String)method.invoke(object);}
		catch (IllegalArgumentException e) {e.printStackTrace();}
		catch (IllegalAccessException e) {e.printStackTrace();}
		catch (InvocationTargetException e) {e.printStackTrace();}

		return version;
	}

	/**
	 * Forwards a no-argument loadKernel call and returns its int result, or -1 after a caught
	 * reflection failure.
	 */
	public synchronized int loadKernel(){
		Class cls = null;
		try {cls = Class.forName("com.common.sdk.externalPrint.ExternalPrinterServiceManager");} catch (ClassNotFoundException e) {e.printStackTrace();}

		Object object = mContext.getSystemService("extprint");

		Method method = null;
		try {method = cls.getMethod("loadKernel");}catch (NoSuchMethodException e){e.printStackTrace();}

		try {return (Integer) method.invoke(object);}
		catch (IllegalArgumentException e) {e.printStackTrace();}
		catch (IllegalAccessException e) {e.printStackTrace();}
		catch (InvocationTargetException e) {e.printStackTrace();}

		return -1;
	}

	/**
	 * Returns the service's int result unboxed; the -1 fallback covers only the three exception
	 * types caught around invoke.
	 */
	public synchronized int getKey(){
		Class cls = null;
		try {cls = Class.forName("com.common.sdk.externalPrint.ExternalPrinterServiceManager");} catch (ClassNotFoundException e) {e.printStackTrace();}

		Object object = mContext.getSystemService("extprint");

		Method method = null;
		try {method = cls.getMethod("getKey");}catch (NoSuchMethodException e){e.printStackTrace();}

		try {return (Integer) method.invoke(object);}
		catch (IllegalArgumentException e) {e.printStackTrace();}
		catch (IllegalAccessException e) {e.printStackTrace();}
		catch (InvocationTargetException e) {e.printStackTrace();}

		return -1;
	}


	/**
	 * No-argument forward to clearKey with the same int and -1 handling as getKey.
	 */
	public synchronized int clearKey(){
		Class cls = null;
		try {cls = Class.forName("com.common.sdk.externalPrint.ExternalPrinterServiceManager");} catch (ClassNotFoundException e) {e.printStackTrace();}

		Object object = mContext.getSystemService("extprint");

		Method method = null;
		try {method = cls.getMethod("clearKey");}catch (NoSuchMethodException e){e.printStackTrace();}

		try {return (Integer) method.invoke(object);}
		catch (IllegalArgumentException e) {e.printStackTrace();}
		catch (IllegalAccessException e) {e.printStackTrace();}
		catch (InvocationTargetException e) {e.printStackTrace();}

		return -1;
	}


	/**
	 * The result is an int, not a boolean, so the caller reads the service's code directly; -1
	 * here marks a caught failure.
	 */
	public synchronized int isEmptyKey(){
		Class cls = null;
		try {cls = Class.forName("com.common.sdk.externalPrint.ExternalPrinterServiceManager");} catch (ClassNotFoundException e) {e.printStackTrace();}

		Object object = mContext.getSystemService("extprint");

		Method method = null;
		try {method = cls.getMethod("isEmptyKey");}catch (NoSuchMethodException e){e.printStackTrace();}

		try {return (Integer) method.invoke(object);}
		catch (IllegalArgumentException e) {e.printStackTrace();}
		catch (IllegalAccessException e) {e.printStackTrace();}
		catch (InvocationTargetException e) {e.printStackTrace();}

		return -1;
	}


	/**
	 * The value is boxed and passed through unchanged; no range check happens at this layer.
	 */
	public synchronized int setLed(int value){
		Class cls = null;
		try {cls = Class.forName("com.common.sdk.externalPrint.ExternalPrinterServiceManager");} catch (ClassNotFoundException e) {e.printStackTrace();}

		Object object = mContext.getSystemService("extprint");

		Method method = null;
		try {method = cls.getMethod("setLed",int.class);}catch (NoSuchMethodException e){e.printStackTrace();}

		try {return (Integer) method.invoke(object,value);}
		catch (IllegalArgumentException e) {e.printStackTrace();}
		catch (IllegalAccessException e) {e.printStackTrace();}
		catch (InvocationTargetException e) {e.printStackTrace();}

		return -1;
	}

	/**
	 * Same single-int forward as setLed, aimed at the service's setBeep(int).
	 */
	public synchronized int setBeep(int value){
		Class cls = null;
		try {cls = Class.forName("com.common.sdk.externalPrint.ExternalPrinterServiceManager");} catch (ClassNotFoundException e) {e.printStackTrace();}

		Object object = mContext.getSystemService("extprint");

		Method method = null;
		try {method = cls.getMethod("setBeep",int.class);}catch (NoSuchMethodException e){e.printStackTrace();}

		try {return (Integer) method.invoke(object,value);}
		catch (IllegalArgumentException e) {e.printStackTrace();}
		catch (IllegalAccessException e) {e.printStackTrace();}
		catch (InvocationTargetException e) {e.printStackTrace();}

		return -1;
	}



	/**
	 * The six arguments are matched in order against transmit(int, int, byte[], int, byte[],
	 * int[]). The lengths travel separately, and this method never compares sendLen with
	 * sendData.length or recvLen with recvData. Both arrays are passed by reference, not copied,
	 * so the service method receives the caller's own recvData and recvLen objects.
	 */
	public synchronized int transmit(int command,int arg,byte[] sendData,int sendLen,byte[] recvData,int[] recvLen){
		Class cls = null;
		try {cls = Class.forName("com.common.sdk.externalPrint.ExternalPrinterServiceManager");} catch (ClassNotFoundException e) {e.printStackTrace();}

		Object object = mContext.getSystemService("extprint");

		Method method = null;
		try {method = cls.getMethod("transmit",int.class,int.class,byte[].class,int.class,
				byte[].class,int[].class);}catch (NoSuchMethodException e){e.printStackTrace();}

		// Because several arguments are given, invoke's varargs array holds each one as its own
		// element, byte[] and int[] arrays included.
		try {return (Integer) method.invoke(object,command,arg,sendData,sendLen,recvData,recvLen);}
		catch (IllegalArgumentException e) {e.printStackTrace();}
		catch (IllegalAccessException e) {e.printStackTrace();}
		catch (InvocationTargetException e) {e.printStackTrace();}

		return -1;
	}

	/**
	 * Passes copies, threshold and pixels straight to drawBmp256(int, int, byte[]); the pixel
	 * buffer size and the threshold range are not checked here.
	 */
	public synchronized int drawBmp256(int copies,int threshold,byte[] pixels){
		Class cls = null;
		try {cls = Class.forName("com.common.sdk.externalPrint.ExternalPrinterServiceManager");} catch (ClassNotFoundException e) {e.printStackTrace();}

		Object object = mContext.getSystemService("extprint");

		Method method = null;
		try {method = cls.getMethod("drawBmp256",int.class,int.class,byte[].class);}catch (NoSuchMethodException e){e.printStackTrace();}

		try {return (Integer) method.invoke(object,copies,threshold,pixels);}
		catch (IllegalArgumentException e) {e.printStackTrace();}
		catch (IllegalAccessException e) {e.printStackTrace();}
		catch (InvocationTargetException e) {e.printStackTrace();}

		return -1;
	}

	/**
	 * Unlike the int methods, the result is cast to Long and returned as long, so the service
	 * method must return long or Long. Both arrays are passed as given; output is neither
	 * allocated nor sized here.
	 */
	public synchronized long bmpConvertTo256(byte[] input,byte[] output){
		Class cls = null;
		try {cls = Class.forName("com.common.sdk.externalPrint.ExternalPrinterServiceManager");} catch (ClassNotFoundException e) {e.printStackTrace();}

		Object object = mContext.getSystemService("extprint");

		Method method = null;
		try {method = cls.getMethod("bmpConvertTo256",byte[].class,byte[].class);}catch (NoSuchMethodException e){e.printStackTrace();}

		try {return (Long) method.invoke(object,input,output);}
		catch (IllegalArgumentException e) {e.printStackTrace();}
		catch (IllegalAccessException e) {e.printStackTrace();}
		catch (InvocationTargetException e) {e.printStackTrace();}

		// The int literal -1 widens to -1L for the long return type.
		return -1;
	}



	/**
	 * invoke's return value is discarded and a caught failure is only printed, so the caller
	 * cannot tell whether start reached the service.
	 */
	public synchronized void start(){
		Class cls = null;
		try {cls = Class.forName("com.common.sdk.externalPrint.ExternalPrinterServiceManager");} catch (ClassNotFoundException e) {e.printStackTrace();}

		Object object = mContext.getSystemService("extprint");

		Method method = null;
		try {method = cls.getMethod("start");}catch (NoSuchMethodException e){e.printStackTrace();}

		try { method.invoke(object);}
		catch (IllegalArgumentException e) {e.printStackTrace();}
		catch (IllegalAccessException e) {e.printStackTrace();}
		catch (InvocationTargetException e) {e.printStackTrace();}

	}

	/**
	 * Same no-argument, no-result forward as start, aimed at the service's stop method.
	 */
	public synchronized void stop(){
		Class cls = null;
		try {cls = Class.forName("com.common.sdk.externalPrint.ExternalPrinterServiceManager");} catch (ClassNotFoundException e) {e.printStackTrace();}

		Object object = mContext.getSystemService("extprint");

		Method method = null;
		try {method = cls.getMethod("stop");}catch (NoSuchMethodException e){e.printStackTrace();}

		try { method.invoke(object);}
		catch (IllegalArgumentException e) {e.printStackTrace();}
		catch (IllegalAccessException e) {e.printStackTrace();}
		catch (InvocationTargetException e) {e.printStackTrace();}

	}

	/**
	 * Same no-argument, no-result forward as start, aimed at the service's reset method.
	 */
	public synchronized void reset(){
		Class cls = null;
		try {cls = Class.forName("com.common.sdk.externalPrint.ExternalPrinterServiceManager");} catch (ClassNotFoundException e) {e.printStackTrace();}

		Object object = mContext.getSystemService("extprint");

		Method method = null;
		try {method = cls.getMethod("reset");}catch (NoSuchMethodException e){e.printStackTrace();}

		try { method.invoke(object);}
		catch (IllegalArgumentException e) {e.printStackTrace();}
		catch (IllegalAccessException e) {e.printStackTrace();}
		catch (InvocationTargetException e) {e.printStackTrace();}

	}

	/**
	 * Makes the same reflective call as getStatus; both return the service's checkStatus value, or
	 * -1 after a caught failure.
	 */
	public synchronized int checkStatus(){
		Class cls = null;
		try {cls = Class.forName("com.common.sdk.externalPrint.ExternalPrinterServiceManager");} catch (ClassNotFoundException e) {e.printStackTrace();}

		Object object = mContext.getSystemService("extprint");

		Method method = null;
		try {method = cls.getMethod("checkStatus");}catch (NoSuchMethodException e){e.printStackTrace();}

		try {return (Integer) method.invoke(object);}
		catch (IllegalArgumentException e) {e.printStackTrace();}
		catch (IllegalAccessException e) {e.printStackTrace();}
		catch (InvocationTargetException e) {e.printStackTrace();}

		return -1;
	}

	/**
	 * Passes value unchanged to setAlgorithm(int); any result the service returns is dropped.
	 */
	public synchronized void setAlgorithm(int value) {
		Class cls = null;
		try {cls = Class.forName("com.common.sdk.externalPrint.ExternalPrinterServiceManager");} catch (ClassNotFoundException e) {e.printStackTrace();}

		Object object = mContext.getSystemService("extprint");

		Method method = null;
		try {method = cls.getMethod("setAlgorithm",int.class);}catch (NoSuchMethodException e){e.printStackTrace();}

		try {method.invoke(object,value);}
		catch (IllegalArgumentException e) {e.printStackTrace();}
		catch (IllegalAccessException e) {e.printStackTrace();}
		catch (InvocationTargetException e) {e.printStackTrace();}
	}

	/**
	 * Forwards algin unchanged; getMethod must find a service method named exactly setAlgin taking
	 * an int.
	 */
	public synchronized void setAlgin(int algin){
		Class cls = null;
		try {cls = Class.forName("com.common.sdk.externalPrint.ExternalPrinterServiceManager");} catch (ClassNotFoundException e) {e.printStackTrace();}

		Object object = mContext.getSystemService("extprint");

		Method method = null;
		try {method = cls.getMethod("setAlgin",int.class);}catch (NoSuchMethodException e){e.printStackTrace();}

		try {method.invoke(object,algin);}
		catch (IllegalArgumentException e) {e.printStackTrace();}
		catch (IllegalAccessException e) {e.printStackTrace();}
		catch (InvocationTargetException e) {e.printStackTrace();}
	}

	/**
	 * Single-int forward to setGray, with no range check and no result returned to the caller.
	 */
	public synchronized void setGray(int gray){
		Class cls = null;
		try {cls = Class.forName("com.common.sdk.externalPrint.ExternalPrinterServiceManager");} catch (ClassNotFoundException e) {e.printStackTrace();}

		Object object = mContext.getSystemService("extprint");

		Method method = null;
		try {method = cls.getMethod("setGray",int.class);}catch (NoSuchMethodException e){e.printStackTrace();}

		try {method.invoke(object,gray);}
		catch (IllegalArgumentException e) {e.printStackTrace();}
		catch (IllegalAccessException e) {e.printStackTrace();}
		catch (InvocationTargetException e) {e.printStackTrace();}
	}


	/**
	 * Passes val straight to walkPaper(int); the call is synchronized like the rest, so it cannot
	 * interleave with another call on this instance.
	 */
	public synchronized void walkPaper(int val){
		Class cls = null;
		try {cls = Class.forName("com.common.sdk.externalPrint.ExternalPrinterServiceManager");} catch (ClassNotFoundException e) {e.printStackTrace();}

		Object object = mContext.getSystemService("extprint");

		Method method = null;
		try {method = cls.getMethod("walkPaper",int.class);}catch (NoSuchMethodException e){e.printStackTrace();}

		try {method.invoke(object,val);}
		catch (IllegalArgumentException e) {e.printStackTrace();}
		catch (IllegalAccessException e) {e.printStackTrace();}
		catch (InvocationTargetException e) {e.printStackTrace();}
	}


	/**
	 * Single-int forward to setLeftIndent; the indent is not validated here.
	 */
	public synchronized void setLeftIndent(int indent){
		Class cls = null;
		try {cls = Class.forName("com.common.sdk.externalPrint.ExternalPrinterServiceManager");} catch (ClassNotFoundException e) {e.printStackTrace();}

		Object object = mContext.getSystemService("extprint");

		Method method = null;
		try {method = cls.getMethod("setLeftIndent",int.class);}catch (NoSuchMethodException e){e.printStackTrace();}

		try {method.invoke(object,indent);}
		catch (IllegalArgumentException e) {e.printStackTrace();}
		catch (IllegalAccessException e) {e.printStackTrace();}
		catch (InvocationTargetException e) {e.printStackTrace();}
	}

	/**
	 * Single-int forward to setLineSpace; the space value is not validated here.
	 */
	public synchronized void setLineSpace(int space){
		Class cls = null;
		try {cls = Class.forName("com.common.sdk.externalPrint.ExternalPrinterServiceManager");} catch (ClassNotFoundException e) {e.printStackTrace();}

		Object object = mContext.getSystemService("extprint");

		Method method = null;
		try {method = cls.getMethod("setLineSpace",int.class);}catch (NoSuchMethodException e){e.printStackTrace();}

		try {method.invoke(object,space);}
		catch (IllegalArgumentException e) {e.printStackTrace();}
		catch (IllegalAccessException e) {e.printStackTrace();}
		catch (InvocationTargetException e) {e.printStackTrace();}
	}

	/**
	 * The lookup needs boolean.class. invoke boxes bold to Boolean, and reflection unboxes it for
	 * the service's boolean parameter.
	 */
	public synchronized void setBold(boolean bold){
		Class cls = null;
		try {cls = Class.forName("com.common.sdk.externalPrint.ExternalPrinterServiceManager");} catch (ClassNotFoundException e) {e.printStackTrace();}

		Object object = mContext.getSystemService("extprint");

		Method method = null;
		try {method = cls.getMethod("setBold",boolean.class);}catch (NoSuchMethodException e){e.printStackTrace();}

		try {method.invoke(object,bold);}
		catch (IllegalArgumentException e) {e.printStackTrace();}
		catch (IllegalAccessException e) {e.printStackTrace();}
		catch (InvocationTargetException e) {e.printStackTrace();}

	}


	/**
	 * Same boolean forward as setBold, aimed at setItalic(boolean).
	 */
	public synchronized void setItalic(boolean italic){
		Class cls = null;
		try {cls = Class.forName("com.common.sdk.externalPrint.ExternalPrinterServiceManager");} catch (ClassNotFoundException e) {e.printStackTrace();}

		Object object = mContext.getSystemService("extprint");

		Method method = null;
		try {method = cls.getMethod("setItalic",boolean.class);}catch (NoSuchMethodException e){e.printStackTrace();}

		try {method.invoke(object,italic);}
		catch (IllegalArgumentException e) {e.printStackTrace();}
		catch (IllegalAccessException e) {e.printStackTrace();}
		catch (InvocationTargetException e) {e.printStackTrace();}

	}

	/**
	 * Same boolean forward as setBold, aimed at the service's setThripleHeight(boolean).
	 */
	public synchronized void setThripleHeight(boolean thriple){
		Class cls = null;
		try {cls = Class.forName("com.common.sdk.externalPrint.ExternalPrinterServiceManager");} catch (ClassNotFoundException e) {e.printStackTrace();}

		Object object = mContext.getSystemService("extprint");

		Method method = null;
		try {method = cls.getMethod("setThripleHeight",boolean.class);}catch (NoSuchMethodException e){e.printStackTrace();}

		try {method.invoke(object,thriple);}
		catch (IllegalArgumentException e) {e.printStackTrace();}
		catch (IllegalAccessException e) {e.printStackTrace();}
		catch (InvocationTargetException e) {e.printStackTrace();}

	}


	/**
	 * Looked up with Bitmap.class and boolean.class. The Bitmap reference is passed as given, so a
	 * null logo reaches the service unchanged.
	 */
	public synchronized void printLogo(Bitmap logo,boolean logo_recentering){
		Class cls = null;
		try {cls = Class.forName("com.common.sdk.externalPrint.ExternalPrinterServiceManager");} catch (ClassNotFoundException e) {e.printStackTrace();}

		Object object = mContext.getSystemService("extprint");

		Method method = null;
		try {method = cls.getMethod("printLogo",Bitmap.class,boolean.class);}catch (NoSuchMethodException e){e.printStackTrace();}

		try {method.invoke(object,logo,logo_recentering);}
		catch (IllegalArgumentException e) {e.printStackTrace();}
		catch (IllegalAccessException e) {e.printStackTrace();}
		catch (InvocationTargetException e) {e.printStackTrace();}

	}

	/**
	 * Both ints are passed in the declared order, code then dis, to match searchMark(int, int).
	 */
	public synchronized void searchMark(int code,int dis){
		Class cls = null;
		try {cls = Class.forName("com.common.sdk.externalPrint.ExternalPrinterServiceManager");} catch (ClassNotFoundException e) {e.printStackTrace();}

		Object object = mContext.getSystemService("extprint");

		Method method = null;
		try {method = cls.getMethod("searchMark",int.class,int.class);}catch (NoSuchMethodException e){e.printStackTrace();}

		try {method.invoke(object,code,dis);}
		catch (IllegalArgumentException e) {e.printStackTrace();}
		catch (IllegalAccessException e) {e.printStackTrace();}
		catch (InvocationTargetException e) {e.printStackTrace();}

	}


	/**
	 * The key string is passed as given. Whatever the service's checkPrintAuth returns is dropped,
	 * so this wrapper gives the caller no outcome.
	 */
	public synchronized void checkPrintAuth(String key){
		Class cls = null;
		try {cls = Class.forName("com.common.sdk.externalPrint.ExternalPrinterServiceManager");} catch (ClassNotFoundException e) {e.printStackTrace();}

		Object object = mContext.getSystemService("extprint");

		Method method = null;
		try {method = cls.getMethod("checkPrintAuth",String.class);}catch (NoSuchMethodException e){e.printStackTrace();}

		try {method.invoke(object,key);}
		catch (IllegalArgumentException e) {e.printStackTrace();}
		catch (IllegalAccessException e) {e.printStackTrace();}
		catch (InvocationTargetException e) {e.printStackTrace();}

	}

	/**
	 * Arguments go in the order (int, String) to match the getMethod parameter list. For example,
	 * passing them in the order (string, offset) would make invoke throw IllegalArgumentException,
	 * which is printed.
	 */
	public synchronized void addStringOffset(int offset,String string){
		Class cls = null;
		try {cls = Class.forName("com.common.sdk.externalPrint.ExternalPrinterServiceManager");} catch (ClassNotFoundException e) {e.printStackTrace();}

		Object object = mContext.getSystemService("extprint");

		Method method = null;
		try {method = cls.getMethod("addStringOffset",int.class,String.class);}catch (NoSuchMethodException e){e.printStackTrace();}

		try {method.invoke(object,offset,string);}
		catch (IllegalArgumentException e) {e.printStackTrace();}
		catch (IllegalAccessException e) {e.printStackTrace();}
		catch (InvocationTargetException e) {e.printStackTrace();}

	}

	/**
	 * This class keeps no text buffer. addString, addStringOffset, endLine and printString each
	 * forward exactly one call, so any text held between them lives in the service object.
	 */
	public synchronized void endLine(){
		Class cls = null;
		try {cls = Class.forName("com.common.sdk.externalPrint.ExternalPrinterServiceManager");} catch (ClassNotFoundException e) {e.printStackTrace();}

		Object object = mContext.getSystemService("extprint");

		Method method = null;
		try {method = cls.getMethod("endLine");}catch (NoSuchMethodException e){e.printStackTrace();}

		try {method.invoke(object);}
		catch (IllegalArgumentException e) {e.printStackTrace();}
		catch (IllegalAccessException e) {e.printStackTrace();}
		catch (InvocationTargetException e) {e.printStackTrace();}

	}

	/**
	 * Forwards auth and key in the order (int, String), as the lookup declares; the key is passed
	 * as given.
	 */
	public synchronized void setPrintAuthLevel(int auth,String key){
		Class cls = null;
		try {cls = Class.forName("com.common.sdk.externalPrint.ExternalPrinterServiceManager");} catch (ClassNotFoundException e) {e.printStackTrace();}

		Object object = mContext.getSystemService("extprint");

		Method method = null;
		try {method = cls.getMethod("setPrintAuthLevel",int.class,String.class);}catch (NoSuchMethodException e){e.printStackTrace();}

		try {method.invoke(object,auth,key);}
		catch (IllegalArgumentException e) {e.printStackTrace();}
		catch (IllegalAccessException e) {e.printStackTrace();}
		catch (InvocationTargetException e) {e.printStackTrace();}

	}

	/**
	 * Passes str by reference to addString(String); a null str is handed to the service unchanged.
	 */
	public synchronized void addString(String str){
		Class cls = null;
		try {cls = Class.forName("com.common.sdk.externalPrint.ExternalPrinterServiceManager");} catch (ClassNotFoundException e) {e.printStackTrace();}

		Object object = mContext.getSystemService("extprint");

		Method method = null;
		try {method = cls.getMethod("addString",String.class);}catch (NoSuchMethodException e){e.printStackTrace();}

		try {method.invoke(object,str);}
		catch (IllegalArgumentException e) {e.printStackTrace();}
		catch (IllegalAccessException e) {e.printStackTrace();}
		catch (InvocationTargetException e) {e.printStackTrace();}
	}

	/**
	 * No-argument forward; any text queued by earlier addString calls is held and handled only on
	 * the service side.
	 */
	public synchronized void printString(){
		Class cls = null;
		try {cls = Class.forName("com.common.sdk.externalPrint.ExternalPrinterServiceManager");} catch (ClassNotFoundException e) {e.printStackTrace();}

		Object object = mContext.getSystemService("extprint");

		Method method = null;
		try {method = cls.getMethod("printString");}catch (NoSuchMethodException e){e.printStackTrace();}

		try {method.invoke(object);}
		catch (IllegalArgumentException e) {e.printStackTrace();}
		catch (IllegalAccessException e) {e.printStackTrace();}
		catch (InvocationTargetException e) {e.printStackTrace();}
	}


	/**
	 * Both dimensions are passed in the order (width, height) to enlargeFontSize(int, int), with
	 * no range check here.
	 */
	public synchronized void enlargeFontSize(int width,int height){
		Class cls = null;
		try {cls = Class.forName("com.common.sdk.externalPrint.ExternalPrinterServiceManager");} catch (ClassNotFoundException e) {e.printStackTrace();}

		Object object = mContext.getSystemService("extprint");

		Method method = null;
		try {method = cls.getMethod("enlargeFontSize",int.class,int.class);}catch (NoSuchMethodException e){e.printStackTrace();}

		try {method.invoke(object,width,height);}
		catch (IllegalArgumentException e) {e.printStackTrace();}
		catch (IllegalAccessException e) {e.printStackTrace();}
		catch (InvocationTargetException e) {e.printStackTrace();}
	}

	/**
	 * Single-int forward to setFontSize, separate from setTextSize below; each calls its own
	 * service method.
	 */
	public synchronized void setFontSize(int size){
		Class cls = null;
		try {cls = Class.forName("com.common.sdk.externalPrint.ExternalPrinterServiceManager");} catch (ClassNotFoundException e) {e.printStackTrace();}

		Object object = mContext.getSystemService("extprint");

		Method method = null;
		try {method = cls.getMethod("setFontSize",int.class);}catch (NoSuchMethodException e){e.printStackTrace();}

		try {method.invoke(object,size);}
		catch (IllegalArgumentException e) {e.printStackTrace();}
		catch (IllegalAccessException e) {e.printStackTrace();}
		catch (InvocationTargetException e) {e.printStackTrace();}
	}

	/**
	 * Single-int forward to setTextSize; the size is not validated at this layer.
	 */
	public synchronized void setTextSize(int size){
		Class cls = null;
		try {cls = Class.forName("com.common.sdk.externalPrint.ExternalPrinterServiceManager");} catch (ClassNotFoundException e) {e.printStackTrace();}

		Object object = mContext.getSystemService("extprint");

		Method method = null;
		try {method = cls.getMethod("setTextSize",int.class);}catch (NoSuchMethodException e){e.printStackTrace();}

		try {method.invoke(object,size);}
		catch (IllegalArgumentException e) {e.printStackTrace();}
		catch (IllegalAccessException e) {e.printStackTrace();}
		catch (InvocationTargetException e) {e.printStackTrace();}
	}

	/**
	 * The text is passed as given. Any value the service's measureText returns is discarded,
	 * because this wrapper returns void.
	 */
	public synchronized void measureText(String text){
		Class cls = null;
		try {cls = Class.forName("com.common.sdk.externalPrint.ExternalPrinterServiceManager");} catch (ClassNotFoundException e) {e.printStackTrace();}

		Object object = mContext.getSystemService("extprint");

		Method method = null;
		try {method = cls.getMethod("measureText",String.class);}catch (NoSuchMethodException e){e.printStackTrace();}

		try {method.invoke(object,text);}
		catch (IllegalArgumentException e) {e.printStackTrace();}
		catch (IllegalAccessException e) {e.printStackTrace();}
		catch (InvocationTargetException e) {e.printStackTrace();}
	}
}
