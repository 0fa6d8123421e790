/*
 * Forces a network token refresh on every getToken call. The state handed to the base refresh flow
 * is always marked as needing a refresh, and that mark is cleared again before the refreshed state
 * is persisted.
 */
package com.fenvevo.identity.auth.token

import com.fenvevo.base.CoroutinesDispatcherProvider
import com.fenvevo.identity.auth.data.AuthRepository
import com.fenvevo.identity.auth.helper.AuthErrorHelper
import com.fenvevo.identity.auth.tracking.IdentityObservabilityLogger

import javax.inject.Inject

import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationService

class AppAuthForceRefreshTokenProvider @Inject constructor(
    authorizationService: AuthorizationService,
    repository: AuthRepository,
    identityObservabilityLogger: IdentityObservabilityLogger,
    authErrorHelper: AuthErrorHelper,
    coroutinesDispatcherProvider: CoroutinesDispatcherProvider,
) : AppAuthTokenProvider(
    authorizationService,
    repository,
    identityObservabilityLogger,
    authErrorHelper,
    coroutinesDispatcherProvider,
) {
    override fun getAuthState(): AuthState {
        val authState: AuthState = super.getAuthState()
        // Makes performActionWithFreshTokens refresh even when the cached access token has not
        // expired.
        authState.needsTokenRefresh = true
        return authState
    }

    override fun updateAuthState(authState: AuthState) {
        // Cleared before persisting, so the saved state does not carry the forced flag into later
        // reads.
        authState.needsTokenRefresh = false
        super.updateAuthState(authState)
    }
}
