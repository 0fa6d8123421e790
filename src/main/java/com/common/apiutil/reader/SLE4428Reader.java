/*
 * Reads and writes SLE4428 memory cards through one of two backends, chosen at construction. When
 * the service APK is not installed, a local ICCardReader on slot 0 is used; otherwise a reader
 * class is loaded from the com.common.service package and its methods are called through
 * reflection on owner. Every method except getUserCode checks icCardReader first, so the backend
 * picked by the constructor decides each later path. Reflective failures are printed and turned
 * into null or false. The exceptions are a remote InvalidParameterException or
 * NullPointerException, which throwException rethrows to the caller.
 */
package com.common.apiutil.reader;

import android.content.Context;
import android.content.pm.PackageManager;

import com.common.apiutil.CommonException;
import com.common.apiutil.NoClassObjectsException;
import com.common.apiutil.util.SystemUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.InvalidParameterException;

public class SLE4428Reader extends CardReader {

    public SLE4428Reader(Context context) {
        SystemUtil.releaseReflectionLimit();
        if (!SystemUtil.isInstallServiceApk()) {
            // In this mode the constructor does not touch clazz or owner; methods that branch on
            // icCardReader use the local reader instead.
            icCardReader = new ICCardReader(context);
            mSlot = 0;
        } else {
            Constructor constructor = null;
            try {
                // Flag 3 includes the package's code and ignores the security check, so its class
                // loader can load the reader class.
                clazz = context.createPackageContext("com.common.service", 3)
                        .getClassLoader().loadClass("com.telpo.tps550.api.reader.SLE4428Reader");
                Constructor[] constructors = clazz.getDeclaredConstructors();
                // Takes the first one-parameter constructor; with none, the last constructor is
                // used, and an empty array leaves null, leading to the NullPointerException caught
                // below.
                for (int i = 0; i < constructors.length; i++) {
                    constructor = constructors[i];
                    if (constructor.getGenericParameterTypes().length == 1) {
                        break;
                    }
                }
                // Construction failures are only printed, so the object still exists without owner
                // assigned here, and later reflective calls then land in their catch blocks.
                owner = constructor.newInstance(context);
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            } catch (ClassNotFoundException e2) {
                e2.printStackTrace();
            } catch (IllegalAccessException e3) {
                e3.printStackTrace();
            } catch (InstantiationException e2) {
                e2.printStackTrace();
            } catch (InvocationTargetException e1) {
                e1.printStackTrace();
            } catch (NullPointerException e) {
                new NoClassObjectsException().printStackTrace();
            }
        }
    }

    @Override
    public synchronized boolean open() {
        boolean res;
        // Local mode reports success whenever open does not throw CommonException; service mode
        // defers to CardReader's open.
        if (icCardReader != null) {
            try {
                icCardReader.open(1, mSlot);
                res = true;
            } catch (CommonException e) {
                e.printStackTrace();
                res = false;
            }
        } else {
            res = super.open();
        }
        return res;
    }

    /**
     * 读取SLE4428主存储区数据
     *
     * @param address :地址
     * @param length  ：数据长度
     * @throws InvalidParameterException 参数非法异常
     */
    public synchronized byte[] readMainMemory(int address, int length) throws InvalidParameterException {
        if (icCardReader != null) {
            // The buffer is sized to length, so a negative length throws
            // NegativeArraySizeException to the caller; the int array is passed along but never
            // read here.
            byte[] bytes = new byte[length];
            int[] iccType = new int[length];
            // Any non-zero status yields null rather than an exception.
            if (icCardReader.readmMinMemory(mSlot, address, length, bytes, iccType) == 0) {
                return bytes;
            }
            return null;
        } else {
            try {
                Method method = clazz.getMethod("readMainMemory", int.class, int.class);
                return (byte[]) method.invoke(owner, address, length);
            } catch (IllegalAccessException e2) {
                e2.printStackTrace();
            } catch (InvocationTargetException e) {
                // throwException may throw; if it returns for other remote errors, execution falls
                // through to return null.
                throwException(e);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                new NoClassObjectsException().printStackTrace();
            }
            return null;
        }
    }

