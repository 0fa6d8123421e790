/*
 * Hands out access tokens through callbacks by running AppAuth's fresh-token action on an IO
 * coroutine. Each getToken call launches a coroutine that takes a shared mutex, so refreshes run
 * one at a time and later calls queue behind earlier ones. The refresh is bounded by a timeout.
 * Failures are mapped to a TokenError, and unrecoverable ones also trigger the module's
 * invalid-token handler. On success the state goes through updateAuthState before the callback
 * fires, and subclasses change behavior by overriding getAuthState and updateAuthState.
 */
package com.fenvevo.identity.auth.token

import com.fenvevo.android.logging.Log
import com.fenvevo.base.CoroutinesDispatcherProvider
import com.fenvevo.identity.auth.data.AuthRepository
import com.fenvevo.identity.auth.data.network.model.TokenError
import com.fenvevo.identity.auth.di.IdentityModuleInjectionManager
import com.fenvevo.identity.auth.helper.AuthErrorHelper
import com.fenvevo.identity.auth.tracking.IdentityObservabilityLogger

import javax.inject.Inject

import kotlin.coroutines.resume

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.sync.Mutex

import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationService

open class AppAuthTokenProvider @Inject constructor(
    private val authorizationService: AuthorizationService,
    private val repository: AuthRepository,
    private val identityObservabilityLogger: IdentityObservabilityLogger,
    private val authErrorHelper: AuthErrorHelper,
    coroutinesDispatcherProvider: CoroutinesDispatcherProvider,
) : TokenProvider {

    /**
     * getToken returns at once, and results arrive on a thread of this IO scope, not the caller's
     * thread.
     */
    private val coroutineScope: CoroutineScope = CoroutineScope(coroutinesDispatcherProvider.io)
    private val mutex = Mutex()

    /**
     * Read on each getToken call while the mutex is held.
     */
    open fun getAuthState(): AuthState = repository.getLatestAuthState()

    override fun getToken(callback: TokenProvider.TokenCallback) {
        Log.dAndCrashTracker("getToken() called with: callback = $callback, this=$this")
        coroutineScope.launch {
            Log.dAndCrashTracker("Locking lock")
            mutex.lock()
            // Records whether an explicit unlock already ran. The finally block then releases the
            // mutex only when an exception escaped first, for example from getAuthState or a
            // callback.
            var unlocked = false
            try {
            val authState = getAuthState()
            // Captured before the refresh so that success can tell whether the token actually
            // changed.
            val latestAccessToken = authState.accessToken
            val refreshCall = try {
                // If the AppAuth callback never arrives, the call fails after 120000 ms instead of
                // holding the mutex indefinitely.
                withTimeout(REFRESH_TOKEN_CALL_TIMEOUT) {
                    suspendCancellableCoroutine<Result<String?>> { continuation ->
                        // Errors thrown when starting the refresh are reported as a failure.
                        runCatching {
                            // Normally the coroutine is resumed here. If starting the refresh
                            // throws after this callback already resumed, the isActive check keeps
                            // it from being resumed twice.
                            authState.performActionWithFreshTokens(authorizationService) { accessToken, idToken, exception ->
                                Log.dAndCrashTracker("Token refresh finished")
                                if (exception != null) {
                                    Log.d("Failure when refreshing token")
                                    continuation.resume(Result.failure(exception))
                                } else {
                                    Log.dAndCrashTracker("Success when refreshing token")
                                    continuation.resume(Result.success(accessToken))
                                }
                            }
                        }.onFailure { ex ->
                            if (continuation.isActive) continuation.resume(Result.failure(ex))
                        }
                    }
                }
            } catch (timeout: TimeoutCancellationException) {
                // A timeout becomes an ordinary failure, so it goes through the same error mapping
                // as refresh errors.
                Result.failure(timeout)
            }
            if (refreshCall.isFailure) {
                // Wrapped so the helper always receives a non-null Exception, with the original
                // error kept as its cause.
                val exception = Exception(refreshCall.exceptionOrNull())
                Log.v("Negotiation for fresh tokens failed, ex = $exception")
                val error = authErrorHelper.getTokenErrorFromException(exception)
                callback.onError(error)
                // The caller's callback is told first, then the global handler runs.
                if (error is TokenError.UnrecoverableError) {
                    Log.d("Unrecoverable token error, calling handler")
                    IdentityModuleInjectionManager.getInstance().invalidTokenHandler.onInvalidToken()
                }
                Log.dAndCrashTracker("Unlocking lock")
                // Released before the observability call, so queued getToken calls do not wait on
                // logging.
                mutex.unlock()
                unlocked = true
                identityObservabilityLogger.logTokenRefreshResult(false, exception)
            } else {
                Log.dAndCrashTracker("Negotiation for fresh tokens succeeded")
                val newAccessToken = refreshCall.getOrNull()
                // Persisted before the callback and before unlocking, so the state is saved before
                // the next queued call takes the lock.
                updateAuthState(authState)
                callback.onSuccess(newAccessToken)
                Log.dAndCrashTracker("Unlocking lock")
                mutex.unlock()
                unlocked = true
                // An unchanged token, such as an unexpired one that AppAuth reused, is not logged
                // as a refresh result.
                if (!latestAccessToken.equals(newAccessToken)) {
                    Log.dAndCrashTracker("Token has changed")
                    identityObservabilityLogger.logTokenRefreshResult(true, null)
                }
            }
            } finally {
                if (!unlocked) mutex.unlock()
            }
        }
    }

    open fun updateAuthState(authState: AuthState) {
        repository.persistAuthState(authState)
    }

    companion object {
        /**
         * In milliseconds, as withTimeout expects, which is two minutes.
         */
        const val REFRESH_TOKEN_CALL_TIMEOUT: Long = 120000L
    }
}
