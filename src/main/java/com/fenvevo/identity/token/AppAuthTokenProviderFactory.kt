/*
 * Toothpick factory that builds an AppAuthTokenProvider by fetching its four constructor
 * dependencies from the scope it is given.
 */
package com.fenvevo.identity.token

import com.fenvevo.identity.auth.data.AuthRepository
import com.fenvevo.identity.helper.AuthErrorHelper
import com.fenvevo.identity.helper.MonitoringHelper
import net.openid.appauth.AuthorizationService
import toothpick.Factory
import toothpick.Scope

/**
 * Factory for injecting an instance of {@link AppAuthTokenProvider}.
 */
class `AppAuthTokenProvider$$Factory` : Factory<AppAuthTokenProvider> {
    /**
     * Each call constructs a new provider.
     */
    override fun createInstance(scope: Scope): AppAuthTokenProvider {
        val targetScope = getTargetScope(scope)
        return AppAuthTokenProvider(
            targetScope.getInstance(AuthorizationService::class.java),
            targetScope.getInstance(AuthRepository::class.java),
            targetScope.getInstance(MonitoringHelper::class.java),
            targetScope.getInstance(AuthErrorHelper::class.java)
        )
    }

    override fun hasScopeAnnotation(): Boolean {
        return false
    }

    /**
     * The target scope is the requesting scope, because the factory reports neither a scope
     * annotation nor a singleton-in-scope annotation.
     */
    override fun getTargetScope(scope: Scope): Scope {
        return scope
    }

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
        return false
    }
}
