/*
 * Wraps Android's NfcAdapter reader mode and one IsoDep connection on the device's own NFC
 * controller. getInstance captures the context and default adapter once, NativeNfcCardRegister
 * enables reader mode with a NativeNfcCallback, and connect opens IsoDep on a discovered tag for
 * transceive until disConnect. The adapter and IsoDep are static, so one tag connection is shared
 * by all callers.
 */
package com.fentavel.sdk.card;

import android.app.Activity;
import android.content.Context;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.util.Log;

import com.fentavel.sdk.listener.OnNativeNfcDetectedListener;

import java.io.IOException;

public class NativeNfcCard {
    private static NfcAdapter nfcAdapter;

    private static Context context;

    private static IsoDep isoDep;

    private NativeNfcCard() {

    }

    public static synchronized NativeNfcCard getInstance(Context context) {
        if (NativeNfcCard.instance == null) {
            instance = new NativeNfcCard();
            NativeNfcCard.context = context;
            // getDefaultAdapter returns null on devices without NFC; Register and isEnabled then
            // throw NullPointerException, while UnRegister checks for it.
            nfcAdapter = NfcAdapter.getDefaultAdapter(context);
        }
        return instance;
    }

    public static NfcAdapter getNfcAdapter() {
        return nfcAdapter;
    }

    public void NativeNfcCardRegister(Activity activity, int flags, OnNativeNfcDetectedListener onNativeNfcDetectedListener) {
        nfcAdapter.enableReaderMode(activity, new NativeNfcCallback(this, onNativeNfcDetectedListener), flags, null);
    }

    public void NativeNfcCardUnRegister(Activity activity) {
        if (nfcAdapter != null) {
            nfcAdapter.disableReaderMode(activity);
        }
    }

    public boolean isEnabled() {
        return nfcAdapter.isEnabled();
    }

    public void connect(Tag tag) {
        // IsoDep.get returns null for tags without ISO-DEP, leaving transceive to return null. A
        // failed connect is only logged, so isoDep stays set but unconnected.
        isoDep = IsoDep.get(tag);
        if (isoDep != null) {
            Log.d("Debug", "connect");
            try {
                isoDep.connect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void disConnect() {
        if (isoDep != null) {
            try {
                isoDep.close();
                // Cleared only after close succeeds; if close throws, the old IsoDep is kept.
                isoDep = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static byte[] transceive(byte[] cmd) throws IOException {
        // With no tag connected this returns null instead of throwing; an IOException from the
        // card reaches the caller.
        if (isoDep != null) {
            return isoDep.transceive(cmd);
        }
        return null;
    }

    private static volatile NativeNfcCard instance;
}
