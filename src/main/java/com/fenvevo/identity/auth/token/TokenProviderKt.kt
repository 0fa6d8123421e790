/*
 * Wraps the callback-based getToken in a suspend function that resumes with the token on success
 * and with null on any error. Callers therefore only need a null check and cannot see which error
 * occurred. The JvmName annotation fixes the name of the Java class that holds this function.
 */
@file:JvmName("TokenProviderKt")

package com.fenvevo.identity.auth.token

import com.fenvevo.android.logging.Log
import com.fenvevo.identity.auth.data.network.model.TokenError
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Adapter function to get a token from a [TokenProvider] using Kotlin's coroutines instead of
 * callbacks.
 */
suspend fun TokenProvider.getAccessToken(): String? = suspendCoroutine { continuation ->
    Log.dAndCrashTracker("getAccessToken() called")
    getToken(
        object : TokenProvider.TokenCallback {
            override fun onSuccess(accessToken: String) {
                Log.d("fetched token")
                continuation.resume(accessToken).also {
                    if (accessToken == null) {
                        Log.e("Fetched token is null")
                    }
                }
            }

            override fun onError(tokenError: TokenError?) {
                Log.e("Unable to fetch token")
                // Every TokenError, including a null one, collapses into the same null result.
                continuation.resume(null)
            }
        },
    )
}
