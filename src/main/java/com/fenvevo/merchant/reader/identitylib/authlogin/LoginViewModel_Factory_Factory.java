/*
 * Dagger factory for the nested LoginViewModel.Factory, which needs only a FirebaseWrapper.
 */
package com.fenvevo.merchant.reader.identitylib.authlogin;

import com.fenvevo.base.analytics.observability.FirebaseWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginViewModel_Factory_Factory
    implements Factory<LoginViewModel.Factory> {
  private final Provider<FirebaseWrapper> firebaseWrapperProvider;

  public LoginViewModel_Factory_Factory(Provider<FirebaseWrapper> firebaseWrapperProvider) {
    this.firebaseWrapperProvider = firebaseWrapperProvider;
  }

  @Override
  public LoginViewModel.Factory get() {
    // Resolves the wrapper on every call and builds a new LoginViewModel.Factory; this class does
    // no caching.
    return newInstance(firebaseWrapperProvider.get());
  }

  public static LoginViewModel_Factory_Factory create(
      Provider<FirebaseWrapper> firebaseWrapperProvider) {
    return new LoginViewModel_Factory_Factory(firebaseWrapperProvider);
  }

  /**
   * Can be used without Dagger to build the factory from an existing wrapper.
   */
  public static LoginViewModel.Factory newInstance(FirebaseWrapper firebaseWrapper) {
    return new LoginViewModel.Factory(firebaseWrapper);
  }
}
