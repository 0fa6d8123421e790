/*
 * Supplies ObservabilityWrapperImpl objects through five providers: remote config, app
 * configuration, the OpenTelemetrySdk, a set of modifiers and a set of exporters. Each get() reads
 * every provider once, in constructor order, and passes the values to newInstance, which is the
 * only place the wrapper's constructor is called. create() wraps the providers in a new factory,
 * and newInstance builds a wrapper from values already in hand. Whether a provider returns a fresh
 * object or a shared one is decided by that provider, not here.
 */
package com.fenvevo.base.analytics.observability;

import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.base.analytics.model.AppConfiguration;
import com.fenvevo.observabilitylib.core.exporter.Exporter;
import com.fenvevo.observabilitylib.core.modifier.Modifier;

import dagger.internal.Factory;

import io.opentelemetry.sdk.OpenTelemetrySdk;

import java.util.Set;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ObservabilityWrapperImpl_Factory implements Factory<ObservabilityWrapperImpl> {
  private final Provider<RemoteConfig> remoteConfigProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  private final Provider<OpenTelemetrySdk> openTelemetrySdkProvider;

  // The modifier and exporter sets reach the wrapper exactly as their providers return them.
  private final Provider<Set<Modifier>> modifiersProvider;

  private final Provider<Set<Exporter>> exportersProvider;

  public ObservabilityWrapperImpl_Factory(Provider<RemoteConfig> remoteConfigProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<OpenTelemetrySdk> openTelemetrySdkProvider,
      Provider<Set<Modifier>> modifiersProvider, Provider<Set<Exporter>> exportersProvider) {
    this.remoteConfigProvider = remoteConfigProvider;
    this.appConfigurationProvider = appConfigurationProvider;
    this.openTelemetrySdkProvider = openTelemetrySdkProvider;
    this.modifiersProvider = modifiersProvider;
    this.exportersProvider = exportersProvider;
  }

  @Override
  public ObservabilityWrapperImpl get() {
    // The providers are read left to right. If one throws, the remaining providers are not read
    // and the constructor never runs. Nothing is cached, so each call builds a separate wrapper.
    return newInstance(remoteConfigProvider.get(), appConfigurationProvider.get(), openTelemetrySdkProvider.get(), modifiersProvider.get(), exportersProvider.get());
  }

  public static ObservabilityWrapperImpl_Factory create(
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<OpenTelemetrySdk> openTelemetrySdkProvider,
      Provider<Set<Modifier>> modifiersProvider, Provider<Set<Exporter>> exportersProvider) {
    return new ObservabilityWrapperImpl_Factory(remoteConfigProvider, appConfigurationProvider, openTelemetrySdkProvider, modifiersProvider, exportersProvider);
  }

  public static ObservabilityWrapperImpl newInstance(RemoteConfig remoteConfig,
      AppConfiguration appConfiguration, OpenTelemetrySdk openTelemetrySdk, Set<Modifier> modifiers,
      Set<Exporter> exporters) {
    return new ObservabilityWrapperImpl(remoteConfig, appConfiguration, openTelemetrySdk, modifiers, exporters);
  }
}
