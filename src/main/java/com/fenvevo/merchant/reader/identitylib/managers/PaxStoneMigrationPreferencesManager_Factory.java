/*
 * Dagger factory for PaxStoneMigrationPreferencesManager that pairs a SharedPreferences provider
 * with an IdentityModel provider.
 */
package com.fenvevo.merchant.reader.identitylib.managers;

import android.content.SharedPreferences;

import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaxStoneMigrationPreferencesManager_Factory implements Factory<PaxStoneMigrationPreferencesManager> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<IdentityModel> identityModelProvider;

  public PaxStoneMigrationPreferencesManager_Factory(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<IdentityModel> identityModelProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.identityModelProvider = identityModelProvider;
  }

  @Override
  public PaxStoneMigrationPreferencesManager get() {
    // Each call resolves both providers and builds a new manager; the IdentityModel resolved here
    // is the one whose merchant code that manager appends to its preference key.
    return newInstance(sharedPreferencesProvider.get(), identityModelProvider.get());
  }

  public static PaxStoneMigrationPreferencesManager_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<IdentityModel> identityModelProvider) {
    // Only stores the providers; nothing is resolved until get.
    return new PaxStoneMigrationPreferencesManager_Factory(sharedPreferencesProvider, identityModelProvider);
  }

  public static PaxStoneMigrationPreferencesManager newInstance(SharedPreferences preferences,
      IdentityModel identityModel) {
    // Builds directly from instances; a null identityModel makes the manager use the unscoped key.
    return new PaxStoneMigrationPreferencesManager(preferences, identityModel);
  }
}
