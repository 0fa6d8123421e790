/*
 * Supplies a token refresh stream that never emits anything.
 */
package com.fenvevo.merchant.reader.identitylib.stub

import com.fenvevo.identity.auth.token.RefreshTokenProvider
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

internal class StubRefreshTokenProvider @Inject constructor() : RefreshTokenProvider {
    /**
     * Each call builds a new MutableSharedFlow that nothing emits into, so collectors suspend
     * without ever receiving a token.
     */
    override fun observeTokenRefresh(): SharedFlow<String> =
        MutableSharedFlow()
}
