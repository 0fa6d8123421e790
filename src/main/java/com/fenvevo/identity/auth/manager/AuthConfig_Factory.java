/*
 * Builds AuthConfig for Dagger from an Android Context and a ConfigProvider. Both are taken from
 * providers when get() runs and passed straight to the constructor through newInstance.
 */
package com.fenvevo.identity.auth.manager;

import android.content.Context;

import com.fenvevo.base.common.config.ConfigProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthConfig_Factory implements Factory<AuthConfig> {
  private final Provider<Context> contextProvider;

  private final Provider<ConfigProvider> configProvider;

  public AuthConfig_Factory(Provider<Context> contextProvider,
      Provider<ConfigProvider> configProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
  }

  @Override
  public AuthConfig get() {
    // Context is resolved before ConfigProvider on every call, and the result is not cached, so
    // each get() constructs a fresh AuthConfig.
    return newInstance(contextProvider.get(), configProvider.get());
  }

  public static AuthConfig_Factory create(Provider<Context> contextProvider,
      Provider<ConfigProvider> configProvider) {
    return new AuthConfig_Factory(contextProvider, configProvider);
  }

  public static AuthConfig newInstance(Context context, ConfigProvider configProvider) {
    return new AuthConfig(context, configProvider);
  }
}
