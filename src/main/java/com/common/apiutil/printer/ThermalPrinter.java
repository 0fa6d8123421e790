/*
 * Forwards printer operations through Java reflection to a printer class that is loaded at runtime
 * from a separately installed service package. init must run first: it loads that class through
 * the package's own class loader and creates one instance, and the static fields clazz and owner
 * are the only state every wrapper reads. Each wrapper looks its target up by name and exact
 * parameter types on every call, invokes it on owner, and maps failures: lookup and access
 * problems become InternalErrorException, a null class or instance becomes
 * NoClassObjectsException, and exceptions raised inside the target go through throwException,
 * which picks a printer exception by matching text in the thrown exception. Some wrappers only
 * print failures and return a default value instead. Most wrappers hold the ThermalPrinter class
 * lock, so calls made through them from different threads run one at a time.
 */
package com.common.apiutil.printer;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.common.apiutil.CommonException;
import com.common.apiutil.DeviceAlreadyOpenException;
import com.common.apiutil.DeviceNotFoundException;
import com.common.apiutil.DeviceNotOpenException;
import com.common.apiutil.InternalErrorException;
import com.common.apiutil.NoClassObjectsException;
import com.common.apiutil.NotSupportYetException;
import com.common.apiutil.util.SystemUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * ThermalPrinter device
 */
public class ThermalPrinter {
    private static final String TAG = "ThermalPrinter";
    public static boolean errorStop;

    public static final int STATUS_RESET = 10001;
    public static final int STATUS_HARDWARE_ALARM = 10002;

    /**
     * STATUS_OK through STATUS_OVER_FLOW run from 0 to 3; checkStatus itself yields -1, which
     * matches none of the status codes here, when the remote call ends in a NotEnoughBuffer
     * failure that throwException lets pass.
     */
    public static final int STATUS_OK = 0;
    public static final int STATUS_NO_PAPER = 1;
    public static final int STATUS_OVER_HEAT = 2;
    public static final int STATUS_OVER_FLOW = 3;
    public static boolean xon = true;
    /**
     * Alignment values are forwarded unchanged by setAlgin and printLogo581Left; the ALGIN
     * spelling also appears in the lookup string "setAlgin", which must match the remote method
     * name exactly.
     */
    public final static int ALGIN_LEFT = 0;
    public final static int ALGIN_MIDDLE = 1;
    public final static int ALGIN_RIGHT = 2;
    /**
     * Walk modes for the mode argument of printStringAndWalk, with the directions below for its
     * direction argument.
     */
    public final static int WALK_DOTLINE = 0;
    public final static int WALK_LINE = 1;

    public final static int DIRECTION_FORWORD = 0;
    public final static int DIRECTION_BACK = 1;
    /*barcode types*/
    public final static int BARCODE_TYPE_UPCA = 0x41; //UPC-A
    public final static int BARCODE_TYPE_UPCE = 0x42; //UPC-E
    public final static int BARCODE_TYPE_EAN13 = 0x43; //JAN13(EAN13)
    public final static int BARCODE_TYPE_EAN8 = 0x44; //JAN8(EAN8)
    public final static int BARCODE_TYPE_CODE39 = 0x45; ///CODE39
    public final static int BARCODE_TYPE_ITF = 0x46; //ITF
    public final static int BARCODE_TYPE_CODABAR = 0x47; //CODABAR( NW-7 )
    public final static int BARCODE_TYPE_CODE93 = 0X48;
    public final static int BARCODE_TYPE_CODE128 = 0X49;
    /*Font Type*/
    public final static String ENGLISH = "ASCII";
    public final static String KOREAN = "KSC5601";
    public final static String CHINESE = "gb2312";
    public final static String JAPANESE = "Shift-JIS";
    public final static String RUSSIAN = "UTF-16BE_RUSSIAN";
    public final static String THAILAND = "UTF-16BE_Thailand";
    public final static String FRENCH = "UTF-16BE_FRENCH";
    public final static String CAMBODIA = "UTF-16BE_Cambodia";
    public final static String LAOS = "LAOS";
    public final static String PERSIAN = "UTF-16BE_PERSIAN";

    public final static int STATUS_PAPER_ALREADY = 26;

    /**
     * Dot widths named for paper sizes; they are plain mutable statics, not final, so any code can
     * change them for every caller.
     */
    public static int PAPER_58mm = 384;// for 58mm printer
    public static int PAPER_80mm = 576;// for 80mm printer

