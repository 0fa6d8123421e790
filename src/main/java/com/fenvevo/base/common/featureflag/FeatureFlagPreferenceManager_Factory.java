/*
 * Builds FeatureFlagPreferenceManager around a SharedPreferences value taken from a provider. Each
 * get() reads the provider once and passes the result to newInstance, which calls the constructor.
 * create() wraps the provider in a new factory, and newInstance can be called directly when a
 * SharedPreferences object is already at hand.
 */
package com.fenvevo.base.common.featureflag;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class FeatureFlagPreferenceManager_Factory implements Factory<FeatureFlagPreferenceManager> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public FeatureFlagPreferenceManager_Factory(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public FeatureFlagPreferenceManager get() {
    // No manager is cached here. Two calls give two managers, which share one preferences object
    // if the provider returns the same one.
    return newInstance(sharedPreferencesProvider.get());
  }

  public static FeatureFlagPreferenceManager_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new FeatureFlagPreferenceManager_Factory(sharedPreferencesProvider);
  }

  public static FeatureFlagPreferenceManager newInstance(SharedPreferences sharedPreferences) {
    return new FeatureFlagPreferenceManager(sharedPreferences);
  }
}
