/*
 * Static helpers that read package information, the app's version label and whether a package is
 * installed, returning a fallback instead of throwing.
 */
package cz.calnora.elio.vrpdriver;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    public static String getAppVersion(Context context) {
        try {
            // build time
            String buildTime = new SimpleDateFormat("d.M.yyyy H:mm", Locale.getDefault()).format(new Date(1783715145094L));
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pinfo.versionName + "  (" + buildTime + ")";
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isPackageInstalled(Context context, String name) {
        try {
            context.getPackageManager().getPackageInfo(name, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
