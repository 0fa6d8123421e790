/*
 * Implements IdentityObservabilityLogger with empty bodies. Every call, including both
 * logTokenRefreshResult overloads, discards its arguments and records nothing.
 */
package com.fenvevo.merchant.reader.identitylib.stub

import com.fenvevo.identity.auth.data.network.model.TokenError
import com.fenvevo.identity.auth.tracking.IdentityObservabilityLogger
import javax.inject.Inject

internal class StubIdentityObservabilityLogger @Inject constructor() : IdentityObservabilityLogger {
    override fun logAccessTokenCheck(isSuccessful: Boolean) {}
    override fun logFailedGetDiscoveryConfig(errorDomain: Throwable?) {}
    override fun logFailedAuth(errorDomain: Throwable?) {}
    /**
     * The throwable is neither rethrown nor reported, so exceptions passed here disappear.
     */
    override fun logException(name: String, throwable: Throwable) {}
    override fun logLoginResult(isSuccessful: Boolean) {}
    override fun logTokenRefreshResult(
        isSuccess: Boolean,
        errorDomain: Throwable?
    ) {}
    override fun logTokenRefreshResult(
        isSuccess: Boolean,
        tokenError: TokenError?
    ) {}
    /**
     * All step details, including the error, are dropped the same way as in the other methods.
     */
    override fun logLoginMobileSteps(
        isAutoLogin: Boolean,
        step: String,
        country: String?,
        isSuccess: Boolean,
        isNewAuthLogin: Boolean,
        error: Throwable?
    ) {}
}
