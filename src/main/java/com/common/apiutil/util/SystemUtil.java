package com.common.apiutil.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * Process-wide helpers of the SDK facades.
 */
public class SystemUtil {

    /** The vendor's service package; its code carries the device drivers when it is installed. */
    private static final String SERVICE_PACKAGE = "com.common.service";

    private static boolean reflectionLimitReleased;

    /**
     * Exempts this process from the hidden-API checks (Android 9 and later), so that the facades can
     * reach the platform's device service classes by reflection. Runs once; a refusal is printed and
     * leaves the checks in place.
     */
    public static synchronized void releaseReflectionLimit() {
        // Below Android 9 there are no hidden-API checks, and the flag stays unset.
        if (reflectionLimitReleased || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        // Set before trying, so a refusal is not retried on later calls.
        reflectionLimitReleased = true;
        try {
            // Every lookup goes through Class's own methods, taken by reflection.
            Method forName = Class.class.getDeclaredMethod("forName", String.class);
            Method getDeclaredMethod = Class.class.getDeclaredMethod("getDeclaredMethod",
                    String.class, Class[].class);
            Class<?> vmRuntime = (Class<?>) forName.invoke(null, "dalvik.system.VMRuntime");
            Method getRuntime = (Method) getDeclaredMethod.invoke(vmRuntime, "getRuntime", null);
            Method setExemptions = (Method) getDeclaredMethod.invoke(vmRuntime,
                    "setHiddenApiExemptions", new Class[]{String[].class});
            // "L" begins every class signature, so the exemption covers all members.
            setExemptions.invoke(getRuntime.invoke(null), new Object[]{new String[]{"L"}});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whether the vendor's service package is installed as part of the system image. The facades
     * load its code into this process, so a package of that name installed otherwise counts as
     * absent. The facades take no Context here, so the process's application is asked.
     */
    public static boolean isInstallServiceApk() {
        try {
            // Before the application exists this is null, and the handler returns false; a package
            // that is not found gives false as well.
            Context application = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return (application.getPackageManager().getApplicationInfo(SERVICE_PACKAGE, 0).flags
                    & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (Exception e) {
            return false;
        }
    }
}
