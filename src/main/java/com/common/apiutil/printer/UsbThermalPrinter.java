/*
 * Gives one printer API that sends each call to one of two back ends, chosen once in the
 * constructor: a local NewUsbThermalPrinter when SystemUtil reports the service package as not
 * installed, and otherwise an instance of the service's printer class, loaded from the
 * com.common.service package and driven through Java reflection. Each forwarding method first
 * tests the local delegate and returns through it. Only when the delegate is null does it look up
 * the same-named public method with exact parameter types on clazz and invoke it on owner.
 * Reflection failures become InternalErrorException, a missing class or instance becomes
 * NoClassObjectsException, and exceptions raised inside the service method are translated by
 * throwException. All public methods are synchronized on the instance, so calls through one
 * wrapper never overlap.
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

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The wrapper keeps none of the settings it forwards, such as font size, gray level or alignment;
 * its only state is the three fields below, and the constructor alone assigns them.
 */
public class UsbThermalPrinter {

    /**
     * Direction constants with values 0 and 1; nothing in this class reads them, and searchMark
     * passes its direction int to the back end without checking it against these.
     */
    public static final int DIRECTION_FORWORD = 0;
    public static final int DIRECTION_BACK = 1;
    /**
     * Values 0 and 1; no method in this class refers to them, so their meaning depends on the back
     * end that receives them.
     */
    public static final int WALK_DOTLINE = 0;
    public static final int WALK_LINE = 1;

    /**
     * Values 0 to 2. setAlgin does no range check, so any other int reaches the back end as it is.
     */
    public static final int ALGIN_LEFT = 0;
    public static final int ALGIN_MIDDLE = 1;
    public static final int ALGIN_RIGHT = 2;

    /**
     * This class never produces these values itself; checkStatus returns whatever int the chosen
     * back end gives.
     */
    public static final int STATUS_OK = 0; //打印机状态正常
    public static final int STATUS_NO_PAPER = 1; //打印机缺纸
    public static final int STATUS_OVER_HEAT = 2; //打印机过热
    public static final int STATUS_OVER_FLOW = 3; //当前打印内容超出打印机能力
    public static final int STATUS_UNKNOWN = 4; //未知状态

    /**
     * The nine error codes below are this base plus 1 to 9, so they run from 241 for no paper up
     * to 249 for data communication error, while CODE_PRINTER_OK stays 0, outside that range.
     * Changing the base moves all nine codes together and leaves the OK code alone.
     */
    private static final int CODE_PRINTER_BASECODE = 240; //打印机错误码基址
    public static final int CODE_PRINTER_OK = 0; //正常
    public static final int CODE_PRINTER_NOPAPER = CODE_PRINTER_BASECODE + 1; //打印机缺纸
    public static final int CODE_PRINTER_COVER_OPENED = CODE_PRINTER_BASECODE + 2; //打印机开盖
    public static final int CODE_PRINTER_OVER_HOT = CODE_PRINTER_BASECODE + 3; //打印机过热
    public static final int CODE_PRINTER_ERR_UNKNOWN = CODE_PRINTER_BASECODE + 4; //未知状态
    public static final int CODE_PRINTER_OFFLINE = CODE_PRINTER_BASECODE + 5; //打印机脱机
    public static final int CODE_PRINTER_NOFOUND = CODE_PRINTER_BASECODE + 6; //打印机未找到
    public static final int CODE_PRINTER_CUTPAPER_ERROR = CODE_PRINTER_BASECODE + 7; //切刀错误
    public static final int CODE_PRINTER_PAPER_WILL_OVER = CODE_PRINTER_BASECODE + 8; //纸即将用完
    public static final int CODE_PRINTER_DATA_COMMUNICATION_ERROR = CODE_PRINTER_BASECODE + 9; //打印机数据通讯错误

