/*
 * Makes Dagger supply AppAuthManager, scoped with @Singleton, wherever an AuthManager is injected.
 */
package com.fenvevo.identity.auth.di

import com.fenvevo.identity.auth.manager.AppAuthManager
import com.fenvevo.identity.auth.manager.AuthManager
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
interface HiltAuthManagerModule {

    @Singleton
    @Binds
    fun bindAuthManager(authManager: AppAuthManager): AuthManager
}
