/*
 * Sys is a singleton whose methods mostly forward to the native SmartPosJni handle stored by
 * getInstance, so that handle must be supplied before any other call. The static connectType and
 * the uartSpeed field are shared state. sdkInit, sdkInitialize, setUartSpeed and the update
 * routines write them, and the update routines read them back to choose the handshake, the speed
 * switch and the final check. Firmware and font updates follow one order: enter boot mode (power
 * cycling once if needed), pick the link, handshake, then send type, size and 1024-byte data
 * chunks, reporting each stage through UpdateListener. LCD output turns a Bitmap into column bytes
 * in 8-row pages, optionally after dithering, while app install, uninstall, clock and PIN requests
 * go through a bound service or system broadcasts.
 */
package com.fentavel.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.fentavel.base.SmartPosJni;
import com.fentavel.customized.Silence;
import com.fentavel.sdk.util.LogUtils;
import com.fentavel.sdk.util.PowerHelper;
import com.fentavel.sdk.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * SDK系统相关接口，封装图像显示，系统升级，升级SDK KEY等功能
 */
public class Sys {
    /**
     * Firmware version prefix that sdkInit(ConnectTypeEnum) checks on the serial path to decide
     * whether to set z91Detected.
     */
    private static final String MODEL_PREFIX = "Z91M";
    /**
     * Native handle shared by all calls; getInstance overwrites it on every call, even when the
     * singleton already exists.
     */
    private static SmartPosJni jni;
    private static Sys instance;
    /**
     * Created once per instance and reused for every bindService call made by bindSilenceService.
     */
    private ServiceConnection serviceConnection = new SysServiceConnection(this);
    /**
     * Remote service used by installApp and uninstallApp; while it is null both return -1.
     */
    Silence silence;
    /**
     * Recreated with a count of one on each bind; bindSilenceService blocks on it when not on the
     * main thread.
     */
    CountDownLatch bindLatch;
    /**
     * Checked before binding; this class only reads it, so a bind is attempted on each install or
     * uninstall call until it is set elsewhere.
     */
    boolean silenceBound = false;

    /**
     * Static, so the last value written by sdkInit, sdkInitialize or an update routine applies to
     * every later call; the update routines branch on it.
     */
    private static ConnectTypeEnum connectType = ConnectTypeEnum.SPI;

    /**
     * Returned as is by getSdkVersion; it is not read from the device.
     */
    private static String sdkVersion = "V1.9.4_R250117";
    /**
     * Mirrors the last speed passed to setUartSpeed, or set directly by sdkInit and the update
     * routines; it is never read back from hardware.
     */
    private int uartSpeed = 460800;    //设置串口波特率参数
    /**
     * Set to true only by sdkInit(ConnectTypeEnum) when the firmware version starts with
     * MODEL_PREFIX; nothing here resets it.
     */
    static boolean z91Detected = false;
    private Sys() {

    }

    /**
     * 依次尝试230400和115200波特率，能读取固件版本即采用该波特率
     */
    private int detectUartSpeed() {
        // Order matters: 230400 is tried first, so a device answering at both speeds ends up at
        // 230400.
        int[] possibleSpeed = {230400, 115200};
        int ret = 0;
        for (int i = 0; i < possibleSpeed.length; i++) {
            // Logs 02 for the first attempt and 01 for the second.
            LogUtils.debug("Start to 0" + (2 - i) + " speed");

            int curUartSpeed = possibleSpeed[i];
            // setUartSpeed caches the speed even if the probe then fails, so after two failures
            // uartSpeed is left at 115200.
            setUartSpeed(curUartSpeed);

            String[] sBuf = new String[1];
            // A zero result from reading the firmware version is taken as proof that the speed
            // works.
            ret = getFirmwareVer(sBuf); //FirmwareVer
            if (ret == 0) {
                uartSpeed = curUartSpeed;
                return ret;
            }
        }
        // When neither speed answers, the failure code of the 115200 attempt is returned.
        return ret;
    }

    private int setBaudRate(byte baudRate) {
        return jni.sdkSetDeviceBaudRate(baudRate);
    }

    /**
     * Polls port 3 until the native receive reports a positive byte count or timeout milliseconds
     * pass, returning the count or -1003. Zero and negative receive results are not returned; they
     * only trigger another poll. Elapsed time uses the wall clock, so changing the system time
     * during a wait changes its length.
     */
    private int recvWithTimeout(byte[] buffer, int timeout) {
        long startTime = System.currentTimeMillis();
        int ret = -1003;
        do {
            if (System.currentTimeMillis() - startTime >= timeout) {
                return -1003;
            }
            byte mode = (byte) 0x03;
            ret = jni.sdkUartRecv(mode, buffer, buffer.length);
            if (ret > 0) {
                break;
            }
        }
        while (true);
        return ret;
    }

    /**
     * 获取Sys单例对象
     */
    protected static Sys getInstance(SmartPosJni jni) {
        // Assigned before the null check, so a later call with a different handle also redirects
        // the existing singleton.
        Sys.jni = jni;
        if (instance == null) {
            // The second check runs under the lock, so concurrent first calls create only one Sys.
            synchronized (Sys.class) {
                if (instance == null) {
                    instance = new Sys();
                }
            }
        }
        return instance;
    }

    /**
     * 通过串口3发送数据并接收应答
     *
     * @param byteDatas   要发送的数据
     * @param receiveData 接收数据的缓冲区
     * @param lastCmd     返回接收到的数据长度
     * @return 错误码
     */
    public int sdkSendAndRecv(byte[] byteDatas, byte[] receiveData, int[] lastCmd) {
        // Always uses port 3 at 115200, independent of uartSpeed and connectType.
        int mode = 0x03;
        int baudRate = 115200;
        int ret = jni.sdkUartOpen((byte) mode, baudRate);
        byte port = (byte) mode;
        if (ret == 0) {
            int sendlen = jni.sdkUartSend(port, byteDatas, byteDatas.length);
            if (sendlen < 0) {
                ret = sendlen;
            } else {
                //接收数据
                int recvlen = recvWithTimeout(receiveData, 3000);
                if (recvlen < 0) {
                    ret = recvlen;
                } else {
                    lastCmd[0] = recvlen;
                }
            }
        }
        // The port is closed even when opening failed.
        jni.sdkUartClose((byte) mode);
        // Any positive code is reported to the caller as 0.
        if (ret > 0) {
            ret = 0;
        }
        return ret;
    }

