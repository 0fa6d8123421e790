// Stand-in for the lookup of the P30/S30 POS service: the system binder "posservice", as the
// P20L SmartPosService of the SDK looks it up.
package com.cylalix.smartpos.service.v30;

import android.os.ServiceManager;

public class SmartPosService {
    public static IPosService get() {
        try {
            return IPosService.Stub.asInterface(ServiceManager.getService("posservice"));
        } catch (Exception e) {
            return null;
        }
    }
}
