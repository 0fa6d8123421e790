/*
 * Reads the app's version code and version name from the package manager and builds an identifier
 * string from the package name. Lookup failures are logged only on internal builds.
 */
package com.fenvevo.base.common.config

import android.content.Context
import android.content.pm.PackageManager
import com.fenvevo.android.logging.Log
import javax.inject.Inject

public class AppPropertiesProvider @Inject constructor(
    private val context: Context,
    private val configProvider: ConfigProvider,
) {
    /**
     * Looked up anew on each read. If the app's own package is not found, Int.MAX_VALUE is
     * returned, which compares at least as high as any real code.
     */
    public val versionCode: Int
        get() = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            if (configProvider.isInternalBuild) {
                Log.e("Could not get versionCode from " + context.packageName)
            }
            Int.MAX_VALUE
        }

    /**
     * Falls back to an empty string when the package lookup fails.
     */
    public val versionText: String
        get() = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            if (configProvider.isInternalBuild) {
                Log.e("Could not get versionName from " + context.packageName)
            }
            ""
        }

    /**
     * The name has one substring replaced before use. With verbose set and version code 42, the
     * result is that name plus " (42)", with "d" appended on internal builds.
     */
    public fun getId(verbose: Boolean): String {
        val name = context.packageName.replace("kaching", "sumup")

        if (verbose) {
            val versionCodeText = " (" + versionCode + ")"

            return if (configProvider.isInternalBuild) name + versionCodeText + "d" else name + versionCodeText
        }

        return name
    }
}
