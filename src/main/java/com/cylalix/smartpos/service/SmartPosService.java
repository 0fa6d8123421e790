/*
 * Looks up the Binder that the system ServiceManager registers under "posservice" and wraps it as
 * an IPosService, keeping the latest result in a static field.
 */
package com.cylalix.smartpos.service;

import android.os.ServiceManager;
import android.util.Log;

public class SmartPosService {
    private final static String TAG = "SmartPosService";
    private static IPosService mIPosService = null;

    /**
     * Repeats the lookup on every call. If the lookup throws, the stack trace is printed and the
     * result of the previous call, or null, is returned.
     */
    public static IPosService get() {
        try {
            Log.e(TAG, "SmartPosService get IPosService execute");
            mIPosService = IPosService.Stub.asInterface(ServiceManager.getService("posservice"));
            Log.e(TAG, "SmartPosService get IPosService is init and return: "+mIPosService);
        } catch (Exception pEx) {
            pEx.printStackTrace();
        }
        return mIPosService;
    }
}
