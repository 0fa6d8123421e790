package com.fenvevo.base.analytics.di;

import a7.i_2;

import android.content.Context;

import com.fenvevo.analyticskit.GreenRobotNotifier;
import com.fenvevo.base.analytics.remoteconfig.FirebaseRemoteConfiguration;
import com.fenvevo.base.analytics.reporting.CrashTracker;
import com.fenvevo.base.analytics.reporting.CrashlyticsHelper;
import com.fenvevo.base.analytics.tracking.FirebaseTracker;
import com.fenvevo.base.analytics.tracking.MixpanelAnalyticsFlag;
import com.fenvevo.base.analytics.tracking.MixpanelAnalyticsProvider;

import ea.c_2;

import g4.a_2;

import na.b_2;

import org.greenrobot.eventbus.EventBus;

public final class ToothpickBaseAnalyticsModule extends b_2 {

    public ToothpickBaseAnalyticsModule(final Context context, final c_2 eventBus, final boolean isInternalBuild) {
        // Null checks come first so a missing argument fails here and not later inside a provider.
        i_2.c(context, "context");
        i_2.c(eventBus, "eventBus");

        // The provider builds a new FirebaseRemoteConfiguration on each get, carrying the
        // internal-build flag and wrapping the event bus in a notifier.
        bind(g4.c_2.class).o(new p6.a_2<g4.c_2>() {

            @Override
            public FirebaseRemoteConfiguration get() {
                return new FirebaseRemoteConfiguration(isInternalBuild,
                        new GreenRobotNotifier((EventBus) (Object) eventBus));
            }
        }).a();

        // Bound to itself, so the container constructs it directly.
        bind(MixpanelAnalyticsFlag.class).l();

        bind(a_2.class).o(new p6.a_2<a_2>() {

            @Override
            public FirebaseTracker get() {
                return new FirebaseTracker(context);
            }
        }).a();

        bind(MixpanelAnalyticsProvider.class).l();

        // Crash reporting resolves to CrashlyticsHelper through its generated factory.
        bind(CrashTracker.class).m(CrashlyticsHelper.class).a();
    }
}
