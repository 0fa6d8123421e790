/*
 * Creates FreshAuthStateProvider objects for Dagger through the no-argument constructor and hands
 * out one shared factory from a lazily initialised holder.
 */
package com.fenvevo.identity.auth.helper;

import dagger.internal.Factory;

public final class FreshAuthStateProvider_Factory implements Factory<FreshAuthStateProvider> {
  @Override
  public FreshAuthStateProvider get() {
    // Nothing is cached here, so each get() yields a distinct instance.
    return newInstance();
  }

  public static FreshAuthStateProvider_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FreshAuthStateProvider newInstance() {
    return new FreshAuthStateProvider();
  }

  public static final class InstanceHolder {
    private static final FreshAuthStateProvider_Factory INSTANCE = new FreshAuthStateProvider_Factory();

    private InstanceHolder() {}
  }
}
