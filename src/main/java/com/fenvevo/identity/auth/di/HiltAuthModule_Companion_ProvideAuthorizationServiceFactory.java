/*
 * Supplies an AppAuth AuthorizationService to Dagger by resolving a Context from its provider and
 * handing it to the provide method on HiltAuthModule's companion object, rejecting a null result.
 */
package com.fenvevo.identity.auth.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.openid.appauth.AuthorizationService;

public final class HiltAuthModule_Companion_ProvideAuthorizationServiceFactory implements Factory<AuthorizationService> {
  private final Provider<Context> contextProvider;

  public HiltAuthModule_Companion_ProvideAuthorizationServiceFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AuthorizationService get() {
    // The context is fetched again on every call and nothing is cached here, so each get() asks
    // the module for a new result.
    return provideAuthorizationService(contextProvider.get());
  }

  public static HiltAuthModule_Companion_ProvideAuthorizationServiceFactory create(
      Provider<Context> contextProvider) {
    return new HiltAuthModule_Companion_ProvideAuthorizationServiceFactory(contextProvider);
  }

  public static AuthorizationService provideAuthorizationService(Context context) {
    return Preconditions.checkNotNullFromProvides(HiltAuthModule.Companion.provideAuthorizationService(context));
  }
}
