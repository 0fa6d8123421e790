package com.fenvevo.identity.auth.data.storage;

import android.content.Context;

import com.google.gson.Gson;
import com.fenvevo.identity.auth.helper.FreshAuthStateProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;

import javax.annotation.processing.Generated;
import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@Generated(
    value = "dagger.internal.codegen.ComponentProcessor",
    comments = "https://dagger.dev"
)
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class IdentityPrefManager_Factory implements Factory<IdentityPrefManager> {
  private final Provider<Context> contextProvider;

  private final Provider<FreshAuthStateProvider> freshAuthStateProvider;

  private final Provider<Gson> gsonProvider;

  public IdentityPrefManager_Factory(Provider<Context> contextProvider,
      Provider<FreshAuthStateProvider> freshAuthStateProvider, Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.freshAuthStateProvider = freshAuthStateProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public IdentityPrefManager get() {
    return newInstance(contextProvider.get(), freshAuthStateProvider.get(), gsonProvider.get());
  }

  public static IdentityPrefManager_Factory create(Provider<Context> contextProvider,
      Provider<FreshAuthStateProvider> freshAuthStateProvider, Provider<Gson> gsonProvider) {
    return new IdentityPrefManager_Factory(contextProvider, freshAuthStateProvider, gsonProvider);
  }

  public static IdentityPrefManager newInstance(Context context,
      FreshAuthStateProvider freshAuthStateProvider, Gson gson) {
    return new IdentityPrefManager(context, freshAuthStateProvider, gson);
  }
}
