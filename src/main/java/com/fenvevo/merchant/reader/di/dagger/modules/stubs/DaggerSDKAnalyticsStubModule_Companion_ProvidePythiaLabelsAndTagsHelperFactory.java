/*
 * Dagger Factory for PythiaLabelsAndTagsHelper with no inputs, so create() always hands back one
 * shared instance. get() and the static provide method both return what
 * DaggerSDKAnalyticsStubModule.Companion supplies, after a null check.
 */
package com.fenvevo.merchant.reader.di.dagger.modules.stubs;

import com.fenvevo.base.analytics.monitoring.PythiaLabelsAndTagsHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DaggerSDKAnalyticsStubModule_Companion_ProvidePythiaLabelsAndTagsHelperFactory implements Factory<PythiaLabelsAndTagsHelper> {
  @Override
  public PythiaLabelsAndTagsHelper get() {
    return providePythiaLabelsAndTagsHelper();
  }

  public static DaggerSDKAnalyticsStubModule_Companion_ProvidePythiaLabelsAndTagsHelperFactory create(
      ) {
    // INSTANCE is created when InstanceHolder is first loaded, which happens on the first create()
    // call.
    return InstanceHolder.INSTANCE;
  }

  public static PythiaLabelsAndTagsHelper providePythiaLabelsAndTagsHelper() {
    // checkNotNullFromProvides throws if the module method returns null, so get() never returns
    // null.
    return Preconditions.checkNotNullFromProvides(DaggerSDKAnalyticsStubModule.Companion.providePythiaLabelsAndTagsHelper());
  }

  public static final class InstanceHolder {
    private static final DaggerSDKAnalyticsStubModule_Companion_ProvidePythiaLabelsAndTagsHelperFactory INSTANCE = new DaggerSDKAnalyticsStubModule_Companion_ProvidePythiaLabelsAndTagsHelperFactory();

    private InstanceHolder() {
    }
  }
}
