// Stands in for the WSQ fingerprint image encoder library (a native engine on the terminal, not
// available here); the encoder is not rebuilt, so encoding throws.
package com.Cognaxon;

/**
 * Called by FingerprintManager.convert2Wsq.
 */
public class WSQdemo {

    public static byte[] WSQ_encode_stream(byte[] image, int width, int height, double bitrate, int quality,
                                           String comment) {
        throw new UnsupportedOperationException("WSQ encoder library not available");
    }
}