    /**
     * Service printer class loaded through the service package's class loader. It is null when the
     * local delegate is in use or when loading failed, and a reflective call then ends in the
     * NullPointerException catch and a NoClassObjectsException.
     */
    private Class clazz;
    /**
     * Instance built from clazz's one-parameter constructor; it is the target of every
     * Method.invoke. If it is null while clazz is set, invoking an instance method on a null
     * target throws NullPointerException, which is caught the same way.
     */
    private Object owner;
    /**
     * Local back end. It is set only when the service package is not installed, and clazz and
     * owner then stay null. Every forwarding method tests it first, except addSringOneLine and
     * addStringOneLine.
     */
    private NewUsbThermalPrinter newUsbThermalPrinter;

    /**
     * Never throws the checked reflection exceptions: it prints them and leaves clazz or owner
     * null, so a failed service load shows only at the first later call, as
     * NoClassObjectsException.
     */
    public UsbThermalPrinter(Context context) {
        // Runs before either branch, so it is called whichever back end is chosen and before any
        // reflective lookup below.
        SystemUtil.releaseReflectionLimit();
        // The choice is made once per instance; a wrapper built on one path never switches to the
        // other.
        if (!SystemUtil.isInstallServiceApk()) {
            newUsbThermalPrinter = new NewUsbThermalPrinter(context);
        } else {
            try {
                // CONTEXT_INCLUDE_CODE gives the package context a class loader over the service
                // package's code, and CONTEXT_IGNORE_SECURITY lets that code load into this
                // process. A missing package raises NameNotFoundException, and a missing class
                // raises ClassNotFoundException, which leaves clazz null.
                clazz = context.createPackageContext("com.common.service",
                        Context.CONTEXT_INCLUDE_CODE |
                                Context.CONTEXT_IGNORE_SECURITY).getClassLoader().loadClass(
                        "com.telpo.tps550.api.printer.UsbThermalPrinter");
                // Returns every declared constructor, public or not, in no guaranteed order.
                Constructor[] constructors = clazz.getDeclaredConstructors();
                Constructor constructor = null;
                // pick the single-argument (Context) constructor of the service class
                for (int i = 0; i < constructors.length; i++) {
                    constructor = constructors[i];
                    // Only the parameter count is compared, not the parameter's type, so the first
                    // constructor found with one parameter of any type is taken.
                    if (constructor.getGenericParameterTypes().length == 1) {
                        break;
                    }
                }
                // If the constructor array was empty, constructor is still null here, and this
                // call throws NullPointerException, which the last catch reports. The single
                // argument is the caller's Context, passed unchanged to the service object.
                owner = constructor.newInstance(context);
            } catch (PackageManager.NameNotFoundException e) {
                // Each failure below is only printed. The wrapper is still created, with owner
                // left null, and later calls report it as NoClassObjectsException.
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                // Prints a freshly made NoClassObjectsException's trace instead of the caught
                // exception's, and does not throw it.
                new NoClassObjectsException().printStackTrace();
            }
        }
    }

    /**
     * Forwards the channel index unchanged. The local path returns right after its call, so the
     * reflective code below runs only for the service back end.
     */
    public synchronized void start(int channelIndex) throws CommonException {
        if (newUsbThermalPrinter != null) {
            newUsbThermalPrinter.start(channelIndex);
            return;
        }
        try {
            // getMethod finds only public methods, inherited ones included, whose parameter types
            // match exactly, and the lookup is repeated on every call with nothing cached.
            // int.class matches a primitive int parameter, and invoke unboxes the boxed
            // channelIndex for the call.
            Method method = clazz.getMethod("start", new Class[]{int.class});
            method.invoke(owner, channelIndex);
        } catch (IllegalAccessException e) {
            // IllegalAccessException means the method found could not be called from here; the
            // trace is printed, and the caller gets InternalErrorException with no cause attached.
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            // Exceptions thrown inside the service method arrive wrapped in
            // InvocationTargetException. throwException always throws a translated type and never
            // returns normally.
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            // No public start(int) on the loaded class: the names and parameter types here must
            // match the service class exactly, or every call lands here.
            throw new InternalErrorException();
        } catch (NullPointerException e) {
            // Reached when clazz is null because the service failed to load, or when owner is
            // null. A NullPointerException thrown inside the service method does not land here; it
            // comes wrapped in InvocationTargetException instead.
            throw new NoClassObjectsException();
        }
    }

