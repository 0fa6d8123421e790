package com.fenvevo.identity.auth.di

import javax.inject.Qualifier

/**
 * Qualifier for the auth token provider that forces a token refresh.
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class ForceRefreshAuthTokenProvider
