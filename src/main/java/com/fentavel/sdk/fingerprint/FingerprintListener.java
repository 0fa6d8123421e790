package com.fentavel.sdk.fingerprint;

/**
 * Callbacks of FingerprintManager's asynchronous commands.
 */
public interface FingerprintListener {
    void onEnrollmentProgress(int fingerId, int remainingTimes, int error);

    void onGetImageComplete(int error, byte[] image);

    void onGetImageFeature(int error, byte[] feature);

    void onGetImageISOFeature(int error, byte[] feature);

    void onAuthenticationSucceeded(int fingerId, int score);

    void onAuthenticationFailed(int error);
}
