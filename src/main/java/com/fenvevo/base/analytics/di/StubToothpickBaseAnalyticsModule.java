package com.fenvevo.base.analytics.di;

import com.fenvevo.base.analytics.remoteconfig.RemoteConfigurationStub;
import com.fenvevo.base.analytics.reporting.CrashTracker;
import com.fenvevo.base.analytics.reporting.CrashTrackerStub;
import com.fenvevo.base.analytics.tracking.AnalyticsTrackerStub;

import g4.a_2;
import g4.c_2;

import na.b_2;

/**
 * Stub implementation of base analytics that do nothing
 */
public final class StubToothpickBaseAnalyticsModule extends b_2 {

    public StubToothpickBaseAnalyticsModule() {
        // Every dependency resolves to a no-op stub, so code using analytics runs without tracking
        // or remote configuration.
        bind(c_2.class).m(RemoteConfigurationStub.class).a();
        bind(a_2.class).m(AnalyticsTrackerStub.class).a();
        bind(CrashTracker.class).m(CrashTrackerStub.class).a();
    }
}
