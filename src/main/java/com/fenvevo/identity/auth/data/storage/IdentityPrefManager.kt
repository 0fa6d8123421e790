/*
 * Persists authentication data in a private SharedPreferences file: the AppAuth state as JSON, an
 * MFA key id, and migration trial info serialized with Gson. Reads fall back instead of failing on
 * bad data. A missing or unparsable auth state yields a fresh state from the provider, and
 * malformed trial-info JSON yields null. All writes use apply(), so they are committed
 * asynchronously. A null auth state is stored as a fresh state, while a null trial info removes
 * its key.
 */
package com.fenvevo.identity.auth.data.storage

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.fenvevo.android.logging.Log
import com.fenvevo.identity.auth.helper.FreshAuthStateProvider
import com.fenvevo.migration.MigrationTrialInfo
import javax.inject.Inject
import net.openid.appauth.AuthState
import org.json.JSONException

class IdentityPrefManager @Inject constructor(
    context: Context,
    private val freshAuthStateProvider: FreshAuthStateProvider,
    private val gson: Gson,
) : IdentityStorage {

    /**
     * All three keys in the companion object share this single file named "auth".
     */
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(
        "auth",
        Context.MODE_PRIVATE,
    )

    override fun clearKeyId() {
        sharedPreferences.edit().remove(PREFERENCE_MFA_KEY_ID).apply()
    }

    override fun getAuthState(): AuthState {
        Log.v("getAuthState() called")
        // Both the successful parse and the JSONException handler return from inside the let, so
        // the elvis fallback runs only when no JSON is stored.
        return sharedPreferences.getString(PREFERENCE_AUTH_STATE_JSON, null)?.let { authStateJson ->
            try {
                return AuthState.jsonDeserialize(authStateJson)
            } catch (e: JSONException) {
                e.printStackTrace()
                return freshAuthStateProvider.getFreshAuthState()
            }
        } ?: freshAuthStateProvider.getFreshAuthState()
    }

    override fun getKeyId(): String? {
        Log.v("getKeyId() called")
        return sharedPreferences.getString(PREFERENCE_MFA_KEY_ID, null)
    }

    override fun getLastLoginMigrationTrialInfo(): MigrationTrialInfo? {
        Log.v("getLastLoginMigrationTrialInfo() called")
        return try {
            // A missing key returns null without parsing. Only JsonSyntaxException is caught, so
            // any other exception Gson throws still propagates.
            sharedPreferences.getString(PREFERENCE_LOGIN_MIGRATION_TRIAL_INFO_JSON, null)
                ?.let { json: String -> gson.fromJson(json, MigrationTrialInfo::class.java) }
        } catch (e: JsonSyntaxException) {
            null
        }
    }

    override fun setAuthState(state: AuthState?) {
        Log.v("setAuthState() called with: state = [$state]")
        // A null state is not stored as an absent key. A fresh state is serialized in its place,
        // so after this call the key holds valid auth-state JSON.
        val stateToPersist = state ?: freshAuthStateProvider.getFreshAuthState()
        sharedPreferences.edit()
            .putString(PREFERENCE_AUTH_STATE_JSON, stateToPersist.jsonSerializeString())
            .apply()
    }

    override fun setKeyId(mfaKeyId: String) {
        sharedPreferences.edit().putString(PREFERENCE_MFA_KEY_ID, mfaKeyId).apply()
    }

    override fun setLastLoginMigrationTrialInfo(migrationTrialInfo: MigrationTrialInfo?) {
        if (migrationTrialInfo == null) {
            // Removing the key makes the next read return null rather than stale trial info.
            sharedPreferences.edit().remove(PREFERENCE_LOGIN_MIGRATION_TRIAL_INFO_JSON).apply()
            return
        }

        gson.toJson(migrationTrialInfo).let { json: String? ->
            sharedPreferences.edit()
                .putString(PREFERENCE_LOGIN_MIGRATION_TRIAL_INFO_JSON, json)
                .apply()
        }
    }

    companion object {
        private const val PREFERENCE_MFA_KEY_ID = "mfaKeyId"
        private const val PREFERENCE_AUTH_STATE_JSON = "authStateJson"
        private const val PREFERENCE_LOGIN_MIGRATION_TRIAL_INFO_JSON =
            "loginMigrationTrialInfoJson"
    }
}
