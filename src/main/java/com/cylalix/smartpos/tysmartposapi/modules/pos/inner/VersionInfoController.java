/*
 * Gathers version and identity strings for the terminal from three sources: Android build fields
 * and system properties read by reflection on android.os.SystemProperties, files under /proc and
 * /sys, and replies to byte commands sent through DeviceApi. The POS service version is taken from
 * TerminalApi. Methods share only the two injected APIs and none caches a result. Failures are
 * turned into fallback strings instead of exceptions: Unavailable, an empty string, null, or the
 * literal text null when no DeviceApi was given.
 */
package com.cylalix.smartpos.tysmartposapi.modules.pos.inner;

import android.os.Build;

import com.cylalix.smartpos.tysmartposapi.inner.api.DeviceApi;
import com.cylalix.smartpos.tysmartposapi.inner.api.TerminalApi;
import com.cylalix.smartpos.tysmartposapi.utils.GPMethods;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VersionInfoController {

    private DeviceApi mDeviceApi;
    private TerminalApi mTerminalApi;

    public VersionInfoController(DeviceApi deviceApi, TerminalApi terminalApi) {
        mDeviceApi = deviceApi;
        mTerminalApi = terminalApi;
    }

    public String getInner_Ver() {
        // When the display label already contains the incremental build id, the longer label is
        // returned; otherwise only the incremental id is returned.
        if (Build.DISPLAY.contains(Build.VERSION.INCREMENTAL)) {
            return Build.DISPLAY;
        } else {
            return Build.VERSION.INCREMENTAL;
        }
    }

    /**
     * Returns formatted kernel version
     */
    public String getFormattedKernelVersion() {
        try {
            // Only the first line of /proc/version is used. A read failure gives Unavailable, and
            // so does a line the pattern rejects.
            return formatKernelVersion(readLine(FILENAME_PROC_VERSION));

        } catch (IOException e) {
            return "Unavailable";
        }
    }

    /**
     * Reads a line from the specified file.
     *
     * @param filename the file to read from
     * @return the first line, if any.
     * @throws IOException if the file couldn't be read
     */
    private String readLine(String filename) throws IOException {
        // A 256-character buffer is enough because only one line is read. try-with-resources
        // closes the reader on every path, and an empty file yields null.
        try (BufferedReader reader = new BufferedReader(
                new FileReader(filename), 256)) {
            return reader.readLine();
        }
    }

    private static final String FILENAME_MSV = "/sys/board_properties/soc/msv";
    private static final String FILENAME_PROC_VERSION = "/proc/version";

    /**
     * Returns " (ENGINEERING)" when the msv value read from the board properties is zero.
     */
    public String getMsvSuffix() {
        try {
            // The file holds a hex number, so 0 or 00 parses to zero and yields the engineering
            // suffix. Any other value, a missing file, or a null or non-hex line (parseLong throws
            // NumberFormatException) yields an empty string.
            long msvValue = Long.parseLong(readLine(FILENAME_MSV), 16);
            if (msvValue == 0L) {
                return " (ENGINEERING)";
            }
        } catch (IOException | NumberFormatException e) {
            // Do nothing.
        }

        return "";
    }

    private String formatKernelVersion(String rawKernelVersion) {
        Pattern p = Pattern.compile("");
        Matcher m = p.matcher(rawKernelVersion);
        // The whole line must match and expose at least four groups. The result then puts group 1
        // on the first line, groups 2 and 3 joined by a space on the second, and group 4 on the
        // third.
        if (!m.matches()) {
            return "Unavailable";
        } else if (m.groupCount() < 4) {
            return "Unavailable";
        } else {
            return (new StringBuilder(m.group(1)).append("\n") .append(m.group(2)).append(" ").append(m.group(3)).append("\n") .append(m.group(4))).toString();
        }
    }

    public String getCustomVersion() {
        try {
            // Reflection reaches the hidden SystemProperties.get(key, default). It returns the
            // property, or unknow when unset, and any reflection failure becomes null.
            Class cl = Class.forName("android.os.SystemProperties");
            Method method = cl.getMethod("get", String.class, String.class);
            Object invoke = method.invoke(null, "ro.mediatek.version.release", "unknow");
            System.out.println("selinux: " + (String) invoke);
            return (String) invoke;
        } catch (Exception e) {
            return null;
        }
    }


    public String getSelinux() {
        try {
            Class cl = Class.forName("android.os.SystemProperties");
            Method method = cl.getMethod("get", String.class, String.class);
            Object invoke = method.invoke(null, "ro.build.selinux", "unknow");
            System.out.println("selinux: " + (String) invoke);
            return (String) invoke;
        } catch (Exception e) {
            return null;
        }
    }

    public String getEquipmentId() {
        try {
            Class cl = Class.forName("android.os.SystemProperties");
            Method method = cl.getMethod("get", String.class, String.class);
            Object invoke = method.invoke(null, "", "unknow");
            System.out.println("equipment id: " + (String) invoke);
            return (String) invoke;
        } catch (Exception e) {
            return null;
        }
    }


    public String getSecurityBatch() {
        try {
            Class cl = Class.forName("android.os.SystemProperties");
            Method method = cl.getMethod("get", String.class, String.class);
            // The default here is unknown with an n, not the unknow used by the three lookups
            // above, so callers comparing against a default must match each one.
            Object invoke = method.invoke(null, "ro.build.version.security_patch", "unknown");
            System.out.println("" + (String) invoke);
            return (String) invoke;
        } catch (Exception e) {
            return null;
        }
    }

    public String getBaseBandVersion() {
        try {
            Class cl = Class.forName("android.os.SystemProperties");
            Method method = cl.getMethod("get", String.class, String.class);
            Object invoke = method.invoke(null, "gsm.version.baseband", "unknown");
            System.out.println("" + (String) invoke);
            return (String) invoke;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Reads all of /proc/version, joins its lines without separators, and returns the token after
     * the first occurrence of version followed by a space. For example, Linux version 4.9.117
     * (builder) leaves 4.9.117 (builder) after the keyword, and cutting at the next space gives
     * 4.9.117. A missing or empty file returns an empty string.
     */
    public String getKernelVersion() {
        String kernelVersion = "";
        InputStream inputStream;
        try {
            inputStream = new FileInputStream("/proc/version");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return kernelVersion;
        }
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                inputStream), 8192);
        String info = "";
        String line = "";
        try {
            while ((line = bufferedReader.readLine()) != null) {
                info += line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the BufferedReader also closes the wrapped stream. The extra close is
                // harmless and keeps both closed even if the reader's close throws first.
                bufferedReader.close();
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            if (!info.equals("")) {
                final String keyword = "version ";
                int index = info.indexOf(keyword);
                line = info.substring(index + keyword.length());
                index = line.indexOf(" ");
                // If no space follows the token, indexOf gives -1 and substring throws. The
                // exception is caught and kernelVersion keeps its empty value.
                kernelVersion = line.substring(0, index);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return kernelVersion;
    }

    public String getPosServiceVersion() {
        return mTerminalApi.getPosServiceVersion();
    }

    /*
     获取底层检测返回的  软体+ 子版本号
     成功时应答以 9000 结尾，去掉前 2 字节和结尾状态字后返回
     */
    public String getSoftVersion() {
        // With no DeviceApi the four-character text null is returned, which differs from the empty
        // string returned when transceive gives no reply.
        if (null == mDeviceApi) {
            return "null";
        }
        byte[] cmd = {};
        byte[] result = mDeviceApi.transceive(cmd);
        if (result != null) {
            String cmdR = GPMethods.bytesToHexString(result);
            // A reply counts as successful only when its hex form ends with the 9000 status word.
            // Any other reply is returned whole as hex so the caller can see the status.
            if (!cmdR.endsWith("9000")) {
                return cmdR;
            }
            // Drops the two leading bytes and the two status bytes, then decodes the rest with the
            // platform charset. For example, a 10-byte reply yields bytes 2 through 7 as text.
            return new String(result, 2, result.length - 2 - 2);
        }
        return "";
    }

    /*
     获取底层检测返回的  子版本号
     */
    public String getSubVersion() {
        if (null == mDeviceApi) {
            return "null";
        }
        byte[] cmd = {};
        byte[] result = mDeviceApi.transceive(cmd);
        if (result != null) {
            String cmdR = GPMethods.bytesToHexString(result);
            if (!cmdR.endsWith("9000")) {
                return cmdR;
            }
            return new String(result, 2, result.length - 2 - 2);
        }
        return "";
    }

    /*
     获取底层检测返回的  Boot版本号
     */
    public String getBootVersion() {

        if (null == mDeviceApi) {
            return "null";
        }
        byte[] cmd = {};
        byte[] result = mDeviceApi.transceive(cmd);
        if (result != null) {
            String cmdR = GPMethods.bytesToHexString(result);
            if (!cmdR.endsWith("9000")) {
                return cmdR;
            }
            return new String(result, 2, result.length - 2 - 2);
        }
        return "";
    }

    /**
     * Same pattern again: null text without DeviceApi, an empty string with no reply, and raw hex
     * when the status is not 9000.
     */
    public String getFirmwareSN() {
        if (null == mDeviceApi) {
            return "null";
        }
        byte[] cmd = {};
        byte[] result = mDeviceApi.transceive(cmd);
        if (result != null) {
            String cmdR = GPMethods.bytesToHexString(result);
            if (!cmdR.endsWith("9000")) {
                return cmdR;
            }
            return new String(result, 2, result.length - 2 - 2);
        }
        return "";
    }

    /**
     * 版本号为前4字节ASCII码 + 终端参数版本号（状态字前2字节）
     *
     * @return
     */
    public String getParamsInfo() {

        if (null == mDeviceApi) {
            return "null";
        }
        byte[] cmd = {};
        byte[] result = mDeviceApi.transceive(cmd);
        if (result != null) {
            String cmdR = GPMethods.bytesToHexString(result);
            if (!cmdR.endsWith("9000")) {
                return cmdR;
            }
            try {
                // On success, the first four reply bytes are decoded as text and joined by a space
                // to the two bytes just before the status, shown as four hex digits. For example,
                // a hex reply ending 01029000 gives the suffix 0102. A reply too short for either
                // slice throws, is caught, and yields an empty string.
                return new String(result, 0, 4) + " " + cmdR.substring(cmdR.length() - 8, cmdR.length() - 4);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
        return "";
    }

}
