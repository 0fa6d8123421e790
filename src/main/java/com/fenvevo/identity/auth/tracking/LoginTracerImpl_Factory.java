/*
 * Creates LoginTracerImpl instances from an ObservabilityProvider and a
 * NetworkTracingSpanController. Both are obtained from providers stored by create and resolved
 * only when get runs, which then delegates to newInstance.
 */
package com.fenvevo.identity.auth.tracking;

import com.fenvevo.base.analytics.observability.exporters.otel.span.NetworkTracingSpanController;
import com.fenvevo.observabilitylib.ObservabilityProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginTracerImpl_Factory implements Factory<LoginTracerImpl> {
  private final Provider<ObservabilityProvider> observabilityProvider;

  private final Provider<NetworkTracingSpanController> networkTracingSpanControllerProvider;

  public LoginTracerImpl_Factory(Provider<ObservabilityProvider> observabilityProvider,
      Provider<NetworkTracingSpanController> networkTracingSpanControllerProvider) {
    this.observabilityProvider = observabilityProvider;
    this.networkTracingSpanControllerProvider = networkTracingSpanControllerProvider;
  }

  @Override
  public LoginTracerImpl get() {
    // Each call resolves both providers and returns a new tracer. No instance is cached between
    // calls.
    return newInstance(observabilityProvider.get(), networkTracingSpanControllerProvider.get());
  }

  public static LoginTracerImpl_Factory create(
      Provider<ObservabilityProvider> observabilityProvider,
      Provider<NetworkTracingSpanController> networkTracingSpanControllerProvider) {
    // Stores the providers without calling them.
    return new LoginTracerImpl_Factory(observabilityProvider, networkTracingSpanControllerProvider);
  }

  public static LoginTracerImpl newInstance(ObservabilityProvider observabilityProvider,
      NetworkTracingSpanController networkTracingSpanController) {
    // Builds the tracer straight from ready dependencies, bypassing the providers.
    return new LoginTracerImpl(observabilityProvider, networkTracingSpanController);
  }
}
