/*
 * Dagger factory for StubAuthManager, which needs no dependencies: create always returns the one
 * factory held in InstanceHolder, built on first access to that holder, while each get builds a
 * new StubAuthManager.
 */
package com.fenvevo.merchant.reader.identitylib.stub;

import dagger.internal.Factory;

public final class StubAuthManager_Factory implements Factory<StubAuthManager> {
  @Override
  public StubAuthManager get() {
    return newInstance();
  }

  public static StubAuthManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static StubAuthManager newInstance() {
    return new StubAuthManager();
  }

  public static final class InstanceHolder {
    private static final StubAuthManager_Factory INSTANCE = new StubAuthManager_Factory();

    private InstanceHolder() {}
  }
}
