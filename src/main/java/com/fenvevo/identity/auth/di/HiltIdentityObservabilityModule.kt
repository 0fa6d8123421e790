/*
 * Wires identity observability for Dagger. An ObservabilityProvider is taken from the factory
 * under the "identity" key. The logger and login-tracer interfaces are bound to their
 * implementations, so callers depend only on the interfaces.
 */
package com.fenvevo.identity.auth.di

import com.fenvevo.identity.auth.tracking.IdentityObservabilityLogger
import com.fenvevo.identity.auth.tracking.IdentityObservabilityLoggerImpl
import com.fenvevo.identity.auth.tracking.LoginTracer
import com.fenvevo.identity.auth.tracking.LoginTracerImpl
import com.fenvevo.observabilitylib.ObservabilityFactory
import com.fenvevo.observabilitylib.ObservabilityProvider
import dagger.Binds
import dagger.Module
import dagger.Provides

@Module
interface HiltIdentityObservabilityModule {

    companion object {
        /**
         * Only injection points with the IdentityObservability qualifier receive this provider.
         * The method has no scope annotation, so Dagger calls getProvider again for each
         * injection.
         */
        @IdentityObservability
        @Provides
        fun provideIdentityObservabilityProvider(): ObservabilityProvider {
            return ObservabilityFactory.getProvider("identity")
        }
    }

    @Binds
    fun bindIdentityObservabilityProvider(
        identityObservabilityHelper: IdentityObservabilityLoggerImpl
    ): IdentityObservabilityLogger

    @Binds
    fun bindLoginTracer(
        identityObservabilityTracer: LoginTracerImpl
    ): LoginTracer
}