    /**
     * 更新SLE4428主存储区数据
     *
     * @param address 起始地址
     * @param data    新数据
     * @throws InvalidParameterException 参数非法异常
     * @throws NullPointerException      空字符串异常
     */
    public synchronized boolean updateMainMemory(int address, byte[] data) throws InvalidParameterException, NullPointerException {
        if (icCardReader != null) {
            // A null data throws NullPointerException at data.length, uncaught, before the reader
            // is called.
            if (icCardReader.writeMainMemory(mSlot, address, data, data.length) == 0) {
                return true;
            }
            return false;
        } else {
            try {
                Method method = clazz.getMethod("updateMainMemory", int.class, byte[].class);
                // A null remote result makes the unboxing throw NullPointerException, which the
                // catch below turns into a printed NoClassObjectsException and false.
                return (boolean) method.invoke(owner, address, data);
            } catch (IllegalAccessException e2) {
                e2.printStackTrace();
            } catch (InvocationTargetException e) {
                throwException(e);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                new NoClassObjectsException().printStackTrace();
            }
            return false;
        }
    }

    /**
     * PSC校验
     *
     * @param data :需验证的psc数值
     * @return true:密码正确, false:密码错误
     * @throws InvalidParameterException 参数非法异常
     * @throws NullPointerException      空字符串异常
     */
    public synchronized boolean pscVerify(byte[] data) throws InvalidParameterException, NullPointerException {
        if (icCardReader != null) {
            // Only status 0 counts as a correct PSC; every other status returns false.
            if (icCardReader.verifyPsc(mSlot, data) == 0) {
                return true;
            }
            return false;
        } else {
            try {
                Method method = clazz.getMethod("pscVerify", byte[].class);
                return (boolean) method.invoke(owner, (Object) data);
            } catch (IllegalAccessException e2) {
                e2.printStackTrace();
            } catch (InvocationTargetException e) {
                throwException(e);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                new NoClassObjectsException().printStackTrace();
            }
            return false;
        }
    }

    /**
     * 修改PSC
     *
     * @param data :更新的psc值
     * @throws InvalidParameterException 参数非法异常
     * @throws NullPointerException      空字符串异常
     */
    public synchronized boolean pscModify(byte[] data) throws InvalidParameterException, NullPointerException {
        if (icCardReader != null) {
            // A non-zero status from updatePsc returns false without raising anything.
            if (icCardReader.updatePsc(mSlot, data) == 0) {
                return true;
            }
            return false;
        } else {
            try {
                Method method = clazz.getMethod("pscModify", byte[].class);
                return ((boolean) method.invoke(owner, (Object) data));
            } catch (IllegalAccessException e2) {
                e2.printStackTrace();
            } catch (InvocationTargetException e) {
                throwException(e);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                new NoClassObjectsException().printStackTrace();
            }
            return false;
        }
    }

    /**
     * 获取UserCode
     *
     * @return UserCode数据
     */
    public synchronized byte[] getUserCode() {
        // There is no local-reader branch, so this depends on clazz and owner even after the
        // constructor chose the local ICCardReader; a resulting NullPointerException is caught and
        // null returned.
        try {
            Method method = clazz.getMethod("getUserCode");
            return (byte[]) method.invoke(owner);
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
        } catch (InvocationTargetException e) {
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return null;
    }

    /**
     * Maps the remote exception by the text of its toString. Text containing
     * "InvalidParameterException" rethrows a new InvalidParameterException; otherwise text
     * containing "NullPointerException" rethrows a new NullPointerException; neither keeps the
     * original message. Anything else is printed and the method returns normally. Because it runs
     * inside a catch block, the sibling catch for NullPointerException does not intercept what it
     * throws. Example: a target of "java.security.InvalidParameterException: length" reaches the
     * caller as a bare InvalidParameterException.
     */
    private void throwException(InvocationTargetException e) throws InvalidParameterException, NullPointerException {
        // This test runs first, so text naming both exceptions is reported as
        // InvalidParameterException.
        if (e.getTargetException().toString().contains("InvalidParameterException")) {
            throw new InvalidParameterException();
        } else if (e.getTargetException().toString().contains("NullPointerException")) {
            throw new NullPointerException();
        } else {
            // Prints a new CommonException rather than e; callers then return their failure value.
            new CommonException().printStackTrace();
        }
    }

}
