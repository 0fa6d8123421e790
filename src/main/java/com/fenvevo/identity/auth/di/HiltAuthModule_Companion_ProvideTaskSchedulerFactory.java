/*
 * Supplies a TaskScheduler from HiltAuthModule's companion. The module method needs no inputs, so
 * create() hands out one shared factory instance.
 */
package com.fenvevo.identity.auth.di;

import com.fenvevo.identity.auth.helper.TaskScheduler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HiltAuthModule_Companion_ProvideTaskSchedulerFactory implements Factory<TaskScheduler> {
  @Override
  public TaskScheduler get() {
    return provideTaskScheduler();
  }

  public static HiltAuthModule_Companion_ProvideTaskSchedulerFactory create() {
    // InstanceHolder is loaded only on first use, and class initialization creates INSTANCE
    // exactly once, even when calls arrive at the same time.
    return InstanceHolder.INSTANCE;
  }

  public static TaskScheduler provideTaskScheduler() {
    return Preconditions.checkNotNullFromProvides(HiltAuthModule.Companion.provideTaskScheduler());
  }

  public static final class InstanceHolder {
    private static final HiltAuthModule_Companion_ProvideTaskSchedulerFactory INSTANCE = new HiltAuthModule_Companion_ProvideTaskSchedulerFactory();

    private InstanceHolder() {}
  }
}
