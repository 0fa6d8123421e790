/*
 * Provides one card-reader API that runs through one of two back ends, chosen once in the
 * constructor: a local T2OUSBReader when SystemUtil.isInstallServiceApk() returns false, or a
 * reader object created by reflection from the com.common.service package's code. Most methods
 * first test t2OUSBReader and forward straight to it. Otherwise they look up the same-named method
 * on the static clazz, invoke it on the static owner, and cast or unbox the result. A few methods
 * have no local branch and only use reflection. The listed reflective exceptions are caught and
 * printed, so the caller gets false, null or no effect instead of an exception. Identity records
 * cross between the two sides by copying each field, through getters and setters, between the
 * local IdentityMsg and the service's own IdentityMsg class.
 */
package com.common.apiutil.idcard;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.common.apiutil.NoClassObjectsException;
import com.common.apiutil.util.SystemUtil;
import com.common.entity.IdentityMsg;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class T2OReader {

    /**
     * Values for the type argument of openReader(Context, int): 0x00 takes the USB branch, 0x01
     * takes the serial branch, and any other value makes that method return false without opening
     * anything.
     */
    public static final int T2OREADER_USB = 0x00;
    public static final int T2OREADER_SERIAL = 0x01;

    public static final int KEYA = 0x00;
    public static final int KEYB = 0x01;
    public static final int ADD = 0x01;
    public static final int SUB = 0x02;
    public static final int CPU = 0x02;

    /**
     * clazz and owner are static, so every T2OReader instance shares them. A constructor that
     * takes the service path replaces them for all instances, and one that takes the USB path
     * leaves whatever an earlier instance stored. While no instance has loaded the service class,
     * clazz is null and each reflective call below fails with a NullPointerException at getMethod.
     */
    private static Class clazz;
    /**
     * Receiver for every reflective invoke. It is created once by Class.newInstance, which needs
     * an accessible no-argument constructor in the loaded class.
     */
    private static Object owner;
    /**
     * Starts as the caller's context. On the service path it is replaced by the service package's
     * context, and checkIDCard, getIDImage and getIDFinger later load the service's IdentityMsg
     * through its class loader.
     */
    private Context mContext;
    /**
     * Non-null only when the constructor chose the local back end, and it is assigned nowhere
     * else. Methods that test it treat non-null as local USB mode and skip reflection entirely.
     */
    private T2OUSBReader t2OUSBReader;

    /**
     * The back end is decided here and not revisited. If the service load fails, t2OUSBReader
     * stays null and clazz and owner keep their previous static values, so later calls go through
     * reflection and quietly return false or null.
     */
    public T2OReader(Context context) {
        SystemUtil.releaseReflectionLimit();
        mContext = context;
        // A false answer selects the local USB reader; a true answer loads the reader class from
        // the service package instead.
        if (SystemUtil.isInstallServiceApk() == false) {
            t2OUSBReader = new T2OUSBReader();
        } else {
            try {
                // CONTEXT_INCLUDE_CODE gives the returned context a class loader that can load the
                // service package's classes, and CONTEXT_IGNORE_SECURITY lets that code be loaded
                // without the usual security checks. Keeping this context in mContext means the
                // later IdentityMsg lookups use the same loader as clazz.
                mContext = mContext.createPackageContext("com.common.service",
                        Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                // The class is resolved through the service package's loader, not this app's, so
                // it has no compile-time type here and is only reached through Method lookups.
                clazz = mContext.getClassLoader().loadClass("com.telpo.tps550.api.idcard.T2OReader");
                // This single instance serves as the receiver for every later reflective call made
                // by any T2OReader.
                owner = clazz.newInstance();
            } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                new NoClassObjectsException().printStackTrace();
            }
        }
    }


    /**
     * @return If it is a recognizer designed for serial-only mode, return true
     */
    synchronized public boolean isSerialIDReader() {
        // There is no local branch. While clazz is null, getMethod throws NullPointerException,
        // which is caught, and the method returns false.
        try {
            Method method = clazz.getMethod("isSerialReader");
            // The (boolean) cast unboxes the invoke result, so a null return from the service
            // method also raises NullPointerException and ends in false.
            return (boolean) method.invoke(owner);
        } catch (IllegalAccessException e) {
            // Wraps any exception thrown inside the service method. The caller sees only false,
            // and the cause appears only in the printed trace.
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        // Common fallback for every caught failure, so false here cannot be told apart from a
        // genuine "not a serial reader" answer.
        return false;
    }

    /**
     * @return If there is NFC function in serial mode, return true
     */
    synchronized public boolean isSerialNFCReader() {
        // Same serial-only pattern as isSerialIDReader: without a loaded service class the lookup
        // fails and the answer is false.
        try {
            Method method = clazz.getMethod("isSerialNFCReader");
            return (boolean) method.invoke(owner);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return false;
    }

    /**
     * In local mode this answers true at once without calling the local reader, and the context
     * argument goes unused.
     */
    synchronized public boolean isUSBReader(Context context) {
        if (t2OUSBReader != null) {
            return true;
        } else {
            try {
                // getMethod matches parameter types exactly, so the service class must declare
                // isUSBReader(Context). Otherwise NoSuchMethodException is printed and false is
                // returned.
                Method method = clazz.getMethod("isUSBReader", Context.class);
                return (boolean) method.invoke(owner, context);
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
        return false;
    }

    /**
     * Card reader initialization
     *
     * @return open success, return true, open failure, return false
     */
    synchronized public boolean openReader() {
        // Service-only. openReader(Context, int) uses this method for the serial type, so while
        // clazz is null a serial open returns false.
        try {
            Method method = clazz.getMethod("openReader");
            return (boolean) method.invoke(owner);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return false;
    }

    /**
     * Card reader initialization
     *
     * @return open success, return true, open failure, return false
     */
    synchronized public boolean openReader(String path) {
        // path is passed unchanged to the service's openReader(String). A null path is accepted by
        // invoke and reaches the service as null.
        try {
            Method method = clazz.getMethod("openReader", String.class);
            return (boolean) method.invoke(owner, path);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return false;
    }

    /**
     * Open the USB card reader
     *
     * @return open success, return true, open failure, return false
     */
    synchronized public boolean openReader(Context context) {
        // Local mode hands the context to T2OUSBReader.openReader; service mode hands it to the
        // service's openReader(Context). Both return the back end's answer directly.
        if (t2OUSBReader != null) {
            return t2OUSBReader.openReader(context);
        } else {
            try {
                Method method = clazz.getMethod("openReader", Context.class);
                return (boolean) method.invoke(owner, context);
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
        return false;
    }

    /**
     * @return open success, return true, open failure, return false
     */
    public boolean openReader(Context contxt, int type) {
        // Not synchronized itself, but each branch that does work ends in a synchronized method,
        // so the open still runs under this instance's lock. For example, type 1 calls
        // openReader() and ignores contxt, type 0 opens over USB, and type 5 returns false without
        // any call.
        if (type == T2OREADER_USB) {
            if (t2OUSBReader != null) {
                return t2OUSBReader.openReader(contxt);
            } else {
                // Reached only in service mode: openReader(Context) tests t2OUSBReader again,
                // finds it null, and reflects.
                return openReader(contxt);
            }
        } else if ((type == T2OREADER_SERIAL)) {
            return openReader();
        }
        return false;
    }

    /**
     * Reset the card reader
     *
     * @return reset success, return true, reset failure, return false
     */
    synchronized public boolean resetModule() {
        // Service-only, like openReader(). There is no local reset branch, so this returns false
        // whenever clazz is null.
        try {
            Method method = clazz.getMethod("resetModule");
            return (boolean) method.invoke(owner);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return false;
    }

    synchronized public void closeReader() {
        // The method returns nothing, so a failed reflective close shows up only as a printed
        // stack trace.
        if (t2OUSBReader != null) {
            t2OUSBReader.closeReader();
        } else {
            try {
                Method method = clazz.getMethod("closeReader");
                // Whatever the service's closeReader returns is discarded.
                method.invoke(owner);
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
     * Finding ID card
     *
     * @return Find return true, otherwise return false.
     */
    synchronized public boolean findIDCard() {
        // Local mode returns the reader's answer directly. Service mode unboxes the reflective
        // result, so a missing method, a thrown exception or a null result all read as "no card
        // found".
        if (t2OUSBReader != null) {
            return t2OUSBReader.findIDCard();
        } else {
            try {
                Method method = clazz.getMethod("findIDCard");
                return (boolean) method.invoke(owner);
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
        return false;
    }

    /**
     * Select ID card
     *
     * @return Search return true, otherwise return false.
     */
    synchronized public boolean selectIDCard() {
        // As with findIDCard, false covers both "card not selected" and any caught reflective
        // failure, so the return value alone does not separate them.
        if (t2OUSBReader != null) {
            return t2OUSBReader.selectIDCard();
        } else {
            try {
                Method method = clazz.getMethod("selectIDCard");
                return (boolean) method.invoke(owner);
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
        return false;
    }

    /**
     * Read ID card information
     */
    synchronized public byte[] readIDCard() {
        // Returns the raw byte payload from the active back end. null means either the back end
        // itself returned null or a failure was caught.
        if (t2OUSBReader != null) {
            return t2OUSBReader.readIDCard();
        } else {
            try {
                Method method = clazz.getMethod("readIDCard");
                return (byte[]) method.invoke(owner);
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
     * free is passed unchanged to the back end. The lookup uses the primitive boolean.class
     * signature, and invoke autoboxes free for the call.
     */
    synchronized public byte[] readIDCard(boolean free) {
        if (t2OUSBReader != null) {
            return t2OUSBReader.readIDCard(free);
        } else {
            try {
                Method method = clazz.getMethod("readIDCard", boolean.class);
                return (byte[]) method.invoke(owner, free);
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
     * Read ID card information
     */
    synchronized public IdentityMsg checkIDCard() {
        // In service mode the service returns its own IdentityMsg class, which is a different
        // class from com.common.entity.IdentityMsg and cannot be cast to it. So each field is read
        // by reflection and copied into a fresh local object.
        if (t2OUSBReader != null) {
            return t2OUSBReader.checkIDCard();
        } else {
            try {
                // Filled only after the reflective call succeeds. If anything below throws, it is
                // dropped and null is returned.
                IdentityMsg identityMsg = new IdentityMsg();
                Method method = clazz.getMethod("checkIDCard");
                // Switches off Java access checks for this Method object only; the getter Methods
                // below do not get the same setting.
                method.setAccessible(true);
                // value is the service-side record or null. On null, the first getter invoke below
                // throws NullPointerException, because an instance method needs a receiver, and
                // the caught exception turns into a null return.
                Object value = method.invoke(owner);
                // Loaded through mContext's class loader, the service package's loader set in the
                // constructor, so this lookup uses the same loader that produced clazz.
                Class clz = mContext.getClassLoader().loadClass("com.telpo.tps550.api.idcard.IdentityMsg");
                // All seventeen getters are resolved before any is invoked. If one is missing,
                // NoSuchMethodException ends the copy and null is returned, so a partly filled
                // record is never handed back.
                Method getName = clz.getMethod("getName");
                Method getSex = clz.getMethod("getSex");
                Method getNation = clz.getMethod("getNation");
                Method getBorn = clz.getMethod("getBorn");
                Method getAddress = clz.getMethod("getAddress");
                Method getApartment = clz.getMethod("getApartment");
                Method getPeriod = clz.getMethod("getPeriod");
                Method getNo = clz.getMethod("getNo");
                Method getHead_photo = clz.getMethod("getHead_photo");
                Method getCountry = clz.getMethod("getCountry");
                Method getCn_name = clz.getMethod("getCn_name");
                Method getIdcard_version = clz.getMethod("getIdcard_version");
                Method getCard_type = clz.getMethod("getCard_type");
                Method getReserve = clz.getMethod("getReserve");
                Method getPassNum = clz.getMethod("getPassNum");
                Method getIssuesNum = clz.getMethod("getIssuesNum");
                Method getCardSignal = clz.getMethod("getCardSignal");

                // Each getter result is cast to the type of the matching local setter: String for
                // every field except the head photo. A null field value is passed to the setter as
                // null.
                identityMsg.setName((String) getName.invoke(value));
                identityMsg.setSex((String) getSex.invoke(value));
                identityMsg.setNation((String) getNation.invoke(value));
                identityMsg.setBorn((String) getBorn.invoke(value));
                identityMsg.setAddress((String) getAddress.invoke(value));
                identityMsg.setApartment((String) getApartment.invoke(value));
                identityMsg.setPeriod((String) getPeriod.invoke(value));
                identityMsg.setNo((String) getNo.invoke(value));
                // The only byte-array field; this code passes on the same array reference the
                // service getter returned.
                identityMsg.setHead_photo((byte[]) getHead_photo.invoke(value));
                identityMsg.setCountry((String) getCountry.invoke(value));
                identityMsg.setCn_name((String) getCn_name.invoke(value));
                identityMsg.setIdcard_version((String) getIdcard_version.invoke(value));
                identityMsg.setCard_type((String) getCard_type.invoke(value));
                identityMsg.setReserve((String) getReserve.invoke(value));
                identityMsg.setPassNum((String) getPassNum.invoke(value));
                identityMsg.setIssuesNum((String) getIssuesNum.invoke(value));
                identityMsg.setCardSignal((String) getCardSignal.invoke(value));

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
     * Read ID card information
     */
    synchronized public IdentityMsg checkIDCard(boolean free) {
        // Same copy procedure as checkIDCard(); the only difference is that free is forwarded to
        // the service's checkIDCard(boolean).
        if (t2OUSBReader != null) {
            return t2OUSBReader.checkIDCard(free);
        } else {
            try {
                IdentityMsg identityMsg = new IdentityMsg();
                // The boolean.class lookup needs the service method to declare a primitive boolean
                // parameter; a Boolean parameter would not match.
                Method method = clazz.getMethod("checkIDCard", boolean.class);
                method.setAccessible(true);
                // As in the no-argument form, a null result makes the first getter invoke throw,
                // which ends in a null return.
                Object value = method.invoke(owner, free);
                Class clz = mContext.getClassLoader().loadClass("com.telpo.tps550.api.idcard.IdentityMsg");
                Method getName = clz.getMethod("getName");
                Method getSex = clz.getMethod("getSex");
                Method getNation = clz.getMethod("getNation");
                Method getBorn = clz.getMethod("getBorn");
                Method getAddress = clz.getMethod("getAddress");
                Method getApartment = clz.getMethod("getApartment");
                Method getPeriod = clz.getMethod("getPeriod");
                Method getNo = clz.getMethod("getNo");
                Method getHead_photo = clz.getMethod("getHead_photo");
                Method getCountry = clz.getMethod("getCountry");
                Method getCn_name = clz.getMethod("getCn_name");
                Method getIdcard_version = clz.getMethod("getIdcard_version");
                Method getCard_type = clz.getMethod("getCard_type");
                Method getReserve = clz.getMethod("getReserve");
                Method getPassNum = clz.getMethod("getPassNum");
                Method getIssuesNum = clz.getMethod("getIssuesNum");
                Method getCardSignal = clz.getMethod("getCardSignal");

                identityMsg.setName((String) getName.invoke(value));
                identityMsg.setSex((String) getSex.invoke(value));
                identityMsg.setNation((String) getNation.invoke(value));
                identityMsg.setBorn((String) getBorn.invoke(value));
                identityMsg.setAddress((String) getAddress.invoke(value));
                identityMsg.setApartment((String) getApartment.invoke(value));
                identityMsg.setPeriod((String) getPeriod.invoke(value));
                identityMsg.setNo((String) getNo.invoke(value));
                identityMsg.setHead_photo((byte[]) getHead_photo.invoke(value));
                identityMsg.setCountry((String) getCountry.invoke(value));
                identityMsg.setCn_name((String) getCn_name.invoke(value));
                identityMsg.setIdcard_version((String) getIdcard_version.invoke(value));
                identityMsg.setCard_type((String) getCard_type.invoke(value));
                identityMsg.setReserve((String) getReserve.invoke(value));
                identityMsg.setPassNum((String) getPassNum.invoke(value));
                identityMsg.setIssuesNum((String) getIssuesNum.invoke(value));
                identityMsg.setCardSignal((String) getCardSignal.invoke(value));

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
     * Identify ID card chip cards
     *
     * @param callBack result callback
     */
    synchronized public void checkID_IC(final ReadCallBack callBack) {
        // Results come back only through callBack; the method itself returns nothing. If getMethod
        // or invoke fails before the service calls back, the caller gets no callback at all, only
        // a printed trace.
        if (t2OUSBReader != null) {
            // Local mode passes the caller's callback to T2OUSBReader unwrapped, so how a null
            // callback is handled there depends on that class.
            t2OUSBReader.checkID_IC(callBack);
        } else {
            try {
                Method method = clazz.getMethod("checkID_IC", ReadCallBack.class);
                // The caller's callback is wrapped rather than passed directly, so a null callBack
                // is accepted and each forward simply does nothing. The wrapper's methods
                // synchronize on the wrapper, not on this T2OReader, so callbacks arriving on
                // another thread do not wait for this reader's lock.
                method.invoke(owner, new ReadCallBack() {
                    @Override
                    synchronized public void checkICSuccess(String uid) {
                        if (callBack != null) {
                            callBack.checkICSuccess(uid);
                        }
                    }

                    @Override
                    synchronized public void checkICfailed() {
                        if (callBack != null) {
                            callBack.checkICfailed();
                        }
                    }

                    // The record arrives typed as the local IdentityMsg by the ReadCallBack
                    // interface and is forwarded as is. No field copying happens on this path,
                    // unlike checkIDCard.
                    @Override
                    synchronized public void checkIDSuccess(IdentityMsg identityMsg) {
                        if (callBack != null) {
                            callBack.checkIDSuccess(identityMsg);
                        }
                    }

                    @Override
                    synchronized public void checkIDfailed() {
                        if (callBack != null) {
                            callBack.checkIDfailed();
                        }
                    }
                });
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
     * Returns the active back end's version string, or null when the reflective path fails.
     */
    synchronized public String getVersion() {
        if (t2OUSBReader != null) {
            return t2OUSBReader.getVersion();
        } else {
            try {
                Method method = clazz.getMethod("getVersion");
                return (String) method.invoke(owner);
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
     * Same forwarding as getVersion. null means the service path failed or the local reader itself
     * returned null.
     */
    synchronized public String getIDSam() {
        if (t2OUSBReader != null) {
            return t2OUSBReader.getIDSam();
        } else {
            try {
                Method method = clazz.getMethod("getIDSam");
                return (String) method.invoke(owner);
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
     * The byte array comes straight from the back end; this method neither copies it nor checks
     * its length.
     */
    synchronized public byte[] getIDPhyAddr() {
        if (t2OUSBReader != null) {
            return t2OUSBReader.getIDPhyAddr();
        } else {
            try {
                Method method = clazz.getMethod("getIDPhyAddr");
                return (byte[]) method.invoke(owner);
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
     * The reverse of checkIDCard: the local record is rebuilt as a service-side IdentityMsg so
     * that the service's getIDImage can accept it as its argument.
     */
    synchronized public byte[] getIDImage(IdentityMsg m) {
        if (t2OUSBReader != null) {
            return t2OUSBReader.getIDImage(m);
        } else {
            try {
                // clz must come from the service loader, because the next lookup needs the exact
                // parameter class that the service method declares.
                Class clz = mContext.getClassLoader().loadClass("com.telpo.tps550.api.idcard.IdentityMsg");
                Method method = clazz.getMethod("getIDImage", clz);

                // Needs an accessible no-argument constructor in the service's IdentityMsg.
                // Otherwise IllegalAccessException or InstantiationException is printed and null
                // is returned.
                Object identityMsg = clz.newInstance();

                // All seventeen setters are resolved first, so a missing setter fails before any
                // field of the service object is written.
                Method setName = clz.getMethod("setName", String.class);
                Method setSex = clz.getMethod("setSex", String.class);
                Method setNation = clz.getMethod("setNation", String.class);
                Method setBorn = clz.getMethod("setBorn", String.class);
                Method setAddress = clz.getMethod("setAddress", String.class);
                Method setApartment = clz.getMethod("setApartment", String.class);
                Method setPeriod = clz.getMethod("setPeriod", String.class);
                Method setNo = clz.getMethod("setNo", String.class);
                Method setHead_photo = clz.getMethod("setHead_photo", byte[].class);
                Method setCountry = clz.getMethod("setCountry", String.class);
                Method setCn_name = clz.getMethod("setCn_name", String.class);
                Method setIdcard_version = clz.getMethod("setIdcard_version", String.class);
                Method setCard_type = clz.getMethod("setCard_type", String.class);
                Method setReserve = clz.getMethod("setReserve", String.class);
                Method setPassNum = clz.getMethod("setPassNum", String.class);
                Method setIssuesNum = clz.getMethod("setIssuesNum", String.class);
                Method setCardSignal = clz.getMethod("setCardSignal", String.class);

                // m must be non-null. A null m throws NullPointerException at m.getName(), which
                // is reported as NoClassObjectsException and gives a null return.
                setName.invoke(identityMsg, m.getName()); //invoke void setName(String name)
                setSex.invoke(identityMsg, m.getSex());	  //invoke void setSex(String sex)
                setNation.invoke(identityMsg, m.getNation());	  //invoke void setNation(String nation)
                setBorn.invoke(identityMsg, m.getBorn());  //invoke void setBorn(String born)
                setAddress.invoke(identityMsg, m.getAddress());    //invoke void setAddress(String address)
                setApartment.invoke(identityMsg, m.getApartment());   //invoke void setApartment(String apartment)
                setPeriod.invoke(identityMsg, m.getPeriod());  //invoke void setPeriod(String period)
                setNo.invoke(identityMsg, m.getNo());   //invoke void setNo(String No)
                setHead_photo.invoke(identityMsg, m.getHead_photo());  //invoke void setHead_photo(byte[] head_photo)
                setCountry.invoke(identityMsg, m.getCountry());	  //invoke void setCountry(String country)
                setCn_name.invoke(identityMsg, m.getCn_name());	  //invoke void setCn_name(String cn_name)
                setIdcard_version.invoke(identityMsg, m.getIdcard_version());	  //invoke void setIdcard_version(String idcard_version)
                setCard_type.invoke(identityMsg, m.getCard_type()); //invoke void setCard_type(String card_type)
                setReserve.invoke(identityMsg, m.getReserve());  //invoke void setReserve(String reserve)
                setPassNum.invoke(identityMsg, m.getPassNum()); //invoke void setPassNum(String passNum)
                setIssuesNum.invoke(identityMsg, m.getIssuesNum()); //invoke void setIssuesNum(String issuesNum)
                setCardSignal.invoke(identityMsg, m.getCardSignal());  //invoke void setCardSignal(String cardSignal)
                // The service method runs only after every field is copied, with owner as receiver
                // and the rebuilt record as its single argument.
                return (byte[]) method.invoke(owner, identityMsg);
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
     * Parsing ID Card Avatar
     *
     * @param bmp ID card photo(byte[])
     * @return Identity card photo(Bitmap)
     */
    synchronized public Bitmap decodeIDImage(byte[] bmp) {
        // The photo bytes go unchanged to the active back end to be turned into a Bitmap. Any
        // caught failure yields null.
        if (t2OUSBReader != null) {
            return t2OUSBReader.decodeIDImage(bmp);
        } else {
            try {
                Method method = clazz.getMethod("decodeIDImage", byte[].class);
                return (Bitmap) method.invoke(owner, bmp);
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

    synchronized public Bitmap old32DecodeIDImage(byte[] bmp) {
        // Reflection-only, unlike decodeIDImage: there is no local branch, so this returns null
        // while clazz is null.
        try {
            Method method = clazz.getMethod("old32DecodeIDImage", byte[].class);
            return (Bitmap) method.invoke(owner, bmp);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return null;
    }

    /**
     * Builds the service-side record the same way getIDImage does, then passes it to the service's
     * getIDFinger. A null m or a missing member likewise ends in a null return.
     */
    synchronized public byte[] getIDFinger(IdentityMsg m) {
        if (t2OUSBReader != null) {
            return t2OUSBReader.getIDFinger(m);
        } else {
            try {
                Class clz = mContext.getClassLoader().loadClass("com.telpo.tps550.api.idcard.IdentityMsg");
                // method is looked up on clazz, the reader class, while the setters below come
                // from clz, the record class.
                Method method = clazz.getMethod("getIDFinger", clz);

                Object identityMsg = clz.newInstance();

                Method setName = clz.getMethod("setName", String.class);
                Method setSex = clz.getMethod("setSex", String.class);
                Method setNation = clz.getMethod("setNation", String.class);
                Method setBorn = clz.getMethod("setBorn", String.class);
                Method setAddress = clz.getMethod("setAddress", String.class);
                Method setApartment = clz.getMethod("setApartment", String.class);
                Method setPeriod = clz.getMethod("setPeriod", String.class);
                Method setNo = clz.getMethod("setNo", String.class);
                Method setHead_photo = clz.getMethod("setHead_photo", byte[].class);
                Method setCountry = clz.getMethod("setCountry", String.class);
                Method setCn_name = clz.getMethod("setCn_name", String.class);
                Method setIdcard_version = clz.getMethod("setIdcard_version", String.class);
                Method setCard_type = clz.getMethod("setCard_type", String.class);
                Method setReserve = clz.getMethod("setReserve", String.class);
                Method setPassNum = clz.getMethod("setPassNum", String.class);
                Method setIssuesNum = clz.getMethod("setIssuesNum", String.class);
                Method setCardSignal = clz.getMethod("setCardSignal", String.class);

                setName.invoke(identityMsg, m.getName()); //invoke void setName(String name)
                setSex.invoke(identityMsg, m.getSex());	  //invoke void setSex(String sex)
                setNation.invoke(identityMsg, m.getNation());	  //invoke void setNation(String nation)
                setBorn.invoke(identityMsg, m.getBorn());  //invoke void setBorn(String born)
                setAddress.invoke(identityMsg, m.getAddress());    //invoke void setAddress(String address)
                setApartment.invoke(identityMsg, m.getApartment());   //invoke void setApartment(String apartment)
                setPeriod.invoke(identityMsg, m.getPeriod());  //invoke void setPeriod(String period)
                setNo.invoke(identityMsg, m.getNo());   //invoke void setNo(String No)
                setHead_photo.invoke(identityMsg, m.getHead_photo());  //invoke void setHead_photo(byte[] head_photo)
                setCountry.invoke(identityMsg, m.getCountry());	  //invoke void setCountry(String country)
                setCn_name.invoke(identityMsg, m.getCn_name());	  //invoke void setCn_name(String cn_name)
                setIdcard_version.invoke(identityMsg, m.getIdcard_version());	  //invoke void setIdcard_version(String idcard_version)
                setCard_type.invoke(identityMsg, m.getCard_type()); //invoke void setCard_type(String card_type)
                setReserve.invoke(identityMsg, m.getReserve());  //invoke void setReserve(String reserve)
                setPassNum.invoke(identityMsg, m.getPassNum()); //invoke void setPassNum(String passNum)
                setIssuesNum.invoke(identityMsg, m.getIssuesNum()); //invoke void setIssuesNum(String issuesNum)
                setCardSignal.invoke(identityMsg, m.getCardSignal());  //invoke void setCardSignal(String cardSignal)
                // A null answer from the service and a caught failure both reach the caller as
                // null.
                return (byte[]) method.invoke(owner, identityMsg);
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
     * The command bytes go unchanged to the active back end, and its response bytes come back as
     * they are. This layer does no framing, no length check and no status-word parsing.
     */
    synchronized public byte[] sendAPDU(byte[] APDU_CMD) {
        if (t2OUSBReader != null) {
            return t2OUSBReader.sendAPDU(APDU_CMD);
        } else {
            try {
                Method method = clazz.getMethod("sendAPDU", byte[].class);
                return (byte[]) method.invoke(owner, APDU_CMD);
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
     * Read card number
     *
     * @return the card number
     */
    synchronized public String readUIDTypeA() {
        // Reads the card number as a String from the active back end; in service mode any caught
        // failure yields null.
        if (t2OUSBReader != null) {
            return t2OUSBReader.readUIDTypeA();
        } else {
            try {
                Method method = clazz.getMethod("readUIDTypeA");
                return (String) method.invoke(owner);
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
     * Read card number
     *
     * @return the card number
     */
    public String[] readUIDTypeA(boolean typeB, boolean silent) {
        // Not synchronized, unlike the other readUIDTypeA overloads. In local mode both flags are
        // ignored and the result is a one-element array around readUIDTypeA(). For example, a
        // local read that returns null gives {null}, not null.
        if (t2OUSBReader != null) {
            return new String[]{t2OUSBReader.readUIDTypeA()};
        } else {
            try {
                // In service mode the service decides the array's length and contents. Both flags
                // are forwarded as primitive booleans, matching the (boolean, boolean) lookup.
                Method method = clazz.getMethod("readUIDTypeA", boolean.class, boolean.class);
                return (String[]) method.invoke(owner, typeB, silent);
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
     * silent is forwarded unchanged to whichever back end is active.
     */
    synchronized public String readUIDTypeA(boolean silent) {
        if (t2OUSBReader != null) {
            return t2OUSBReader.readUIDTypeA(silent);
        } else {
            try {
                Method method = clazz.getMethod("readUIDTypeA", boolean.class);
                return (String) method.invoke(owner, silent);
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
     * The two modes take different routes. Local mode calls the local readUIDTypeA(mmsu), while
     * service mode calls readUIDTypeA(mmsu, true) here. That nested call takes this instance's
     * lock again, which Java allows for the thread already holding it.
     */
    synchronized public String readUIDTypeA(int mmsu) {
        if (t2OUSBReader != null) {
            return t2OUSBReader.readUIDTypeA(mmsu);
        } else {
            return readUIDTypeA(mmsu, true);
        }
    }

    /**
     * The lookup uses the (int, boolean) signature. mmsu is boxed for invoke and unboxed by
     * reflection for the target's int parameter.
     */
    synchronized public String readUIDTypeA(int mmsu, boolean silent) {
        if (t2OUSBReader != null) {
            return t2OUSBReader.readUIDTypeA(mmsu, silent);
        } else {
            try {
                Method method = clazz.getMethod("readUIDTypeA", int.class, boolean.class);
                return (String) method.invoke(owner, mmsu, silent);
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
     * keytype and sector are forwarded as given, with no parsing or validation here. false covers
     * both a rejected check and a caught failure.
     */
    synchronized public boolean passwordCheckTypeA(String keytype, String sector) {
        if (t2OUSBReader != null) {
            return t2OUSBReader.passwordCheckTypeA(keytype, sector);
        } else {
            try {
                Method method = clazz.getMethod("passwordCheckTypeA", String.class, String.class);
                return (boolean) method.invoke(owner, keytype, sector);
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
        return false;
    }

    /**
     * The three-argument form adds mmsu, so the service must declare (String, String, int) for the
     * lookup to succeed.
     */
    synchronized public boolean passwordCheckTypeA(String keytype, String sector, int mmsu) {
        if (t2OUSBReader != null) {
            return t2OUSBReader.passwordCheckTypeA(keytype, sector, mmsu);
        } else {
            try {
                Method method = clazz.getMethod("passwordCheckTypeA", String.class, String.class, int.class);
                return (boolean) method.invoke(owner, keytype, sector, mmsu);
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
        return false;
    }

    /**
     * Returns the back end's string for the data read. null also stands for any caught reflective
     * failure.
     */
    synchronized public String readDataTYPEA() {
        if (t2OUSBReader != null) {
            return t2OUSBReader.readDataTYPEA();
        } else {
            try {
                Method method = clazz.getMethod("readDataTYPEA");
                return (String) method.invoke(owner);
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
     * operate and dataBlock are forwarded unchanged; true only when the back end reports success.
     */
    synchronized public boolean addSubCommand(int operate, String dataBlock) {
        if (t2OUSBReader != null) {
            return t2OUSBReader.addSubCommand(operate, dataBlock);
        } else {
            try {
                Method method = clazz.getMethod("addSubCommand", int.class, String.class);
                return (boolean) method.invoke(owner, operate, dataBlock);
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
        return false;
    }

    /**
     * Returns the back end's wallet string, or null when the service path fails.
     */
    synchronized public String readWalletCommand() {
        if (t2OUSBReader != null) {
            return t2OUSBReader.readWalletCommand();
        } else {
            try {
                Method method = clazz.getMethod("readWalletCommand");
                return (String) method.invoke(owner);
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
     * command is passed through unchanged; false also covers a missing method or a null result.
     */
    synchronized public boolean writeWalletCommand(String command) {
        if (t2OUSBReader != null) {
            return t2OUSBReader.writeWalletCommand(command);
        } else {
            try {
                Method method = clazz.getMethod("writeWalletCommand", String.class);
                return (boolean) method.invoke(owner, command);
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
        return false;
    }

    /**
     * password is forwarded as given; this class neither formats nor keeps it.
     */
    synchronized public boolean changePassword(String password) {
        if (t2OUSBReader != null) {
            return t2OUSBReader.changePassword(password);
        } else {
            try {
                Method method = clazz.getMethod("changePassword", String.class);
                return (boolean) method.invoke(owner, password);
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
        return false;
    }

    /**
     * command goes unchanged to the back end; the boolean result is the back end's, or false after
     * a caught failure.
     */
    synchronized public boolean writeDataTypeA(String command) {
        if (t2OUSBReader != null) {
            return t2OUSBReader.writeDataTypeA(command);
        } else {
            try {
                Method method = clazz.getMethod("writeDataTypeA", String.class);
                return (boolean) method.invoke(owner, command);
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
        return false;
    }

    /**
     * Reflection-only, with no local branch. While clazz is null the lookup fails and the callback
     * is never called. The caller's callback is wrapped, so a null callBack is accepted and simply
     * receives nothing.
     */
    synchronized public void serialModuleUpdate(final T2OReaderCallBack callBack) {
        try {
            Method method = clazz.getMethod("serialModuleUpdate", T2OReaderCallBack.class);
            method.invoke(owner, new T2OReaderCallBack() {

                // Synchronized on the wrapper only, so a completion reported from another thread
                // does not compete for this reader's lock.
                @Override
                synchronized public void updateComplete(boolean succsss) {
                    if (callBack != null) {
                        callBack.updateComplete(succsss);
                    }
                }
            });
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
     * The context goes to whichever back end is active; false also covers caught reflective
     * failures.
     */
    synchronized public boolean usbModuleUpdate(Context context) {
        if (t2OUSBReader != null) {
            return t2OUSBReader.usbModuleUpdate(context);
        } else {
            try {
                Method method = clazz.getMethod("usbModuleUpdate", Context.class);
                return (boolean) method.invoke(owner, context);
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
        return false;
    }

    /**
     * Returns the byte array produced by the back end, with no size or content check here.
     */
    synchronized public byte[] decodeProjectBin() {
        if (t2OUSBReader != null) {
            return t2OUSBReader.decodeProjectBin();
        } else {
            try {
                Method method = clazz.getMethod("decodeProjectBin");
                return (byte[]) method.invoke(owner);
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
     * Unlike most methods here, it is neither synchronized nor given a local branch. It runs only
     * through the service class and returns null when that class is not loaded or the call fails.
     */
    public String readCreditNum() {
        try {
            Method method = clazz.getMethod("readCreditNum");
            return (String) method.invoke(owner);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return null;
    }
}
