/*
 * Loads the bw_verify native library once when the class initializes and passes the load result to
 * l_2.getInstence().k. checkData and checkPrint forward string data to the native verify routines
 * only while a library-present flag is set, and init reads that flag from l_2.getInstence().i().
 */
package com.tormerix.verify;

import android.util.Log;

import c1.l_2;

public class DataVerify {
    private static DataVerify instance = null;
    /**
     * Starts true, so checkData and checkPrint call native code if they are used before init.
     */
    private boolean libraryLoaded = true;

    private DataVerify() {

    }

    public static DataVerify getInstance() {
        if (instance == null) {
            instance = new DataVerify();
        }
        return instance;
    }

    public void init() {
        Log.e("VerifyService", "init");

        libraryLoaded = l_2.getInstence().i();
        Log.e("VerifyService", "isLibExist:" + libraryLoaded);
    }

    public void checkData(String s_data) {
        Log.e("VerifyService", "isLibExist:" + libraryLoaded);
        if (libraryLoaded) {
            VerifyData(s_data);
        }
    }

    public void checkPrint(String s_data) {
        Log.e("VerifyService", "isLibExist:" + libraryLoaded);
        if (libraryLoaded) {
            VerifyPrint(s_data);
        }
    }

    private native void VerifyData(String jbyteData);

    private native void VerifyPrint(String jbyteData);

    static {
        // Catching Throwable keeps a failed load from aborting class initialization. The failure
        // is recorded as false instead.
        try {
            Log.e("VerifyService", "System.loadLibrary");
            System.loadLibrary("bw_verify");
            Log.e("VerifyService", "System.loadLibrary success");
            l_2.getInstence().k(true);
        } catch (Throwable e) {
            Log.e("VerifyService", "无verify库");
            l_2.getInstence().k(false);
        }
    }

}
