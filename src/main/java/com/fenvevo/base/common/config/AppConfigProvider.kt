/*
 * Implements ConfigProvider by copying each BuildConfiguration value once at construction.
 */
package com.fenvevo.base.common.config

import javax.inject.Inject

public class AppConfigProvider @Inject constructor(
    buildConfiguration: BuildConfiguration,
) : ConfigProvider {
    /**
     * The only mutable property. It starts as false until a caller assigns it through
     * ConfigProvider, and it is kept apart from the build values.
     */
    override var isAppInBackground: Boolean = false

    override val applicationId: String = buildConfiguration.applicationId
    override val isInternalBuild: Boolean = buildConfiguration.isInternalBuild
    override val isSdk: Boolean = buildConfiguration.isSdk
    override val areEnvironmentChangesAllowed: Boolean = buildConfiguration.areEnvironmentChangesAllowed
    override val defaultEnvironment: String = buildConfiguration.defaultEnvironment
    override val areAppCenterUpdatesEnabled: Boolean = buildConfiguration.areAppCenterUpdatesEnabled
}
