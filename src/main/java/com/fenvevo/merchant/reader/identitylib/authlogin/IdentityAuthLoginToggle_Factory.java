/*
 * Dagger factory that builds IdentityAuthLoginToggle from four providers. get resolves each
 * provider and passes the results through newInstance, which also builds the toggle directly from
 * ready instances. create only wraps the providers.
 */
package com.fenvevo.merchant.reader.identitylib.authlogin;

import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.featureflag.FeatureUtils;
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager;
import com.fenvevo.merchant.reader.models.AffiliateModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IdentityAuthLoginToggle_Factory implements Factory<IdentityAuthLoginToggle> {
  private final Provider<ConfigProvider> configProvider;

  private final Provider<IdentityPreferencesManager> identityPreferencesManagerProvider;

  private final Provider<AffiliateModel> affiliateModelProvider;

  private final Provider<FeatureUtils> featureUtilsProvider;

  public IdentityAuthLoginToggle_Factory(
      Provider<ConfigProvider> configProvider,
      Provider<IdentityPreferencesManager> identityPreferencesManagerProvider,
      Provider<AffiliateModel> affiliateModelProvider,
      Provider<FeatureUtils> featureUtilsProvider) {
    this.configProvider = configProvider;
    this.identityPreferencesManagerProvider = identityPreferencesManagerProvider;
    this.affiliateModelProvider = affiliateModelProvider;
    this.featureUtilsProvider = featureUtilsProvider;
  }

  @Override
  public IdentityAuthLoginToggle get() {
    // Each call asks every provider again and constructs a new toggle, so this factory caches
    // nothing.
    return newInstance(
        configProvider.get(),
        identityPreferencesManagerProvider.get(),
        affiliateModelProvider.get(),
        featureUtilsProvider.get());
  }

  /**
   * Static creation hook used in place of the constructor; it stores the providers without calling
   * any of them, so no dependency is resolved until get.
   */
  public static IdentityAuthLoginToggle_Factory create(
      Provider<ConfigProvider> configProvider,
      Provider<IdentityPreferencesManager> identityPreferencesManagerProvider,
      Provider<AffiliateModel> affiliateModelProvider,
      Provider<FeatureUtils> featureUtilsProvider) {
    return new IdentityAuthLoginToggle_Factory(
        configProvider,
        identityPreferencesManagerProvider,
        affiliateModelProvider,
        featureUtilsProvider);
  }

  /**
   * The argument order must match the IdentityAuthLoginToggle constructor, which takes the
   * affiliate model before the feature flags.
   */
  public static IdentityAuthLoginToggle newInstance(
      ConfigProvider configProvider,
      IdentityPreferencesManager identityPreferencesManager,
      AffiliateModel affiliateModel,
      FeatureUtils featureUtils) {
    return new IdentityAuthLoginToggle(
        configProvider, identityPreferencesManager, affiliateModel, featureUtils);
  }
}
