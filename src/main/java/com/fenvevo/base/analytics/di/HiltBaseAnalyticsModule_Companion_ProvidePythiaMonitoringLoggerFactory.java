/*
 * Supplies a PythiaMonitoringLogger for injection. Each get() call pulls a Context and an
 * AppConfiguration from the two held providers and hands them to
 * HiltBaseAnalyticsModule.Companion.providePythiaMonitoringLogger.
 */
package com.fenvevo.base.analytics.di;

import android.content.Context;

import com.fenvevo.base.analytics.model.AppConfiguration;
import com.fenvevo.base.analytics.monitoring.PythiaMonitoringLogger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HiltBaseAnalyticsModule_Companion_ProvidePythiaMonitoringLoggerFactory implements Factory<PythiaMonitoringLogger> {
  private final Provider<Context> contextProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  public HiltBaseAnalyticsModule_Companion_ProvidePythiaMonitoringLoggerFactory(
      Provider<Context> contextProvider, Provider<AppConfiguration> appConfigurationProvider) {
    this.contextProvider = contextProvider;
    this.appConfigurationProvider = appConfigurationProvider;
  }

  @Override
  public PythiaMonitoringLogger get() {
    // Both providers are read on every call, and this factory caches nothing, so each call runs
    // the module method again and returns whatever it builds.
    return providePythiaMonitoringLogger(contextProvider.get(), appConfigurationProvider.get());
  }

  public static HiltBaseAnalyticsModule_Companion_ProvidePythiaMonitoringLoggerFactory create(
      Provider<Context> contextProvider, Provider<AppConfiguration> appConfigurationProvider) {
    return new HiltBaseAnalyticsModule_Companion_ProvidePythiaMonitoringLoggerFactory(contextProvider, appConfigurationProvider);
  }

  public static PythiaMonitoringLogger providePythiaMonitoringLogger(Context context,
      AppConfiguration appConfiguration) {
    // checkNotNullFromProvides throws if the module method returns null, so callers never receive
    // a null logger from here.
    return Preconditions.checkNotNullFromProvides(HiltBaseAnalyticsModule.Companion.providePythiaMonitoringLogger(context, appConfiguration));
  }
}
