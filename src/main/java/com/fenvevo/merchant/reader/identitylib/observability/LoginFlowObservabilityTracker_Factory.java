/*
 * Dagger factory for LoginFlowObservabilityTracker. It stores providers for an
 * ObservabilityProvider and a LoginTracer and resolves neither until get is called. get then
 * passes both values to newInstance, which calls the constructor, so each get yields a new
 * tracker; create only wraps the two providers.
 */
package com.fenvevo.merchant.reader.identitylib.observability;

import com.fenvevo.identity.auth.tracking.LoginTracer;
import com.fenvevo.observabilitylib.ObservabilityProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginFlowObservabilityTracker_Factory implements Factory<LoginFlowObservabilityTracker> {
  private final Provider<ObservabilityProvider> observabilityProvider;

  private final Provider<LoginTracer> loginTracerProvider;

  public LoginFlowObservabilityTracker_Factory(
      Provider<ObservabilityProvider> observabilityProvider,
      Provider<LoginTracer> loginTracerProvider) {
    this.observabilityProvider = observabilityProvider;
    this.loginTracerProvider = loginTracerProvider;
  }

  @Override
  public LoginFlowObservabilityTracker get() {
    // Each provider is asked for one value per call, in the constructor's parameter order.
    return newInstance(observabilityProvider.get(), loginTracerProvider.get());
  }

  public static LoginFlowObservabilityTracker_Factory create(
      Provider<ObservabilityProvider> observabilityProvider,
      Provider<LoginTracer> loginTracerProvider) {
    return new LoginFlowObservabilityTracker_Factory(observabilityProvider, loginTracerProvider);
  }

  public static LoginFlowObservabilityTracker newInstance(ObservabilityProvider observabilityProvider,
      LoginTracer loginTracer) {
    return new LoginFlowObservabilityTracker(observabilityProvider, loginTracer);
  }
}
