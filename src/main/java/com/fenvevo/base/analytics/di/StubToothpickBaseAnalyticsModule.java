/*
 * Binds the remote config, a_2 and crash tracker types to stub classes, so a scope that uses this
 * module gets implementations that do nothing. Each binding names a class and leaves Toothpick to
 * build it.
 */
package com.fenvevo.base.analytics.di;

import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.base.analytics.remoteconfig.RemoteConfigurationStub;
import com.fenvevo.base.analytics.reporting.CrashTracker;
import com.fenvevo.base.analytics.reporting.CrashTrackerStub;
import com.fenvevo.base.analytics.tracking.AnalyticsTrackerStub;

import g4.a_2;

import toothpick.config.Module;

/**
 * Stub implementation of base analytics that do nothing
 */
public final class StubToothpickBaseAnalyticsModule extends Module {

    public StubToothpickBaseAnalyticsModule() {
        bind(RemoteConfig.class).to(RemoteConfigurationStub.class).a();
        bind(a_2.class).to(AnalyticsTrackerStub.class).a();
        bind(CrashTracker.class).to(CrashTrackerStub.class).a();
    }
}
