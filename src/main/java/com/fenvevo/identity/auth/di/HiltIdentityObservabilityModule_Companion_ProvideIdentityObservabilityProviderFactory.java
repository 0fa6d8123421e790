/*
 * Supplies the ObservabilityProvider used by identity code by calling
 * HiltIdentityObservabilityModule's companion with no arguments. The factory holds no state, so
 * create() returns a single shared instance.
 */
package com.fenvevo.identity.auth.di;

import com.fenvevo.observabilitylib.ObservabilityProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HiltIdentityObservabilityModule_Companion_ProvideIdentityObservabilityProviderFactory implements Factory<ObservabilityProvider> {
  @Override
  public ObservabilityProvider get() {
    // This factory keeps no copy of the result, so each get() invokes the module method again.
    return provideIdentityObservabilityProvider();
  }

  public static HiltIdentityObservabilityModule_Companion_ProvideIdentityObservabilityProviderFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static ObservabilityProvider provideIdentityObservabilityProvider() {
    // checkNotNullFromProvides throws if the module returns null.
    return Preconditions.checkNotNullFromProvides(HiltIdentityObservabilityModule.Companion.provideIdentityObservabilityProvider());
  }

  public static final class InstanceHolder {
    private static final HiltIdentityObservabilityModule_Companion_ProvideIdentityObservabilityProviderFactory INSTANCE = new HiltIdentityObservabilityModule_Companion_ProvideIdentityObservabilityProviderFactory();

    private InstanceHolder() {}
  }
}
