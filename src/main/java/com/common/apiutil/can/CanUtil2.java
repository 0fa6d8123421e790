package com.common.apiutil.can;

import android.content.Context;

import com.common.apiutil.util.SystemUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * <p>
 * CanUtil2为Android系统下CAN协议工具类,用户可通过该工具类实现CAN总线数据的收发和其他配置操作.
 * <p>
 * Using this CanUtil2, users can achieve the receiving and sending of CAN bus data and other configuration operations.
 */

public class CanUtil2 {

    /**
     * CAN_ID_STANDARD : 配置为标准帧。
     */
    public static final int CAN_ID_STANDARD = 0;

    /**
     * CAN_ID_EXTENDED : 配置为扩展帧。
     */
    public static final int CAN_ID_EXTENDED = 0x4;

    /**
     * CAN_RTR_DATA : 配置为数据帧。
     */
    public static final int CAN_RTR_DATA = 0x0;

    /**
     * CAN_RTR_REMOTE : 配置为远程帧。
     */
    public static final int CAN_RTR_REMOTE = 0x2;

    /**
     * Despite the name, this holds a class name; it is loaded through this app's own class loader,
     * so it only resolves where the system provides it.
     */
    private static final String PACKAGE_NAME = "com.common.sdk.can.CanServiceManager";
    private static final String SERVICE_NAME = "CanService";

    /**
     * Unlike CanUtil, the class and service are looked up again on every call rather than cached.
     */
    private final Context mContext;

    /**
     * Android ACAN设备管理类的构造函数
     *
     * @param context context
     */
    public CanUtil2(Context context) {
        mContext = context;
        // 释放反射对Android Api中一些方法的禁止访问
        SystemUtil.releaseReflectionLimit();
    }

    /**
     * (同步操作) 设备操作模式配置
     *
     * @param busOff_recovery_mode busOff状态时的恢复模式
     * @param back_to_frame_mode   往返模式
     * @param listen_only_mode     只听模式
     * @param can_receive_own      设备是否接收自己发送的数据
     * @param remote_frame_auto    是否自动处理远程帧
     * @return int value
     */
    public synchronized int configMode(int busOff_recovery_mode, int back_to_frame_mode, int listen_only_mode,
                            int can_receive_own, int remote_frame_auto) {
        // Result codes: 0xF007 when the class or method cannot be found, 0xF008 for a null result
        // or any other reflective failure, otherwise the service value.
        try {
            // 加载CanServiceManager类
            Class clazz = Class.forName(PACKAGE_NAME);
            // 获取 CanService 系统服务
            Object owner = mContext.getSystemService(SERVICE_NAME);
            // 获取CanService中的configMode方法，同时设置好该方法的参数类型
            Method method_configMode = clazz.getMethod("configMode",
                    new Class[]{int.class, int.class, int.class, int.class, int.class});
            // 执行configMode方法，并获取返回值
            Integer obj = (Integer) method_configMode.invoke(owner, busOff_recovery_mode, back_to_frame_mode,
                    listen_only_mode, can_receive_own, remote_frame_auto);

            // 返回值为空时返回0xF008
            if (obj != null) {
                // Reached only when the service returned a non-null Integer; a null falls through
                // to 0xF008.
                return obj;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return 0xF007;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return 0xF007;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            // A missing CanService gives a null owner; this is caught here and reported as 0xF008.
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return 0xF008;
    }

    /**
     * (同步操作) 设备接收滤波器设置
     *
     * @param mask_std  接收ID码的屏蔽位数值
     * @param code_std  接收ID码的设置值
     * @param mask_ext  扩展分组接收ID码的屏蔽位数值
     * @param code_ext  扩展分组接收ID码的设置值
     * @param mask_rtr  可接收帧的RTR属性的屏蔽位数值
     * @param code_rtr  可接收帧的RTR属性的设置值
     * @param filter_no 需要设置的滤波器号
     * @param ide       可接收帧的IDE属性
     * @return int value
     */
    public synchronized int configFilter(int mask_std, int code_std, int mask_ext, int code_ext, int mask_rtr,
                              int code_rtr, int filter_no, int ide) {
        // Same code scheme as configMode: 0xF007 for a missing class or method, 0xF008 for a null
        // result or other failures.
        try {
            // 加载CanServiceManager类
            Class clazz = Class.forName(PACKAGE_NAME);
            // 获取 CanService 系统服务
            Object owner = mContext.getSystemService(SERVICE_NAME);
            // 获取CanService中的configFilter方法，同时设置好该方法的参数类型
            Method method_configFilter = clazz.getMethod("configFilter",
                    new Class[]{int.class, int.class, int.class, int.class, int.class, int.class, int.class, int.class});
            // 执行configFilter方法，并获取返回值
            Integer obj = (Integer) method_configFilter.invoke(owner, mask_std, code_std, mask_ext, code_ext,
                    mask_rtr, code_rtr, filter_no, ide);

            // 返回值为空时返回0xF008
            if (obj != null) {
                return obj;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return 0xF007;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return 0xF007;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return 0xF008;
    }

    /**
     * (同步操作) 透明传输数据到can bus。
     *
     * @param frame_id       int
     * @param frame_type     帧格式
     * @param frame_rtr_type 帧类型
     * @param send_buf       Byte
     * @param send_len       int
     * @return int value
     */
    public synchronized int write(int frame_id, int frame_type, int frame_rtr_type, byte[] send_buf, int send_len) {
        // send_len is passed on unchanged and is not checked against send_buf's length here.
        try {
            // 加载CanServiceManager类
            Class clazz = Class.forName(PACKAGE_NAME);
            // 获取 CanService 系统服务
            Object owner = mContext.getSystemService(SERVICE_NAME);
            // 获取CanService中的write方法，同时设置好该方法的参数类型
            Method method_write = clazz.getMethod("write",
                    new Class[]{int.class, int.class, int.class, byte[].class, int.class});
            // 执行write方法，并获取返回值
            Integer obj = (Integer) method_write.invoke(owner, frame_id, frame_type, frame_rtr_type, send_buf, send_len);

            // 返回值为空时返回0xF008
            if (obj != null) {
                // A null result or any non-lookup failure yields 0xF008.
                return obj;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return 0xF007;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return 0xF007;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return 0xF008;
    }

    /**
     * (同步操作) 获取can数据。
     *
     * @param recv_buf  int
     * @param recv_size int
     * @return 读取到的数据，失败时为null
     */
    public synchronized byte[] read(int recv_buf, int recv_size) {
        // Any failure, including a missing class or method, returns null, so callers cannot tell a
        // failure from an empty result.
        try {
            // 加载CanServiceManager类
            Class clazz = Class.forName(PACKAGE_NAME);
            // 获取 CanService 系统服务
            Object owner = mContext.getSystemService(SERVICE_NAME);
            // 获取CanService中的read方法，同时设置好该方法的参数类型
            Method method_read = clazz.getMethod("read",
                    new Class[]{int.class, int.class});
            // 执行CanService的read方法，并获取返回值
            byte[] param = (byte[]) method_read.invoke(owner, recv_buf, recv_size);

            // The service's array is returned as is, and may itself be null.
            return param;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }
}
