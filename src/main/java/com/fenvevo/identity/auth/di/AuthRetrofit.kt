package com.fenvevo.identity.auth.di

import javax.inject.Qualifier

/**
 * Qualifier for the Retrofit instance used by the authorization API.
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class AuthRetrofit
