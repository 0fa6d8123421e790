/*
 * Provides PythiaExporterLogMapper, which takes no dependencies. create() returns one shared
 * factory kept in InstanceHolder, while get() still builds a new mapper on each call.
 */
package com.fenvevo.base.analytics.observability.exporters;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class PythiaExporterLogMapper_Factory implements Factory<PythiaExporterLogMapper> {
  @Override
  public PythiaExporterLogMapper get() {
    return newInstance();
  }

  public static PythiaExporterLogMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PythiaExporterLogMapper newInstance() {
    return new PythiaExporterLogMapper();
  }

  // The nested holder defers creating the shared factory until create() first reads INSTANCE, and
  // relies on JVM class initialization to make that happen once.
  public static final class InstanceHolder {
    private static final PythiaExporterLogMapper_Factory INSTANCE = new PythiaExporterLogMapper_Factory();

    private InstanceHolder() {
    }
  }
}
