/*
 * Keeps the access token refreshed while anyone is collecting. When a collector subscribes, it
 * reads the current token's expiration from the repository and schedules a fetch for that moment.
 * A successful fetch emits the new token and schedules the next fetch the same way, so refreshes
 * chain one after another. A failed fetch is only logged, and nothing more is scheduled until a
 * later subscription. The stored future stops a second fetch from being scheduled while the first
 * still has time left.
 */
package com.fenvevo.identity.auth.token

import com.fenvevo.android.logging.Log
import com.fenvevo.identity.auth.data.AuthRepository
import com.fenvevo.identity.auth.data.network.model.TokenError
import com.fenvevo.identity.auth.helper.TaskScheduler
import com.fenvevo.identity.auth.tracking.IdentityObservabilityLogger
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.onSubscription

class AppRefreshTokenProvider @Inject constructor(
    private val tokenProvider: TokenProvider,
    private val taskScheduler: TaskScheduler,
    private val repository: AuthRepository,
    private val identityObservabilityLogger: IdentityObservabilityLogger,
) : RefreshTokenProvider {

    /**
     * replay = 1 hands each new subscriber the last refreshed token at once. With no extra buffer
     * and DROP_OLDEST, tryEmit never fails and just replaces the replayed value.
     */
    private val refreshToken = MutableSharedFlow<String>(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * A missing future counts as delay 0. A future whose delay has reached 0 (running or done)
     * counts as no task, which lets the success callback schedule the next refresh from inside the
     * finishing task.
     */
    private val hasScheduledTask: Boolean
        get() {
            val delay = taskScheduled?.getDelay(TimeUnit.MILLISECONDS) ?: 0
            return delay > 0
        }

    private var taskScheduled: ScheduledFuture<*>? = null

    /**
     * The check stops scheduling once no collector remains.
     */
    private val hasSubscribers: Boolean get() = refreshToken.subscriptionCount.value > 0

    override fun observeTokenRefresh(): SharedFlow<String> {
        // onSubscription runs after the collector is registered, so hasSubscribers is already true
        // when startRefreshTokenIfNeeded checks it.
        return refreshToken.onSubscription {
            Log.d("Start observing auto token refresh.")
            startRefreshTokenIfNeeded()
        }
    }

    private fun startRefreshTokenIfNeeded() {
        // A missing expiration becomes 0, making expiresIn negative so nothing is scheduled. For
        // example, expiring 10_000 ms from now schedules the fetch in 10_000 ms, while expiring
        // 500 ms ago gives -500 and schedules nothing.
        val tokenExpirationTime = repository.latestAuthState.accessTokenExpirationTime ?: 0L
        val expiresIn = tokenExpirationTime - System.currentTimeMillis()

        if (hasSubscribers && expiresIn >= 0 && hasScheduledTask.not()) {
            // expiresIn is in milliseconds, the same unit hasScheduledTask reads back from the
            // future.
            taskScheduled = taskScheduler.schedule(expiresIn) {
                tokenProvider.getToken(
                    callback = object : TokenProvider.TokenCallback {
                        override fun onSuccess(accessToken: String) {
                            Log.d("Token refreshed with success.")
                            identityObservabilityLogger.logTokenRefreshResult(isSuccess = true, tokenError = null)
                            refreshToken.tryEmit(accessToken)
                            // Reads the expiration from repository.latestAuthState again, so the
                            // next delay depends on what the repository holds when this success
                            // arrives.
                            startRefreshTokenIfNeeded()
                        }

                        // Nothing is emitted or rescheduled here, so refreshing resumes only when
                        // a new subscription calls startRefreshTokenIfNeeded.
                        override fun onError(tokenError: TokenError?) {
                            Log.d("Error on auto-refresh token. Error: ${tokenError?.message}")
                            identityObservabilityLogger.logTokenRefreshResult(isSuccess = false, tokenError = tokenError)
                        }
                    },
                )
            }
        }
    }
}
