package com.Cognaxon;

/**
 * Stand-in for the WSQ fingerprint image encoder library (a native engine on the terminal, not
 * available here). FingerprintManager.convert2Wsq calls it; encoding is not rebuilt.
 */
public class WSQdemo {

    public static byte[] WSQ_encode_stream(byte[] image, int width, int height, double bitrate, int quality,
                                           String comment) {
        throw new UnsupportedOperationException("WSQ encoder library not available");
    }
}
