/*
 * Produces ReaderEventBusWrapper objects, which need no dependencies. The create method hands out
 * one shared factory object, while get still builds a new wrapper on every call.
 */
package com.fenvevo.merchant.reader;

import dagger.internal.Factory;

public final class ReaderEventBusWrapper_Factory implements Factory<ReaderEventBusWrapper> {
  @Override
  public ReaderEventBusWrapper get() {
    return newInstance();
  }

  public static ReaderEventBusWrapper_Factory create() {
    return ReaderEventBusWrapper_Factory.InstanceHolder.INSTANCE;
  }

  public static ReaderEventBusWrapper newInstance() {
    return new ReaderEventBusWrapper();
  }

  public static final class InstanceHolder {
    /**
     * The JVM initializes this holder class on first access, so the shared factory is created
     * lazily and only once.
     */
    private static final ReaderEventBusWrapper_Factory INSTANCE = new ReaderEventBusWrapper_Factory();

    private InstanceHolder() {}
  }
}
