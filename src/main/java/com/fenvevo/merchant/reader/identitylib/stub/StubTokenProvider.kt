/*
 * Implements TokenProvider with a getToken that never calls back, so callers get neither a token
 * nor an error.
 */
package com.fenvevo.merchant.reader.identitylib.stub

import com.fenvevo.identity.auth.token.TokenProvider
import javax.inject.Inject

internal class StubTokenProvider @Inject constructor() : TokenProvider {
    override fun getToken(callback: TokenProvider.TokenCallback) {}
}
