/*
 * Dagger Factory for EndpointResolver that combines a CardReaderHelper, a ReaderPreferencesManager
 * and a MergedCheckoutFeatureFlag. The last of these is the type built by
 * MergedCheckoutFeatureFlag_Factory. get() reads all three providers and builds a new resolver,
 * and newInstance() takes the values directly.
 */
package com.fenvevo.merchant.reader.helpers;

import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EndpointResolver_Factory implements Factory<EndpointResolver> {
  private final Provider<CardReaderHelper> cardReaderHelperProvider;

  private final Provider<ReaderPreferencesManager> readerPreferencesManagerProvider;

  /**
   * This provider supplies the feature flag object itself rather than a boolean, so the resolver
   * gets whatever state that object carries.
   */
  private final Provider<MergedCheckoutFeatureFlag> mergedCheckoutFeatureFlagProvider;

  public EndpointResolver_Factory(Provider<CardReaderHelper> cardReaderHelperProvider,
      Provider<ReaderPreferencesManager> readerPreferencesManagerProvider,
      Provider<MergedCheckoutFeatureFlag> mergedCheckoutFeatureFlagProvider) {
    this.cardReaderHelperProvider = cardReaderHelperProvider;
    this.readerPreferencesManagerProvider = readerPreferencesManagerProvider;
    this.mergedCheckoutFeatureFlagProvider = mergedCheckoutFeatureFlagProvider;
  }

  @Override
  public EndpointResolver get() {
    // The three providers are read in constructor order on every call, and no resolver is reused
    // between calls.
    return newInstance(cardReaderHelperProvider.get(), readerPreferencesManagerProvider.get(), mergedCheckoutFeatureFlagProvider.get());
  }

  public static EndpointResolver_Factory create(Provider<CardReaderHelper> cardReaderHelperProvider,
      Provider<ReaderPreferencesManager> readerPreferencesManagerProvider,
      Provider<MergedCheckoutFeatureFlag> mergedCheckoutFeatureFlagProvider) {
    return new EndpointResolver_Factory(cardReaderHelperProvider, readerPreferencesManagerProvider, mergedCheckoutFeatureFlagProvider);
  }

  public static EndpointResolver newInstance(CardReaderHelper cardReaderHelper,
      ReaderPreferencesManager readerPreferencesManager,
      MergedCheckoutFeatureFlag mergedCheckoutFeatureFlag) {
    // Here CardReaderHelper comes before ReaderPreferencesManager, which is the reverse of the
    // order used by the flag and event handler factories.
    return new EndpointResolver(cardReaderHelper, readerPreferencesManager, mergedCheckoutFeatureFlag);
  }
}
