package com.fentavel.sdk.util;

import android.os.Build;

/**
 * Model checks for the terminals whose printer or fingerprint reader needs special handling.
 */
public class PowerHelper {

    public static boolean isZ91() {
        // The null check guards MODEL. Any model name that starts with Z91 matches.
        return Build.MODEL != null && Build.MODEL.startsWith("Z91");
    }
}
