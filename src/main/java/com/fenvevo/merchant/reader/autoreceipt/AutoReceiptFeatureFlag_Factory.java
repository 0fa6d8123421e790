/*
 * Builds AutoReceiptFeatureFlag objects from RemoteConfig and IdentityModel, each obtained through
 * a provider at the moment get runs.
 */
package com.fenvevo.merchant.reader.autoreceipt;

import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AutoReceiptFeatureFlag_Factory implements Factory<AutoReceiptFeatureFlag> {
  private final Provider<RemoteConfig> remoteConfigProvider;

  private final Provider<IdentityModel> identityModelProvider;

  public AutoReceiptFeatureFlag_Factory(Provider<RemoteConfig> remoteConfigProvider,
      Provider<IdentityModel> identityModelProvider) {
    this.remoteConfigProvider = remoteConfigProvider;
    this.identityModelProvider = identityModelProvider;
  }

  @Override
  public AutoReceiptFeatureFlag get() {
    // Both values are fetched on each call. Each resulting flag object therefore gets whatever
    // RemoteConfig and IdentityModel the providers return at that time, not values captured when
    // the factory was created.
    return newInstance(remoteConfigProvider.get(), identityModelProvider.get());
  }

  public static AutoReceiptFeatureFlag_Factory create(
      Provider<RemoteConfig> remoteConfigProvider, Provider<IdentityModel> identityModelProvider) {
    return new AutoReceiptFeatureFlag_Factory(remoteConfigProvider, identityModelProvider);
  }

  public static AutoReceiptFeatureFlag newInstance(RemoteConfig remoteConfig,
      IdentityModel identityModel) {
    // Skips the providers when both dependencies are already available.
    return new AutoReceiptFeatureFlag(remoteConfig, identityModel);
  }
}
