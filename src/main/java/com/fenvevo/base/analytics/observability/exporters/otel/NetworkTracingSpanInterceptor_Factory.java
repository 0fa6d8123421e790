/*
 * Supplies NetworkTracingSpanInterceptor objects from two providers, a span controller and the
 * OpenTelemetrySdk. get() reads the controller first and then the SDK, and passes both to
 * newInstance. create() wraps the providers in a new factory. No instance is cached, so each get()
 * yields a separate interceptor built around whatever the providers return.
 */
package com.fenvevo.base.analytics.observability.exporters.otel;

import com.fenvevo.base.analytics.observability.exporters.otel.span.NetworkTracingSpanController;

import dagger.internal.Factory;

import io.opentelemetry.sdk.OpenTelemetrySdk;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class NetworkTracingSpanInterceptor_Factory implements Factory<NetworkTracingSpanInterceptor> {
  private final Provider<NetworkTracingSpanController> networkTracingSpanControllerProvider;

  // The same OpenTelemetrySdk type also feeds OtelExporter_Factory and
  // ObservabilityWrapperImpl_Factory. Whether all three share one SDK object depends on how this
  // provider is bound.
  private final Provider<OpenTelemetrySdk> openTelemetrySdkProvider;

  public NetworkTracingSpanInterceptor_Factory(
      Provider<NetworkTracingSpanController> networkTracingSpanControllerProvider,
      Provider<OpenTelemetrySdk> openTelemetrySdkProvider) {
    this.networkTracingSpanControllerProvider = networkTracingSpanControllerProvider;
    this.openTelemetrySdkProvider = openTelemetrySdkProvider;
  }

  @Override
  public NetworkTracingSpanInterceptor get() {
    return newInstance(networkTracingSpanControllerProvider.get(), openTelemetrySdkProvider.get());
  }

  public static NetworkTracingSpanInterceptor_Factory create(
      Provider<NetworkTracingSpanController> networkTracingSpanControllerProvider,
      Provider<OpenTelemetrySdk> openTelemetrySdkProvider) {
    return new NetworkTracingSpanInterceptor_Factory(networkTracingSpanControllerProvider, openTelemetrySdkProvider);
  }

  // Builds the interceptor directly from a controller and SDK already in hand.
  public static NetworkTracingSpanInterceptor newInstance(
      NetworkTracingSpanController networkTracingSpanController, OpenTelemetrySdk openTelemetrySdk) {
    return new NetworkTracingSpanInterceptor(networkTracingSpanController, openTelemetrySdk);
  }
}