    /**
     * Same dispatch as start(int). Because getMethod matches exact types, String.class selects the
     * String overload of start on the service class.
     */
    public synchronized void start(String usbname) throws CommonException {
        if (newUsbThermalPrinter != null) {
            newUsbThermalPrinter.start(usbname);
            return;
        }
        try {
            Method method = clazz.getMethod("start", new Class[]{String.class});
            method.invoke(owner, usbname);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
    }

    /**
     * Both values are forwarded unchecked. A null cardSerialNumber is passed to the String
     * parameter as null, which invoke allows for reference types.
     */
    public synchronized void setPrintAuthLevel(int level, String cardSerialNumber)
            throws CommonException {
        if (newUsbThermalPrinter != null) {
            newUsbThermalPrinter.setPrintAuthLevel(level, cardSerialNumber);
            return;
        }
        try {
            Method method = clazz.getMethod("setPrintAuthLevel", new Class[]{int.class, String.class});
            method.invoke(owner, level, cardSerialNumber);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
    }

    /**
     * No-argument call, looked up the same way as the others.
     */
    public synchronized void reset() throws CommonException {
        if (newUsbThermalPrinter != null) {
            newUsbThermalPrinter.reset();
            return;
        }
        try {
            // getMethod treats a null parameter-type array as an empty one, and invoke treats a
            // null argument array as no arguments, so this pair matches only the zero-parameter
            // reset.
            Method method = clazz.getMethod("reset", (Class<?>[]) null);
            method.invoke(owner, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
    }

    /**
     * distance is forwarded with no range or sign check in this class.
     */
    public synchronized void walkPaper(int distance) throws CommonException {
        if (newUsbThermalPrinter != null) {
            newUsbThermalPrinter.walkPaper(distance);
            return;
        }
        try {
            Method method = clazz.getMethod("walkPaper", new Class[]{int.class});
            method.invoke(owner, distance);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
    }

    /**
     * Unlike the other methods this one declares no exception. Every failure, including one thrown
     * inside the service's stop, is only printed, so a caller cannot tell from the return whether
     * it worked.
     */
    public synchronized void stop() {
        if (newUsbThermalPrinter != null) {
            newUsbThermalPrinter.stop();
            return;
        }
        try {
            Method method = clazz.getMethod("stop", (Class<?>[]) null);
            method.invoke(owner, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            // The service's own error is printed as the wrapper exception; throwException is not
            // applied here.
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            // Covers a null clazz or owner; only a trace is printed, and the method returns
            // normally.
            new NoClassObjectsException().printStackTrace();
        }
    }

    /**
     * Returns the int from whichever back end is active, unchanged.
     */
    public synchronized int checkStatus() throws CommonException {
        if (newUsbThermalPrinter != null) {
            return newUsbThermalPrinter.checkStatus();
        }
        try {
            Method method = clazz.getMethod("checkStatus", (Class<?>[]) null);
            // The result is cast to Integer and unboxed to int. A null result throws
            // NullPointerException during unboxing, which the catch below turns into
            // NoClassObjectsException. A result of another type throws ClassCastException, which
            // no catch here handles.
            return (Integer) method.invoke(owner, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
        // Present only for the compiler. Every catch above either throws or calls throwException,
        // which always throws, but the compiler cannot see that through a void call, so -1 is
        // never returned.
        return -1;
    }

    /**
     * Both factors are passed in the order x, y, matching the int, int type array used in the
     * lookup.
     */
    public synchronized void enlargeFontSize(int x, int y) throws CommonException {
        if (newUsbThermalPrinter != null) {
            newUsbThermalPrinter.enlargeFontSize(x, y);
            return;
        }
        try {
            Method method = clazz.getMethod("enlargeFontSize", new Class[]{int.class, int.class});
            method.invoke(owner, x, y);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
    }

    /**
     * Forwards to the service's setFontSize.
     */
    public synchronized void setFontSize(int fontSize) throws CommonException {
        if (newUsbThermalPrinter != null) {
            newUsbThermalPrinter.setFontSize(fontSize);
            return;
        }
        try {
            Method method = clazz.getMethod("setFontSize", new Class[]{int.class});
            method.invoke(owner, fontSize);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
    }

    /**
     * Reaches a service method named setTextSize, separate from setFontSize above even though the
     * parameter has the same name; the two lookups are not interchangeable.
     */
    public synchronized void setTextSize(int fontSize) throws CommonException {
        if (newUsbThermalPrinter != null) {
            newUsbThermalPrinter.setTextSize(fontSize);
            return;
        }
        try {
            Method method = clazz.getMethod("setTextSize", new Class[]{int.class});
            method.invoke(owner, fontSize);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
    }

    /**
     * boolean.class matches a primitive boolean parameter; a service method taking Boolean would
     * not be found and would give InternalErrorException.
     */
    public synchronized void setUnderline(boolean underlineOn) throws CommonException {
        if (newUsbThermalPrinter != null) {
            newUsbThermalPrinter.setUnderline(underlineOn);
            return;
        }
        try {
            Method method = clazz.getMethod("setUnderline", new Class[]{boolean.class});
            method.invoke(owner, underlineOn);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
    }

    /**
     * Same boolean forwarding as setUnderline, to the service's setMonoSpace.
     */
    public synchronized void setMonoSpace(boolean monoSpaceOn) throws CommonException {
        if (newUsbThermalPrinter != null) {
            newUsbThermalPrinter.setMonoSpace(monoSpaceOn);
            return;
        }
        try {
            Method method = clazz.getMethod("setMonoSpace", new Class[]{boolean.class});
            method.invoke(owner, monoSpaceOn);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
    }

    /**
     * Same boolean forwarding, to the service's setHighlight.
     */
    public synchronized void setHighlight(boolean highlightOn) throws CommonException {
        if (newUsbThermalPrinter != null) {
            newUsbThermalPrinter.setHighlight(highlightOn);
            return;
        }
        try {
            Method method = clazz.getMethod("setHighlight", new Class[]{boolean.class});
            method.invoke(owner, highlightOn);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
    }

    /**
     * grayLevel is forwarded with no range check in this class.
     */
    public synchronized void setGray(int grayLevel) throws CommonException {
        if (newUsbThermalPrinter != null) {
            newUsbThermalPrinter.setGray(grayLevel);
            return;
        }
        try {
            Method method = clazz.getMethod("setGray", new Class[]{int.class});
            method.invoke(owner, grayLevel);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
    }

    /**
     * Forwards the int as given; values outside ALGIN_LEFT to ALGIN_RIGHT, 0 to 2, are not
     * rejected here.
     */
    public synchronized void setAlgin(int alginMode) throws CommonException {
        if (newUsbThermalPrinter != null) {
            newUsbThermalPrinter.setAlgin(alginMode);
            return;
        }
        try {
            Method method = clazz.getMethod("setAlgin", new Class[]{int.class});
            method.invoke(owner, alginMode);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
    }

    /**
     * Has no local-delegate branch and always uses reflection. With the local back end clazz is
     * null, so the call ends in the NullPointerException catch and NoClassObjectsException.
     */
    @Deprecated
    public synchronized void addSringOneLine(String string) throws CommonException {
        try {
            Method method = clazz.getMethod("addSringOneLine", new Class[]{String.class});
            method.invoke(owner, string);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
    }

    /**
     * Looks up the service method under the spelling addSringOneLine, so this name and the
     * deprecated one above reach the same service method. Like that one, it has no local-delegate
     * branch.
     */
    public synchronized void addStringOneLine(String string) throws CommonException {
        try {
            Method method = clazz.getMethod("addSringOneLine", new Class[]{String.class});
            method.invoke(owner, string);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
    }

    /**
     * The string is forwarded as given, null included; any handling of empty or null text happens
     * in the back end.
     */
    public synchronized void addString(String string) throws CommonException {
        if (newUsbThermalPrinter != null) {
            newUsbThermalPrinter.addString(string);
            return;
        }
        try {
            Method method = clazz.getMethod("addString", new Class[]{String.class});
            method.invoke(owner, string);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
    }

    /**
     * Argument order is offset then string, matching the int, String type array; getMethod would
     * not find a method with the types the other way round.
     */
    public synchronized void addStringOffset(int offset, String string) throws CommonException {
        if (newUsbThermalPrinter != null) {
            newUsbThermalPrinter.addStringOffset(offset, string);
            return;
        }
        try {
            Method method = clazz.getMethod("addStringOffset",
                    new Class[]{int.class, String.class});
            method.invoke(owner, offset, string);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
    }

    /**
     * No-argument call with the same null-array lookup as reset.
     */
    public synchronized void endLine() throws CommonException {
        if (newUsbThermalPrinter != null) {
            newUsbThermalPrinter.endLine();
            return;
        }
        try {
            Method method = clazz.getMethod("endLine", (Class<?>[]) null);
            method.invoke(owner, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
    }

    /**
     * No-argument call with the same null-array lookup as reset.
     */
    public synchronized void clearString() throws CommonException {
        if (newUsbThermalPrinter != null) {
            newUsbThermalPrinter.clearString();
            return;
        }
        try {
            Method method = clazz.getMethod("clearString", (Class<?>[]) null);
            method.invoke(owner, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
    }

    /**
     * No-argument call with the same null-array lookup as reset.
     */
    public synchronized void printString() throws CommonException {
        if (newUsbThermalPrinter != null) {
            newUsbThermalPrinter.printString();
            return;
        }
        try {
            Method method = clazz.getMethod("printString", (Class<?>[]) null);
            method.invoke(owner, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
    }

    /**
     * All three parameters are int, so the lookup cannot catch a mix-up in argument order: passing
     * space before position would still find the method but give the service the values in the
     * wrong places.
     */
    public synchronized void printStringAndWalk(int position, int space, int linenum) throws CommonException {
        if (newUsbThermalPrinter != null) {
            newUsbThermalPrinter.printStringAndWalk(position, space, linenum);
            return;
        }
        try {
            Method method = clazz.getMethod("printStringAndWalk",
                    new Class[]{int.class, int.class, int.class});
            method.invoke(owner, position, space, linenum);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
    }

    /**
     * The value is forwarded unchanged, with no check that it is non-negative.
     */
    public synchronized void setLineSpace(int pixel) throws CommonException {
        if (newUsbThermalPrinter != null) {
            newUsbThermalPrinter.setLineSpace(pixel);
            return;
        }
        try {
            Method method = clazz.getMethod("setLineSpace", new Class[]{int.class});
            method.invoke(owner, pixel);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
    }

    /**
     * The value is forwarded unchanged, with no check that it is non-negative.
     */
    public synchronized void setLeftIndent(int distance) throws CommonException {
        if (newUsbThermalPrinter != null) {
            newUsbThermalPrinter.setLeftIndent(distance);
            return;
        }
        try {
            Method method = clazz.getMethod("setLeftIndent", new Class[]{int.class});
            method.invoke(owner, distance);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
    }

    /**
     * Bitmap.class here and in the service code resolve to the same framework class, so the
     * exact-type lookup can match. The bitmap is passed by reference, with no null check in this
     * class.
     */
    public synchronized void printLogo(Bitmap bitmap, boolean space) throws CommonException {
        if (newUsbThermalPrinter != null) {
            newUsbThermalPrinter.printLogo(bitmap, space);
            return;
        }
        try {
            Method method = clazz.getMethod("printLogo", new Class[]{Bitmap.class, boolean.class});
            method.invoke(owner, bitmap, space);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
    }

    /**
     * Returns the back end's version string as is.
     */
    public synchronized String getVersion() throws CommonException {
        if (newUsbThermalPrinter != null) {
            return newUsbThermalPrinter.getVersion();
        }
        try {
            Method method = clazz.getMethod("getVersion", (Class<?>[]) null);
            // The (String) cast lets a null result pass as null, unlike the unboxing casts in
            // checkStatus and measureText.
            return (String) method.invoke(owner, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
        // Present only for the compiler, for the same reason as the -1 in checkStatus; it is never
        // reached.
        return null;
    }

    /**
     * Both ints are forwarded in the order distance, direction; the DIRECTION_ constants are one
     * source of the second value, but any int is accepted.
     */
    public synchronized void searchMark(int distance, int direction) throws CommonException {
        if (newUsbThermalPrinter != null) {
            newUsbThermalPrinter.searchMark(distance, direction);
            return;
        }
        try {
            Method method = clazz.getMethod("searchMark", new Class[]{int.class, int.class});
            method.invoke(owner, distance, direction);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
    }

    /**
     * No-argument call with the same null-array lookup as reset.
     */
    public synchronized void paperCut() throws CommonException {
        if (newUsbThermalPrinter != null) {
            newUsbThermalPrinter.paperCut();
            return;
        }
        try {
            Method method = clazz.getMethod("paperCut", (Class<?>[]) null);
            method.invoke(owner, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
    }

    /**
     * Same boolean forwarding as setUnderline.
     */
    public synchronized void setBold(boolean bold) throws CommonException {
        if (newUsbThermalPrinter != null) {
            newUsbThermalPrinter.setBold(bold);
            return;
        }
        try {
            Method method = clazz.getMethod("setBold", new Class[]{boolean.class});
            method.invoke(owner, bold);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
    }

    /**
     * The back end measures the text; this class only returns its int.
     */
    public synchronized int measureText(String text) throws CommonException {
        if (newUsbThermalPrinter != null) {
            return newUsbThermalPrinter.measureText(text);
        }
        try {
            Method method = clazz.getMethod("measureText", new Class[]{String.class});
            // Unboxing a null result throws NullPointerException, which ends as
            // NoClassObjectsException. Any thrown exception skips the -1 below.
            return (Integer) method.invoke(owner, text);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
        return -1;
    }

    /**
     * Same boolean forwarding as setUnderline.
     */
    public synchronized void autoBreakSet(boolean on) throws CommonException {
        if (newUsbThermalPrinter != null) {
            newUsbThermalPrinter.autoBreakSet(on);
            return;
        }
        try {
            Method method = clazz.getMethod("autoBreakSet", new Class[]{boolean.class});
            method.invoke(owner, on);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
    }

    /**
     * Forwards to the service method spelled setThripleHeight; the lookup needs that exact
     * spelling.
     */
    public synchronized void setThripleHeight(boolean on) throws CommonException {
        if (newUsbThermalPrinter != null) {
            newUsbThermalPrinter.setThripleHeight(on);
            return;
        }
        try {
            Method method = clazz.getMethod("setThripleHeight", new Class[]{boolean.class});
            method.invoke(owner, on);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
    }

    /**
     * The raw buffer, width and height are forwarded as given; this class does not check that the
     * buffer length fits the stated size.
     */
    public synchronized void printLogoRaw(byte[] imgbuf, int width, int height) throws CommonException {
        if (newUsbThermalPrinter != null) {
            newUsbThermalPrinter.printLogoRaw(imgbuf, width, height);
            return;
        }
        try {
            Method method = clazz.getMethod("printLogoRaw",
                    new Class[]{byte[].class, int.class, int.class});
            method.invoke(owner, imgbuf, width, height);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
    }

    /**
     * Told apart from the three-argument overload only by the trailing boolean.class in the type
     * array; dropping it would select the other printLogoRaw on the service class.
     */
    public synchronized void printLogoRaw(byte[] imgbuf, int width, int height, boolean firmware) throws CommonException {
        if (newUsbThermalPrinter != null) {
            newUsbThermalPrinter.printLogoRaw(imgbuf, width, height, firmware);
            return;
        }
        try {
            Method method = clazz.getMethod("printLogoRaw",
                    new Class[]{byte[].class, int.class, int.class, boolean.class});
            method.invoke(owner, imgbuf, width, height, firmware);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
    }

    /**
     * The local path returns the delegate's byte result directly.
     */
    public synchronized byte EscPosCommandExe(byte[] cmd) throws CommonException {
        if (newUsbThermalPrinter != null) {
            return newUsbThermalPrinter.EscPosCommandExe(cmd);
        }
        try {
            Method method = clazz.getMethod("EscPosCommandExe", new Class[]{byte[].class});
            // The cast makes the byte array one element of invoke's Object varargs, so the service
            // method receives the array itself as its single argument.
            method.invoke(owner, (Object) cmd);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
        // Reached after any reflected call that completes, since every catch above throws.
        return 0;
    }

    /**
     * Same boolean forwarding as setUnderline.
     */
    public synchronized void setAutoAdjGray(boolean auto_adj_gray) throws CommonException {
        if (newUsbThermalPrinter != null) {
            newUsbThermalPrinter.setAutoAdjGray(auto_adj_gray);
            return;
        }
        try {
            Method method = clazz.getMethod("setAutoAdjGray", new Class[]{boolean.class});
            method.invoke(owner, auto_adj_gray);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
    }

    public synchronized boolean isAutoAdjGray() throws CommonException {
        if (newUsbThermalPrinter != null) {
            return newUsbThermalPrinter.isAutoAdjGray();
        }
        try {
            Method method = clazz.getMethod("isAutoAdjGray", (Class<?>[]) null);
            // The Boolean result is unboxed. A null result throws NullPointerException, which the
            // catch below reports as NoClassObjectsException.
            return (Boolean) method.invoke(owner, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
        // Present only for the compiler; it is never reached, as with the -1 in checkStatus.
        return false;
    }

    /**
     * Same boolean forwarding as setUnderline.
     */
    public synchronized void setItalic(boolean set) throws CommonException {
        if (newUsbThermalPrinter != null) {
            newUsbThermalPrinter.setItalic(set);
            return;
        }
        try {
            Method method = clazz.getMethod("setItalic", new Class[]{boolean.class});
            method.invoke(owner, set);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
    }

    /**
     * The number is forwarded with no check on its range in this class.
     */
    public synchronized void setAlgorithm(int algorithm_num) throws CommonException {
        if (newUsbThermalPrinter != null) {
            newUsbThermalPrinter.setAlgorithm(algorithm_num);
            return;
        }
        try {
            Method method = clazz.getMethod("setAlgorithm", new Class[]{int.class});
            method.invoke(owner, algorithm_num);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
    }

    /**
     * The three arrays are passed by reference as separate arguments. Because invoke receives four
     * arguments, texts is not mistaken for invoke's own varargs array. This class does not check
     * that the arrays have matching lengths.
     */
    public synchronized void printColumnsString(String[] texts, int[] widths, int[] aligns, int colsep) throws CommonException {
        if (newUsbThermalPrinter != null) {
            newUsbThermalPrinter.printColumnsString(texts, widths, aligns, colsep);
            return;
        }
        try {
            Method method = clazz.getMethod("printColumnsString", new Class[]{String[].class, int[].class, int[].class, int.class});
            method.invoke(owner, texts, widths, aligns, colsep);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
    }

    /**
     * Uses if/else instead of an early return, with the same effect: exactly one back end receives
     * the call.
     */
    public synchronized void addBox(int num) throws CommonException {
        if (newUsbThermalPrinter != null) {
            newUsbThermalPrinter.addBox(num);
        } else {
            try {
                Method method = clazz.getMethod("addBox", new Class[]{int.class});
                method.invoke(owner, num);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                throw new InternalErrorException();
            } catch (InvocationTargetException e) {
                throwException(e);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                throw new InternalErrorException();
            } catch (NullPointerException e) {
                throw new NoClassObjectsException();
            }
        }
    }

    /**
     * Same parameter types as printColumnsString, but the lookup names addColumnsString, a
     * separate service method.
     */
    public synchronized void addColumnsString(String[] texts, int[] widths, int[] aligns, int colsep) throws CommonException {
        if (newUsbThermalPrinter != null) {
            newUsbThermalPrinter.addColumnsString(texts, widths, aligns, colsep);
            return;
        }
        try {
            Method method = clazz.getMethod("addColumnsString", new Class[]{String[].class, int[].class, int[].class, int.class});
            method.invoke(owner, texts, widths, aligns, colsep);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
    }

    // maps the service-side exception (matched by its name) to the local exception type
    private void throwException(InvocationTargetException e) throws CommonException {
        // Throwable.toString gives the class name, followed by a colon and the message when there
        // is one, so a keyword matches in either part. The tests run in this order and the first
        // hit wins. For example, a target printing as a.b.NoPaperException: low becomes
        // NoPaperException, and an OverHeat-named exception whose message mentions Timeout becomes
        // OverHeatException, because that test comes first.
        if (e.getTargetException().toString().contains("NoPaper")) {
            throw new NoPaperException();
        } else if (e.getTargetException().toString().contains("OverHeat")) {
            throw new OverHeatException();
        } else if (e.getTargetException().toString().contains("BlackBlock")) {
            throw new BlackBlockNotFoundException();
        } else if (e.getTargetException().toString().contains("LowPower")) {
            throw new LowPowerException();
        } else if (e.getTargetException().toString().contains("Timeout")) {
            throw new TimeoutException();
        } else if (e.getTargetException().toString().contains("InvalidParameter")) {
            // InvalidParameter maps to the unchecked IllegalArgumentException, which is not a
            // CommonException, so callers catching only CommonException will not catch it.
            throw new IllegalArgumentException();
        } else if (e.getTargetException().toString().contains("DeviceNotFound")) {
            // DeviceNotFound, DeviceNotOpen and DeviceAlreadyOpen are not substrings of one
            // another, so their order among themselves does not change the result.
            throw new DeviceNotFoundException();
        } else if (e.getTargetException().toString().contains("DeviceNotOpen")) {
            throw new DeviceNotOpenException();
        } else if (e.getTargetException().toString().contains("DeviceAlreadyOpen")) {
            throw new DeviceAlreadyOpenException();
        } else if (e.getTargetException().toString().contains("NotSupportYet")) {
            throw new NotSupportYetException();
        } else if (e.getTargetException().toString().contains("InternalError")) {
            throw new InternalErrorException();
        } else if (e.getTargetException().toString().contains("DeviceTransmitData")) {
            throw new DeviceTransmitDataException();
        } else if (e.getTargetException().toString().contains("FontError")) {
            throw new FontErrorException();
        } else {
            // Any target without a listed keyword becomes a plain CommonException. No translated
            // exception gets the original as its cause, so the service's trace and message are
            // dropped here.
            throw new CommonException();
        }
    }
}
