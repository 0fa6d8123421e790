package com.fentavel.sdk.util;

import java.nio.charset.StandardCharsets;

/**
 * Hex and C-string conversions for the data the native library exchanges.
 */
public class StringUtils {

    /**
     * "0A1b" gives {0x0A, 0x1B}; an odd last digit is ignored.
     */
    public static byte[] convertHexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // A pair that is not hex makes parseInt throw NumberFormatException.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * Upper-case hex, two digits a byte.
     */
    public static String convertBytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // & 0xFF stops negative bytes from formatting as sign-extended values.
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }

    /**
     * A zero-terminated buffer filled by the native side, read up to its first zero byte.
     */
    public static String byteToString(byte[] bytes) {
        int length = 0;
        while (length < bytes.length && bytes[length] != 0) {
            length++;
        }
        // With no zero byte in the buffer, the whole buffer is decoded.
        return new String(bytes, 0, length, StandardCharsets.UTF_8);
    }
}
