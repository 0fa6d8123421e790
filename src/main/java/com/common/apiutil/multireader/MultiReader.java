/*
 * Wraps an ID and contactless card reader behind one set of methods, with two possible backends
 * chosen once in the constructor. When SystemUtil reports the service package installed, the
 * constructor loads that package's MultiReader class through the package's class loader and stores
 * the class and its instance in the static fields clazz and owner. Otherwise it creates a local
 * T2OUSBReader. Every later method tests t2OUSBReader first, calls it directly if set, and
 * otherwise looks up a same-named method on clazz and invokes it on owner by reflection. Identity
 * records are copied field by field between the local IdentityMsg and the service's own
 * IdentityMsg class, and update callbacks reach the service through a dynamic proxy. Failures are
 * printed, not thrown, so callers see only false or null.
 */
package com.common.apiutil.multireader;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.common.apiutil.NoClassObjectsException;
import com.common.apiutil.idcard.T2OUSBReader;
import com.common.apiutil.util.SystemUtil;
import com.common.callback.IMultiReaderUpdateCallBack;
import com.common.callback.IMultiReaderUpdateCallBackHandler;
import com.common.entity.CardTypeMsg;
import com.common.entity.IdentityMsg;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class MultiReader {
	/**
	 * Static, so all MultiReader instances share it. It is only assigned when a constructor
	 * finishes loading the service class, so a later failed load leaves an earlier instance's
	 * value in place. When it is null, Method.invoke on an instance method throws
	 * NullPointerException, which each method catches.
	 */
	private static Object owner = null;
	/**
	 * Service-side class, also static and shared. Every reflective lookup goes through getMethod
	 * on it, which only finds public methods.
	 */
	private static Class clazz = null;
	/**
	 * Starts as the caller's context and is replaced by the service package context on the service
	 * path. Its class loader is the one that resolves the service's IdentityMsg and callback
	 * classes in the methods below.
	 */
	private Context mContext;
	/**
	 * Non-null only when the service package is absent. It is the single switch between the two
	 * backends, tested at the start of every method except moduleUpdate.
	 */
	private T2OUSBReader t2OUSBReader;


	/**
	 * The backend is chosen here and never re-checked. If any service-side step fails,
	 * t2OUSBReader stays null, so every later call takes the reflective path and ends with its
	 * default result.
	 */
	public MultiReader(Context context) {
		// Runs before any of the class loading and reflection that follows.
		SystemUtil.releaseReflectionLimit();
		mContext = context;
		boolean isInstallServiceApk;				// 是否安装服务apk
		isInstallServiceApk= SystemUtil.isInstallServiceApk();
		if (isInstallServiceApk) {
			try {
				// Including code makes the returned context's class loader able to load classes
				// from the service package. If that package is absent, NameNotFoundException is
				// thrown and caught below.
				mContext = context.createPackageContext("com.common.service",
						Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
				ClassLoader classLoader = mContext.getClassLoader();
				clazz = classLoader.loadClass("com.common.service.multireader.MultiReader");

				// 选取只有一个参数的构造函数
				Constructor<?> ctor = null;
                // Takes the first declared constructor whose parameter count is one. If no
                // constructor matches, the loop ends holding the last one tried. With no
                // constructors at all, ctor stays null and the NullPointerException branch handles
                // it.
                Constructor<?> ctors[] = clazz.getDeclaredConstructors();
                for(int i=0;i<ctors.length;i++) {
                    ctor = ctors[i];
                    if(ctor.getGenericParameterTypes().length==1)
                        break;
                }
				// Passes the caller's own context, not the package context created above.
				Object[] parameters = new Object[] { context };
				// Only reached after every earlier step succeeded, so owner is never set without
				// clazz.
				owner = ctor.newInstance(parameters);

			} catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
				// Every failure in this block is only printed. The constructor never throws, so a
				// caller cannot tell from construction whether the service loaded.
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				// 安装服务apk环境
				new NoClassObjectsException().printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} else {
			// Local path: all calls go to this reader, and clazz and owner are not consulted
			// except by moduleUpdate.
			t2OUSBReader = new T2OUSBReader();
		}
	}

	/**
	 * Unlike the methods after it, this one is not synchronized. On the service path the returned
	 * Boolean is unboxed by the cast. A null result would throw NullPointerException there, which
	 * is caught and leaves ret false.
	 */
	public boolean openReader(Context context) {
		boolean ret = false;
		if (t2OUSBReader != null) {
			ret = t2OUSBReader.openReader(context);
		} else {
			try {
				// Looked up by name and parameter types on each call. Nothing is cached between
				// calls.
				Method settings = clazz.getMethod("openReader", Context.class);
				ret = (boolean) settings.invoke(owner, context);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				// 安装服务apk环境
				new NoClassObjectsException().printStackTrace();
			}
		}
		// false covers both a refused open and any caught reflective failure. The two cannot be
		// told apart from the return value.
		return ret;
	}

	/**
	 * Synchronized on this instance, like the remaining methods, so calls through one MultiReader
	 * run one at a time. The lock is per instance while owner is static.
	 */
	public synchronized void closeReader() {
		if (t2OUSBReader != null) {
			t2OUSBReader.closeReader();
		} else {
			try {
				Method settings = clazz.getMethod("closeReader");
				// Any value the service method returns is discarded.
				settings.invoke(owner);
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
	}

	/**
	 * Returns false when the card is not found and also when the service call fails for any caught
	 * reason.
	 */
	public synchronized boolean findIDCard() {
		boolean ret = false;
		if (t2OUSBReader != null) {
			ret = t2OUSBReader.findIDCard();
		} else {
			try {
				Method settings = clazz.getMethod("findIDCard");
				ret = (boolean) settings.invoke(owner);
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
		return ret;
	}

	public synchronized boolean selectIDCard() {
		boolean ret = false;
		if (t2OUSBReader != null) {
			ret = t2OUSBReader.selectIDCard();
		} else {
			try {
				Method settings = clazz.getMethod("selectIDCard");
				// An exception thrown inside the service method arrives as
				// InvocationTargetException. Only its stack trace is printed, and the real cause
				// is available from getCause.
				ret = (boolean) settings.invoke(owner);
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
		return ret;
	}

	/**
	 * Returns the bytes the active backend produced, or null on any caught failure. This method
	 * hands the array through without copying it.
	 */
	public synchronized byte[] readIDCard() {
		byte[] ret = null;
		if (t2OUSBReader != null) {
			ret = t2OUSBReader.readIDCard();
		} else {
			try {
				Method settings = clazz.getMethod("readIDCard");
				ret = (byte[]) settings.invoke(owner);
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
		return ret;
	}

	/**
	 * The local path returns the reader's IdentityMsg directly. The service path calls the
	 * service's checkIDCard, which returns an object of a different class from another class
	 * loader. That object cannot be cast to the local IdentityMsg, so its seventeen fields are
	 * copied through getters into a new local object.
	 */
	public synchronized IdentityMsg checkIDCard(boolean decode) {
		if (t2OUSBReader != null) {
			return t2OUSBReader.checkIDCard(decode);
		}
		else {
			try {
				// Created up front but only returned after every field is copied. Any caught
				// failure returns null instead of a partly filled record.
				IdentityMsg identityMsg = new IdentityMsg();
				Method settings = clazz.getMethod("checkIDCard",boolean.class);
				// Affects only the access checks of this Method object. getMethod has already
				// limited the lookup to public methods.
				settings.setAccessible(true);
				// If the service returns null, identity is null. The first getter invoke below
				// then throws NullPointerException, which is caught, and the method returns null.
				Object identity = settings.invoke(owner,decode);
				ClassLoader classLoader = mContext.getClassLoader();
				// Loaded through the service package's class loader, and the fully qualified name
				// must match the service's class exactly. A mismatch ends in
				// ClassNotFoundException and a null result.
				Class<?> identityMsgClazz = classLoader.loadClass("com.telpo.tps550.api.idcard.IdentityMsg");
				// Each getter is found by name with no parameter types, so each must be public and
				// take no arguments on the service class.
				Method getName = identityMsgClazz.getMethod("getName");
				Method getSex = identityMsgClazz.getMethod("getSex");
				Method getNation = identityMsgClazz.getMethod("getNation");
				Method getBorn = identityMsgClazz.getMethod("getBorn");
				Method getAddress = identityMsgClazz.getMethod("getAddress");
				Method getApartment = identityMsgClazz.getMethod("getApartment");
				Method getPeriod = identityMsgClazz.getMethod("getPeriod");
				Method getNo = identityMsgClazz.getMethod("getNo");
				Method getHead_photo = identityMsgClazz.getMethod("getHead_photo");
				Method getCountry = identityMsgClazz.getMethod("getCountry");
				Method getCn_name = identityMsgClazz.getMethod("getCn_name");
				Method getIdcard_version = identityMsgClazz.getMethod("getIdcard_version");
				Method getCard_type = identityMsgClazz.getMethod("getCard_type");
				Method getReserve = identityMsgClazz.getMethod("getReserve");
				Method getPassNum = identityMsgClazz.getMethod("getPassNum");
				Method getIssuesNum = identityMsgClazz.getMethod("getIssuesNum");
				Method getCardSignal = identityMsgClazz.getMethod("getCardSignal");
				// Each value is cast to the local setter's type: a String for every field except
				// the head photo, which is a byte array. A ClassCastException is not among the
				// caught exceptions and would reach the caller.
				identityMsg.setName((String) getName.invoke(identity));
				identityMsg.setSex((String) getSex.invoke(identity));
				identityMsg.setNation((String) getNation.invoke(identity));
				identityMsg.setBorn((String) getBorn.invoke(identity));
				identityMsg.setAddress((String) getAddress.invoke(identity));
				identityMsg.setApartment((String) getApartment.invoke(identity));
				identityMsg.setPeriod((String) getPeriod.invoke(identity));
				identityMsg.setNo((String) getNo.invoke(identity));
				identityMsg.setHead_photo((byte[]) getHead_photo.invoke(identity));
				identityMsg.setCountry((String) getCountry.invoke(identity));
				identityMsg.setCn_name((String) getCn_name.invoke(identity));
				identityMsg.setIdcard_version((String) getIdcard_version.invoke(identity));
				identityMsg.setCard_type((String) getCard_type.invoke(identity));
				identityMsg.setReserve((String) getReserve.invoke(identity));
				identityMsg.setPassNum((String) getPassNum.invoke(identity));
				identityMsg.setIssuesNum((String) getIssuesNum.invoke(identity));
				identityMsg.setCardSignal((String) getCardSignal.invoke(identity));
				return identityMsg;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				new NoClassObjectsException().printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Reverses checkIDCard's copy. The caller's IdentityMsg is copied into a fresh service-side
	 * IdentityMsg, because the service method's parameter type is that class.
	 */
	public synchronized byte[] getIDImage(IdentityMsg identityMsg) {
		if (t2OUSBReader != null) {
			return t2OUSBReader.getIDImage(identityMsg);
		}
		else {
			try {
				ClassLoader classLoader = mContext.getClassLoader();
				Class<?> identityMsgClazz = classLoader.loadClass("com.telpo.tps550.api.idcard.IdentityMsg");
				// The parameter type given here must be the service's IdentityMsg from the same
				// loader. Otherwise getMethod finds no match, and NoSuchMethodException is
				// printed.
				Method settings = clazz.getMethod("getIDImage", identityMsgClazz);
				// Needs an accessible no-argument constructor on the service class. Otherwise
				// InstantiationException or IllegalAccessException is printed and null is
				// returned.
				Object identity = identityMsgClazz.newInstance();
				Method setName = identityMsgClazz.getMethod("setName", String.class);
				Method setSex = identityMsgClazz.getMethod("setSex", String.class);
				Method setNation = identityMsgClazz.getMethod("setNation", String.class);
				Method setBorn = identityMsgClazz.getMethod("setBorn", String.class);
				Method setAddress = identityMsgClazz.getMethod("setAddress", String.class);
				Method setApartment = identityMsgClazz.getMethod("setApartment", String.class);
				Method setPeriod = identityMsgClazz.getMethod("setPeriod", String.class);
				Method setNo = identityMsgClazz.getMethod("setNo", String.class);
				Method setHead_photo = identityMsgClazz.getMethod("setHead_photo", byte[].class);
				Method setCountry = identityMsgClazz.getMethod("setCountry", String.class);
				Method setCn_name = identityMsgClazz.getMethod("setCn_name", String.class);
				Method setIdcard_version = identityMsgClazz.getMethod("setIdcard_version", String.class);
				Method setCard_type = identityMsgClazz.getMethod("setCard_type", String.class);
				Method setReserve = identityMsgClazz.getMethod("setReserve", String.class);
				Method setPassNum = identityMsgClazz.getMethod("setPassNum", String.class);
				Method setIssuesNum = identityMsgClazz.getMethod("setIssuesNum", String.class);
				Method setCardSignal = identityMsgClazz.getMethod("setCardSignal", String.class);
				// A null identityMsg throws NullPointerException here, which is caught, so the
				// method returns null. Null fields inside a non-null record are passed on as null
				// arguments.
				setName.invoke(identity, identityMsg.getName());
				setSex.invoke(identity, identityMsg.getSex());
				setNation.invoke(identity, identityMsg.getNation());
				setBorn.invoke(identity, identityMsg.getBorn());
				setAddress.invoke(identity, identityMsg.getAddress());
				setApartment.invoke(identity, identityMsg.getApartment());
				setPeriod.invoke(identity, identityMsg.getPeriod());
				setNo.invoke(identity, identityMsg.getNo());
				setHead_photo.invoke(identity, identityMsg.getHead_photo());
				setCountry.invoke(identity, identityMsg.getCountry());
				setCn_name.invoke(identity, identityMsg.getCn_name());
				setIdcard_version.invoke(identity, identityMsg.getIdcard_version());
				setCard_type.invoke(identity, identityMsg.getCard_type());
				setReserve.invoke(identity, identityMsg.getReserve());
				setPassNum.invoke(identity, identityMsg.getPassNum());
				setIssuesNum.invoke(identity, identityMsg.getIssuesNum());
				setCardSignal.invoke(identity, identityMsg.getCardSignal());

				// Only the resulting bytes come back. The temporary service-side record is not
				// kept.
				byte[] ret = (byte[]) settings.invoke(owner, identity);
				return ret;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				new NoClassObjectsException().printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Turns image bytes, such as those from getIDImage, into a Bitmap using whichever backend is
	 * active. This method does not check con for null before passing it on.
	 */
	public synchronized Bitmap decodeIDImage(byte[] con) {
		if (t2OUSBReader != null) {
			return t2OUSBReader.decodeIDImage(con);
		}
		else {
			try {
				Method settings = clazz.getMethod("decodeIDImage", byte[].class);
				Bitmap ret = (Bitmap) settings.invoke(owner, con);
				return ret;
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
		return null;
	}

	/**
	 * Repeats getIDImage's field-by-field copy and then calls the service's getIDFinger. The two
	 * copy blocks must stay in step when IdentityMsg gains or loses a field.
	 */
	public synchronized byte[] getIDFinger(IdentityMsg identityMsg) {
		if (t2OUSBReader != null) {
			return t2OUSBReader.getIDFinger(identityMsg);
		}
		else {
			try {
				ClassLoader classLoader = mContext.getClassLoader();
				Class<?> identityMsgClazz = classLoader.loadClass("com.telpo.tps550.api.idcard.IdentityMsg");
				Method settings = clazz.getMethod("getIDFinger", identityMsgClazz);

				// A fresh service-side record for each call, so nothing from an earlier call leaks
				// into this one.
				Object identity = identityMsgClazz.newInstance();
				Method setName = identityMsgClazz.getMethod("setName", String.class);
				Method setSex = identityMsgClazz.getMethod("setSex", String.class);
				Method setNation = identityMsgClazz.getMethod("setNation", String.class);
				Method setBorn = identityMsgClazz.getMethod("setBorn", String.class);
				Method setAddress = identityMsgClazz.getMethod("setAddress", String.class);
				Method setApartment = identityMsgClazz.getMethod("setApartment", String.class);
				Method setPeriod = identityMsgClazz.getMethod("setPeriod", String.class);
				Method setNo = identityMsgClazz.getMethod("setNo", String.class);
				Method setHead_photo = identityMsgClazz.getMethod("setHead_photo", byte[].class);
				Method setCountry = identityMsgClazz.getMethod("setCountry", String.class);
				Method setCn_name = identityMsgClazz.getMethod("setCn_name", String.class);
				Method setIdcard_version = identityMsgClazz.getMethod("setIdcard_version", String.class);
				Method setCard_type = identityMsgClazz.getMethod("setCard_type", String.class);
				Method setReserve = identityMsgClazz.getMethod("setReserve", String.class);
				Method setPassNum = identityMsgClazz.getMethod("setPassNum", String.class);
				Method setIssuesNum = identityMsgClazz.getMethod("setIssuesNum", String.class);
				Method setCardSignal = identityMsgClazz.getMethod("setCardSignal", String.class);
				setName.invoke(identity, identityMsg.getName());
				setSex.invoke(identity, identityMsg.getSex());
				setNation.invoke(identity, identityMsg.getNation());
				setBorn.invoke(identity, identityMsg.getBorn());
				setAddress.invoke(identity, identityMsg.getAddress());
				setApartment.invoke(identity, identityMsg.getApartment());
				setPeriod.invoke(identity, identityMsg.getPeriod());
				setNo.invoke(identity, identityMsg.getNo());
				setHead_photo.invoke(identity, identityMsg.getHead_photo());
				setCountry.invoke(identity, identityMsg.getCountry());
				setCn_name.invoke(identity, identityMsg.getCn_name());
				setIdcard_version.invoke(identity, identityMsg.getIdcard_version());
				setCard_type.invoke(identity, identityMsg.getCard_type());
				setReserve.invoke(identity, identityMsg.getReserve());
				setPassNum.invoke(identity, identityMsg.getPassNum());
				setIssuesNum.invoke(identity, identityMsg.getIssuesNum());
				setCardSignal.invoke(identity, identityMsg.getCardSignal());

				// A null result from the service is returned as is, just like a caught failure.
				byte[] ret = (byte[]) settings.invoke(owner, identity);
				return ret;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				new NoClassObjectsException().printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Forwards the command bytes unchanged and returns the response, or null on any caught
	 * failure. A null return therefore does not show whether the card or the reflective call
	 * failed.
	 */
	public synchronized byte[] sendAPDU(byte[] cmd) {
		if (t2OUSBReader != null) {
			return t2OUSBReader.sendAPDU(cmd);
		}
		else {
			try {
				Method settings = clazz.getMethod("sendAPDU", byte[].class);
				byte[] ret = (byte[]) settings.invoke(owner, cmd);
				return ret;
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
		return null;
	}

	/**
	 * The two paths fill the new CardTypeMsg differently. The local path ignores decode, calls
	 * readUIDTypeA, sets only the UID, and returns the object with the card type unset. The
	 * service path expects a String array with the UID at index 0 and the type at index 1.
	 */
	public synchronized CardTypeMsg readUIDType(boolean decode) {
		CardTypeMsg cardTypeMsg = new CardTypeMsg();
		if (t2OUSBReader != null) {
			cardTypeMsg.setCardUID(t2OUSBReader.readUIDTypeA());
			return cardTypeMsg;
		}
		else {
			try {
				Method settings = clazz.getMethod("readUIDType", boolean.class);
				String[] ret = (String[]) settings.invoke(owner, decode);
				// A null array falls through to return null. An array shorter than two elements
				// would throw ArrayIndexOutOfBoundsException, which is not caught here.
				if (ret != null) {
					cardTypeMsg.setCardType(ret[1]);
					cardTypeMsg.setCardUID(ret[0]);
					return cardTypeMsg;
				}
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
		return null;
	}



	/**
	 * blockNum reaches only the service. The local path calls passwordCheckTypeA with just the
	 * username and password.
	 */
	public synchronized boolean passwordCheckType(int blockNum, String username, String password) {
		boolean ret = false;
		if (t2OUSBReader != null) {
			ret = t2OUSBReader.passwordCheckTypeA(username, password);
		}
		else {
			try {
				Method settings = clazz.getMethod("passwordCheckType", int.class, String.class, String.class);
				ret = (boolean) settings.invoke(owner, blockNum, username, password);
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
		return ret;
	}



	/**
	 * The local path reads through readDataTYPEA and the service path through readDataType. Null
	 * means either a caught failure or that the backend returned nothing.
	 */
	public synchronized String readDataType() {
		String ret = null;
		if (t2OUSBReader != null) {
			ret = t2OUSBReader.readDataTYPEA();
		}
		else {
			try {
				Method settings = clazz.getMethod("readDataType");
				ret = (String) settings.invoke(owner);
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
		return ret;
	}

	/**
	 * The local method is writeDataTypeA. false covers both a refused write and a caught
	 * reflective failure.
	 */
	public synchronized boolean writeDataType(String value) {
		boolean ret = false;
		if (t2OUSBReader != null) {
			ret = t2OUSBReader.writeDataTypeA(value);
		}
		else {
			try {
				Method settings = clazz.getMethod("writeDataType", String.class);
				ret = (boolean) settings.invoke(owner, value);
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
		return ret;
	}

	/**
	 * level and sgc are forwarded untouched to either backend. No range or null check happens
	 * here.
	 */
	public synchronized boolean addSubCommand(int level, String sgc) {
		boolean ret = false;
		if (t2OUSBReader != null) {
			ret = t2OUSBReader.addSubCommand(level, sgc);
		}
		else {
			try {
				Method settings = clazz.getMethod("addSubCommand", int.class, String.class);
				ret = (boolean) settings.invoke(owner, level, sgc);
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
		return ret;
	}

	/**
	 * Both backends use the same method name. Null is returned on any caught failure.
	 */
	public synchronized String readWalletCommand() {
		String ret = null;
		if (t2OUSBReader != null) {
			ret = t2OUSBReader.readWalletCommand();
		}
		else {
			try {
				Method settings = clazz.getMethod("readWalletCommand");
				ret = (String) settings.invoke(owner);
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
		return ret;
	}

	/**
	 * The string is passed through as given. false is returned on any caught failure as well as on
	 * a refused write.
	 */
	public synchronized boolean writeWalletCommand(String value) {
		boolean ret = false;
		if (t2OUSBReader != null) {
			ret = t2OUSBReader.writeWalletCommand(value);
		}
		else {
			try {
				Method settings = clazz.getMethod("writeWalletCommand", String.class);
				ret = (boolean) settings.invoke(owner, value);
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
		return ret;
	}

	/**
	 * The local path calls getIDSam, while the service path calls getIDSN. Either result is
	 * returned as the same string.
	 */
	public synchronized String getIDSN() {
		String ret = null;
		if (t2OUSBReader != null) {
			ret = t2OUSBReader.getIDSam();
		}
		else {
			try {
				Method settings = clazz.getMethod("getIDSN");
				ret = (String) settings.invoke(owner);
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
		return ret;
	}

	/**
	 * The string comes from whichever backend the constructor chose.
	 */
	public synchronized String getVersion() {
		String ret = null;
		if (t2OUSBReader != null) {
			ret = t2OUSBReader.getVersion();
		}
		else {
			try {
				Method settings = clazz.getMethod("getVersion");
				ret = (String) settings.invoke(owner);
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
		return ret;
	}

	/**
	 * Returns the backend's byte array, or null when a caught exception occurs.
	 */
	public synchronized byte[] getIDPhyAddr() {
		byte[] ret = null;
		if (t2OUSBReader != null) {
			ret = t2OUSBReader.getIDPhyAddr();
		}
		else {
			try {
				Method settings = clazz.getMethod("getIDPhyAddr");
				ret = (byte[]) settings.invoke(owner);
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
		return ret;
	}

	/**
	 * Both backends are reached through a method named changePassword, not setSecretKey. If the
	 * service method is renamed, the lookup fails, NoSuchMethodException is printed, and false is
	 * returned.
	 */
	public synchronized boolean setSecretKey(String value) {
		boolean ret = false;
		if (t2OUSBReader != null) {
			ret = t2OUSBReader.changePassword(value);
		}
		else {
			try {
				Method settings = clazz.getMethod("changePassword", String.class);
				ret = (boolean) settings.invoke(owner, value);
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
		return ret;
	}

	/**
	 * There is no local branch. The service callback class and method are reached through mContext
	 * and clazz even when t2OUSBReader is set, and any failure on that route is caught and
	 * printed.
	 */
	public synchronized void moduleUpdate(IMultiReaderUpdateCallBack callBack) {
		try {
			ClassLoader classLoader = mContext.getClassLoader();
			// The service's callback type is loaded from the service package, so the proxy
			// implements exactly the interface that the service method declares.
			Class<?> iDeviceCallBack = classLoader.loadClass("com.telpo.tps550.api.idcard.T2OReaderCallBack");
			Method settings = clazz.getMethod("moduleUpdate", iDeviceCallBack);
			IMultiReaderUpdateCallBackHandler handler = new IMultiReaderUpdateCallBackHandler(callBack);
			// Dynamic proxy implementing that interface, with every call the service makes on it
			// going to handler, which wraps the caller's callBack. Proxy.newProxyInstance only
			// accepts interface types here.
			Object iDeviceCallBackObject = Proxy.newProxyInstance(mContext.getClassLoader(), new Class[]{iDeviceCallBack}, handler);
			// The proxy is passed rather than callBack because callBack's interface comes from
			// this library's loader and would not match the service method's parameter type.
			settings.invoke(owner, iDeviceCallBackObject);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			new NoClassObjectsException().printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

}
