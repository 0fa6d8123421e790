/*
 * Gives out a stream of access tokens, each emitted whenever the token is refreshed.
 */
package com.fenvevo.identity.auth.token

import kotlinx.coroutines.flow.SharedFlow

interface RefreshTokenProvider {
    fun observeTokenRefresh(): SharedFlow<String>
}
