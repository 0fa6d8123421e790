package com.fenvevo.identity.auth.data.storage

import com.fenvevo.migration.MigrationTrialInfo
import net.openid.appauth.AuthState

/**
 * General Identity storage.
 */
interface IdentityStorage {
    /**
     * Retrieve the AuthState object, holding the authentication
     * status of the user.
     * @return The current state of the authentication
     */
    fun getAuthState(): AuthState

    /**
     * Retrieve the MFA keyId object, holding the keyId of the device.
     * @return The current keyId of the device
     */
    fun getKeyId(): String?

    /**
     * Retrieve the information of the app trying the migration flow from WEB to SDI.
     *
     * @return The current migration trial info of the app
     */
    fun getLastLoginMigrationTrialInfo(): MigrationTrialInfo?

    /**
     * Saves the AuthState object, holding the authentication
     * status of the user.
     * @param state The current state of the authentication.
     */
    fun setAuthState(state: AuthState?)

    /**
     * Saves the keyId object, holding the keyId of the device.
     * @param mfaKeyId The keyId assigned for the device.
     */
    fun setKeyId(mfaKeyId: String)

    /**
     * Save the app trying the migration flow from WEB to SDI.
     *
     * @param migrationTrialInfo The current migration trial info of the app
     */
    fun setLastLoginMigrationTrialInfo(migrationTrialInfo: MigrationTrialInfo?)

    /**
     * Clears the keyId stored in the PreferenceManager. This should only be needed for
     * MFA when performing an update, when newly upgraded users may have an invalid keyId.
     */
    fun clearKeyId()
}
