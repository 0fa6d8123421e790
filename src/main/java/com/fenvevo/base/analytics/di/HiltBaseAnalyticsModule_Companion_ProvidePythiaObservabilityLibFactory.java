/*
 * Supplies the Pythia client for injection. On each get() call it reads a Context and an
 * AppConfiguration fresh from its providers and passes them to
 * HiltBaseAnalyticsModule.Companion.providePythiaObservabilityLib.
 */
package com.fenvevo.base.analytics.di;

import android.content.Context;

import com.fenvevo.base.analytics.model.AppConfiguration;
import com.fenvevo.pythia.kit.Pythia;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HiltBaseAnalyticsModule_Companion_ProvidePythiaObservabilityLibFactory implements Factory<Pythia> {
  private final Provider<Context> contextProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  public HiltBaseAnalyticsModule_Companion_ProvidePythiaObservabilityLibFactory(
      Provider<Context> contextProvider, Provider<AppConfiguration> appConfigurationProvider) {
    this.contextProvider = contextProvider;
    this.appConfigurationProvider = appConfigurationProvider;
  }

  @Override
  public Pythia get() {
    // Nothing is cached in this factory; every call reads both providers and invokes the module
    // method again.
    return providePythiaObservabilityLib(contextProvider.get(), appConfigurationProvider.get());
  }

  public static HiltBaseAnalyticsModule_Companion_ProvidePythiaObservabilityLibFactory create(
      Provider<Context> contextProvider, Provider<AppConfiguration> appConfigurationProvider) {
    return new HiltBaseAnalyticsModule_Companion_ProvidePythiaObservabilityLibFactory(contextProvider, appConfigurationProvider);
  }

  public static Pythia providePythiaObservabilityLib(Context context,
      AppConfiguration appConfiguration) {
    // The module result goes through checkNotNullFromProvides, which throws instead of handing out
    // a null Pythia.
    return Preconditions.checkNotNullFromProvides(HiltBaseAnalyticsModule.Companion.providePythiaObservabilityLib(context, appConfiguration));
  }
}
