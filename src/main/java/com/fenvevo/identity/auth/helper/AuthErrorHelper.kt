/*
 * Turns AppAuth exceptions into the app's own error types, with one mapping for token requests and
 * one for the interactive login flow. Each mapping compares the exception with predefined AppAuth
 * error constants and falls back to a generic error.
 */
package com.fenvevo.identity.auth.helper

import com.fenvevo.identity.auth.data.network.model.LoginFlowError
import com.fenvevo.identity.auth.data.network.model.TokenError
import javax.inject.Inject
import net.openid.appauth.AuthorizationException

open class AuthErrorHelper @Inject constructor() {

    /**
     * Network errors map to NetworkError, while client and invalid-request errors map to
     * UnrecoverableError. Everything else, including exceptions that are not AppAuth ones, maps to
     * GenericError.
     */
    fun getTokenErrorFromException(ex: Exception): TokenError {
        return when (ex) {
            AuthorizationException.GeneralErrors.NETWORK_ERROR ->
                TokenError.NetworkError
            AuthorizationException.AuthorizationRequestErrors.CLIENT_ERROR ->
                TokenError.UnrecoverableError
            AuthorizationException.TokenRequestErrors.INVALID_REQUEST ->
                TokenError.UnrecoverableError
            else -> TokenError.GenericError
        }
    }

    /**
     * A null exception falls through to GenericError. finalizeAuthorization passes null when the
     * result holds neither a response nor an error.
     */
    open fun getLoginFlowErrorFromException(ex: AuthorizationException?): LoginFlowError {
        return when (ex) {
            AuthorizationException.GeneralErrors.NETWORK_ERROR ->
                LoginFlowError.NetworkError
            AuthorizationException.GeneralErrors.ID_TOKEN_VALIDATION_ERROR ->
                LoginFlowError.InvalidToken
            else ->
                LoginFlowError.GenericError
        }
    }
}
