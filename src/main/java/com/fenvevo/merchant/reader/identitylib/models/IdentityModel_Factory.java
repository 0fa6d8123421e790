/*
 * Dagger factory that builds IdentityModel from the auth login toggle, an AuthManager, an
 * IdentityPreferencesManager and a Utils.DeviceUuidFactory. get resolves all four providers and
 * hands them to newInstance, which calls the IdentityModel constructor in the same order. The
 * factory keeps no state beyond the four providers.
 */
package com.fenvevo.merchant.reader.identitylib.models;

import com.fenvevo.identity.auth.manager.AuthManager;
import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginToggle;
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager;
import com.fenvevo.merchant.reader.identitylib.util.Utils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IdentityModel_Factory implements Factory<IdentityModel> {
  private final Provider<IdentityAuthLoginToggle> identityAuthLoginToggleProvider;

  private final Provider<AuthManager> authManagerProvider;

  private final Provider<IdentityPreferencesManager> identityPreferencesManagerProvider;

  private final Provider<Utils.DeviceUuidFactory> deviceUuidFactoryProvider;

  public IdentityModel_Factory(
      Provider<IdentityAuthLoginToggle> identityAuthLoginToggleProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<IdentityPreferencesManager> identityPreferencesManagerProvider,
      Provider<Utils.DeviceUuidFactory> deviceUuidFactoryProvider) {
    this.identityAuthLoginToggleProvider = identityAuthLoginToggleProvider;
    this.authManagerProvider = authManagerProvider;
    this.identityPreferencesManagerProvider = identityPreferencesManagerProvider;
    this.deviceUuidFactoryProvider = deviceUuidFactoryProvider;
  }

  @Override
  public IdentityModel get() {
    // Each call builds a new IdentityModel, and whether its dependencies are shared depends on
    // what the providers return.
    return newInstance(
        identityAuthLoginToggleProvider.get(),
        authManagerProvider.get(),
        identityPreferencesManagerProvider.get(),
        deviceUuidFactoryProvider.get());
  }

  public static IdentityModel_Factory create(
      Provider<IdentityAuthLoginToggle> identityAuthLoginToggleProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<IdentityPreferencesManager> identityPreferencesManagerProvider,
      Provider<Utils.DeviceUuidFactory> deviceUuidFactoryProvider) {
    // Stores the providers without resolving them.
    return new IdentityModel_Factory(
        identityAuthLoginToggleProvider,
        authManagerProvider,
        identityPreferencesManagerProvider,
        deviceUuidFactoryProvider);
  }

  /**
   * Builds from ready instances outside Dagger; the parameter order follows the IdentityModel
   * constructor, with the toggle first and the device UUID factory last.
   */
  public static IdentityModel newInstance(
      IdentityAuthLoginToggle identityAuthLoginToggle,
      AuthManager authManager,
      IdentityPreferencesManager identityPreferencesManager,
      Utils.DeviceUuidFactory deviceUuidFactory) {
    return new IdentityModel(
        identityAuthLoginToggle, authManager, identityPreferencesManager, deviceUuidFactory);
  }
}
