/*
 * Implements AuthRepository by handing each operation to one collaborator. The OpenID service
 * configuration comes from ConfigurationClient on the IO dispatcher. AuthState and the last
 * migration trial info are read, replaced and cleared through properties of IdentityStorage, and
 * the login migration hint is requested from LoginMigrationHintApi. Each method logs its call at
 * verbose level before doing its work. Clearing assigns null to the same storage property that the
 * matching getter reads.
 */
package com.fenvevo.identity.auth.data

import com.fenvevo.android.logging.Log
import com.fenvevo.base.CoroutinesDispatcherProvider
import com.fenvevo.base.network.helper.getResponseFromBody
import com.fenvevo.base.network.helper.handleUnexpectedError
import com.fenvevo.base.network.model.ApiResponse
import com.fenvevo.identity.auth.data.migration.LoginMigrationHintApi
import com.fenvevo.identity.auth.data.migration.PreAuthRequest
import com.fenvevo.identity.auth.data.migration.PreAuthResponse
import com.fenvevo.identity.auth.data.network.ConfigurationClient
import com.fenvevo.identity.auth.data.storage.IdentityStorage
import com.fenvevo.migration.MigrationTrialInfo

import javax.inject.Inject

import kotlinx.coroutines.withContext

import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationServiceConfiguration

class AppAuthRepository @Inject constructor(
    private val configurationClient: ConfigurationClient,
    private val prefManager: IdentityStorage,
    private val coroutinesDispatcherProvider: CoroutinesDispatcherProvider,
    private val loginMigrationHintApi: LoginMigrationHintApi
) : AuthRepository {

    override suspend fun fetchConfiguration(
        authServiceUrl: String
    ): AuthorizationServiceConfiguration {
        Log.v("fetchConfiguration() called with: authServiceUrl = $authServiceUrl")
        // The fetch runs on the provider's IO dispatcher, so callers may start it from the main
        // thread; its exceptions reach the caller unchanged.
        return withContext(coroutinesDispatcherProvider.io) {
            configurationClient.fetchConfiguration(authServiceUrl)
        }
    }

    override fun persistAuthState(authState: AuthState) {
        Log.v("persistAuthState() called with: authState = $authState")
        prefManager.authState = authState
    }

    override fun getLatestAuthState(): AuthState? {
        Log.v("getLatestAuthState() called")
        return prefManager.authState
    }

    override fun clearAuthState() {
        Log.v("clearAuthState() called")
        prefManager.authState = null
    }

    override fun getLastMigrationTrialInfo(): MigrationTrialInfo? {
        Log.v("getLastLoginMigrationTrialInfo() called")
        return prefManager.lastLoginMigrationTrialInfo
    }

    override fun persistLastMigrationTrialInfo(migrationTrialInfo: MigrationTrialInfo) {
        Log.v("persistLastLoginMigrationTrialInfo() called")
        prefManager.lastLoginMigrationTrialInfo = migrationTrialInfo
    }

    override fun clearMigrationTrialInfo() {
        Log.v("clearLoginMigrationTrialInfo() called")
        prefManager.lastLoginMigrationTrialInfo = null
    }

    override suspend fun getLoginMigrationHint(
        token: String,
        username: String,
        password: String
    ): ApiResponse<PreAuthResponse> {
        // Only the username is logged; the password and token stay out of the log line.
        Log.v("getLoginMigrationHint() called with: username = $username")
        return try {
            // The raw token gets the Bearer scheme prefix here, so callers pass it without one.
            val response = loginMigrationHintApi.requestAuthenticationHint(
                "Bearer $token",
                PreAuthRequest(username, password)
            )
            getResponseFromBody(response, PreAuthResponse::class.simpleName)
        } catch (exception: Exception) {
            // Unlike fetchConfiguration, any exception from the request or the body handling
            // becomes an ApiResponse from handleUnexpectedError instead of being thrown.
            handleUnexpectedError(exception)
        }
    }
}
