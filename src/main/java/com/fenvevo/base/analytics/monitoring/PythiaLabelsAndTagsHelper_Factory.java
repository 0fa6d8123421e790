/*
 * Creates PythiaLabelsAndTagsHelper instances that need no dependencies. create() hands out one
 * shared factory, while get() and newInstance() build a new helper on every call.
 */
package com.fenvevo.base.analytics.monitoring;

import dagger.internal.Factory;

public final class PythiaLabelsAndTagsHelper_Factory implements Factory<PythiaLabelsAndTagsHelper> {
  @Override
  public PythiaLabelsAndTagsHelper get() {
    return newInstance();
  }

  public static PythiaLabelsAndTagsHelper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PythiaLabelsAndTagsHelper newInstance() {
    return new PythiaLabelsAndTagsHelper();
  }

  /**
   * Holding the singleton in a nested class defers building it until create() first touches
   * InstanceHolder.
   */
  public static final class InstanceHolder {
    private static final PythiaLabelsAndTagsHelper_Factory INSTANCE = new PythiaLabelsAndTagsHelper_Factory();

    private InstanceHolder() {
    }
  }
}
