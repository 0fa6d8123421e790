/*
 * Describes app configuration and derives the build flavor, and from it several flavor checks,
 * purely from substrings of the application id.
 */
package com.fenvevo.base.common.config

public interface ConfigProvider {
    public val isInternalBuild: Boolean
    public val isSdk: Boolean
    public var isAppInBackground: Boolean
    public val areEnvironmentChangesAllowed: Boolean
    public val defaultEnvironment: String
    public val areAppCenterUpdatesEnabled: Boolean
    public val applicationId: String

    /**
     * True for the Dev0, Dodo and Kiwi flavors, since isDebugBuild covers Dev0 and Dodo.
     */
    public val isTestingBuild: Boolean
        get() = isDebugBuild || isKiwi

    public val isDev0: Boolean
        get() = buildFlavor == BuildFlavor.Dev0

    public val isKiwi: Boolean
        get() = buildFlavor == BuildFlavor.Kiwi

    public val isDodo: Boolean
        get() = buildFlavor == BuildFlavor.Dodo

    public val isDebugBuild: Boolean
        get() = isDev0 || isDodo

    public val isRegisterApp: Boolean
        get() = buildFlavor == BuildFlavor.Register

    /**
     * Checks run in order, case-insensitively, and the first match wins. An id containing both
     * "register" and "dev0" yields Register. An id matching none yields Unknown, which makes every
     * flavor check false.
     */
    public val buildFlavor: BuildFlavor
        get() = when {
            applicationId.contains("register", ignoreCase = true) -> BuildFlavor.Register
            applicationId.contains("dev0", ignoreCase = true) -> BuildFlavor.Dev0
            applicationId.contains("kiwi", ignoreCase = true) -> BuildFlavor.Kiwi
            applicationId.contains("dodo", ignoreCase = true) -> BuildFlavor.Dodo
            else -> BuildFlavor.Unknown
        }
}
