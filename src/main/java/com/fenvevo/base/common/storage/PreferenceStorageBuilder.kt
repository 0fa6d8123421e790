/*
 * Creates PreferenceStorage instances backed by private SharedPreferences files, one file per name
 * passed to build. SharedPreferenceStorage forwards each read to SharedPreferences with the
 * caller's default. Each write or removal goes through its own edit-and-apply, so nothing is
 * batched across calls.
 */
package com.fenvevo.base.common.storage

import android.content.Context
import android.content.SharedPreferences

import javax.inject.Inject

class PreferenceStorageBuilder @Inject constructor(
    private val context: Context,
) {
    fun build(
        fileName: String,
    ): PreferenceStorage {
        // MODE_PRIVATE limits the file to this app; calling build twice with the same name yields
        // storages over the same preferences file.
        val preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        return SharedPreferenceStorage(preferences)
    }

    class SharedPreferenceStorage(
        private val sharedPreferences: SharedPreferences,
    ) : PreferenceStorage {
        override fun contains(key: String): Boolean = sharedPreferences.contains(key)

        override fun getBoolean(
            key: String,
            defaultValue: Boolean,
        ): Boolean = sharedPreferences.getBoolean(key, defaultValue)

        override fun getInt(
            key: String,
            defaultValue: Int,
        ): Int = sharedPreferences.getInt(key, defaultValue)

        override fun getLong(
            key: String,
            defaultValue: Long,
        ): Long = sharedPreferences.getLong(key, defaultValue)

        /**
         * There is no default parameter here, so a missing key returns null.
         */
        override fun getString(key: String): String? = sharedPreferences.getString(key, null)

        override fun put(key: String, value: Int) = sharedPreferences.edit().putInt(key, value).apply()

        override fun put(key: String, value: Long) = sharedPreferences.edit().putLong(key, value).apply()

        override fun put(key: String, value: String) = sharedPreferences.edit().putString(key, value).apply()

        override fun put(key: String, value: Boolean) = sharedPreferences.edit().putBoolean(key, value).apply()

        override fun remove(key: String) = sharedPreferences.edit().remove(key).apply()
    }
}
