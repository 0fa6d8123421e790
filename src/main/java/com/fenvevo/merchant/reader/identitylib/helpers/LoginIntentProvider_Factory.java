/*
 * Dagger factory that builds LoginIntentProvider from the auth login toggle, an AuthManager and
 * the affiliate model. get pulls one instance from each provider and forwards them to newInstance
 * in constructor order, and create only wraps the providers.
 */
package com.fenvevo.merchant.reader.identitylib.helpers;

import com.fenvevo.identity.auth.manager.AuthManager;
import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginToggle;
import com.fenvevo.merchant.reader.models.AffiliateModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginIntentProvider_Factory implements Factory<LoginIntentProvider> {
  private final Provider<IdentityAuthLoginToggle> identityAuthLoginToggleProvider;

  private final Provider<AuthManager> authManagerProvider;

  private final Provider<AffiliateModel> affiliateModelProvider;

  public LoginIntentProvider_Factory(
      Provider<IdentityAuthLoginToggle> identityAuthLoginToggleProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<AffiliateModel> affiliateModelProvider) {
    this.identityAuthLoginToggleProvider = identityAuthLoginToggleProvider;
    this.authManagerProvider = authManagerProvider;
    this.affiliateModelProvider = affiliateModelProvider;
  }

  @Override
  public LoginIntentProvider get() {
    // The providers are queried in field order on every call, so a new LoginIntentProvider is
    // built each time and any sharing of dependencies comes from the providers themselves.
    return newInstance(
        identityAuthLoginToggleProvider.get(),
        authManagerProvider.get(),
        affiliateModelProvider.get());
  }

  /**
   * Only stores the providers; none is resolved until get.
   */
  public static LoginIntentProvider_Factory create(
      Provider<IdentityAuthLoginToggle> identityAuthLoginToggleProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<AffiliateModel> affiliateModelProvider) {
    return new LoginIntentProvider_Factory(
        identityAuthLoginToggleProvider, authManagerProvider, affiliateModelProvider);
  }

  /**
   * Builds from ready instances and bypasses the providers; the order must match the
   * LoginIntentProvider constructor.
   */
  public static LoginIntentProvider newInstance(
      IdentityAuthLoginToggle identityAuthLoginToggle,
      AuthManager authManager,
      AffiliateModel affiliateModel) {
    return new LoginIntentProvider(identityAuthLoginToggle, authManager, affiliateModel);
  }
}
