/*
 * Fetches an access token asynchronously and reports either the token or a possibly null
 * TokenError through a callback.
 */
package com.fenvevo.identity.auth.token

import com.fenvevo.identity.auth.data.network.model.TokenError

interface TokenProvider {
    fun getToken(callback: TokenCallback)

    interface TokenCallback {
        fun onSuccess(accessToken: String)

        fun onError(tokenError: TokenError?)
    }
}
