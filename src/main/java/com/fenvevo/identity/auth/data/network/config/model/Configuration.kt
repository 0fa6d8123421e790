/*
 * Holds settings for reaching an environment: its URL, an optional merchant code, a deprecated raw
 * access token, and an optional token provider.
 */
package com.fenvevo.identity.auth.data.network.config.model

import com.fenvevo.identity.auth.token.TokenProvider

data class Configuration(
    @Deprecated("Use token from new auth login instead", replaceWith = ReplaceWith("tokenProvider.getToken()"))
    val accessToken: String,
    val environmentUrl: String,
    val merchantCode: String?,
    val tokenProvider: TokenProvider? = null,
)