    /**
     * Binds to the SilenceService component through the application context and, off the main
     * thread, blocks until bindLatch is counted down. On the main thread, or when bindService
     * returns false, it returns at once, so silence may still be null and the caller then returns
     * -1.
     */
    private void bindSilenceService(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.fentavel.customized",
                "com.fentavel.customized.SilenceService"));
        intent.setPackage("com.fentavel.customized");
        // A fresh latch for each bind, so an earlier countdown cannot release this wait.
        bindLatch = new CountDownLatch(1);
        boolean bound = context.getApplicationContext().bindService(intent, serviceConnection,
                Context.BIND_AUTO_CREATE);
        // Waiting on the main thread would block the thread that delivers Android service
        // connection callbacks, so the method returns without waiting there.
        if (!bound || Looper.myLooper() == Looper.getMainLooper()) {
            return;
        }
        try {
            // Waits with no timeout.
            bindLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fire-and-forget broadcast, so no result reaches the caller. The installauth extra is added
     * only when needAuth is false.
     */
    private void sendSilenceInstall(Context context, String filePath, boolean needAuth) {
        Intent intent = new Intent();
        intent.setAction("com.android.action.SILENCE_INSTALL");
        intent.putExtra("installpath", filePath);
        if (!needAuth) {
            intent.putExtra("installauth", "silenceinstall");
        }
        context.getApplicationContext().sendBroadcast(intent);
    }

    /**
     * Packs the image into pages of 8 rows, each page holding one byte per column, with bit 0 for
     * the top row of the page and bit 7 for the bottom. Pages are collected in order and passed to
     * Printer.sysCopy, whose result is returned. Example: a 128x20 bitmap gives 3 pages of 128
     * bytes; the third page covers rows 16 to 23, and rows 20 to 23 read as white.
     */
    private byte[] bitmapToLcdBytes(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        List<byte[]> data = new ArrayList<byte[]>();
        StringBuffer binaryString = new StringBuffer();
        // Rounds up: height 20 gives 2 full pages plus one partial page, so 3.
        int count = height % 8 == 0 ? height / 8 : height / 8 + 1;
        for (int j = 0; j < count; j++) {
            binaryString.setLength(0);
            byte[] bytes = new byte[width];
            int index = 0;
            for (int i = 0; i < width; i++) {
                for (int k = 0; k < 8; k++) {
                    int y = j * 8 + k;
                    // Rows below the bitmap are padded with white, so the last byte of a partial
                    // page is still built from 8 bits.
                    int pixel = y < height ? bitmap.getPixel(i, y) : 0xFFFFFFFF;
                    int red = (pixel >> 16) & 0xff;
                    int green = (pixel >> 8) & 0xff;
                    int blue = pixel & 0xff;
                    // A pixel counts as dark (1) only when red, green and blue are all at most
                    // 200; for example 0xFFC8C8C8 is dark and 0xFFC9C8C8 is light.
                    binaryString.append(red <= 200 && green <= 200 && blue <= 200 ? "1" : "0");
                    if (binaryString.length() == 8) {
                        // Bits were appended top row first, so reversing puts the top row in the
                        // least significant bit. If only the top pixel is dark this gives 00000001
                        // = 1; if only the bottom one is, it gives 10000000 = 128, stored as byte
                        // -128.
                        String binStr = binaryString.reverse().toString();
                        byte b = (byte) Integer.parseInt(binStr, 2);
                        bytes[index++] = b;
                        binaryString.setLength(0);
                    }
                }
            }
            data.add(bytes);
        }
        byte[] bytes = Printer.sysCopy(data);
        // The hex dump is built only when debug logging is enabled.
        if (LogUtils.isDebug()) {
            LogUtils.e("Convert bytes", StringUtils.convertBytesToHex(bytes).replaceAll("..",
                    "$0 ,0x"));
        }
        return bytes;
    }

    /**
     * Encodes with the platform default charset and appends one zero byte as a C-style terminator;
     * for example "AB" becomes 65, 66, 0.
     */
    private byte[] stringToCBytes(String str) {
        byte[] b = str.getBytes();
        byte[] bytes = new byte[b.length + 1];
        for (int i = 0; i < b.length; i++) {
            bytes[i] = b[i];
        }
        bytes[b.length] = 0;
        return bytes;
    }

    /**
     * Error-diffusion dithering to pure black and white. Each pixel is thresholded at 128, and the
     * rounding error is pushed to neighbours not yet visited: 3/8 to the right, 3/8 below and 1/4
     * diagonally down-right. Gray comes from the low 8 bits only, the blue channel, so red and
     * green are ignored.
     */
    private static Bitmap ditherBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        // 将像素转换为灰度图像
        int[] grayPixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = pixels[width * y + x];
                // Only the blue byte is kept; for example 0xFF3060A0 gives gray 160.
                int gray = pixel & 0xFF;
                grayPixels[width * y + x] = gray;
            }
        }

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = grayPixels[width * y + x];
                // Accumulated values can go below 0 or above 255; only the comparison with 128
                // matters.
                int threshold = (pixel >= 128) ? 255 : 0; // 根据128阈值判断内容为白和黑
                // Example: gray 100 maps to black with error 100, which adds 37 to the right
                // pixel, 37 below and 25 diagonally, using integer division.
                int error = pixel - threshold; // 计算误差
                pixels[width * y + x] = (threshold == 255) ? 0xFFFFFFFF : 0xFF000000;
                // 将阈值设置为黑白颜色
                // 分配误差到相邻像素
                if (x < width - 1 && y < height - 1) {
                    grayPixels[width * y + x + 1] += error * 3 / 8;
                    grayPixels[width * (y + 1) + x] += error * 3 / 8;
                    grayPixels[width * (y + 1) + x + 1] += error / 4;
                } else if (x == width - 1 && y < height - 1) {
                    grayPixels[width * (y + 1) + x] += error * 3 / 8;
                } else if (x < width - 1 && y == height - 1) {
                    grayPixels[width * y + x + 1] += error / 4;
                }
            }
        }
        // Output holds only opaque black or white, so the 200 cutoff in bitmapToLcdBytes maps it
        // exactly.
        Bitmap ditheredBitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.RGB_565);
        ditheredBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return ditheredBitmap;
    }

    /**
     * Static view of the link chosen by the last initialization or update.
     */
    public static ConnectTypeEnum getConnectType() {
        return connectType;
    }

    /**
     * 修改debug密钥
     *
     * @param sdkKey 密钥
     * @return 错误码
     */
    public int DevInitWithParam(byte[] sdkKey) {
        // Key length is narrowed to a byte: a 16-byte key passes 16, while lengths above 127 wrap
        // negative.
        return jni.sdkUpdataDevKey((byte) sdkKey.length, sdkKey);
    }

    /**
     * 设置SCP03秘钥
     *
     * @param EncKey Enc秘钥
     * @param MacKey Mac秘钥
     * @return 0对应返回成功 其他对应错误码
     */
    public int SetSCP03Key(byte[] EncKey, byte[] MacKey) {
        return jni.sdkSetSCP03Key(EncKey, MacKey);
    }

    /**
     * 蓝牙设备关机。
     */
    public int bluetoothDeivcePoweroff() {
        return jni.sdkCheckData();
    }

    /**
     * 蓝牙设备升级
     *
     * @param file   固件文件
     * @param update 升级进度回调接口，可以通过接口实时知道升级进度，以及其他信息
     */
    public void bluetoothDeviceUpdateFirmware(File file, UpdateListener update) {
        // Opens the file and delegates to the stream overload, which closes the stream. A missing
        // file is reported as onError(-1, ...) without any device call.
        try {
            InputStream fileInputStream = new FileInputStream(file);
            bluetoothDeviceUpdateFirmware(fileInputStream, update);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            update.onError(-1, "File does not exist");
        }
    }

    /**
     * 蓝牙设备升级
     *
     * @param inputStream 固件输入流
     * @param update      升级进度回调接口，可以通过接口实时知道升级进度，以及其他信息
     */
    public void bluetoothDeviceUpdateFirmware(InputStream inputStream, UpdateListener update) {
        // Boot-mode update over the current connectType with no link re-selection: enter boot,
        // handshake, send the load type, size and data, then sdkCheckData. Each failed step
        // reports its stage name to onError and stops, and onSuccess follows only a zero check
        // result.
        InputStream inputStream1 = inputStream;
        UpdateListener updateListener = update;
        // A non-zero result means the device did not enter boot mode. It is then powered off,
        // waited on for 50 ms, powered on, given 400 ms to start, and asked once more.
        int ret = jni.sdkJumpBoot();
        if (ret != 0) {
            Log.d("Debug", "sdkSysPowerOff and enter boot update mode");
            jni.sdkSysPowerOff();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            jni.sdkSysPowerOn();
            Log.d("Debug", "sdkSysPowerOn");
            try {
                Thread.sleep(400);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ret = jni.sdkJumpBoot();
            if (ret != 0) {
                updateListener.onError(ret, "JumpBoot");
                return;
            }
            Log.d("Debug", "enter boot update mode sucess");
        }
        Log.d("Debug", "connectType=" + connectType);

        ret = jni.DeviceShakeHand();
        if (ret != 0) {
            updateListener.onError(ret, "ShakeHand");
            return;
        }

        ret = jni.sdkLoadType();
        if (ret != 0) {
            updateListener.onError(ret, "LoadType");
            return;
        }

        try {
            // available() is used as the total size; for a FileInputStream it is the number of
            // bytes left to read. Zero is treated as a missing file.
            long available = inputStream1.available();
            LogUtils.d("Update firmware", "File size:  " + available);
            if (available == 0) {
                Log.e("Update firmware", "This file does not exist");
                updateListener.onError(-1, "File does not exist");
                return;
            }
            // The size is narrowed to int and must be sent before any data.
            ret = jni.sdkLoadSize((int) available);
            if (ret != 0) {
                updateListener.onError(ret, "LoadSize");
                return;
            }
            // Data goes in 1024-byte chunks. The native call receives the whole buffer plus len,
            // so in the last chunk only the first len bytes are new.
            byte[] buffer = new byte[1024];
            int len;
            int length = 0;
            while ((len = inputStream1.read(buffer)) != -1) {
                ret = jni.sdkLoadData(len, buffer);
                LogUtils.d("Update firmware", "send len:  " + len);
                if (ret != 0) {
                    updateListener.onError(ret, "LodaData");
                    return;
                } else {
                    length += len;
                    // Progress is cumulative; for example a 2500-byte image reports 1024, 2048,
                    // then 2500, each against a total of 2500.
                    updateListener.onProgressChange(length, available);
                }
            }
        } catch (IOException e) {
            updateListener.onError(-1, e.getMessage());
            e.printStackTrace();
            return;
        } finally {
            // Runs on every exit from the try block, including the early returns after LoadSize or
            // LoadData errors.
            if (inputStream1 != null) {
                try {
                    inputStream1.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        ret = jni.sdkCheckData();
        if (ret != 0) {
            updateListener.onError(ret, "CheckData");
            return;
        }
        updateListener.onSuccess();
    }

    /**
     * Debug调试显示文本，Hex格式，用于显示发送或接收数据
     *
     * @param title     提示文本
     * @param buff      要显示的数据
     * @param bufLength 数据长度
     */
    public void debugHexMsg(byte[] title, byte[] buff, int bufLength) {
        jni.sdkDebugHexMsg(title, buff, bufLength);
    }

    /**
     * 下载公钥
     *
     * @param keyBuffLen 公钥长度
     * @param keyBuff    公钥信息
     * @return int 错误码
     */
    public int downloadPubKey(int[] keyBuffLen, byte[] keyBuff) {
        // Only keyBuffLen[0] is read.
        int ret = jni.sdkDownLoadPubKey(keyBuffLen[0], keyBuff);
        return ret;
    }

    /**
     * 外部端口接收
     *
     * @param datalen  数据长度
     * @param dataBuff 接收的数据
     * @return int 错误码
     */
    public int externalPortRcv(int[] datalen, byte[] dataBuff) {
        return jni.sdkExternalPortRcv(datalen, dataBuff);
    }

    /**
     * 外部端口发送
     *
     * @param dataLen  数据长度
     * @param dataBuff 发送的数据
     * @return int 错误码
     */
    public int externalPortSend(int dataLen, byte[] dataBuff) {
        return jni.sdkExternalPortSend(dataLen, dataBuff);
    }

    /**
     * 获取BaseSDK版本
     *
     * @param baseVerBuf SDK基本版本号
     */
    public int getBaseSdkVer(String[] baseVerBuf) {
        int ret;
        // Fixed 30-byte buffer for the version text.
        byte[] buf = new byte[30];
        ret = jni.sdkSysReadBaseSDKVer(buf);
        // baseVerBuf[0] is written even when the native call fails.
        baseVerBuf[0] = StringUtils.byteToString(buf);
        return ret;
    }

    /**
     * 获取当前串口速度
     *
     * @return 当前串口速度
     */
    public int getCurSpeed() {
        // Reports the cached uartSpeed, not a value queried from the device.
        return uartSpeed;
    }

    /**
     * 获取客户定义的SN。
     *
     * @param psBuf SN序列号
     * @return 错误码
     */
    public int getCustomSn(String[] psBuf) {
        int ret;
        // 50-byte buffer; psBuf[0] is filled whatever the return code.
        byte[] cmdbyte = new byte[50];
        ret = jni.sdkSysGetCustomerSn(cmdbyte);
        psBuf[0] = StringUtils.byteToString(cmdbyte);
        return ret;
    }

    /**
     * 获取设备名字
     *
     * @param psBuf device name
     * @return 错误码
     */
    public int getDevName(String[] psBuf) {
        int ret;
        byte[] cmdbyte = new byte[50];
        // Any exception, from the native call or from the conversion, becomes -1001 and leaves
        // psBuf unchanged.
        try {
            ret = jni.sdkGetDevName(cmdbyte);
            psBuf[0] = StringUtils.byteToString(cmdbyte);
        } catch (Exception e) {
            return -1001;
        }
        return ret;
    }

    /**
     * 获取设备信息
     *
     * @param deviceInfo 设备返回信息
     * @param deviceSN   设备唯一序列号
     * @return 错误码
     */
    public int getDeviceInfo(byte[] deviceInfo, byte[] deviceSN) {
        return jni.sdkGetDeviceInfo(deviceInfo, deviceSN);
    }

    /**
     * 获取固件版本号
     *
     * @param springBuf 固件版本号
     * @return 错误码
     */
    public int getFirmwareVer(String[] springBuf) {
        int ret;
        // A zero return here is what detectUartSpeed and sdkInit(ConnectTypeEnum) treat as a
        // working link.
        byte[] byte1 = new byte[30];
        ret = jni.sdkSysFirmwareVer(byte1);
        springBuf[0] = StringUtils.byteToString(byte1);
        return ret;
    }

    /**
     * 获取硬件版本号
     *
     * @param psBuf 硬件版本号
     * @return 错误码
     */
    public int getHardwareVer(String[] psBuf) {
        int ret;
        byte[] cmdbyte = new byte[50];
        try {
            // 根据设备名映射硬件版本号
            ret = jni.sdkGetDevName(cmdbyte);
            psBuf[0] = StringUtils.byteToString(cmdbyte);
            // Two device names are replaced by hardware version strings; any other name is
            // returned unchanged as the hardware version.
            if (psBuf[0].equals("Z70_POS GX03")) {
                psBuf[0] = "KS3662-P0-V1.0";
            } else if (psBuf[0].equals("Z70_POS GX04")) {
                psBuf[0] = "KS3662-P0-V2.0";
            }
        } catch (Exception e) {
            return -1001;
        }
        return ret;
    }

    /**
     * 获取PID
     *
     * @param psBuf 设备PID
     * @return 错误码
     */
    public int getPid(String[] psBuf) {
        int ret;
        byte[] cmdbyte = new byte[50];
        try {
            // Returns the full text from sdkSysGetSn; getSN returns the same text without its
            // first 8 characters.
            ret = jni.sdkSysGetSn(cmdbyte);
            psBuf[0] = StringUtils.byteToString(cmdbyte);
        } catch (Exception e) {
            return -1001;
        }
        return ret;
    }

    /**
     * 获取SDK版本号
     *
     * @return SDK版本
     */
    public String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * 获取打印机信息，失败时重新初始化后再读取一次
     *
     * @param prnInfo 打印机信息
     * @return 首次读取的错误码
     */
    public int getPrinterInfo(byte[] prnInfo) {
        int ret;
        ret = jni.sdkPrnGetInfo(prnInfo);
        // On failure the SDK is re-initialized and the read repeated. The retry's code is dropped,
        // so the first code is returned while prnInfo may hold the data from the retry.
        if (ret != 0) {
            jni.sdkSysInit();
            jni.sdkPrnGetInfo(prnInfo);
        }
        return ret;
    }

    /**
     * 获取特殊状态
     *
     * @param lastSpStatus 状态
     * @return 错误码
     */
    public int getSpStatus(byte[] lastSpStatus) {
        int ret;
        byte[] getSpStatus = new byte[8];
        ret = jni.sdkGetSpStatus(getSpStatus);
        // Copies exactly 8 bytes, so lastSpStatus needs at least 8 elements or an
        // ArrayIndexOutOfBoundsException is thrown.
        for (int i = 0; i < 8; i++) {
            lastSpStatus[i] = getSpStatus[i];
        }
        return ret;
    }

    /**
     * 初始化sdk，并选择连接类型
     *
     * @param type 连接类型
     * @return 错误码
     */
    public int sdkInit(ConnectTypeEnum type) {
        // connectType is set to type before the native init, whether or not the init succeeds.
        int res = sdkInitialize(type);
        //Z91串口连接：初始化失败时改用其他波特率，成功时根据固件版本判断是否为Z91M
        if (ConnectTypeEnum.COM == type && PowerHelper.isZ91()) {
            if (res != 0) {
                //依次尝试230400和115200波特率
                return detectUartSpeed();
            } else {
                String[] sBuf = new String[1];
                if (getFirmwareVer(sBuf) == 0) { //FirmwareVer
                    String data = sBuf[0];
                    // A null version or one with another prefix leaves z91Detected as it was, and
                    // a failed read does not change res.
                    if (data != null && data.startsWith(MODEL_PREFIX)) {
                        z91Detected = true;
                    }
                }
            }
        }
        return res;
    }

    /**
     * 根据平台标识选择连接类型并初始化SDK
     *
     * @return 错误码
     */
    public int sdkInit() {
        // Picks connectType from the platform tag before the native init. Tags 2, 9, 11 and 13
        // choose COM and reset the cached speed to 460800 without any native speed call; any other
        // tag chooses SPI.
        int device = jni.sdkGetDeviceplatformTag();
        // 平台标识为2、9、11、13时使用串口连接
        if (device == 2 || device == 9 || device == 11 || device == 13) {
            uartSpeed = 460800;
            connectType = ConnectTypeEnum.COM;
        } else {
            connectType = ConnectTypeEnum.SPI;
        }
        return jni.sdkSysInit();
    }

    /**
     * 按指定连接类型初始化SDK
     */
    public int sdkInitialize(ConnectTypeEnum type) {
        // Written before the native call, so connectType reflects the request even if init fails.
        connectType = type;
        return jni.sdkSysInitialize(type.getType());
    }

    public int sdkInitWithParam(byte[] key) {
        // Same byte narrowing of the key length as DevInitWithParam, but sends the SDK key
        // command.
        return jni.sdkUpdataSdkKey((byte) key.length, key);
    }

    /**
     * 设置串口名称
     *
     * @param name 串口名称
     * @return int 错误码
     */
    public int setUartName(String name) {
        // The name uses the platform default charset and gets no terminator, unlike
        // stringToCBytes.
        return jni.sdkSetUartName(name.getBytes());
    }

    /**
     * 设置串口速度。
     *
     * @param speed 串口波特率
     * @return 错误码
     */
    public int setUartSpeed(int speed) {
        // Cached before the native call, so a failed change still updates getCurSpeed.
        uartSpeed = speed;
        return jni.sdkSetUartSpeed(speed);
    }

    /**
     * 设置串口波特率。
     *
     * @return 错误码
     */
    public int setDeviceBaudRate() {
        // Sends the fixed code 0x02; updateFirmware and updateFontLib set uartSpeed to 460800
        // after this returns 0.
        return jni.sdkSetDeviceBaudRate((byte) 0x02);
    }

    /**
     * 设置设备信息，可以保存用户特殊信息到设备。
     *
     * @param deviceInfo 设备返回信息
     * @param SNlen      数据长度
     * @return 错误码
     */
    public int setDeviceInfo(byte[] deviceInfo, int SNlen) {
        return jni.sdkSetDeviceInfo(deviceInfo, SNlen);
    }

    /**
     * 外设端口设置
     *
     * @param isEnable    外设使能标志
     * @param timeout     通信超时时间
     * @param portSetting 返回的外接端口参数，5字节
     * @return int 错误码
     */
    public int setExternalPort(byte isEnable, int timeout, byte[] portSetting) {
        byte[] setExternalPort = new byte[5];
        int ret = jni.sdkSetExternalPort(isEnable, timeout, setExternalPort);
        // Copies 5 bytes, so portSetting needs at least 5 elements.
        for (int i = 0; i < 5; i++) {
            portSetting[i] = setExternalPort[i];
        }
        return ret;
    }

    /**
     * 写入客户定义的SN。
     *
     * @param cstSn SN序列号
     * @return 错误码
     */
    public int setCustomSn(String cstSn) {
        int ret;
        // Truncates to 30 characters, then copyOf adds one zero byte as a terminator, so a
        // 35-character ASCII SN is sent as 31 bytes. The limit counts chars, so multi-byte
        // characters can make the encoded form longer than 30 bytes.
        if (cstSn.length() > 30) {
            cstSn = cstSn.substring(0, 30);
        }
        byte[] cmdbyte = cstSn.getBytes();
        byte[] cmdbyteVer = Arrays.copyOf(cmdbyte, cmdbyte.length + 1);
        ret = jni.sdkSysSetCustomerSn(cmdbyteVer);
        return ret;
    }

    /**
     * 系统关电
     */
    public int sysPowerOff() {
        return jni.sdkSysPowerOff();
    }

    /**
     * 系统开电
     */
    public int sysPowerOn() {
        return jni.sdkSysPowerOn();
    }

    /**
     * 生成随机数。
     *
     * @param wantLen 随机数长度
     * @return 返回的随机数
     */
    public byte[] getRandom(byte wantLen) {
        int ret;
        // wantLen must be non-negative. The buffer is returned only when the native call returns
        // 0; otherwise the method returns null.
        byte[] bytes1 = new byte[wantLen];
        ret = jni.sdkSysRandom(bytes1, wantLen);
        if (ret == 0) {
            return bytes1;
        }
        return null;
    }

    /**
     * 获取设备SN
     *
     * @param SNnumBuf SN序列号
     * @return 错误码
     */
    public int getSN(String[] SNnumBuf) {
        int ret;
        byte[] cmdbyte = new byte[50];
        try {
            ret = jni.sdkSysGetSn(cmdbyte);
            String byteToString = StringUtils.byteToString(cmdbyte);
            // Drops the first 8 characters; for example a 20-character value yields its last 12. A
            // null value, or one of 8 or fewer characters, leaves SNnumBuf[0] unchanged while the
            // native code is still returned.
            if (byteToString != null && byteToString.length() > 8) {
                SNnumBuf[0] = byteToString.substring(8);
            }
        } catch (Exception e) {
            return -1001;
        }
        return ret;
    }

    /**
     * 升级固件，固件必须通过SDK专用工具打包生成。
     *
     * @param file          固件路径
     * @param updateHandler 升级进度回调接口，可以通过接口实时知道升级进度，以及其他信息
     */
    public void updateFirmware(File file, UpdateListener updateHandler) {
        // Same file wrapper as the Bluetooth update: a missing file gives onError(-1, ...), and
        // the stream overload closes the stream it opens.
        try {
            InputStream fileInputStream = new FileInputStream(file);
            updateFirmware(fileInputStream, updateHandler);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            updateHandler.onError(-1, "File does not exist");
        }
    }

    /**
     * 升级固件，带通讯建立升级封装
     *
     * @param inputStream   固件输入流
     * @param updateHandler 升级进度回调接口，可以通过接口实时知道升级进度，以及其他信息
     */
    public void updateFirmware(InputStream inputStream, UpdateListener updateHandler) {
        // Unlike the Bluetooth variant, this re-selects the link from the platform tag and
        // re-syncs the serial speed before the handshake. Afterwards it either re-negotiates the
        // serial baud rate or runs sdkCheckData, depending on link and tag. connectType and
        // uartSpeed stay changed after it returns.
        InputStream inputStream1 = inputStream;
        UpdateListener updateListener = updateHandler;
        int baudrate;
        int ret;
        // True when the first JumpBoot failed and the device was power-cycled into boot mode; when
        // true, the speed re-sync below is skipped.
        boolean jumpBoot = false;
        int device = jni.sdkGetDeviceplatformTag();
        ret = jni.sdkJumpBoot();
        if (ret != 0) {
            jumpBoot = true;
            // The link is chosen before the power cycle so the second JumpBoot uses it: tags 2, 9,
            // 11 and 13 use COM at 230400, and all others use SPI.
            if (device == 2 || device == 9 || device == 11 || device == 13) {
                connectType = ConnectTypeEnum.COM;
                baudrate = 230400;
                setUartSpeed(baudrate);
            } else {
                connectType = ConnectTypeEnum.SPI;
            }

            Log.d("Debug", "sdkSysPowerOff and enter boot update mode");
            jni.sdkSysPowerOff();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            jni.sdkSysPowerOn();
            Log.d("Debug", "sdkSysPowerOn");
            try {
                Thread.sleep(400);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ret = jni.sdkJumpBoot();
            if (ret != 0) {
                updateListener.onError(ret, "JumpBoot");
                return;
            }
            Log.d("Debug", "enter boot update mode sucess");
        }

        // 按平台标识选择连接方式和波特率
        if (device == 2 || device == 9 || device == 11 || device == 13) {
            connectType = ConnectTypeEnum.COM;
            baudrate = 230400;
            setUartSpeed(baudrate);
        } else if (device == 15) {
            connectType = ConnectTypeEnum.COM;
            baudrate = 921600;
            setUartSpeed(baudrate);
        } else if (device == 17 || device == 19) {
            connectType = ConnectTypeEnum.COM;
        }

        Log.d("Debug", "connectType=" + connectType);

        // COM and IIC need a handshake, while SPI only waits 200 ms; other link types go straight
        // to LoadType.
        if (connectType == ConnectTypeEnum.COM) {

            // Without a power cycle, and for tags other than 17 and 19, the speed is re-applied
            // after 250 ms. 115200 stays, and any other value, including the 230400 or 921600 just
            // set, becomes 230400.
            if (device != 17 && device != 19 && !jumpBoot) {
                SystemClock.sleep(250);
                if (getCurSpeed() == 115200) {
                    setUartSpeed(115200);
                } else {
                    setUartSpeed(230400);
                }
            }
            ret = jni.DeviceShakeHand();
            if (ret != 0) {
                updateListener.onError(ret, "ShakeHand");
                return;
            }
        } else if (connectType == ConnectTypeEnum.SPI) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else if (connectType == ConnectTypeEnum.IIC) {
            ret = jni.DeviceShakeHand();
            if (ret != 0) {
                updateListener.onError(ret, "ShakeHand");
                return;
            }
        }

        ret = jni.sdkLoadType();
        if (ret != 0) {
            updateListener.onError(ret, "LoadType");
            return;
        }

        try {
            long available = inputStream1.available();
            LogUtils.d("Update firmware", "File size:  " + available);
            if (available == 0) {
                Log.e("Update firmware", "This file does not exist");
                updateListener.onError(-1, "File does not exist");
                return;
            }
            ret = jni.sdkLoadSize((int) available);
            if (ret != 0) {
                updateListener.onError(ret, "LoadSize");
                return;
            }
            byte[] buffer = new byte[1024];
            int len;
            int length = 0;
            while ((len = inputStream1.read(buffer)) != -1) {
                ret = jni.sdkLoadData(len, buffer);
                LogUtils.d("Update firmware", "send len:  " + len);
                if (ret != 0) {
                    updateListener.onError(ret, "LodaData");
                    return;
                } else {
                    length += len;
                    updateListener.onProgressChange(length, available);
                }
            }
        } catch (IOException e) {
            updateListener.onError(-1, e.getMessage());
            e.printStackTrace();
            return;
        } finally {
            if (inputStream1 != null) {
                try {
                    inputStream1.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Serial tags other than 15, 17 and 19 finish with a baud switch instead of sdkCheckData;
        // if the cache already holds 460800, nothing is switched.
        if (connectType == ConnectTypeEnum.COM && device != 15 && device != 17 && device != 19) {
            if (getCurSpeed() == 460800) {
                updateListener.onSuccess();
                return;
            }
            // Power cycle, wait 1500 ms, then call sdkInit, which re-derives connectType and may
            // reset uartSpeed, before asking the device to change speed.
            sysPowerOff();

            sysPowerOn();

            SystemClock.sleep(1500);
            ret = sdkInit();
            if (ret == 0) {
                LogUtils.debug("Switch to 03 speed");
                ret = setDeviceBaudRate();
                if (ret == 0) {
                    // The new speed is cached, then the device is power-cycled again before
                    // success is reported.
                    uartSpeed = 460800;
                    sysPowerOff();
                    sysPowerOn();
                    updateListener.onSuccess();
                    return;
                }
                updateListener.onError(ret, "SwitchBaudRate");
            } else {
                updateListener.onError(ret, "Connect");
            }
        } else if (connectType == ConnectTypeEnum.SPI || connectType == ConnectTypeEnum.USB
                || connectType == ConnectTypeEnum.IIC || connectType == ConnectTypeEnum.BLUETOOTH || device == 15
                || device == 17 || device == 19) {
            // Reached for SPI, USB, IIC and Bluetooth links and for tags 15, 17 and 19; success
            // needs a zero CheckData result.
            ret = jni.sdkCheckData();
            if (ret != 0) {
                updateListener.onError(ret, "CheckData");
                return;
            }
            updateListener.onSuccess();
        } else {
            // Any remaining link type reports success without a check.
            updateListener.onSuccess();
        }
    }

    /**
     * 更新字库
     *
     * @param file          字库文件
     * @param updateHandler 字库更新结果回调
     */
    public void updateFontLib(File file, UpdateListener updateHandler) {
        // Opens the font file and delegates to the stream overload, which closes it; a missing
        // file gives onError(-1, ...).
        try {
            InputStream fileInputStream = new FileInputStream(file);
            updateFontLib(fileInputStream, updateHandler);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            updateHandler.onError(-1, "File does not exist");
        }
    }

    /**
     * 更新字库，带通讯建立升级封装
     *
     * @param inputStream   字库输入流
     * @param updateHandler 升级进度回调接口，可以通过接口实时知道升级进度，以及其他信息
     */
    public void updateFontLib(InputStream inputStream, UpdateListener updateHandler) {
        // Runs the same boot entry, link selection, handshake, transfer and finishing steps as
        // updateFirmware(InputStream); only the type command differs, sdkLoadFontType instead of
        // sdkLoadType.
        InputStream inputStream1 = inputStream;
        UpdateListener updateListener = updateHandler;
        int baudrate;
        int ret;
        boolean jumpBoot = false;
        int device = jni.sdkGetDeviceplatformTag();
        ret = jni.sdkJumpBoot();
        if (ret != 0) {
            jumpBoot = true;
            if (device == 2 || device == 9 || device == 11 || device == 13) {
                connectType = ConnectTypeEnum.COM;
                baudrate = 230400;
                setUartSpeed(baudrate);
            } else {
                connectType = ConnectTypeEnum.SPI;
            }

            Log.d("Debug", "sdkSysPowerOff and enter boot update mode");
            jni.sdkSysPowerOff();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            jni.sdkSysPowerOn();
            Log.d("Debug", "sdkSysPowerOn");
            try {
                Thread.sleep(400);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ret = jni.sdkJumpBoot();
            if (ret != 0) {
                updateListener.onError(ret, "JumpBoot");
                return;
            }
            Log.d("Debug", "enter boot update mode sucess");
        }

        // 按平台标识选择连接方式和波特率
        if (device == 2 || device == 9 || device == 11 || device == 13) {
            connectType = ConnectTypeEnum.COM;
            baudrate = 230400;
            setUartSpeed(baudrate);
        } else if (device == 15) {
            connectType = ConnectTypeEnum.COM;
            baudrate = 921600;
            setUartSpeed(baudrate);
        } else if (device == 17 || device == 19) {
            connectType = ConnectTypeEnum.COM;
        }
        Log.d("Debug", "connectType=" + connectType);

        if (connectType == ConnectTypeEnum.COM) {

            if (device != 17 && device != 19 && !jumpBoot) {
                SystemClock.sleep(250);
                if (getCurSpeed() == 115200) {
                    setUartSpeed(115200);
                } else {
                    setUartSpeed(230400);
                }
            }
            ret = jni.DeviceShakeHand();
            if (ret != 0) {
                updateListener.onError(ret, "ShakeHand");
                return;
            }
        } else if (connectType == ConnectTypeEnum.SPI) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else if (connectType == ConnectTypeEnum.IIC) {
            ret = jni.DeviceShakeHand();
            if (ret != 0) {
                updateListener.onError(ret, "ShakeHand");
                return;
            }
        }

        // Marks the payload as a font library; the size and data commands are shared with firmware
        // updates.
        ret = jni.sdkLoadFontType();
        if (ret != 0) {
            updateListener.onError(ret, "LoadType");
            return;
        }

        try {
            long available = inputStream1.available();
            LogUtils.d("Update fontLib", "File size:  " + available);
            if (available == 0) {
                Log.e("Update fontLib", "This file does not exist");
                updateListener.onError(-1, "File does not exist");
                return;
            }
            ret = jni.sdkLoadSize((int) available);
            if (ret != 0) {
                updateListener.onError(ret, "LoadSize");
                return;
            }
            byte[] buffer = new byte[1024];
            int len;
            int length = 0;
            while ((len = inputStream1.read(buffer)) != -1) {
                ret = jni.sdkLoadData(len, buffer);
                LogUtils.d("Update fontLib", "send len:  " + len);
                if (ret != 0) {
                    updateListener.onError(ret, "LodaData");
                    return;
                } else {
                    length += len;
                    updateListener.onProgressChange(length, available);
                }
            }
        } catch (IOException e) {
            updateListener.onError(-1, e.getMessage());
            e.printStackTrace();
            return;
        } finally {
            if (inputStream1 != null) {
                try {
                    inputStream1.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Same finishing rule as updateFirmware, so CheckData is not sent on this serial path.
        if (connectType == ConnectTypeEnum.COM && device != 15 && device != 17 && device != 19) {
            if (getCurSpeed() == 460800) {
                updateListener.onSuccess();
                return;
            }
            sysPowerOff();

            sysPowerOn();
            SystemClock.sleep(1500);
            ret = sdkInit();
            if (ret == 0) {
                LogUtils.debug("Switch to 03 speed");
                ret = setDeviceBaudRate();
                if (ret == 0) {
                    uartSpeed = 460800;
                    sysPowerOff();
                    sysPowerOn();
                    updateListener.onSuccess();
                    return;
                }
                updateListener.onError(ret, "SwitchBaudRate");
            } else {
                updateListener.onError(ret, "Connect");
            }
        } else if (connectType == ConnectTypeEnum.SPI || connectType == ConnectTypeEnum.USB
                || connectType == ConnectTypeEnum.IIC || connectType == ConnectTypeEnum.BLUETOOTH || device == 15
                || device == 17 || device == 19) {
            ret = jni.sdkCheckData();
            if (ret != 0) {
                updateListener.onError(ret, "CheckData");
                return;
            }
            updateListener.onSuccess();
        } else {
            updateListener.onSuccess();
        }
    }

    /**
     * 设置是否显示详细通讯日志信息
     *
     * @param isShow 是否需要打印详细调试信息
     */
    public void showDetailLog(boolean isShow) {
        // Native level 2 here versus 1 in showLog; turning either off passes 0.
        jni.sdkShowLog(isShow ? 2 : 0);
        LogUtils.setDebugEnable(isShow);
    }

    /**
     * 显示Bitmap图片
     */
    public int showBitmapOnLcd(Bitmap bitmap, boolean isOpen) {
        // isOpen turns on dithering, which renders gray tones as black-and-white patterns; without
        // it each pixel is cut at the 200 threshold in bitmapToLcdBytes.
        if (isOpen) {
            bitmap = ditherBitmap(bitmap);
        }
        byte[] bytes = bitmapToLcdBytes(bitmap);
        return jni.sdkLCDBitmapShow(bytes.length, bytes);
    }

    /**
     * 显示String字符
     */
    public int showStringOnLcd(int gpMode, int gpRow, String str, boolean isclean) {
        // Text is sent NUL-terminated, and isclean maps to 1 or 0.
        return jni.sdkLCDStrShow(gpMode, gpRow, stringToCBytes(str), isclean ? 1 : 0);
    }

    /**
     * 退出BMP图片显示，刷新到主界面
     */
    public int showLcdMainScreen() {
        return jni.sdkLCDMainScreen();
    }

    /**
     * SPI测试。
     */
    public int spiTest() {
        return jni.sdkSpiTest();
    }

    /**
     * 设置是否显示日志信息
     *
     * @param isShow 是否需要打印任何调试信息
     */
    public void showLog(boolean isShow) {
        jni.sdkShowLog(isShow ? 1 : 0);
        LogUtils.setDebugEnable(isShow);
    }

    /**
     * 卸载安装APP
     * 此包没有安装时，或者卸载失败，都会返回失败
     *
     * @param context context
     * @param packageName 包名
     */
    public int uninstallApp(Context context, String packageName) {
        // Binds on demand. On the main thread the bind does not wait, so unless silence was
        // already set by an earlier connection the call returns -1.
        if (!silenceBound) {
            bindSilenceService(context);
        }
        if (silence == null) {
            return -1;
        }
        int errcode = -1;
        try {
            // The runUninstall result is overwritten by the first status query. Status 1 is polled
            // every 200 ms, and any other value is returned.
            errcode = silence.runUninstall(packageName);
            while (true) {
                errcode = silence.queryInstallStatus();
                if (errcode == 1) {
                    Thread.sleep(200);
                } else {
                    break;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return errcode;
    }

    /**
     * 卸载APP静默安装
     * 此包没有安装时，或者卸载失败，不会有任何反应
     *
     * @param context context
     * @param packageName 包名
     */
    public void uninstallApp2(Context context, String packageName) {
        // Broadcast only; the outcome is not reported back.
        Intent intent = new Intent();
        intent.setAction("com.android.action.SILENCE_UNINSTALL");
        intent.putExtra("packagename", packageName);
        context.getApplicationContext().sendBroadcast(intent);
    }

    /**
     * 安装APP
     *
     * @param context  context
     * @param filePath APK绝对路径
     */
    public int installApp(Context context, String filePath) {
        // Same bind, poll and return rules as uninstallApp, starting with runInstall; polling
        // blocks the calling thread until the status is no longer 1.
        if (!silenceBound) {
            bindSilenceService(context);
        }
        if (silence == null) {
            return -1;
        }
        int errcode = -1;
        try {
            errcode = silence.runInstall(filePath);
            while (true) {
                errcode = silence.queryInstallStatus();
                if (errcode == 1) {
                    Thread.sleep(200);
                } else {
                    break;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return errcode;
    }

    /**
     * 静默安装APP
     *
     * @param context  context
     * @param filePath APK绝对路径
     */
    public void installApp2(Context context, String filePath) {
        // Sent without the installauth extra.
        sendSilenceInstall(context, filePath, true);
    }

    /**
     * 静默安装APP
     *
     * @param context  context
     * @param filePath APK绝对路径
     */
    public void installApp2NoAuth(Context context, String filePath) {
        // Adds the installauth extra to the broadcast.
        sendSilenceInstall(context, filePath, false);
    }

    /**
     * 系统修改时间
     *
     * @param context context
     * @param time    例如：20210906
     */
    public void setSystemClock(Context context, String time) {
        Intent intent = new Intent();
        intent.setAction("com.android.action.SYSTEMTIME");
        // The receiver is told the format is yyyyMMdd, so time must be eight digits in that order.
        intent.putExtra("format", "yyyyMMdd");
        intent.putExtra("systemtime", time);
        context.getApplicationContext().sendBroadcast(intent);
    }

    /**
     * 发送重置设置PIN的广播
     *
     * @param context context
     */
    public void resetSettingsPin(Context context) {
        Intent intent = new Intent();
        // Broadcast with no extras and no result.
        intent.setAction("com.android.settings.pin");
        context.getApplicationContext().sendBroadcast(intent);
    }

    /**
     * 请求解锁
     *
     * @param data 请求数据
     * @return 错误码
     */
    public int requestUnlock(byte[] data) {
        return jni.sdkRequestUnLock(data);
    }

    /**
     * 解锁
     *
     * @param type 解锁类型
     * @param data 解锁数据
     * @return 错误码
     */
    public int unlock(int type, byte[] data) {
        return jni.sdkUnLock(type, data);
    }

    /**
     * 升级结果回调
     */
    public interface UpdateListener {
        /**
         * 升级成功
         */
        void onSuccess();

        /**
         * 升级失败，errCode为错误码，stage为失败阶段
         */
        void onError(int errCode, String stage);

        /**
         * 升级进度
         */
        void onProgressChange(long current, long total);
    }


    /**
     * 校验客户码
     * @param InputBuffer 客户码信息
     * @return 0 验证成功, 其他-验证失败
     */
    public int verifyCustomerKey(byte[] InputBuffer){
        return jni.sdkVerifyCustomerKey(InputBuffer);
    }

    /**
     * 更新客户码
     * @param InputBuffer 客户码信息
     * @param oputBuff 返回新客户码
     * @return 0 获取成功, 其他-获取失败
     */
    public int modifyCustomerKey(byte[] InputBuffer, byte[] oputBuff){
        return jni.sdkModifyCustomerKey(InputBuffer, oputBuff);
    }


}
