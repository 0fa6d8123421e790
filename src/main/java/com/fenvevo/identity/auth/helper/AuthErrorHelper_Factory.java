/*
 * Creates AuthErrorHelper objects for Dagger through the no-argument constructor. The stateless
 * factory is shared through a lazily initialised holder.
 */
package com.fenvevo.identity.auth.helper;

import dagger.internal.Factory;

public final class AuthErrorHelper_Factory implements Factory<AuthErrorHelper> {
  @Override
  public AuthErrorHelper get() {
    // Each call returns a new helper.
    return newInstance();
  }

  public static AuthErrorHelper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AuthErrorHelper newInstance() {
    return new AuthErrorHelper();
  }

  public static final class InstanceHolder {
    private static final AuthErrorHelper_Factory INSTANCE = new AuthErrorHelper_Factory();

    private InstanceHolder() {}
  }
}
