/*
 * Stores and reads the selected environment name in a preference storage built by the injected
 * builder; every PreferenceStorage call on this class is delegated to that storage.
 */
package com.fenvevo.base.common.environment

import com.fenvevo.base.common.storage.PreferenceStorage
import com.fenvevo.base.common.storage.PreferenceStorageBuilder

import javax.inject.Inject

class EnvironmentStorage @Inject constructor(preferenceBuilder: PreferenceStorageBuilder) :
    PreferenceStorage by preferenceBuilder.build("kaching_user_preferences") {

    fun getEnvironmentName() = getString(KEY_ENVIRONMENT_NAME)
    fun setEnvironmentName(name: String) = put(KEY_ENVIRONMENT_NAME, name)

    companion object {
        private const val KEY_ENVIRONMENT_NAME = "environment_name"
    }
}
