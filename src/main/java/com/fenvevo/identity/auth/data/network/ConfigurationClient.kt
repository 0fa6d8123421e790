/*
 * Turns AppAuth's callback-based discovery fetch into a suspending call. The issuer URL string is
 * parsed into a Uri and handed to fetchFromIssuer. Its callback either resumes the coroutine with
 * the fetched configuration or throws a login-flow error that the helper builds from the
 * callback's error, and the failure is also logged.
 */
package com.fenvevo.identity.auth.data.network

import android.net.Uri
import com.fenvevo.identity.auth.helper.AuthErrorHelper
import com.fenvevo.identity.auth.tracking.IdentityObservabilityLogger
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import net.openid.appauth.AuthorizationServiceConfiguration

/**
 * Contains methods to access a configuration from an endpoint
 */
open class ConfigurationClient @Inject constructor(
    private val authErrorHelper: AuthErrorHelper,
    private val identityObservabilityLogger: IdentityObservabilityLogger,
) {
    internal open suspend fun fetchConfiguration(
        authServiceUrl: String,
    ): AuthorizationServiceConfiguration = suspendCoroutine { continuation ->
        AuthorizationServiceConfiguration.fetchFromIssuer(
            Uri.parse(
                authServiceUrl,
            ),
        ) { configuration, error ->
            configuration?.let {
                // A non-null configuration takes this branch even if an error is also passed, so
                // the error is then neither thrown nor logged.
                continuation.resume(it)
            } ?: continuation.resumeWithException(
                authErrorHelper.getLoginFlowErrorFromException(error),
            ).also {
                // The logging runs only on the failure branch, right after the exception has been
                // resumed into the caller.
                identityObservabilityLogger.logFailedGetDiscoveryConfig(error)
            }
        }
    }
}
