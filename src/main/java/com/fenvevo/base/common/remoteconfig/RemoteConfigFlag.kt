package com.fenvevo.base.common.remoteconfig

import com.fenvevo.analyticskit.RemoteConfig
import com.fenvevo.base.common.config.UserDetailsProvider

import javax.inject.Inject

/**
 * Helper class for checking remote feature flags based on user details.
 *
 *  To use this class, inject it into your class and then call [isEnabled] with the key of the flag.
 *
 * The flag configuration will be fetched from the remote config as a RemoteFeatureConfiguration.
 * Checking if the feature is enabled will take into account the country and merchant code of the user.
 * A flag without a configuration is treated as disabled.
 */
class RemoteConfigFlag @Inject constructor(
    private val remoteConfig: RemoteConfig,
    private val userDetailsProvider: UserDetailsProvider,
) {

    fun isEnabled(key: String): Boolean {
        // Returns null when no configuration exists for the key.
        val configuration = remoteConfig.remoteFeatureConfigurationForIdentifier(key)
        // Country and merchant code are read on every call, so results follow the current user; a
        // missing configuration yields false.
        return configuration?.isFeatureEnabled(
            userDetailsProvider.businessCountryCode,
            userDetailsProvider.merchantCode,
        ) ?: false
    }
}
