/*
 * Builds OtelExporter objects from an OpenTelemetrySdk provider. get() reads the provider once per
 * call and hands the SDK to newInstance, which calls the constructor.
 */
package com.fenvevo.base.analytics.observability.exporters;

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
public final class OtelExporter_Factory implements Factory<OtelExporter> {
  private final Provider<OpenTelemetrySdk> openTelemetrySdkProvider;

  public OtelExporter_Factory(Provider<OpenTelemetrySdk> openTelemetrySdkProvider) {
    this.openTelemetrySdkProvider = openTelemetrySdkProvider;
  }

  @Override
  public OtelExporter get() {
    // Nothing is cached here, so every call yields a new exporter around whatever SDK the provider
    // returns.
    return newInstance(openTelemetrySdkProvider.get());
  }

  public static OtelExporter_Factory create(Provider<OpenTelemetrySdk> openTelemetrySdkProvider) {
    return new OtelExporter_Factory(openTelemetrySdkProvider);
  }

  public static OtelExporter newInstance(OpenTelemetrySdk openTelemetrySdk) {
    return new OtelExporter(openTelemetrySdk);
  }
}
