package com.cylalix.smartpos.tysmartposapi.ccid.model;

import java.util.Arrays;

/** A response: data followed by the two status bytes. A null or short response has no status. */
public class ResponseApdu {

    private final byte[] bytes;

    public ResponseApdu(byte[] bytes) {
        // The array is kept as given, not copied.
        this.bytes = bytes;
    }

    /** SW1SW2 as one number, or -1 without status bytes. */
    public int getSwValue() {
        if (bytes == null || bytes.length < 2) {
            return -1;
        }
        // Masking with 0xff stops sign extension, so a response ending 90 00 gives 0x9000, not a
        // negative number.
        return ((bytes[bytes.length - 2] & 0xff) << 8) | (bytes[bytes.length - 1] & 0xff);
    }

    public boolean isSuccess() {
        return getSwValue() == 0x9000;
    }

    public byte[] getData() {
        if (bytes == null || bytes.length < 2) {
            return null;
        }
        // A bare 90 00 gives an empty array, not null.
        return Arrays.copyOf(bytes, bytes.length - 2);
    }
}
