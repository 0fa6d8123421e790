/*
 * Declares the auth data contract: fetching the authorization service configuration, storing,
 * reading and clearing the AppAuth AuthState, and requesting the login migration hint, on top of
 * what MigrationTrialRepository requires.
 */
package com.fenvevo.identity.auth.data

import com.fenvevo.base.network.model.ApiResponse
import com.fenvevo.identity.auth.data.migration.PreAuthResponse
import com.fenvevo.migration.MigrationTrialRepository

import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationServiceConfiguration

interface AuthRepository : MigrationTrialRepository {
    fun clearAuthState()
    fun getLatestAuthState(): AuthState?
    suspend fun fetchConfiguration(authServiceUrl: String): AuthorizationServiceConfiguration
    fun persistAuthState(authState: AuthState)
    suspend fun getLoginMigrationHint(
        token: String,
        username: String,
        password: String
    ): ApiResponse<PreAuthResponse>
}
