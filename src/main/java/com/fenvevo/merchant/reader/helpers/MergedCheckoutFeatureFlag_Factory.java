/*
 * Dagger Factory for MergedCheckoutFeatureFlag, built from a ReaderPreferencesManager, a
 * CardReaderHelper and a RemoteConfig. get() reads each provider and calls the constructor through
 * newInstance(), so every call yields a new flag object. create() only captures the providers.
 */
package com.fenvevo.merchant.reader.helpers;

import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MergedCheckoutFeatureFlag_Factory implements Factory<MergedCheckoutFeatureFlag> {
  private final Provider<ReaderPreferencesManager> readerPreferencesManagerProvider;

  private final Provider<CardReaderHelper> cardReaderHelperProvider;

  /**
   * RemoteConfig is resolved from its provider at each get(), not when the factory is created.
   */
  private final Provider<RemoteConfig> remoteConfigProvider;

  public MergedCheckoutFeatureFlag_Factory(
      Provider<ReaderPreferencesManager> readerPreferencesManagerProvider,
      Provider<CardReaderHelper> cardReaderHelperProvider,
      Provider<RemoteConfig> remoteConfigProvider) {
    this.readerPreferencesManagerProvider = readerPreferencesManagerProvider;
    this.cardReaderHelperProvider = cardReaderHelperProvider;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  @Override
  public MergedCheckoutFeatureFlag get() {
    // Provider values are fetched left to right in the constructor's parameter order,
    // ReaderPreferencesManager first.
    return newInstance(readerPreferencesManagerProvider.get(), cardReaderHelperProvider.get(), remoteConfigProvider.get());
  }

  public static MergedCheckoutFeatureFlag_Factory create(
      Provider<ReaderPreferencesManager> readerPreferencesManagerProvider,
      Provider<CardReaderHelper> cardReaderHelperProvider,
      Provider<RemoteConfig> remoteConfigProvider) {
    return new MergedCheckoutFeatureFlag_Factory(readerPreferencesManagerProvider, cardReaderHelperProvider, remoteConfigProvider);
  }

  public static MergedCheckoutFeatureFlag newInstance(
      ReaderPreferencesManager readerPreferencesManager, CardReaderHelper cardReaderHelper,
      RemoteConfig remoteConfig) {
    // The argument order must stay in step with the MergedCheckoutFeatureFlag constructor, because
    // both leading parameters are plain positional arguments.
    return new MergedCheckoutFeatureFlag(readerPreferencesManager, cardReaderHelper, remoteConfig);
  }
}
