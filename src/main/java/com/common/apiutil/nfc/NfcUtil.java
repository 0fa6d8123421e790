/*
 * Exposes the NFC reader and M1 card operations of an implementation class that lives in a
 * separate service package, and forwards each call to it by reflection. The first getInstance call
 * stores the caller's context and triggers the private constructor. That constructor builds a
 * package context for the service, loads the class through that context's class loader and creates
 * one target object, and all methods share the class and object through static fields. Each
 * forwarding method looks up the same-named public method, invokes it on that object and casts the
 * result, so getInstance must run before any of them, the static ones included. Failures are
 * printed and turned into -1, null or false, except that wrapped WrongParamException and the two
 * wallet exceptions are rethrown as this package's own types.
 */
package com.common.apiutil.nfc;

import android.content.Context;
import android.content.pm.PackageManager;

import com.common.apiutil.CommonException;
import com.common.apiutil.NoClassObjectsException;
import com.common.apiutil.nfc.exception.NotInitWalletException;
import com.common.apiutil.nfc.exception.ReadWalletMoneyWrongException;
import com.common.apiutil.nfc.exception.WrongParamException;
import com.common.apiutil.util.SystemUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Method:
 * initSerial(): initialize serial port
 * destroySerial(): close serial port
 * checkVersion(): detect reader's chip version
 * selectCardSuperSim(): detect and select a card
 * selectCard(): detect and select a card
 * sendAPDU(): send APDU command to selected card
 * <p>
 * All calls are forwarded by reflection to the NFC implementation loaded from the service package.
 */
public class NfcUtil {

    private static NfcUtil nfcUtil;
    /**
     * mContext is the caller's context and only the constructor reads it, so only the value given
     * to the first getInstance call has any effect. mContext2 is the service package context,
     * whose class loader selectCard and selectCardUID reuse.
     */
    private static Context mContext, mContext2;
    /**
     * Implementation class and its single instance. Both stay null if the constructor fails, and
     * every forwarding method then ends in its NullPointerException branch.
     */
    private static Class clazz;
    private static Object owner;

