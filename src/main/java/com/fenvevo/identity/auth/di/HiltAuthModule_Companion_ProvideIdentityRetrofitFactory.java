/*
 * Supplies the Retrofit used for identity calls. get() resolves an OkHttpClient, an
 * EnvironmentHandler and a second Retrofit from their providers and passes all three to
 * HiltAuthModule's companion, which builds the result. create() wraps the providers for the graph,
 * while the static method serves callers that already hold the objects.
 */
package com.fenvevo.identity.auth.di;

import com.fenvevo.base.common.environment.EnvironmentHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class HiltAuthModule_Companion_ProvideIdentityRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<EnvironmentHandler> environmentHandlerProvider;

  private final Provider<Retrofit> retrofitProvider;

  public HiltAuthModule_Companion_ProvideIdentityRetrofitFactory(
      Provider<OkHttpClient> clientProvider, Provider<EnvironmentHandler> environmentHandlerProvider,
      Provider<Retrofit> retrofitProvider) {
    this.clientProvider = clientProvider;
    this.environmentHandlerProvider = environmentHandlerProvider;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public Retrofit get() {
    // Providers are resolved left to right in the module method's parameter order, and nothing is
    // cached, so every call builds through the module again.
    return provideIdentityRetrofit(clientProvider.get(), environmentHandlerProvider.get(), retrofitProvider.get());
  }

  public static HiltAuthModule_Companion_ProvideIdentityRetrofitFactory create(
      Provider<OkHttpClient> clientProvider, Provider<EnvironmentHandler> environmentHandlerProvider,
      Provider<Retrofit> retrofitProvider) {
    return new HiltAuthModule_Companion_ProvideIdentityRetrofitFactory(clientProvider, environmentHandlerProvider, retrofitProvider);
  }

  public static Retrofit provideIdentityRetrofit(OkHttpClient client,
      EnvironmentHandler environmentHandler, Retrofit retrofit) {
    // A null from the module throws here instead of reaching the graph.
    return Preconditions.checkNotNullFromProvides(HiltAuthModule.Companion.provideIdentityRetrofit(client, environmentHandler, retrofit));
  }
}
