/*
 * Persists boolean feature-flag overrides in SharedPreferences keyed by flag name; reads fall back
 * to the caller's default.
 */
package com.fenvevo.base.common.featureflag

import android.content.SharedPreferences

import javax.inject.Inject

class FeatureFlagPreferenceManager @Inject constructor(
    private val sharedPreferences: SharedPreferences,
) {

    fun getFeatureFlag(
        featureName: String?,
        isEnabledByDefault: Boolean,
    ): Boolean {
        return sharedPreferences.getBoolean(featureName, isEnabledByDefault)
    }

    fun setFeatureFlag(
        featureName: String?,
        isEnabled: Boolean,
    ) {
        // apply() writes to disk asynchronously, but later reads see the new value at once.
        sharedPreferences.edit().putBoolean(featureName, isEnabled).apply()
    }
}
