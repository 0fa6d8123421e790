/*
 * Builds AppAuthTokenProvider objects from the same five dependencies as the force-refresh
 * variant: authorization service, repository, logger, error helper and dispatcher provider. The
 * create method only stores one Provider per dependency. The get method resolves each provider and
 * forwards the values to newInstance, which runs the constructor. Callers holding ready objects
 * can call newInstance directly and bypass the providers.
 */
package com.fenvevo.identity.auth.token;

import com.fenvevo.base.CoroutinesDispatcherProvider;
import com.fenvevo.identity.auth.data.AuthRepository;
import com.fenvevo.identity.auth.helper.AuthErrorHelper;
import com.fenvevo.identity.auth.tracking.IdentityObservabilityLogger;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.openid.appauth.AuthorizationService;

public final class AppAuthTokenProvider_Factory implements Factory<AppAuthTokenProvider> {
  /**
   * All five fields are final and assigned exactly once. There are no null checks, so a missing
   * provider shows up as a NullPointerException at the first get call.
   */
  private final Provider<AuthorizationService> authorizationServiceProvider;

  private final Provider<AuthRepository> repositoryProvider;

  private final Provider<IdentityObservabilityLogger> identityObservabilityLoggerProvider;

  private final Provider<AuthErrorHelper> authErrorHelperProvider;

  private final Provider<CoroutinesDispatcherProvider> coroutinesDispatcherProvider;

  public AppAuthTokenProvider_Factory(Provider<AuthorizationService> authorizationServiceProvider,
      Provider<AuthRepository> repositoryProvider,
      Provider<IdentityObservabilityLogger> identityObservabilityLoggerProvider,
      Provider<AuthErrorHelper> authErrorHelperProvider,
      Provider<CoroutinesDispatcherProvider> coroutinesDispatcherProvider) {
    this.authorizationServiceProvider = authorizationServiceProvider;
    this.repositoryProvider = repositoryProvider;
    this.identityObservabilityLoggerProvider = identityObservabilityLoggerProvider;
    this.authErrorHelperProvider = authErrorHelperProvider;
    this.coroutinesDispatcherProvider = coroutinesDispatcherProvider;
  }

  @Override
  public AppAuthTokenProvider get() {
    // Each call fetches a value from every provider, in the same order as the constructor
    // parameters, and returns a newly constructed AppAuthTokenProvider. This factory keeps no
    // instance between calls.
    return newInstance(authorizationServiceProvider.get(), repositoryProvider.get(), identityObservabilityLoggerProvider.get(), authErrorHelperProvider.get(), coroutinesDispatcherProvider.get());
  }

  public static AppAuthTokenProvider_Factory create(
      Provider<AuthorizationService> authorizationServiceProvider,
      Provider<AuthRepository> repositoryProvider,
      Provider<IdentityObservabilityLogger> identityObservabilityLoggerProvider,
      Provider<AuthErrorHelper> authErrorHelperProvider,
      Provider<CoroutinesDispatcherProvider> coroutinesDispatcherProvider) {
    // No provider is invoked here; resolution waits until get.
    return new AppAuthTokenProvider_Factory(authorizationServiceProvider, repositoryProvider, identityObservabilityLoggerProvider, authErrorHelperProvider, coroutinesDispatcherProvider);
  }

  public static AppAuthTokenProvider newInstance(AuthorizationService authorizationService,
      AuthRepository repository, IdentityObservabilityLogger identityObservabilityLogger,
      AuthErrorHelper authErrorHelper, CoroutinesDispatcherProvider coroutinesDispatcherProvider) {
    // Direct constructor call; the argument order must match the constructor's parameter order.
    return new AppAuthTokenProvider(authorizationService, repository, identityObservabilityLogger, authErrorHelper, coroutinesDispatcherProvider);
  }
}
