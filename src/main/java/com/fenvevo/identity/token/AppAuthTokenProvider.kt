/*
 * Hands out an access token to a caller's callback by asking the latest AppAuth state to run an
 * action with fresh tokens on a background IO coroutine. Every getToken call first takes one
 * shared mutex, so refreshes on this instance run one at a time. The refresh is awaited with a
 * timeout. On success the updated state is persisted before the callback fires and the lock is
 * released. On failure the error is mapped to a TokenError and reported, and the invalid-token
 * handler runs for unrecoverable errors.
 */
package com.fenvevo.identity.token

import com.fenvevo.android.logging.Log
import com.fenvevo.identity.auth.data.AuthRepository
import com.fenvevo.identity.auth.data.network.model.TokenError
import com.fenvevo.identity.di.IdentityModuleInjectionManager
import com.fenvevo.identity.helper.AuthErrorHelper
import com.fenvevo.identity.helper.MonitoringHelper
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.sync.Mutex
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationService

/**
 * Identity toolkit implementation of TokenProvider, it uses AppAuth library for negotiating fresh valid tokens.
 * @see TokenProvider
 */
class AppAuthTokenProvider @Inject constructor(
    private val authorizationService: AuthorizationService,
    private val repository: AuthRepository,
    private val monitoringHelper: MonitoringHelper,
    private val authErrorHelper: AuthErrorHelper
) : TokenProvider {

    /**
     * The scope is not tied to the caller, so getToken returns at once and the callback runs later
     * on an IO-dispatcher thread.
     */
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * Because the next waiter acquires the lock only after the previous refresh has persisted its
     * state, that waiter reads the refreshed state.
     */
    private val mutex: Mutex = Mutex(false)

    override fun getToken(callback: TokenProvider.TokenCallback) {
        Log.dAndCrashTracker("getToken() called with: callback = $callback, this=$this")
        coroutineScope.launch {
            Log.dAndCrashTracker("Locking lock")
            mutex.lock()
            // Mutex.unlock throws if the mutex is not locked, so this flag keeps the finally block
            // from unlocking a second time.
            var unlocked = false
            try {
            val authState = repository.getLatestAuthState()
            // Captured before the refresh so the token can be compared with the result afterwards.
            val oldToken: String? = authState.accessToken

            // If the AppAuth callback never fires, this times out after two minutes and the
            // timeout is reported as a failure.
            val result: Result<String?> = try {
                withTimeout(REFRESH_TOKEN_CALL_TIMEOUT) {
                suspendCancellableCoroutine<Result<String?>> { cancellableContinuation ->
                    // Exceptions thrown while starting the refresh are reported as a failure.
                    runCatching {
                        // AppAuth runs the action at once with the current token when it has not
                        // expired, so a refresh call happens only when needed.
                        authState.performActionWithFreshTokens(
                            authorizationService,
                            AuthState.AuthStateAction { accessToken, _, ex ->
                                Log.dAndCrashTracker("Token refresh finished")
                                when (ex) {
                                    null -> {
                                        Log.dAndCrashTracker("Success when refreshing token")
                                        cancellableContinuation.resume(Result.success(accessToken))
                                    }
                                    else -> {
                                        Log.dAndCrashTracker("Failure when refreshing token")
                                        cancellableContinuation.resume(Result.failure(ex))
                                    }
                                }
                            }
                        )
                    }.onFailure { ex ->
                        if (cancellableContinuation.isActive) {
                            cancellableContinuation.resume(Result.failure(ex))
                        }
                    }
                }
                }
            } catch (e: TimeoutCancellationException) {
                Result.failure(e)
            }

            if (result.isFailure) {
                // The original error becomes the cause of a new Exception, and that wrapper is
                // what the helper and monitoring receive.
                val failure = Exception(result.exceptionOrNull())
                Log.v("Negotiation for fresh tokens failed, ex = $failure")
                val tokenError = authErrorHelper.getTokenErrorFromException(failure)
                callback.onError(tokenError)
                // The caller is told about the error before the invalid-token handler runs.
                if (tokenError is TokenError.UnrecoverableError) {
                    Log.d("Unrecoverable token error, calling handler")
                    IdentityModuleInjectionManager.getInstance().invalidTokenHandler.onInvalidToken()
                }
                Log.dAndCrashTracker("Unlocking lock")
                // Released before the monitoring call so waiting callers are not held up by
                // logging.
                mutex.unlock()
                unlocked = true
                monitoringHelper.logTokenRefreshResult(false, failure)
            } else {
                Log.dAndCrashTracker("Negotiation for fresh tokens succeeded")
                val token = result.getOrNull()
                // Persisted before the callback and the unlock, so any caller waiting on the mutex
                // loads this refreshed state.
                repository.persistAuthState(authState)
                callback.onSuccess(token)
                Log.dAndCrashTracker("Unlocking lock")
                mutex.unlock()
                unlocked = true
                // The null-safe equals treats two nulls as equal, so an unchanged token, including
                // a still-valid cached one, logs nothing to monitoring.
                if (!oldToken.equals(token)) {
                    Log.dAndCrashTracker("Token has changed")
                    monitoringHelper.logTokenRefreshResult(true)
                }
            }
            } finally {
                // Covers exceptions from the repository, the helper, the handler or the callback
                // that occur before an explicit unlock.
                if (!unlocked) mutex.unlock()
            }
        }
    }

    companion object {
        /**
         * 2 × 60 × 1,000 = 120,000 milliseconds.
         */
        const val REFRESH_TOKEN_CALL_TIMEOUT = 2 * 60 * 1_000L
    }
}