    private NfcUtil() {
        // Runs before any reflective loading; what it changes is defined in SystemUtil.
        SystemUtil.releaseReflectionLimit();
        try {
            // Throwing NameNotFoundException sends a missing service package into the same catch
            // as a failed package lookup, which leaves clazz and owner null.
            if (!SystemUtil.isInstallServiceApk()) throw new PackageManager.NameNotFoundException("com.common.service");
            // CONTEXT_INCLUDE_CODE gives the returned context a class loader that can load the
            // service package's classes, which the next line relies on. CONTEXT_IGNORE_SECURITY
            // lets that code be loaded even where security restrictions would otherwise block it.
            mContext2 = mContext.createPackageContext("com.common.service", Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
            clazz = mContext2.getClassLoader().loadClass("com.telpo.nfc.NfcUtil");
            // Needs an accessible no-argument constructor; this single object receives every
            // forwarded call for the life of the process.
            owner = clazz.newInstance();
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            // Reached, for example, when the context passed to the first getInstance call was
            // null.
            new NoClassObjectsException().printStackTrace();
        }
    }

    /**
     * Stores the context before touching StateHolder, because the first access to
     * StateHolder.INSTANCE runs the constructor, which reads mContext. Later calls replace
     * mContext but return the already built instance, so the service class is never reloaded with
     * a newer context.
     */
    public final static synchronized NfcUtil getInstance(Context context) {
        mContext = context;
        return StateHolder.INSTANCE;
    }

    /**
     * Static, so it locks NfcUtil.class rather than the instance the instance methods lock on. It
     * still needs getInstance to have run, otherwise clazz is null and only a
     * NoClassObjectsException trace is printed.
     */
    public static synchronized void setLogShow(boolean show) {
        try {
            clazz.getMethod("setLogShow", boolean.class).invoke(owner, show);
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
     * initialize serial port
     */
    public synchronized void initSerial() {
        // An exception thrown by the implementation arrives wrapped in InvocationTargetException
        // and is only printed, so the caller gets no signal that opening the port failed.
        try {
            clazz.getMethod("initSerial").invoke(owner);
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
     * initialize serial port
     *
     * @param dev      Serial name，Such as "/dev/ttyS0"
     * @param baudrate Baud rate
     */
    public synchronized void initSerial(String dev, int baudrate) {
        try {
            // The lookup matches the exact parameter list String and primitive int, so the
            // implementation must declare initSerial(String, int); invoke takes the boxed baudrate
            // and reflection unboxes it.
            clazz.getMethod("initSerial", String.class, int.class).invoke(owner, dev, baudrate);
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
     * Close Serial Port
     */
    public synchronized void destroySerial() {
        try {
            // Same forwarding pattern. A failure inside the implementation is printed and the call
            // returns normally.
            clazz.getMethod("destroySerial").invoke(owner);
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
     * check chip version
     *
     * @return chip version on success, -1 on failure
     */
    public synchronized int checkVersion() {
        try {
            // invoke returns an Integer and the cast unboxes it; a null return would also land in
            // the NullPointerException branch. Every failure yields -1, so callers cannot tell a
            // missing service from a failed version query.
            return (int) clazz.getMethod("checkVersion").invoke(owner);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return -1;
    }

    /**
     * select card
     *
     * @return select status
     */
    public synchronized byte[] selectCardSuperSim() {
        try {
            // The array is returned as the implementation produced it. Null means either the
            // implementation returned null or the call failed.
            return (byte[]) clazz.getMethod("selectCardSuperSim").invoke(owner);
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
     * send APDU to selected card
     *
     * @param bytes APDU data
     * @param type  card activation type
     * @return Response APDU data
     */
    public synchronized byte[] sendAPDU(byte[] bytes, int type) {
        try {
            // bytes and type are passed on unchanged, and a null result covers both a failed call
            // and a null answer from the implementation.
            return (byte[]) clazz.getMethod("sendAPDU", byte[].class, int.class).invoke(owner, bytes, type);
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

    public synchronized SelectCardReturn selectCard() {
        try {
            // The result object comes from the service class loader, so it cannot be cast to this
            // package's SelectCardReturn. Its values are instead read through that loader's own
            // SelectCardReturn class and copied into this local instance.
            SelectCardReturn selectCardReturn = new SelectCardReturn();
            Method m = clazz.getMethod("selectCard");
            m.setAccessible(true);
            Object obj = m.invoke(owner);
            // The getters are looked up on the class named here, so the implementation must return
            // an instance of exactly that class or a subclass of it.
            Class selectCardReturnClazz = mContext2.getClassLoader().loadClass("com.telpo.nfc.SelectCardReturn");
            Method m2CardType = selectCardReturnClazz.getMethod("getCardType");
            Method m2CardNum = selectCardReturnClazz.getMethod("getCardNum");
            m2CardNum.setAccessible(true);
            // The card type crosses class loaders by name. String.valueOf gives the foreign
            // value's string form, and CardTypeEnum.valueOf picks the local constant with that
            // same name. A name with no local match throws, and the final catch prints it and
            // returns null.
            selectCardReturn.setCardType(CardTypeEnum.valueOf(String.valueOf(m2CardType.invoke(obj))));
            selectCardReturn.setCardNum((byte[]) m2CardNum.invoke(obj));
            return selectCardReturn;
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
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public synchronized SelectCardReturn selectCardUID() {
        try {
            // Same copy across class loaders as selectCard, but it calls selectCardUID. There is
            // no general Exception branch here, so an unchecked exception other than
            // NullPointerException, such as one from the CardTypeEnum name lookup, reaches the
            // caller instead of producing null.
            SelectCardReturn selectCardReturn = new SelectCardReturn();
            Method m = clazz.getMethod("selectCardUID");
            m.setAccessible(true);
            Object obj = m.invoke(owner);
            Class selectCardReturnClazz = mContext2.getClassLoader().loadClass("com.telpo.nfc.SelectCardReturn");
            Method m2CardType = selectCardReturnClazz.getMethod("getCardType");
            Method m2CardNum = selectCardReturnClazz.getMethod("getCardNum");
            m2CardNum.setAccessible(true);
            selectCardReturn.setCardType(CardTypeEnum.valueOf(String.valueOf(m2CardType.invoke(obj))));
            selectCardReturn.setCardNum((byte[]) m2CardNum.invoke(obj));
            return selectCardReturn;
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
        return null;
    }

    /**
     * authentication M1 card
     *
     * @param blockNo Block number which will be operated
     * @param mode    Type of verify
     * @param keyData Password for verification
     * @return Verification result，true：SUCCESS；false：failure
     */
    public synchronized boolean M1_AUTHENTICATE(int blockNo, int mode, byte[] keyData) throws WrongParamException {
        try {
            // blockNo, mode and keyData are forwarded as int, int and byte[], and the cast unboxes
            // the Boolean result.
            return (boolean) clazz.getMethod("M1_AUTHENTICATE", int.class, int.class, byte[].class).invoke(owner, blockNo, mode, keyData);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            // The implementation's exception class comes from another loader, so it is recognised
            // by text. Throwable.toString begins with the class name, so any target whose string
            // contains WrongParamException, in its name or its message, becomes a local
            // WrongParamException. Any other target exception is dropped without a trace and false
            // is returned.
            if (e.getTargetException().toString().contains("WrongParamException"))
                throw new WrongParamException();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return false;
    }

    /**
     * M1 Write Data
     *
     * @param blockNo Block number which will be operated
     * @param data    Data which will be write into card
     * @return Write data result，true：SUCCESS；false：failure
     */
    public synchronized boolean M1_WRITE_BLOCK(int blockNo, byte[] data) throws WrongParamException {
        try {
            return (boolean) clazz.getMethod("M1_WRITE_BLOCK", int.class, byte[].class).invoke(owner, blockNo, data);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            // Same text match as M1_AUTHENTICATE; any other failure inside the implementation
            // gives false without printing.
            if (e.getTargetException().toString().contains("WrongParamException"))
                throw new WrongParamException();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return false;
    }

    /**
     * M1 Read Data
     *
     * @param blockNo Block number which will be operated
     * @return Data read from card, null if the read failed
     */
    public synchronized byte[] M1_READ_BLOCK(int blockNo) throws WrongParamException {
        try {
            // Returns the block data as the implementation produced it. Null comes back on any
            // failure that is not a WrongParamException.
            return (byte[]) clazz.getMethod("M1_READ_BLOCK", int.class).invoke(owner, blockNo);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            if (e.getTargetException().toString().contains("WrongParamException"))
                throw new WrongParamException();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return null;
    }

    /**
     * M1 Initialization the wallet
     *
     * @param blockNo Block number which will be operated
     * @param money   Init value
     * @return Init value result，true：SUCCESS；false：failure
     */
    public synchronized boolean M1_INIT_WALLET(int blockNo, int money) throws WrongParamException {
        try {
            // money travels as an int here, while M1_READ_WALLET hands the balance back as a Long.
            return (boolean) clazz.getMethod("M1_INIT_WALLET", int.class, int.class).invoke(owner, blockNo, money);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            if (e.getTargetException().toString().contains("WrongParamException"))
                throw new WrongParamException();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return false;
    }

    /**
     * M1 read money of wallet
     *
     * @param blockNo Block number which will be operated
     * @return return money
     */
    public synchronized Long M1_READ_WALLET(int blockNo) throws WrongParamException, ReadWalletMoneyWrongException, NotInitWalletException {
        try {
            // The cast accepts only a Long or null. Null also covers the failures that
            // throwException does not turn into an exception.
            return (Long) clazz.getMethod("M1_READ_WALLET", int.class).invoke(owner, blockNo);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            // throwException either throws one of the three declared exceptions or prints a trace
            // and returns, in which case this method returns null.
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return null;
    }

    /**
     * Update wallet balance
     *
     * @param blockNo Block number which will be operated
     * @param money   Update money
     * @param mode    update mode
     * @return Update money result，true：SUCCESS；false：failure
     */
    public synchronized boolean M1_WRITE_WALLET(int blockNo, int money, int mode) throws WrongParamException {
        try {
            // blockNo, money and mode are forwarded as three ints, and the implementation decides
            // how mode changes the balance.
            return (boolean) clazz.getMethod("M1_WRITE_WALLET", int.class, int.class, int.class).invoke(owner, blockNo, money, mode);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            if (e.getTargetException().toString().contains("WrongParamException"))
                throw new WrongParamException();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return false;
    }

    /**
     * wallet information backup on this block
     *
     * @param blockNo Block number which will be operated
     * @return transfer result，true：SUCCESS；false：failure
     */
    public synchronized boolean M1_TRANSFER(int blockNo) throws WrongParamException {
        try {
            // Only the block number is forwarded, and the outcome is the implementation's boolean.
            return (boolean) clazz.getMethod("M1_TRANSFER", int.class).invoke(owner, blockNo);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            if (e.getTargetException().toString().contains("WrongParamException"))
                throw new WrongParamException();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return false;
    }

    /**
     * use backup information to restore wallet
     *
     * @param blockNo Block number which will be operated
     * @return Restore result，true：SUCCESS；false：failure
     */
    public synchronized boolean M1_RESTORE(int blockNo) throws WrongParamException {
        try {
            // Same single-argument forwarding as M1_TRANSFER; failures other than
            // WrongParamException give false.
            return (boolean) clazz.getMethod("M1_RESTORE", int.class).invoke(owner, blockNo);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            if (e.getTargetException().toString().contains("WrongParamException"))
                throw new WrongParamException();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return false;
    }

    /**
     * Halt activated card
     *
     * @return halt result，true：halt success；false：halt failure
     */
    public synchronized boolean M1_CLOSE_CARD() {
        try {
            // Declares no checked exceptions, so every failure gives false, including a
            // WrongParamException from the implementation, which is only printed.
            return (boolean) clazz.getMethod("M1_CLOSE_CARD").invoke(owner);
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
     * String type to byte type
     *
     * @param msg String
     * @return byte,NULL if failure
     */
    public static synchronized byte[] toBytes(String msg) {
        try {
            // A static helper that still runs on the implementation object, so it also depends on
            // getInstance having loaded it. Like the other static methods, it locks NfcUtil.class
            // and not the instance.
            return (byte[]) clazz.getMethod("toBytes", String.class).invoke(owner, msg);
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
     * Byte type to Hex type
     *
     * @param data byte type data
     * @return Change to Hex type
     */
    public static synchronized String toHexString(byte[] data) {
        try {
            // Null is returned both on failure and when the implementation itself returns null.
            return (String) clazz.getMethod("toHexString", byte[].class).invoke(owner, data);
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
     * merge two byte array
     *
     * @param byte_1 byte array 1
     * @param byte_2 byte array 2
     * @return merged array
     */
    public static synchronized byte[] merge(byte[] byte_1, byte[] byte_2) {
        try {
            // Both arrays go to the implementation unchanged, and the result is whatever array it
            // builds from them.
            return (byte[]) clazz.getMethod("merge", byte[].class, byte[].class).invoke(owner, byte_1, byte_2);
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
     * Holder class whose static field is created on first access. That access happens inside
     * getInstance after mContext is set, and class initialization runs the constructor only once.
     */
    private static class StateHolder {
        final static NfcUtil INSTANCE = new NfcUtil();
    }

    /**
     * The order of the checks matters only when a string holds more than one name:
     * WrongParamException wins, then ReadWalletMoneyWrongException, then NotInitWalletException.
     * If none matches, a new CommonException is printed instead of the original, and the method
     * returns normally.
     */
    private void throwException(InvocationTargetException e) throws WrongParamException, NotInitWalletException, ReadWalletMoneyWrongException {
        if (e.getTargetException().toString().contains("WrongParamException")) {
            throw new WrongParamException();
        } else if (e.getTargetException().toString().contains("ReadWalletMoneyWrongException")) {
            throw new ReadWalletMoneyWrongException();
        } else if (e.getTargetException().toString().contains("NotInitWalletException")) {
            throw new NotInitWalletException();
        } else new CommonException().printStackTrace();
    }
}
