/*
 * Exposes an ID-card and contactless-card reader API by forwarding each call, through reflection,
 * to a reader object built from another installed package's code, and it decodes raw card records
 * locally. A constructor loads the reader class through a package context of the service package
 * and creates the target object. Both are stored in static fields that every method, static or
 * instance, then uses, so a constructor must run first and the most recent construction wins. Each
 * wrapper looks up the target method by name and parameter types on every call and invokes it:
 * those declaring CommonException turn target exceptions into local types, while most others print
 * the error and return null, false or -1. decodeIdCardBaseInfo slices a raw record into
 * fixed-width text fields and a photo block, picks a layout from the card-type character and
 * formats fields for display; only its nation step goes through the reader object, via isNumeric.
 */
package com.common.apiutil.idcard;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.common.apiutil.CommonException;
import com.common.apiutil.DeviceAlreadyOpenException;
import com.common.apiutil.DeviceNotFoundException;
import com.common.apiutil.DeviceNotOpenException;
import com.common.apiutil.NoClassObjectsException;
import com.common.apiutil.TimeoutException;
import com.common.apiutil.util.SystemUtil;
import com.common.entity.IdentityMsg;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IdCard {

	/**
	 * Reflected reader class, shared by all instances; it stays null until a constructor loads it,
	 * and then every wrapper's getMethod call throws NullPointerException.
	 */
	private static Class clazz;
	/**
	 * Target object that each wrapper invokes on; because it is static, constructing another
	 * IdCard replaces the target used by every existing instance and by the static methods.
	 */
	private static Object owner;

	/**
	 * These three fields hold big-endian lengths read from the first six bytes of the trimmed
	 * record by decodeIdCardBaseInfo, and each decode overwrites them.
	 */
	private static int contentLength;
	private static int fplength;
	private static int imageDatalength;

	/**
	 * Holds the last raw record accepted by decodeIdCardBaseInfo as the same array reference;
	 * records rejected for being null or for their length leave it unchanged.
	 */
	public static byte[] idcardData;

	/**
	 * Nation names indexed by the two-digit nation code minus one: code 01 gives index 0 汉, and
	 * code 98 gives index 97 外国血统. The array has 100 entries, and blank entries yield an empty
	 * nation string.
	 */
	private static String[] nation_list = { "汉", "蒙古", "回", "藏", "维吾尔", "苗", "彝",
			"壮", "布依", "朝鲜", "满", "侗", "瑶", "白", "土家", "哈尼", "哈萨克", "傣", "黎",
			"傈僳", "佤", "畲", "高山", "拉祜", "水", "东乡", "纳西", "景颇", "柯尔克孜", "土",
			"达斡尔", "仫佬", "羌", "布朗", "撒拉", "毛南", "仡佬", "锡伯", "阿昌", "普米",
			"塔吉克", "怒", "乌孜别克", "俄罗斯", "鄂温克", "德昂", "保安", "裕固", "京",
			"塔塔尔", "独龙", "鄂伦春", "赫哲", "门巴", "珞巴", "基诺", "", "", "穿青人",
			"\ue26f家人",
			"", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "",
			"其他", "外国血统", "", "" };

	public static final int READER_VID_SMALL = 1155;
	public static final int READER_PID_SMALL = 22352;

	public static final int READER_VID_BIG = 1024;
	public static final int READER_PID_BIG = 50010;

	public static final int READER_VID_WINDOWS = 10473;
	public static final int READER_PID_WINDOWS = 650;

	public static final int IDREADER_TYPE_UART = 0;
	public static final int IDREADER_TYPE_USB = 1;

	/**
	 * Builds the target from the service package's reader class, using a one-parameter constructor
	 * and the given context. Failures, including a missing service package, are only printed, so
	 * the object is created anyway. In that case clazz and owner keep whatever an earlier
	 * construction set, or null.
	 */
	public IdCard(Context context) {
		SystemUtil.releaseReflectionLimit();
		try {
			// Throws into its own catch below, so a missing service takes the same
			// print-and-continue path as a failed class lookup.
			if (!SystemUtil.isInstallServiceApk()) throw new PackageManager.NameNotFoundException("com.common.service");
			// CONTEXT_INCLUDE_CODE is what lets this context's class loader load the service's
			// classes; CONTEXT_IGNORE_SECURITY allows that code to be loaded regardless of the
			// security check.
			Context otherContext = context.createPackageContext(
					"com.common.service", Context.CONTEXT_INCLUDE_CODE
							| Context.CONTEXT_IGNORE_SECURITY);
			ClassLoader loader = otherContext.getClassLoader();
			// Writes the static field through this, so the new class replaces the one every
			// instance uses.
			this.clazz = loader.loadClass("com.telpo.tps550.api.idcard.IdCard");
			Constructor[] ctrs = clazz.getDeclaredConstructors();
			Constructor constructor = null;
			// Stops at the first declared constructor that takes exactly one parameter; Java
			// returns declared constructors in no particular order.
			for (int i = 0; i < ctrs.length; i++) {
				constructor = ctrs[i];
				if (constructor.getGenericParameterTypes().length == 1) {
					break;
				}
			}
			// The context is passed as that single argument, so the chosen constructor must accept
			// a Context.
			owner = constructor.newInstance(context);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Follows the same loading sequence as the context constructor, but passes the path string as
	 * the single constructor argument; the context only serves to reach the service package.
	 */
	public IdCard(Context context, String path) {
		SystemUtil.releaseReflectionLimit();
		try {
			if (!SystemUtil.isInstallServiceApk()) throw new PackageManager.NameNotFoundException("com.common.service");
			Context otherContext = context.createPackageContext(
					"com.common.service", Context.CONTEXT_INCLUDE_CODE
							| Context.CONTEXT_IGNORE_SECURITY);
			ClassLoader loader = otherContext.getClassLoader();
			this.clazz = loader
					.loadClass("com.common.apiutil.idcard.IdCard");
			Constructor[] ctrs = clazz.getDeclaredConstructors();
			Constructor constructor = null;
			for (int i = 0; i < ctrs.length; i++) {
				constructor = ctrs[i];
				if (constructor.getGenericParameterTypes().length == 1) {
					break;
				}
			}
			owner = constructor.newInstance(path);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passes type first and context second to a two-parameter target constructor. Unlike the other
	 * constructors, an exception thrown inside the target constructor is translated by
	 * throwException and rethrown, so this constructor can fail with a CommonException subtype.
	 */
	public IdCard(int type, Context context) throws CommonException {
		SystemUtil.releaseReflectionLimit();
		try {
			if (!SystemUtil.isInstallServiceApk()) throw new PackageManager.NameNotFoundException("com.common.service");
			Context otherContext = context.createPackageContext(
					"com.common.service", Context.CONTEXT_INCLUDE_CODE
							| Context.CONTEXT_IGNORE_SECURITY);
			ClassLoader loader = otherContext.getClassLoader();
			this.clazz = loader
					.loadClass("com.common.apiutil.idcard.IdCard");
			Constructor[] ctrs = clazz.getDeclaredConstructors();
			Constructor constructor = null;
			for (int i = 0; i < ctrs.length; i++) {
				constructor = ctrs[i];
				// Looks for exactly two parameters to match the newInstance(type, context) call
				// below.
				if (constructor.getGenericParameterTypes().length == 2) {
					break;
				}
			}
			owner = constructor.newInstance(type, context);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			// The target constructor's own exception, such as IdCardInitFailException, reaches the
			// caller as the matching local type.
			throwException(e);
		} catch (NullPointerException e) {
			// A null context or an empty constructor list ends up here; it is only printed, so
			// construction still completes.
			new NoClassObjectsException().printStackTrace();
		}
	}

	/**
	 * Returns the target's answer, or false when the method cannot be found or accessed; it throws
	 * NoClassObjectsException when no class has been loaded.
	 */
	public synchronized boolean  isSerialReader() throws CommonException {
		try {
			Method method = clazz.getMethod("isSerialReader", new Class[]{});
			return (boolean) method.invoke(owner, new Object[]{});
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			throwException(e);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			throw new NoClassObjectsException();
		}
		return false;
	}

	/**
	 * Error contract shared by every wrapper that declares CommonException: target exceptions go
	 * through throwException and a null clazz becomes NoClassObjectsException. A missing or
	 * inaccessible method is only printed, so the call returns normally without having done
	 * anything.
	 */
	public static synchronized void open() throws CommonException {
		try {
			Method method = clazz.getMethod("open", new Class[]{});
			method.invoke(owner, new Object[]{});
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			throwException(e);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			throw new NoClassObjectsException();
		}
	}

	/**
	 * The lookup needs the target parameter type to be exactly Context, not a subclass.
	 */
	public static synchronized void open(Context context) throws CommonException {
		try {
			Method method = clazz.getMethod("open", new Class[]{Context.class});
			method.invoke(owner, new Object[]{context});
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			throwException(e);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			throw new NoClassObjectsException();
		}
	}

	/**
	 * Both ints are autoboxed into the argument array, and invoke unboxes them to match the
	 * int.class parameters.
	 */
	public static synchronized void open(int devices, int timeout) throws CommonException {
		try {
			Method method = clazz.getMethod("open", new Class[]{int.class, int.class});
			method.invoke(owner, new Object[]{devices,timeout});
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			throwException(e);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			throw new NoClassObjectsException();
		}
	}

	/**
	 * Opens with an int and a path string, under the same error contract as open().
	 */
	public static synchronized void open(int devices, String path) throws CommonException {
		try {
			Method method = clazz.getMethod("open", new Class[]{int.class, String.class});
			method.invoke(owner, new Object[]{devices,path});
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			throwException(e);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			throw new NoClassObjectsException();
		}
	}

	/**
	 * getMethod tells this overload apart from open(int, int) and open(int, Context) by the exact
	 * Class array, so the target overload reached depends on that array, not on Java overload
	 * resolution.
	 */
	public static synchronized void open(int type) throws CommonException {
		try {
			Method method = clazz.getMethod("open", new Class[]{int.class});
			method.invoke(owner, new Object[]{type});
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			throwException(e);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			throw new NoClassObjectsException();
		}
	}

	/**
	 * Unlike the other open overloads, this one does not translate failures: any error, including
	 * an exception inside the target, is printed and -1 is returned, so callers must check the
	 * result.
	 */
	public static synchronized int open(int vid, Context context) {
		int openResult = -1;
		try {
			Method method = clazz.getMethod("open", new Class[]{int.class, Context.class});
			openResult = (int) method.invoke(owner, new Object[]{vid,context});
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			new NoClassObjectsException().printStackTrace();
		}
		return openResult;
	}

	/**
	 * Passes timeout unchanged to the target's checkIdCard. It returns null only if the lookup or
	 * access fails, because target exceptions such as a timeout are rethrown as local types.
	 */
	public static synchronized IdentityMsg checkIdCard(int timeout) throws CommonException {
		IdentityMsg msg = null;
		try {
			Method method = clazz.getMethod("checkIdCard", new Class[]{int.class});
			// The returned object belongs to the service's class loader, so it is not cast.
			// fastjson serializes it and parses the text into this app's IdentityMsg, matching
			// properties by name.
			msg = JSON.parseObject(JSON.toJSONString(method.invoke(owner,timeout)), IdentityMsg.class);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			throwException(e);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			throw new NoClassObjectsException();
		}
		return msg;
	}

	/**
	 * Overseas variant with a timeout, converted through JSON the same way as checkIdCard.
	 */
	public synchronized IdentityMsg checkIdCardOverseas(int timeout) throws CommonException {
		IdentityMsg identityMsg = null;
		try {
			Method method = clazz.getMethod("checkIdCardOverseas", new Class[]{int.class});
			identityMsg = JSON.parseObject(JSON.toJSONString(method.invoke(owner,timeout)),IdentityMsg.class);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			throwException(e);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			throw new NoClassObjectsException();
		}
		return identityMsg;
	}

	/**
	 * Calls the target's no-argument checkIdCardOverseas and converts the result through JSON,
	 * under the same error contract.
	 */
	public synchronized IdentityMsg checkIdCardOverseas() throws CommonException {
		IdentityMsg identityMsg = null;
		try {
			Method method = clazz.getMethod("checkIdCardOverseas", new Class[]{});
			identityMsg = JSON.parseObject(JSON.toJSONString(method.invoke(owner,new Object[]{})),IdentityMsg.class);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			throwException(e);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			throw new NoClassObjectsException();
		}
		return identityMsg;
	}

	/**
	 * Non-throwing wrapper: every failure, including exceptions from the target, is printed and
	 * null is returned, so null does not tell a failed call apart from a target that returned
	 * null.
	 */
	public synchronized String readUIDTypeA() {
		String uid = null;
		try {
			Method method = clazz.getMethod("readUIDTypeA", new Class[]{});
			uid = (String) method.invoke(owner,new Object[]{});
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			new NoClassObjectsException().printStackTrace();
		}
		return uid;
	}

	/**
	 * Passes uid and sector as two strings to the target; false covers both a failed check and any
	 * reflective or target error.
	 */
	public synchronized boolean passwordCheckTypeA(String uid, String sector) {
		boolean success = false;
		try {
			Method method = clazz.getMethod("passwordCheckTypeA",
					new Class[]{String.class,String.class});
			success = (boolean) method.invoke(owner,new Object[]{uid, sector});
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			new NoClassObjectsException().printStackTrace();
		}
		return success;
	}

	/**
	 * The int.class in the lookup selects the target overload that takes sector as a primitive
	 * int.
	 */
	public synchronized boolean passwordCheckTypeA(String password, String uid, int sector) {
		boolean success = false;
		try {
			Method method = clazz.getMethod("passwordCheckTypeA",
					new Class[]{String.class, String.class, int.class});
			success = (boolean) method.invoke(owner,new Object[]{password, uid, sector});
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			new NoClassObjectsException().printStackTrace();
		}
		return success;
	}

	/**
	 * Returns the target's string, or null after printing any error.
	 */
	public synchronized String readDataTYPEA() {
		String data = null;
		try {
			Method method = clazz.getMethod("readDataTYPEA", new Class[]{});
			data = (String) method.invoke(owner,new Object[]{});
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			new NoClassObjectsException().printStackTrace();
		}
		return data;
	}

	/**
	 * Returns the target's boolean, or false after printing any error.
	 */
	public synchronized boolean writeDataTypeA(String data) {
		boolean success = false;
		try {
			Method method = clazz.getMethod("writeDataTypeA", new Class[]{String.class});
			success = (boolean) method.invoke(owner,new Object[]{data});
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			new NoClassObjectsException().printStackTrace();
		}
		return success;
	}

	/**
	 * Hands the target a forwarding callback rather than the caller's own object, so a null
	 * callBack is allowed and events are then dropped. The lookup uses this app's ReadCallBack
	 * class as the parameter type.
	 */
	public synchronized void checkID_IC(final ReadCallBack callBack) {
		try {
			Method method = clazz.getMethod("checkID_IC", new Class[]{ReadCallBack.class});
			// Each forwarding method synchronizes on this anonymous wrapper, so callbacks for one
			// checkID_IC call are delivered one at a time.
			method.invoke(owner, new Object[]{new ReadCallBack() {
				@Override
				public synchronized void checkIDSuccess(IdentityMsg idCard) {
					if (callBack!=null){
						callBack.checkIDSuccess(idCard);
					}
				}

				@Override
				public synchronized void checkIDfailed() {
					if (callBack!=null){
						callBack.checkIDfailed();
					}
				}

				@Override
				public synchronized void checkICSuccess(String data) {
					if (callBack!=null){
						callBack.checkICSuccess(data);
					}
				}

				@Override
				public synchronized void checkICfailed() {
					if (callBack!=null){
						callBack.checkICfailed();
					}
				}
			}});
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			new NoClassObjectsException().printStackTrace();
		}
	}

	/**
	 * Returns the target's boolean, or false on any error; the static resetModule(int) further
	 * down is a separate overload that returns an int.
	 */
	public synchronized boolean resetModule() {
		boolean success = false;
		try {
			Method method = clazz.getMethod("resetModule", new Class[]{});
			success = (boolean) method.invoke(owner,new Object[]{});
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			new NoClassObjectsException().printStackTrace();
		}
		return success;
	}

	/**
	 * Returns raw photo bytes from the target; decodeIdCardImage turns bytes like these into a
	 * Bitmap.
	 */
	public static synchronized byte[] getIdCardImage() throws CommonException {
		byte[] image = null;
		try {
			Method method = clazz.getMethod("getIdCardImage", new Class[]{});
			image = (byte[]) method.invoke(owner,new Object[]{});
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			throwException(e);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			throw new NoClassObjectsException();
		}
		return image;
	}

	/**
	 * Passes the image bytes and a destination path to the target and returns its int result, or
	 * -1 if the call could not be made or the target threw.
	 */
	public static synchronized int saveIdCardImage(byte[] imgdata, String path) {
		int num = -1;
		try {
			Method method = clazz.getMethod("saveIdCardImage",
					new Class[]{byte[].class, String.class});
			num = (int) method.invoke(owner,new Object[]{imgdata, path});
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			new NoClassObjectsException().printStackTrace();
		}
		return num;
	}

	/**
	 * getMethod matches the target's parameter against this app's IdentityMsg class, and the
	 * caller's object is passed as is.
	 */
	public synchronized byte[] getIdCardImageOverseas(IdentityMsg identityMsg) throws CommonException {
		byte[] image = null;
		try {
			Method method = clazz.getMethod("getIdCardImageOverseas", new Class[]{IdentityMsg.class});
			image = (byte[]) method.invoke(owner,new Object[]{identityMsg});
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			throwException(e);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			throw new NoClassObjectsException();
		}
		return image;
	}

	/**
	 * Returns the target's byte array; it is null only when the method lookup or access fails,
	 * because target errors are rethrown.
	 */
	public static synchronized byte[] getFringerPrint() throws CommonException {
		byte[] fringer = null;
		try {
			Method method = clazz.getMethod("getFringerPrint", new Class[]{});
			fringer = (byte[]) method.invoke(owner,new Object[]{});
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			throwException(e);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			throw new NoClassObjectsException();
		}
		return fringer;
	}

	/**
	 * Counterpart of getIdCardImageOverseas that takes an IdentityMsg argument, under the same
	 * error contract.
	 */
	public synchronized byte[] getFringerPrintOverseas(IdentityMsg identityMsg) throws CommonException {
		byte[] fringer = null;
		try {
			Method method = clazz.getMethod("getFringerPrintOverseas", new Class[]{IdentityMsg.class});
			fringer = (byte[]) method.invoke(owner,new Object[]{identityMsg});
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			throwException(e);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			throw new NoClassObjectsException();
		}
		return fringer;
	}

	/**
	 * The target does the decoding; a failure whose exception text names ImageDecodeException
	 * arrives as the local ImageDecodeException.
	 */
	public static synchronized Bitmap decodeIdCardImage(byte[] imgdata) throws CommonException {
		Bitmap bmap = null;
		try {
			Method method = clazz.getMethod("decodeIdCardImage", new Class[]{byte[].class});
			bmap = (Bitmap) method.invoke(owner,new Object[]{imgdata});
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			throwException(e);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			throw new NoClassObjectsException();
		}
		return bmap;
	}

	/**
	 * Overseas counterpart of decodeIdCardImage, under the same error contract.
	 */
	public synchronized Bitmap decodeIdCardImageOverseas(byte[] imgdata) throws CommonException {
		Bitmap bmap = null;
		try {
			Method method = clazz.getMethod("decodeIdCardImageOverseas", new Class[]{byte[].class});
			bmap = (Bitmap) method.invoke(owner,new Object[]{imgdata});
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			throwException(e);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			throw new NoClassObjectsException();
		}
		return bmap;
	}

	/**
	 * Returns the target's string, or null when the method cannot be reached.
	 */
	public static synchronized String getSAM() throws CommonException {
		String sam = null;
		try {
			Method method = clazz.getMethod("getSAM", new Class[]{});
			sam = (String) method.invoke(owner,new Object[]{});
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			throwException(e);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			throw new NoClassObjectsException();
		}
		return sam;
	}

	/**
	 * Same pattern as getSAM, returning the version string.
	 */
	public static synchronized String getVersion() throws CommonException {
		String version = null;
		try {
			Method method = clazz.getMethod("getVersion", new Class[]{});
			version = (String) method.invoke(owner,new Object[]{});
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			throwException(e);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			throw new NoClassObjectsException();
		}
		return version;
	}

	/**
	 * 获取模块硬件地址
	 * 
	 * @return byte[]
	 * @throws CommonException
	 */
	public static synchronized byte[] getPhyAddr() throws CommonException {
		// The result is null only if the reflective lookup or access fails; target errors are
		// rethrown.
		byte[] addrs = null;
		try {
			Method method = clazz.getMethod("getPhyAddr", new Class[]{});
			addrs = (byte[]) method.invoke(owner,new Object[]{});
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			throwException(e);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			throw new NoClassObjectsException();
		}
		return addrs;
	}

	/**
	 * Returns the target's close result, or -1 if the call failed. It does not throw
	 * CommonException, so it can be called even when no class was loaded.
	 */
	public static synchronized int close() {
		int closeResult = -1;
		try {
			Method method = clazz.getMethod("close", new Class[]{});
			closeResult = (int) method.invoke(owner,new Object[]{});
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			new NoClassObjectsException().printStackTrace();
		}
		return closeResult;
	}

	/**
	 * Void wrapper whose errors are only printed, so the caller cannot tell whether the target was
	 * reached.
	 */
	public synchronized void usbClose() {
		try {
			Method method = clazz.getMethod("usbClose", new Class[]{});
			method.invoke(owner,new Object[]{});
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			new NoClassObjectsException().printStackTrace();
		}
	}

	/**
	 * The check runs in the target, not locally, so decodeIdCardBaseInfo's nation lookup depends
	 * on a loaded reader class: without one, this returns false and the nation becomes 其他.
	 */
	public static synchronized boolean isNumeric(String str) {
		boolean isNumeric = false;
		try {
			Method method = clazz.getMethod("isNumeric",
					new Class[]{String.class});
			isNumeric = (boolean) method.invoke(owner,new Object[]{str});
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			new NoClassObjectsException().printStackTrace();
		}
		return isNumeric;
	}

	/**
	 * Forwards to the target's closeStream; as with usbClose, a failure leaves only a printed
	 * stack trace.
	 */
	public synchronized void closeStream() {
		try {
			Method method = clazz.getMethod("closeStream", new Class[]{});
			method.invoke(owner,new Object[]{});
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			new NoClassObjectsException().printStackTrace();
		}
	}

	/**
	 * This class never calls allStep, findCard, selectCard, readCard or the usb_idcard_* methods
	 * in sequence itself, so callers own any order the reader needs.
	 */
	public synchronized void allStep() {
		try {
			Method method = clazz.getMethod("allStep", new Class[]{});
			method.invoke(owner,new Object[]{});
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			new NoClassObjectsException().printStackTrace();
		}
	}

	/**
	 * false means either a negative answer from the target or an error; the two are not
	 * distinguished.
	 */
	public synchronized boolean findCard() {
		boolean findCard = false;
		try {
			Method method = clazz.getMethod("findCard", new Class[]{});
			findCard = (boolean) method.invoke(owner,new Object[]{});
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			new NoClassObjectsException().printStackTrace();
		}
		return findCard;
	}

	public synchronized boolean selectCard() {
		boolean selectCard = false;
		try {
			Method method = clazz.getMethod("selectCard", new Class[]{});
			selectCard = (boolean) method.invoke(owner,new Object[]{});
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			new NoClassObjectsException().printStackTrace();
		}
		return selectCard;
	}

	/**
	 * Returns the target's boolean, or false after printing any error.
	 */
	public synchronized boolean readCard() {
		boolean readCard = false;
		try {
			Method method = clazz.getMethod("readCard", new Class[]{});
			readCard = (boolean) method.invoke(owner,new Object[]{});
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			new NoClassObjectsException().printStackTrace();
		}
		return readCard;
	}

	/**
	 * -1 means the call itself failed; every other value comes straight from the target.
	 */
	public synchronized int usb_idcard_find() {
		int usb_idcard_find = -1;
		try {
			Method method = clazz.getMethod("usb_idcard_find", new Class[]{});
			usb_idcard_find = (int) method.invoke(owner,new Object[]{});
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			new NoClassObjectsException().printStackTrace();
		}
		return usb_idcard_find;
	}

	public synchronized int usb_idcard_select() {
		int usb_idcard_select = -1;
		try {
			Method method = clazz.getMethod("usb_idcard_select", new Class[]{});
			usb_idcard_select = (int) method.invoke(owner,new Object[]{});
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			new NoClassObjectsException().printStackTrace();
		}
		return usb_idcard_select;
	}

	/**
	 * Returns the raw bytes, or null on error. A record passed to decodeIdCardBaseInfo is accepted
	 * only if it is 1295, 1297 or 2321 bytes long.
	 */
	public synchronized byte[] usb_idcard_read() {
		byte[] usb_idcard_read = null;
		try {
			Method method = clazz.getMethod("usb_idcard_read", new Class[]{});
			usb_idcard_read = (byte[]) method.invoke(owner,new Object[]{});
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			new NoClassObjectsException().printStackTrace();
		}
		return usb_idcard_read;
	}

	/**
	 * Delegates the division to the target. Only an exception whose text contains
	 * IllegalAccessException is rethrown, as a new IllegalAccessException without the original
	 * message; any other failure leaves -1 as the result.
	 */
	public static synchronized double div(double v1, double v2,
			int scale) throws IllegalAccessException {
		double div = -1;
		try {
			Method method = clazz.getMethod("div", new Class[]{double.class,
					double.class, int.class});
			div = (double) method.invoke(owner, new Object[]{v1, v2,
					scale});
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			Throwable throwable = e.getTargetException();
			if (throwable.toString().contains(
					"IllegalAccessException")) {
				throw new IllegalAccessException();
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			new NoClassObjectsException().printStackTrace();
		}
		return div;
	}

	/**
	 * Returns the target's string, or null after printing any error.
	 */
	private String selectSerial() {
		String serial = null;
		try {
			Method method = clazz
					.getMethod("selectSerial", new Class[]{});
			serial = (String) method.invoke(owner,new Object[]{});
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			new NoClassObjectsException().printStackTrace();
		}
		return serial;
	}
	/**
	 * 重置身份证模块
	 */
	public static synchronized int resetModule(int type){
		// Returns the target's int, or -1 if the call fails. The varargs forms of getMethod and
		// invoke used here are equivalent to the explicit arrays used elsewhere.
		int reset = -1;
		try {
			Method method = clazz.getMethod("resetModule",int.class);
			reset = (int) method.invoke(owner,type);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			new NoClassObjectsException().printStackTrace();
		}
		return reset;
	}

	/**
	 * Both arrays are passed by reference, so the target can write into them; returns the target's
	 * int, or -1 on failure.
	 */
	public static synchronized int getimage(byte[] data,byte[] bmpbuf){
		int getimage = -1;
		try {
			Method method = clazz.getMethod("getimage",byte[].class,byte[].class);
			getimage = (int) method.invoke(owner,data,bmpbuf);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			new NoClassObjectsException().printStackTrace();
		}
		return getimage;
	}

	/**
	 * Parses a raw record. It checks the length, strips a header and the last byte, reads three
	 * big-endian length words, decodes a 128-character text block and copies the remainder as the
	 * photo. It returns null for null input or an unexpected length.
	 */
	public static IdentityMsg decodeIdCardBaseInfo(byte[] data) {
		if (data == null) {
			return null;
		}

		// Only these three lengths are accepted; the empty branch simply falls through to parsing.
		if (data.length == 1297 || data.length == 2321 || data.length == 1295) {

		} else {
			return null;
		}

		// Stored before parsing, so the field holds this record even if a later step throws.
		idcardData = data;

		byte[] baseidInfo = null;

		// A 1295-byte record has an 8-byte header and the others a 10-byte header, and both drop
		// the last byte. For 1295 or 1297 bytes this leaves 1286 bytes; for 2321 bytes it leaves
		// 2310.
		if (data.length == 1295) {
			baseidInfo = Arrays.copyOfRange(data, 8, data.length - 1);
		} else {
			baseidInfo = Arrays.copyOfRange(data, 10, data.length - 1);
		}

		// Skips the six length bytes, leaving 1280 bytes of text and photo for the shorter records
		// and 2304 for the 2321-byte record.
		byte[] temp = Arrays.copyOfRange(baseidInfo, 6, baseidInfo.length);

		imageDatalength = (char) baseidInfo[2] * 256 + (char) baseidInfo[3];

		// Each length is the high byte shifted into bits 8 to 15 plus the low byte; for example,
		// bytes 0x01 and 0x00 give 256.
		contentLength = (baseidInfo[0] << 8 & 0xff00) + baseidInfo[1];

		imageDatalength = (baseidInfo[2] << 8 & 0xff00) + baseidInfo[3];

		fplength = (baseidInfo[4] << 8 & 0xff00) + baseidInfo[5];

		IdentityMsg identityMsg = new IdentityMsg();

		String wholeStr = null;

		// Text fields below are addressed by character offsets in the decoded string, and its 128
		// characters span the first 256 bytes of temp.
		try {
			wholeStr = new String(temp, "UTF16-LE");
			// Round-trips through UTF-8 bytes and the platform default charset, which leaves the
			// text unchanged when that default is UTF-8.
			wholeStr = new String(wholeStr.getBytes("UTF-8"));

		} catch (UnsupportedEncodingException ae) {
			ae.printStackTrace();
		}

		identityMsg.setName(wholeStr.substring(0, 60));
		identityMsg.setSex(wholeStr.substring(60, 61));
		identityMsg.setNo(wholeStr.substring(61, 76));
		identityMsg.setCountry(wholeStr.substring(76, 79));
		identityMsg.setCn_name(wholeStr.substring(79, 94));
		identityMsg.setPeriod(wholeStr.substring(94, 110));
		identityMsg.setBorn(wholeStr.substring(110, 118));
		identityMsg.setIdcard_version(wholeStr.substring(118, 120));
		identityMsg.setApartment(wholeStr.substring(120, 124));
		identityMsg.setCard_type(wholeStr.substring(124, 125));
		identityMsg.setReserve(wholeStr.substring(125, 128));

		// The photo starts right after the 256 text bytes: 1024 bytes for a 1280-byte temp, 2048
		// for a 2304-byte one.
		byte[] imageData = Arrays.copyOfRange(temp, 256, temp.length);

		identityMsg.setHead_photo(imageData);

		// Any other card type is re-parsed with a second layout: a 15-character name, sex, a
		// 2-digit nation code, an 8-digit birth date, a 35-character address, an 18-character
		// number, a 15-character issuer and a 16-character period, followed by optional fields.
		// Country, idcard_version and the other fields this branch does not reset keep their
		// first-pass values.
		if (!"I".equals(identityMsg.getCard_type())) {
			identityMsg.setName(wholeStr.substring(0, 15));
			identityMsg.setSex(wholeStr.substring(15, 16));
			// Two spaces mean no nation code, so nation stays null and later becomes 其他.
			if (!wholeStr.substring(16, 18).equals("  ")) {
				identityMsg.setNation(wholeStr.substring(16, 18));
			}
			identityMsg.setBorn(wholeStr.substring(18, 26));

			// The address keeps only its leading run of CJK ideographs, ASCII digits and fullwidth
			// digits; for example, 北京市1号A座 is cut to 北京市1号 at the A.
			String strAddr = wholeStr.substring(26, 61).trim();

			int teLength = 0;
			for (int i = 0; i < strAddr.length(); i++) {
				String specialStr = "" + strAddr.charAt(i);
				if (isChinese(specialStr) || isSimpleNumber(specialStr)
						|| isAllNumber(specialStr)) {
					teLength++;

				} else {
					// The inner scan restarts at 0 and stops at the first invalid character, which
					// is the same position the outer loop just reached.
					String sb = "";
					int isAddLength = strAddr.length();
					for (int j = 0; j < strAddr.length(); j++) {
						String spe = "" + strAddr.charAt(j);
						if (isChinese(spe) || isSimpleNumber(spe)
								|| isAllNumber(spe)) {
						} else {
							isAddLength = j;
							break;
						}
					}
					sb = strAddr.substring(0, isAddLength);
					identityMsg.setAddress(sb);
					break;
				}
			}
			// 所有字符都有效时使用完整地址
			if (teLength == strAddr.length()) {
				identityMsg.setAddress(strAddr);
			}

			// Number and issuer are trimmed, but period keeps all 16 characters for the date
			// formatting below.
			identityMsg.setNo(wholeStr.substring(61, 79).trim());
			identityMsg.setApartment(wholeStr.substring(79, 94).trim());
			identityMsg.setPeriod(wholeStr.substring(94, 110));
			// Nine spaces mean no pass number, and two or one spaces mean no issue number or card
			// signal; in each case the field is left unset.
			if (!wholeStr.substring(110, 119).equals("         ")) {
				identityMsg.setPassNum(wholeStr.substring(110, 119));
			}
			if (!wholeStr.substring(119, 121).equals("  ")) {
				identityMsg.setIssuesNum(wholeStr.substring(119, 121));
			}
			if (!wholeStr.substring(124, 125).equals(" ")) {
				identityMsg.setCardSignal(wholeStr.substring(124, 125));
			}

			byte[] imageData2 = Arrays
					.copyOfRange(temp, 256, temp.length);
			identityMsg.setHead_photo(imageData2);
		}

		// If the name has any CJK ideograph and at most 4 characters, each character gets a
		// following space, so 张三 becomes 张 三 with a trailing space. Names of 5 to 14 characters
		// leave nameSb empty and keep the stored, untrimmed name.
		StringBuilder nameSb = new StringBuilder();
		String name = identityMsg.getName().trim();
		if (countChinese(name) != 0) {
			if (name.length() <= 4) {
				char[] ch = name.toCharArray();
				for (char c : ch) {
					nameSb.append(c).append(" ");
				}
			} else if (name.length() > 14) {
				// A name over 14 characters that is mostly non-CJK keeps only its leading run of
				// CJK ideographs, middle dots and spaces; if that run is empty the name is
				// unchanged. Otherwise the name wraps after 14 characters with a newline and three
				// tabs.
				if ((name.length() - countChinese(name)) > countChinese(name)) {
					int index = name.length();
					for (int j = 0; j < name.length(); j++) {
						String str = "" + name.charAt(j);
						if (isChinese(str) || "\u00b7".equals(str) || " ".equals(str)) {
							continue;
						} else {
							index = j;
							break;
						}
					}
					nameSb.append(name.substring(0, index));
				} else {
					nameSb.append(name.substring(0, 14));
					nameSb.append("\n" + "\t\t\t");
					nameSb.append(name.substring(14));
				}
			}
			if (!nameSb.toString().equals("")) {
				identityMsg.setName(nameSb.toString());
			}

		} else {
			// A name with no CJK ideograph wraps only past 26 characters, after the last space or
			// comma within its first 26. A separator at index 20 gives a first line of 21
			// characters ending in it; with no separator, flag2 becomes 26 and the first line
			// takes 27 characters.
			if (name.length() > 26) {
				String str = name.substring(0, 26);
				int flag1 = str.lastIndexOf(" ");
				int flag2 = str.lastIndexOf(",");
				if (flag1 == -1 && flag2 == -1) {
					flag1 = flag2 = 26;
				} else {
					flag2 = flag1 > flag2 ? flag1 : flag2;
				}
				nameSb.append(name.substring(0, flag2 + 1)).append("\n\t\t\t").append(name.substring(flag2 + 1));
				identityMsg.setName(nameSb.toString());
			}
		}

		// 民族

		String nation = identityMsg.getNation();
		// Codes 0 or below and 99 become 其他, and other numbers pick nation_list[n - 1], so 56
		// gives 基诺. A non-numeric or missing code also becomes 其他.
		try {
			if (nation != null) {
				if (isNumeric(nation)) {
					if (Integer.parseInt(nation) <= 0) {
						identityMsg.setNation("其他");
					} else {
						if (Integer.parseInt(nation) == 99) {
							identityMsg.setNation("其他");
						} else {
							identityMsg
									.setNation(nation_list[Integer
											.parseInt(nation) - 1]);
						}
					}
				} else {
					identityMsg.setNation("其他");// 默认为其他

				}
			} else {
				identityMsg.setNation("其他");// 默认为其他
			}
		} catch (NumberFormatException nfe) {
			// Only printed: a code that the target accepts as numeric but parseInt rejects leaves
			// the raw two characters as the nation.
			nfe.printStackTrace();
		}

		// Codes 1 and 2 become bilingual labels; any other sex value is kept as read.
		if ("1".equals(identityMsg.getSex())) {
			identityMsg.setSex("男 / M");
		} else if ("2".equals(identityMsg.getSex())) {
			identityMsg.setSex("女 / F");
		}

		// Dates are formatted only when they are long enough: 19900101 becomes 1990.01.01, and a
		// 16-character period 2010010120200101 becomes 2010.01.01 - 2020.01.01.
		String bronString = identityMsg.getBorn().trim();
		if (bronString.length() >= 8) {
			bronString = formatDate(bronString);
			identityMsg.setBorn(bronString);
		}

		String dateString = identityMsg.getPeriod().trim();
		if (dateString.length() >= 16) {
			dateString = formatDate(dateString.substring(0, 8)) + " - "
					+ formatDate(dateString.substring(8));
			identityMsg.setPeriod(dateString);
		}
		if ("I".equals(identityMsg.getCard_type())) {
			identityMsg.setApartment("公安部/Ministry of Public Security");
		}
		return identityMsg;
	}

	// 判断字符串是否包含数字
	private static boolean isSimpleNumber(String str) {
		// Uses find, so the result is true if the string contains any ASCII digit; the address
		// loop passes single characters.
		Pattern pattern = Pattern.compile("[\u0030-\u0039]");
		Matcher isNum = pattern.matcher(str);
		if (isNum.find()) {
			return true;
		}
		return false;
	}

	// 计算中文字数
	private static int countChinese(String str) {
		// Counts every ideograph in U+4E00 to U+9FA5, so 张三abc gives 2; the pattern is compiled
		// anew on each call.
		String regex = "[\\u4e00-\\u9fa5]";
		int count = 0;
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(str);
		while (m.find()) {
			count++;
		}
		return count;
	}

	// 判断字符串是否包含中文
	private static boolean isChinese(String str) {
		// Uses the same range as countChinese but returns at the first match.
		Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
		Matcher isNum = pattern.matcher(str);
		if (isNum.find()) {
			return true;
		}
		return false;
	}

	private static boolean isAllNumber(String str) {
		// Matches the fullwidth digits U+FF10 to U+FF19, which isSimpleNumber does not cover.
		Pattern pattern = Pattern.compile("[\uff10-\uff19]");
		Matcher isNum = pattern.matcher(str);
		if (isNum.find()) {
			return true;
		}
		return false;
	}

	/**
	 * Needs at least 8 characters, or substring throws, so callers check the length first;
	 * characters past the eighth are ignored.
	 */
	private static String formatDate(String date) {
		String y = date.substring(0, 4);
		String m = date.substring(4, 6);
		String d = date.substring(6, 8);
		return y + "." + m + "." + d;

	}

	/**
	 * Always throws. The target exception is matched by substring of its toString, which includes
	 * its message, and the names are tried in the order listed, so the first one found wins. Only
	 * IdCardInitFailException keeps the original message, and anything unmatched becomes a plain
	 * CommonException.
	 */
	private static void throwException(InvocationTargetException e) throws CommonException {
		if (e.getTargetException().toString().contains("IdCardInitFailException")) {
			throw new IdCardInitFailException(e.getTargetException().getMessage());
		} else if (e.getTargetException().toString().contains("DeviceNotFoundException")) {
			throw new DeviceNotFoundException();
		} else if (e.getTargetException().toString().contains("DeviceAlreadyOpenException")) {
			throw new DeviceAlreadyOpenException();
		} else if (e.getTargetException().toString().contains("TimeoutException")) {
			throw new TimeoutException();
		} else if (e.getTargetException().toString().contains("IdCardNotCheckException")) {
			throw new IdCardNotCheckException();
		} else if (e.getTargetException().toString().contains("DeviceNotOpenException")) {
			throw new DeviceNotOpenException();
		}  else if (e.getTargetException().toString().contains("ImageDecodeException")) {
			throw new ImageDecodeException();
		} else if (e.getTargetException().toString().contains("IdCardNotReadSnException")) {
			throw new IdCardNotReadSnException();
		} else {
			throw new CommonException();
		}
	}
}
