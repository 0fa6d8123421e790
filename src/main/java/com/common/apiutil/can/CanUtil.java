/*
 * Drives a CAN device through reflection, choosing one of two backends when it is constructed. If
 * SystemUtil.isInstallServiceApk() is false, calls go to the object returned by the "CanService"
 * system service, with methods looked up on CanServiceManager. Otherwise a context for the service
 * package is created and an instance of its own CanUtil class is used. open, getStatus, close,
 * setBitRate and canSend each look up the method of the same name on that class and return its
 * Integer result. canRecv registers a listener, wrapping it in a dynamic proxy when the foreign
 * class loader is in use.
 */
package com.common.apiutil.can;

import android.content.Context;
import android.content.pm.PackageManager;

import com.common.apiutil.CommonException;
import com.common.apiutil.NoClassObjectsException;
import com.common.apiutil.util.SystemUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * <p>
 * CanUtil为Android系统下CAN协议工具类,用户可通过该工具类实现CAN总线数据的收发和其他配置操作(例如：波特率设置）.
 * <p>
 * Using this CanUtil, users can achieve the receiving and sending of CAN bus data and other configuration operations
 * (such as baud rate setting).
 */

public class CanUtil {

    private static String TAG = CanUtil.class.getSimpleName();

    /**
     * 数据帧
     * 数据类型定义：CAN总线的帧类型。
     */
    public static final int DATA_FRAME_TYPE = 0;

    /**
     * 远程帧
     * 数据类型定义：CAN总线的帧类型。
     */
    public static final int REMOTE_FRAME_TYPE = 1;

    /**
     * 标准帧
     * 数据类型定义：CAN总线的帧格式。
     */
    public static final int STANDARD_FRAME_FORMAT = 0;

    /**
     * 扩展帧
     * 数据类型定义：CAN总线的帧格式。
     */
    public static final int EXTEND_FRAME_FORMAT = 1;

    /**
     * Set only in the package branch of the constructor; canRecv re-checks the same condition and
     * uses mContext only when it is true, so both checks must agree.
     */
    private Context mContext;
    /**
     * clazz and owner are assigned only in the constructor and stay null if it fails; every later
     * call then hits a NullPointerException, which is reported as NoClassObjectsException and
     * gives -1.
     */
    private Class clazz;
    private Object owner;

    /**
     * Android ACAN设备管理类的构造函数
     * Constructing can object
     *
     * @param context content
     */
    public CanUtil(Context context) {

        // 释放反射对Android Api中一些方法的禁止访问
        SystemUtil.releaseReflectionLimit();
        try {
            if (!SystemUtil.isInstallServiceApk()) {
                clazz = Class.forName("com.common.sdk.can.CanServiceManager");
                // On this path owner is whatever the context returns for the "CanService" name,
                // and methods found on CanServiceManager are invoked on it.
                owner = context.getSystemService("CanService");
            } else {
                //创建com.common.service的包Context，包含其代码并忽略安全限制
                mContext = context.createPackageContext("com.common.service", Context.CONTEXT_IGNORE_SECURITY
                        | Context.CONTEXT_INCLUDE_CODE);
                clazz = mContext.getClassLoader().loadClass("com.common.sdk.can.CanUtil");
                // Calls the class's public no-argument constructor; a failure here lands in the
                // catches below and leaves owner null.
                owner = clazz.newInstance();
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            // Reached, for example, with a null context; clazz and owner then stay null.
            new NoClassObjectsException().printStackTrace();
        }
    }

    /**
     * (同步操作) 打开设备
     * (Synchronous operation) Open device
     *
     * @param baud value
     * @return int value
     */
    public synchronized int open(int baud) {
        try {
            // The method is looked up again on every call rather than cached.
            Method method = clazz.getMethod("open", int.class);
            Object obj = method.invoke(owner, baud);
            // If the backend returns null, unboxing throws a NullPointerException, and the catch
            // below turns it into -1.
            return (Integer) obj;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            // 0xF007 signals that the backend has no such method; every other failure falls
            // through to -1.
            return 0xF007;
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        // Reached after an IllegalAccessException, an InvocationTargetException or a
        // NullPointerException.
        return -1;
    }

    /**
     * (同步操作) 获取设备状态
     * (Synchronous operation) Get device status
     *
     * @return int value
     */
    public synchronized int getStatus() {
        try {
            // Follows the same lookup, invoke and unbox steps as open, with no arguments.
            Method method = clazz.getMethod("getStatus");
            Object obj = method.invoke(owner);
            return (Integer) obj;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return 0xF007;
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return -1;
    }

    /**
     * (同步操作) 关闭设备
     * (Synchronous operation) Close device
     *
     * @return int value
     */
    public synchronized int close() {
        try {
            // Same pattern as getStatus; the result code comes from the backend unchanged.
            Method method = clazz.getMethod("close");
            Object obj = method.invoke(owner);
            return (Integer) obj;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return 0xF007;
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return -1;
    }

    /**
     * (同步操作) 设置波特率
     * (Synchronous operation) Set baud rate
     *
     * @param bitRate Int
     * @return int value
     */
    public synchronized int setBitRate(int bitRate) {
        try {
            // bitRate is passed to the backend unchecked, so any range rules are the backend's.
            Method method = clazz.getMethod("setBitRate", int.class);
            Object obj = method.invoke(owner, bitRate);
            return (Integer) obj;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return 0xF007;
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return -1;
    }

    /**
     * (同步操作) 透明传输数据到can bus
     * (Synchronous operation) Transparently transfer data to the CAN bus
     *
     * @param frameFormat 帧格式
     * @param frameType   帧类型
     * @param id          String
     * @param buf         Byte
     * @return int value
     */
    public synchronized int canSend(int frameFormat, int frameType, String id, byte[] buf) {
        try {
            // The constants above give the values for frameFormat and frameType; nothing here
            // checks id or buf, and the backend receives them as given.
            Method method = clazz.getMethod("canSend",
                    int.class, int.class, String.class, byte[].class);
            Object obj = method.invoke(owner, frameFormat, frameType, id, buf);
            return (Integer) obj;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return 0xF007;
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return -1;
    }

    /**
     * (异步操作) 回调函数，实时数据返回
     * 返回数据封装在参数CanRecvInfo类中
     *
     * @param listener CanOperationListener
     */
    public synchronized void canRecv(final CanOperationListener listener) {
        try {
            //未安装Service服务时，直接向系统服务注册监听
            if (!SystemUtil.isInstallServiceApk()) {
                //获取addListener方法
                Method method = clazz.getMethod("addListener", CanOperationListener.class);
                //通过反射注册监听
                method.invoke(owner, listener);
            } else {
                //加载com.common.service包中的CanOperationListener字节码
                Class CanOperationListenerClass = mContext.getClassLoader().loadClass("com.common.sdk.can.CanOperationListener");
                //获取canRecv方法
                Method method = clazz.getMethod("canRecv", CanOperationListenerClass);
                //创建Proxy动态代理对象，并通过method基于该对象进行反射
                InvocationHandler handler = new CanOperationListenerHandler(mContext, listener);
                //Proxy.newProxyInstance的参数1为类加载器，参数2为想要代理的接口的字节码，参数3为调用处理器
                Object proxy = Proxy.newProxyInstance(mContext.getClassLoader(),
                        new Class[]{CanOperationListenerClass}, handler);
                // The backend's canRecv expects its own CanOperationListener type, which the local
                // interface is not, so a proxy that implements the foreign interface is passed and
                // its calls reach the local listener through CanOperationListenerHandler.
                method.invoke(owner, proxy);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        } catch (ClassNotFoundException e) {
            // Failures only print a stack trace; canRecv gives no sign to the caller that
            // registration failed.
            e.printStackTrace();
        }
    }

    /**
     * 解析调用框架的异常情况
     *
     * @param e The exception information collected from the framework
     * @throws WrongParamException Parameter error
     */
    private static void throwException(InvocationTargetException e) throws CommonException {
        // The match uses the simple class name in the target exception's text, so it still works
        // when the exception class came from another class loader; any other exception returns
        // without throwing.
        if (e.getTargetException().toString().contains(WrongParamException.class.getSimpleName())) {
            throw new WrongParamException(e.getTargetException().getMessage());
        }
    }
}
