/*
 * Supplies the LoginMigrationHintApi by taking a Retrofit from its provider and handing it to
 * HiltAuthModule's companion, which turns it into the API object. A null result is rejected with
 * an exception.
 */
package com.fenvevo.identity.auth.di;

import com.fenvevo.identity.auth.data.migration.LoginMigrationHintApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class HiltAuthModule_Companion_ProvideLoginMigrationHintApiFactory implements Factory<LoginMigrationHintApi> {
  private final Provider<Retrofit> retrofitProvider;

  public HiltAuthModule_Companion_ProvideLoginMigrationHintApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LoginMigrationHintApi get() {
    // The Retrofit is resolved again on each call, so this factory keeps no copy of either it or
    // the API.
    return provideLoginMigrationHintApi(retrofitProvider.get());
  }

  public static HiltAuthModule_Companion_ProvideLoginMigrationHintApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new HiltAuthModule_Companion_ProvideLoginMigrationHintApiFactory(retrofitProvider);
  }

  public static LoginMigrationHintApi provideLoginMigrationHintApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(HiltAuthModule.Companion.provideLoginMigrationHintApi(retrofit));
  }
}
