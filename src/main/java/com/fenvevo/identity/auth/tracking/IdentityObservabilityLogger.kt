package com.fenvevo.identity.auth.tracking

import com.fenvevo.identity.auth.data.network.model.TokenError

/**
 * Sends login and token metrics and events to observability. Two logTokenRefreshResult overloads
 * accept either a Throwable or a TokenError.
 */
interface IdentityObservabilityLogger {
    /**
     * Logs the metric with the type and result of login request.
     */
    fun logLoginResult(isSuccessful: Boolean)

    /**
     * Logs the metric with the type and result of login steps.
     */
    fun logLoginMobileSteps(
        isAutoLogin: Boolean,
        step: String,
        country: String?,
        isSuccess: Boolean,
        isNewAuthLogin: Boolean,
        error: Throwable? = null,
    )

    /**
     * Log Exception to observability
     */
    fun logException(name: String, throwable: Throwable)

    /**
     * Logs the result of getting a new access token
     */
    fun logTokenRefreshResult(isSuccess: Boolean, errorDomain: Throwable? = null)

    /**
     * Logs the result of getting a new access token
     */
    fun logTokenRefreshResult(isSuccess: Boolean, tokenError: TokenError? = null)

    /**
     * Logs when the getDiscoveryConfig step of the login fails
     */
    fun logFailedGetDiscoveryConfig(errorDomain: Throwable? = null)

    /**
     * Logs whenever there is the auth phase, when something goes wrong during it
     */
    fun logFailedAuth(errorDomain: Throwable? = null)

    /**
     * Logs the result of checking whether the access token is valid when coming to foreground
     */
    fun logAccessTokenCheck(isSuccessful: Boolean)
}