    public static final int STATUS_BOX_OPEN = 0x05;
    public static final int STATUS_CUT_WRONG = 0x06;
    public static final int STATUS_UNKNOWN = 0x04;

    /**
     * The printer instance created by init and the receiver of every invoke; it stays null until
     * init gets as far as newInstance.
     */
    private static Object owner;
    /**
     * The class loaded from the service package; wrappers look methods up on it, and a null value
     * here is what turns into NoClassObjectsException.
     */
    private static Class clazz;

    /**
     * Holds no lock and never throws; a second call loads the class again and replaces owner with
     * a fresh instance, so anything held by the earlier instance is no longer reached.
     */
    public static void init(Context context) {
        // Runs on every call, before the service check, whether or not the service package turns
        // out to be installed.
        SystemUtil.releaseReflectionLimit();
        // When the service package is absent nothing is loaded, clazz and owner keep their current
        // values, and on a first call both stay null, so each later wrapper fails at its first
        // getMethod with a NullPointerException.
        if (SystemUtil.isInstallServiceApk()){
            try {
                // CONTEXT_INCLUDE_CODE is what lets the returned context's class loader load the
                // package's classes, and CONTEXT_IGNORE_SECURITY allows that code to be loaded
                // into this process.
                Context serviceContext = context.createPackageContext("com.common.service",
                        Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                ClassLoader classLoader = serviceContext.getClassLoader();
                // The class name must match the service package's class exactly; a mismatch lands
                // in the ClassNotFoundException branch below.
                clazz = classLoader.loadClass("com.telpo.tps550.api.printer.ThermalPrinter");
                // newInstance needs an accessible no-argument constructor; if it fails, clazz is
                // already set while owner stays null, so wrappers later find their methods but
                // invoke on a null receiver, which raises NullPointerException and so
                // NoClassObjectsException.
                owner = clazz.newInstance();
            } catch (PackageManager.NameNotFoundException e) {
                // Failures are only printed and init returns normally; if an earlier call had
                // succeeded, clazz and owner keep those earlier values.
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                // Reached when context is null; the exception is built only to print its trace and
                // is never thrown.
                CommonException exception = new NoClassObjectsException();
                exception.printStackTrace();
            }
            return;
        }
    }

    /**
     * init printer when printer is closed
     *
     * @throws CommonException
     *             if any error occurs
     */
    public static synchronized void start() throws CommonException {
        // Because lookup happens on every call, a remote class that lacks one method still serves
        // all the others; only a call to the absent one fails, with InternalErrorException.
        try {
            Method start;
            // getMethod finds only public methods, matched by exact name and parameter list; this
            // empty list selects a different overload from the three start variants below.
            start = clazz.getMethod("start");
            // A null owner with a non-null clazz makes invoke throw NullPointerException, turned
            // into NoClassObjectsException below; an exception thrown inside the remote start
            // instead arrives wrapped as InvocationTargetException, even when it is itself a
            // NullPointerException.
            start.invoke(owner);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            // throwException throws in every case but NotEnoughBuffer; then it returns, and this
            // wrapper returns normally as if start had succeeded.
            throwException((InvocationTargetException)e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e){
            throw new NoClassObjectsException();
        }
    }

    /**
     * init printer
     *
     * @param isOpenPrinter
     *            true -- open Printer
     */
    public static synchronized void start(boolean isOpenPrinter) throws CommonException {
        try {
            Method start;
            // Boolean.TYPE is the same Class object as boolean.class, so this matches a remote
            // start(boolean), not start(Boolean); invoke boxes the argument and reflection unboxes
            // it again.
            start = clazz.getMethod("start", Boolean.TYPE);
            start.invoke(owner, isOpenPrinter);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException((InvocationTargetException)e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e){
            throw new NoClassObjectsException();
        }
    }

    /**
     * init printer
     *
     * @param context
     *            contex
     */
    public static synchronized void start(Context context) throws CommonException {
        try {
            Method start;
            // The parameter type must be exactly Context; a remote overload declared with another
            // type, such as a subclass of Context, would not match and would surface as
            // InternalErrorException.
            start = clazz.getMethod("start", Context.class);
            // A null context is forwarded as a null argument rather than rejected here.
            start.invoke(owner, context);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException((InvocationTargetException)e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e){
            throw new NoClassObjectsException();
        }
    }

    /**
     * init printer
     *
     * @param context
     *            Context
     * @param isOpenPrinter
     *            is init printer when power on
     */
    public static synchronized void start(Context context, boolean isOpenPrinter) throws CommonException {
        try {
            Method start;
            // Parameter order in getMethod must match the remote declaration, Context first and
            // then boolean, and the invoke arguments follow the same order.
            start = clazz.getMethod("start", Context.class, Boolean.TYPE);
            start.invoke(owner, context, isOpenPrinter);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException((InvocationTargetException)e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e){
            throw new NoClassObjectsException();
        }
    }

    /**
     * power on printer
     */
    public static synchronized void printerPowerOn() throws CommonException {
        // Like start, it holds the class lock, so a power change cannot interleave with another
        // synchronized wrapper running on a different thread.
        try {
            Method printerPowerOn;
            printerPowerOn = clazz.getMethod("printerPowerOn");
            printerPowerOn.invoke(owner);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException((InvocationTargetException)e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e){
            throw new NoClassObjectsException();
        }
    }

    /**
     * reset printer
     */
    public static synchronized void reset() throws CommonException {
        try {
            Method reset;
            // A remote failure whose text contains Timeout, for example, becomes TimeoutException
            // through throwException.
            reset = clazz.getMethod("reset");
            reset.invoke(owner);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException((InvocationTargetException)e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e){
            throw new NoClassObjectsException();
        }
    }

    /**
     * clearSerialSY581
     */
    public static synchronized void clearSerialSY581() throws CommonException {
        try {
            Method clearSerialSY581;
            // The lookup string must match the remote method name character for character, digits
            // and case included.
            clearSerialSY581 = clazz.getMethod("clearSerialSY581");
            clearSerialSY581.invoke(owner);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException((InvocationTargetException)e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e){
            throw new NoClassObjectsException();
        }
    }

    /**
     * make paper walk
     *
     * @param distance
     *            paper walk distance
     */
    public static synchronized void walkPaper(int distance) throws CommonException {
        try {
            Method walkPaper;
            // int.class matches only a primitive int parameter. distance is not range-checked
            // here, so zero or negative values reach the remote method as given; if it rejects
            // them with an exception whose text contains InvalidParameter, the caller receives the
            // unchecked IllegalArgumentException.
            walkPaper = clazz.getMethod("walkPaper", int.class);
            walkPaper.invoke(owner, distance);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException((InvocationTargetException)e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e){
            throw new NoClassObjectsException();
        }
    }

    /**
     * make paper walk
     *
     * @param distance
     *            paper walk distance
     */
    public static synchronized void walkPaper681(int distance) throws CommonException {
        try {
            Method walkPaper681;
            // A separate remote method from walkPaper with the same int signature; this wrapper
            // does no device check, so choosing between the two is left to the caller.
            walkPaper681 = clazz.getMethod("walkPaper681", int.class);
            walkPaper681.invoke(owner, distance);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException((InvocationTargetException)e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e){
            throw new NoClassObjectsException();
        }
    }

    /**
     * close printer
     */
    public static synchronized void stop() {
        // Unlike the throwing wrappers, every failure here is printed and dropped, errors raised
        // inside the remote stop included, so a caller cannot tell whether the printer was closed.
        try {
            Method stop;
            stop = clazz.getMethod("stop");
            stop.invoke(owner);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
            // The NoClassObjectsException is built only to print its stack trace; it is never
            // thrown.
            CommonException exception = new NoClassObjectsException();
            exception.printStackTrace();
        }
    }

    /**
     * close printer
     *
     * @param isClosePrinter
     *            is close printer when close service
     */
    public static synchronized void stop(boolean isClosePrinter) {
        try {
            Method stop;
            stop = clazz.getMethod("stop", Boolean.TYPE);
            // Same silent handling as stop(); isClosePrinter is boxed for invoke and must match a
            // remote parameter of primitive boolean.
            stop.invoke(owner, isClosePrinter);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
            CommonException exception = new NoClassObjectsException();
            exception.printStackTrace();
        }
    }

    /**
     * close printer,release printer function
     *
     * @param context
     *            Context
     */
    public static synchronized void stop(Context context) {
        try {
            Method stop;
            stop = clazz.getMethod("stop", Context.class);
            // Also silent on failure; a null context is forwarded as a null argument.
            stop.invoke(owner, context);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
            CommonException exception = new NoClassObjectsException();
            exception.printStackTrace();
        }
    }

    /**
     * close printer
     *
     * @param context
     *            Context
     * @param isClosePrinter
     *            is close printer when close service
     */
    public static synchronized void stop(Context context, boolean isClosePrinter) throws CommonException {
        // Of the four stop overloads, only this one propagates failures, using the same mapping as
        // start, so callers must handle CommonException here but not for the other three.
        try {
            Method stop;
            stop = clazz.getMethod("stop", Context.class, Boolean.TYPE);
            stop.invoke(owner, context, isClosePrinter);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException((InvocationTargetException)e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e){
            throw new NoClassObjectsException();
        }
    }

    /**
     * close printer power
     */
    public static synchronized void printerPowerOff() throws CommonException {
        try {
            Method printerPowerOff;
            // A remote exception whose text contains DeviceNotOpen becomes DeviceNotOpenException
            // here as for any other call, since the mapping does not depend on the wrapper.
            printerPowerOff = clazz.getMethod("printerPowerOff");
            printerPowerOff.invoke(owner);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException((InvocationTargetException)e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e){
            throw new NoClassObjectsException();
        }
    }

    /**
     * check printer status
     *
     * @return STATUS_OK printer work well STATUS_NO_PAPER no paper STATUS_OVER_HEAT printer is over heat, can not print
     */
    public static int checkStatus() throws CommonException {
        // -1 is returned only when throwException returns without throwing, the NotEnoughBuffer
        // case.
        int status = -1;
        // Locks the same ThermalPrinter.class monitor a static synchronized method uses, so this
        // call is serialized with the synchronized wrappers; the return runs after the lock is
        // released.
        synchronized (ThermalPrinter.class) {
            try {
                Method checkStatus;
                checkStatus = clazz.getMethod("checkStatus");
                // The Object result is cast to int by unboxing an Integer; a null result throws
                // NullPointerException, caught below as NoClassObjectsException, while a result of
                // another type throws ClassCastException, which no catch here handles.
                status = (int)checkStatus.invoke(owner);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                throw new InternalErrorException();
            } catch (InvocationTargetException e) {
                throwException((InvocationTargetException)e);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                throw new InternalErrorException();
            } catch (NullPointerException e){
                throw new NoClassObjectsException();
            }
        }
        return status;
    }

    /**
     * Enlarge font size
     *
     * @param widthMultiple
     *            width enlarge multiple
     * @param heightMultiple
     *            height enlarge multiple
     */
    public static synchronized void enlargeFontSize(int widthMultiple, int heightMultiple) throws CommonException {
        try {
            Method enlargeFontSize;
            // Both parameters are int, sent as width then height; since the signature is (int,
            // int), swapped arguments at a call site cannot be detected here.
            enlargeFontSize = clazz.getMethod("enlargeFontSize", int.class, int.class);
            enlargeFontSize.invoke(owner, widthMultiple, heightMultiple);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException((InvocationTargetException)e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e){
            throw new NoClassObjectsException();
        }
    }

    /**
     * @param fontSize
     *            font size
     */
    public static synchronized void setFontSize(int fontSize) throws CommonException {
        try {
            Method setFontSize;
            // No validation happens here; fontSize reaches the remote method as given.
            setFontSize = clazz.getMethod("setFontSize", int.class);
            setFontSize.invoke(owner, fontSize);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException((InvocationTargetException)e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e){
            throw new NoClassObjectsException();
        }
    }

    /**
     * set font typesetting
     *
     * @param tem
     *            printing effect
     */
    public static synchronized void setTem(int tem) throws CommonException {
        try {
            Method setTem;
            // tem is an opaque int to this class; only the lookup name and the int signature tie
            // it to the remote method.
            setTem = clazz.getMethod("setTem", int.class);
            setTem.invoke(owner, tem);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException((InvocationTargetException)e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e){
            throw new NoClassObjectsException();
        }
    }

    /**
     * set font highlight
     *
     * @param highlight
     *            true to set font highlight
     */
    public static synchronized void setHighlight(boolean highlight) throws CommonException {
        try {
            Method setHighlight;
            // boolean.class matches a primitive boolean parameter, the same Class as Boolean.TYPE
            // used by start.
            setHighlight = clazz.getMethod("setHighlight", boolean.class);
            setHighlight.invoke(owner, highlight);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException((InvocationTargetException)e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e){
            throw new NoClassObjectsException();
        }
    }

    /**
     * set printing gray scale
     *
     * @param level
     *            printing gray scale
     */
    public static synchronized void setGray(int level) throws CommonException {
        try {
            Method setGray;
            // level is forwarded unchanged; a remote exception whose text contains OverHeat would
            // surface here as OverHeatException, just as it would from a print call.
            setGray = clazz.getMethod("setGray", int.class);
            setGray.invoke(owner, level);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException((InvocationTargetException)e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e){
            throw new NoClassObjectsException();
        }
    }

    /**
     * set printing align
     *
     * @param algin
     *            ALGIN_LEFT ALGIN_MIDDLE ALGIN_RIGHT
     */
    public static synchronized void setAlgin(int algin) throws CommonException {
        try {
            Method setAlgin;
            // The doc comment expects one of the ALGIN values 0, 1 or 2, but any int is forwarded
            // without a check.
            setAlgin = clazz.getMethod("setAlgin", int.class);
            setAlgin.invoke(owner, algin);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException((InvocationTargetException)e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e){
            throw new NoClassObjectsException();
        }
    }

    /**
     * add string to printer buffer
     *
     * @param content
     *            string to print
     */
    public static synchronized void addString(String content) throws CommonException {
        try {
            Method addString;
            // A null content is forwarded as null. If the remote method then throws a
            // NullPointerException whose message holds none of the keys throwException tests, the
            // caller gets a plain CommonException, not NoClassObjectsException.
            addString = clazz.getMethod("addString", String.class);
            addString.invoke(owner, content);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException((InvocationTargetException)e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e){
            throw new NoClassObjectsException();
        }
    }

    /**
     * add barcode to printer buffer
     *
     * @throws CommonException
     *             if any error occurs
     */
    public static synchronized void addBarcode(String content) throws CommonException {
        try {
            Method addBarcode;
            // The remote overload must take exactly one String; content is forwarded unchanged.
            addBarcode = clazz.getMethod("addBarcode", String.class);
            addBarcode.invoke(owner, content);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException((InvocationTargetException)e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e){
            throw new NoClassObjectsException();
        }
    }

    /**
     * clear printer buffer
     *
     */
    public static synchronized void clearString() throws CommonException {
        try {
            Method clearString;
            // This class keeps no buffer of its own, so whatever is cleared belongs to the
            // instance currently held in owner.
            clearString = clazz.getMethod("clearString");
            clearString.invoke(owner);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException((InvocationTargetException)e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e){
            throw new NoClassObjectsException();
        }
    }

    /**
     * print buffer's string
     *
     * @throws CommonException
     *             if any error occurs
     */
    public static synchronized void printString() throws CommonException {
        try {
            Method printString;
            // getMethod selects this overload by its empty parameter list; printString(String)
            // below needs its own remote counterpart.
            printString = clazz.getMethod("printString");
            printString.invoke(owner);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException((InvocationTargetException)e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e){
            throw new NoClassObjectsException();
        }
    }

    /**
     * print string
     *
     * @param content
     *            string to print
     * @throws CommonException
     *             if any error occurs
     */
    public static synchronized void printString(String content) throws CommonException {
        try {
            Method printString;
            // Both printString overloads share the lookup name; only the String.class parameter
            // type selects this one.
            printString = clazz.getMethod("printString", String.class);
            printString.invoke(owner, content);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException((InvocationTargetException)e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e){
            throw new NoClassObjectsException();
        }
    }

    /**
     * print Persian
     *
     * @throws CommonException
     *             if any error occurs
     */
    public static synchronized void printStringPersian() throws CommonException {
        try {
            Method printStringPersian;
            // A remote failure whose text contains FontError becomes FontErrorException through
            // the shared mapping.
            printStringPersian = clazz.getMethod("printStringPersian");
            printStringPersian.invoke(owner);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException((InvocationTargetException)e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e){
            throw new NoClassObjectsException();
        }
    }

    /**
     * print buffer's string and walk paper
     *
     * @param direction
     *            DIRECTION_FORWORD or DIRECTION_BACK
     * @param mode
     *            WALK_DOTLINE or WALK_LINE
     * @param lines
     *            walk distance
     * @throws CommonException
     *             if any error occurs
     */
    public static synchronized void printStringAndWalk(int direction, int mode, int lines) throws CommonException {
        try {
            Method printStringAndWalk;
            // Three int parameters in the order direction, mode, lines; DIRECTION_FORWORD with
            // WALK_LINE and 3 lines arrives at the remote method as (0, 1, 3).
            printStringAndWalk = clazz.getMethod("printStringAndWalk", int.class, int.class, int.class);
            printStringAndWalk.invoke(owner, direction, mode, lines);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException((InvocationTargetException)e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e){
            throw new NoClassObjectsException();
        }
    }

    /**
     * set line space
     *
     * @param height
     *            line space height
     */
    public static synchronized void setLineSpace(int height) throws CommonException {
        try {
            Method setLineSpace;
            // height is forwarded unchanged as an int.
            setLineSpace = clazz.getMethod("setLineSpace", int.class);
            setLineSpace.invoke(owner, height);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException((InvocationTargetException)e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e){
            throw new NoClassObjectsException();
        }
    }

    /**
     * set left indent
     *
     * @param indent
     *            left indent (dot)
     */
    public static synchronized void setLeftIndent(int indent) throws CommonException {
        try {
            Method setLeftIndent;
            // indent is forwarded unchanged; the doc comment gives its unit as dots.
            setLeftIndent = clazz.getMethod("setLeftIndent", int.class);
            setLeftIndent.invoke(owner, indent);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException((InvocationTargetException)e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e){
            throw new NoClassObjectsException();
        }
    }

    /**
     * printLogo
     *
     * @param alignType
     *            ALGIN_LEFT ALGIN_MIDDLE ALGIN_RIGHT
     * @param myBitmap
     *            Bitmap
     */
    public static synchronized void printLogo581Left(int alignType, Bitmap myBitmap) throws CommonException {
        try {
            Method printLogo581Left;
            // The signature is (int, Bitmap) with alignment first, and alignType is forwarded as
            // given, so any ALGIN value reaches the remote method.
            printLogo581Left = clazz.getMethod("printLogo581Left", int.class, Bitmap.class);
            // A null bitmap is forwarded as null and is not checked here.
            printLogo581Left.invoke(owner, alignType, myBitmap);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException((InvocationTargetException)e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e){
            throw new NoClassObjectsException();
        }
    }

    /**
     * @param original
     *            bitmap
     * @return new Grayscale Bitmap
     * @throws CommonException
     *             if any error occurs
     */
    public static synchronized Bitmap toGrayscale(Bitmap original) throws CommonException {
        try {
            Method toGrayscale;
            Bitmap bitmap;
            // Returns the remote method's Bitmap instead of discarding the result as the void
            // wrappers do.
            toGrayscale = clazz.getMethod("toGrayscale", Bitmap.class);
            // A null result passes the cast and is returned as null, while a result of any other
            // type throws ClassCastException, which is not caught.
            bitmap = (Bitmap) toGrayscale.invoke(owner, original);
            return bitmap;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException((InvocationTargetException)e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e){
            throw new NoClassObjectsException();
        }
        // Reached only when throwException returns without throwing, the NotEnoughBuffer case, so
        // a caller can receive null with no exception.
        return null;
    }

    /**
     * printLogo from raw bitmap data
     *
     * @param width
     *            bitmap width
     * @param height
     *            bitmap height
     * @param bits
     *            Bitmap data
     * @throws CommonException
     *             CommonException
     */
    public static synchronized void printLogo(int width, int height, char[] bits) throws CommonException {
        try {
            Method printLogo;
            // char[].class matches a char array parameter; the array travels as one argument in
            // invoke's varargs, next to the two boxed ints.
            printLogo = clazz.getMethod("printLogo", int.class, int.class, char[].class);
            // width and height are not compared with bits.length here; all three are passed as
            // given.
            printLogo.invoke(owner, width, height, bits);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException((InvocationTargetException)e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e){
            throw new NoClassObjectsException();
        }
    }

    /**
     * printLogo
     *
     * @param myBitmap
     * @throws CommonException
     *             if any error occurs
     */
    public static synchronized void printLogo(Bitmap myBitmap) throws CommonException {
        try {
            Method printLogo;
            // Three printLogo overloads exist in this class; this one is picked on the remote
            // class by its single Bitmap parameter.
            printLogo = clazz.getMethod("printLogo", Bitmap.class);
            printLogo.invoke(owner, myBitmap);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException((InvocationTargetException)e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e){
            throw new NoClassObjectsException();
        }
    }

    /**
     * get library version
     */
    public static synchronized String getVersion() throws CommonException {
        try {
            Method getVersion;
            String versionString="";
            getVersion = clazz.getMethod("getVersion");
            // A non-String result throws ClassCastException, which escapes uncaught; a null result
            // is returned as null.
            versionString = (String) getVersion.invoke(owner);
            return versionString;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException((InvocationTargetException)e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e){
            throw new NoClassObjectsException();
        }
        // As in toGrayscale, null comes back here only after a NotEnoughBuffer failure.
        return null;
    }

    /**
     * printLogo
     *
     * @param myBitmap
     * @throws CommonException
     *             if any error occurs
     */
    public static synchronized void printLogo(Bitmap myBitmap, int diffusion) throws CommonException {
        try {
            Method printLogo;
            // diffusion follows the Bitmap in the parameter list and is forwarded unchanged; the
            // doc comment does not describe it.
            printLogo = clazz.getMethod("printLogo", Bitmap.class, int.class);
            printLogo.invoke(owner, myBitmap, diffusion);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException((InvocationTargetException)e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e){
            throw new NoClassObjectsException();
        }
    }

    /**
     * search black block mark
     *
     * @param step
     * @throws CommonException
     *             if any error occurs
     */
    public static synchronized void searchMark(int step, int limit) throws CommonException {
        try {
            Method searchMark;
            // step and limit are forwarded in that order; a remote failure whose text contains
            // BlackBlock becomes BlackBlockNotFoundException.
            searchMark = clazz.getMethod("searchMark", int.class, int.class);
            searchMark.invoke(owner, step, limit);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException((InvocationTargetException)e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e){
            throw new NoClassObjectsException();
        }
    }

    /**
     * printer paper cut
     *
     * @throws CommonException
     *             if any error occurs
     */
    public static synchronized void paperCut() throws CommonException {
        try {
            Method paperCut;
            // A remote failure whose text contains NotSupportYet becomes NotSupportYetException.
            paperCut = clazz.getMethod("paperCut");
            paperCut.invoke(owner);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException((InvocationTargetException)e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e){
            throw new NoClassObjectsException();
        }
    }

    /**
     * printer paper cut
     *
     * @throws CommonException
     *             if any error occurs
     */
    public static synchronized void paperCutAll() throws CommonException {
        try {
            Method paperCutAll;
            // A separate remote method from paperCut, looked up by its own name.
            paperCutAll = clazz.getMethod("paperCutAll");
            paperCutAll.invoke(owner);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException((InvocationTargetException)e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e){
            throw new NoClassObjectsException();
        }
    }

    /**
     * sendCommand
     *
     * @throws CommonException
     *             if any error occurs
     */
    public static synchronized void sendCommand(String cmdString) throws CommonException {
        try {
            Method sendCommand;
            // cmdString reaches the remote method unchanged; this class does no encoding or
            // checking of it.
            sendCommand = clazz.getMethod("sendCommand", String.class);
            sendCommand.invoke(owner, cmdString);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException((InvocationTargetException)e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e){
            throw new NoClassObjectsException();
        }
    }

    /**
     * sendCommand
     *
     * @throws CommonException
     *             if any error occurs
     */
    public static synchronized void sendCommand(byte[] bytes, int len) throws CommonException {
        try {
            Method sendCommand;
            // len is sent separately from the array and not compared with bytes.length here, so
            // the remote method receives whatever pair the caller gives.
            sendCommand = clazz.getMethod("sendCommand", byte[].class, int.class);
            // The array goes as one argument; a byte[] is not an Object[], so invoke never spreads
            // it into separate arguments.
            sendCommand.invoke(owner, bytes, len);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException((InvocationTargetException)e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e){
            throw new NoClassObjectsException();
        }
    }

    /**
     * Same shape as setHighlight: a primitive boolean lookup with the throwing error mapping,
     * under the class lock.
     */
    public static synchronized void setBold(boolean isBold) throws CommonException {
        try {
            Method setBold;
            setBold = clazz.getMethod("setBold", boolean.class);
            setBold.invoke(owner, isBold);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException((InvocationTargetException)e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e){
            throw new NoClassObjectsException();
        }
    }

    /**
     * Looks up setHas80mmUsbPrinter, not a method named after this wrapper, and always passes
     * false; every failure, including a null class, is only printed.
     */
    public static synchronized void init80mmSerialPrinter() {
        try {
            Method init80mmSerialPrinter;
            init80mmSerialPrinter = clazz.getMethod("setHas80mmUsbPrinter", boolean.class);
            init80mmSerialPrinter.invoke(owner, false);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the remote boolean, or false after any failure.
     */
    public static synchronized boolean init80mmUsbPrinter(Context context) {
        try {
            Method init80mmUsbPrinter;
            init80mmUsbPrinter = clazz.getMethod("init80mmUsbPrinter", Context.class);
            // Unboxing a null result throws NullPointerException, caught below, so a null answer
            // also yields false; a remote exception of any kind yields false as well, without
            // going through throwException.
            return (boolean)init80mmUsbPrinter.invoke(owner, context);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Holds no lock, unlike most wrappers, so it can run alongside a synchronized call on another
     * thread.
     */
    public static void setInverse(boolean flag) throws CommonException {
        try {
            Method setInverse;
            setInverse = clazz.getMethod("setInverse", boolean.class);
            setInverse.invoke(owner, flag);
        } catch (IllegalAccessException e) {
            // Lookup and access failures are only printed here, not turned into
            // InternalErrorException, so a remote class without setInverse lets this call return
            // normally; remote errors and a null class still throw.
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            throwException((InvocationTargetException)e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
            throw new NoClassObjectsException();
        }
    }

    /**
     * Unsynchronized and silent: all failures are printed and the call returns normally, so the
     * caller cannot learn whether the width was set.
     */
    public static void setPaperWidth(int lenth){
        try {
            Method setPaperWidth;
            setPaperWidth = clazz.getMethod("setPaperWidth", int.class);
            setPaperWidth.invoke(owner, lenth);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * Unsynchronized; the remote result is expected as a boxed Long.
     */
    public static long getPrintCount(){
        try {
            Method getPrintCount;
            getPrintCount = clazz.getMethod("getPrintCount");
            // The cast needs a Long; an Integer result throws ClassCastException, which is not
            // caught, while a null result fails unboxing with NullPointerException and ends at -1.
            return (long)getPrintCount.invoke(owner);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
            e.printStackTrace();
        }
        // -1 is the value for every caught error, so a caller cannot tell an absent method from a
        // remote exception.
        return -1;
    }

    /**
     * Same shape and failure value as getPrintCount, reading the remote getCutCount instead.
     */
    public static long getCutCount(){
        try {
            Method getCutCount;
            getCutCount = clazz.getMethod("getCutCount");
            return (long)getCutCount.invoke(owner);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Also returns -1 on failure; the long is passed back as the remote method gives it, with no
     * unit conversion here.
     */
    public static long getPrintTextTime(){
        try {
            Method getPrintTextTime;
            getPrintTextTime = clazz.getMethod("getPrintTextTime");
            return (long)getPrintTextTime.invoke(owner);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Tests the target exception's toString, which holds its class name and message, against fixed
     * keys in order, and the first key found wins; a remote exception named NoPaper whose message
     * mentions InternalError becomes NoPaperException, because NoPaper is tested first.
     */
    private static void throwException(InvocationTargetException e) throws CommonException {
        // Class name and message are both searched, so a key that appears only in the message
        // still selects its exception.
        if (e.getTargetException().toString().contains("NoPaper")){
            throw new NoPaperException();
        }else if (e.getTargetException().toString().contains("OverHeat")){
            throw new OverHeatException();
        }else if (e.getTargetException().toString().contains("BlackBlock")){
            throw new BlackBlockNotFoundException();
        }else if (e.getTargetException().toString().contains("LowPower")){
            throw new LowPowerException();
        }else if (e.getTargetException().toString().contains("Timeout")){
            throw new TimeoutException();
        }else if (e.getTargetException().toString().contains("InvalidParameter")){
            // This branch throws the unchecked java.lang.IllegalArgumentException, which a caller
            // catching only CommonException will not catch.
            throw new IllegalArgumentException();
        }else if (e.getTargetException().toString().contains("DeviceNotFound")){
            // Fully qualified although the same class is imported; both forms name one type.
            throw new com.common.apiutil.DeviceNotFoundException();
        }else if (e.getTargetException().toString().contains("DeviceNotOpen")){
            throw new DeviceNotOpenException();
        }else if (e.getTargetException().toString().contains("DeviceAlreadyOpen")){
            // None of the three Device keys contains another, so their order among themselves does
            // not change the result.
            throw new DeviceAlreadyOpenException();
        }else if (e.getTargetException().toString().contains("NotEnoughBuffer")){
            // not enough buffer is ignored
        }else if (e.getTargetException().toString().contains("NotSupportYet")){
            throw new NotSupportYetException();
        }else if (e.getTargetException().toString().contains("InternalError")){
            throw new InternalErrorException();
        }else if (e.getTargetException().toString().contains("DeviceTransmitData")){
            throw new DeviceTransmitDataException();
        }else if (e.getTargetException().toString().contains("FontError")){
            throw new FontErrorException();
        }else {
            // Any other remote exception becomes a plain CommonException, losing its original type
            // and message.
            throw new CommonException();
        }
    }
}
