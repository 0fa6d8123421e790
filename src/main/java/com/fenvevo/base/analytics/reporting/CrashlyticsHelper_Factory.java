/*
 * Provides CrashlyticsHelper, which has a no-argument constructor. create() returns a single
 * shared factory from InstanceHolder, and get() builds a new helper on each call.
 */
package com.fenvevo.base.analytics.reporting;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class CrashlyticsHelper_Factory implements Factory<CrashlyticsHelper> {
  @Override
  public CrashlyticsHelper get() {
    return newInstance();
  }

  public static CrashlyticsHelper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CrashlyticsHelper newInstance() {
    return new CrashlyticsHelper();
  }

  // The holder class creates the shared factory only when create() first reads it.
  public static final class InstanceHolder {
    private static final CrashlyticsHelper_Factory INSTANCE = new CrashlyticsHelper_Factory();

    private InstanceHolder() {
    }
  }
}
