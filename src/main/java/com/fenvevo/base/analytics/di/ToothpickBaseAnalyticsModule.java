/*
 * Wires the live analytics implementations into a Toothpick scope. Remote config and a_2 come from
 * provider objects marked singleton-in-scope, so each provider builds its object once per scope
 * from the captured constructor arguments. The remaining types are bound by class.
 */
package com.fenvevo.base.analytics.di;

import android.content.Context;

import com.fenvevo.analyticskit.GreenRobotNotifier;
import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.base.analytics.remoteconfig.FirebaseRemoteConfiguration;
import com.fenvevo.base.analytics.reporting.CrashTracker;
import com.fenvevo.base.analytics.reporting.CrashlyticsHelper;
import com.fenvevo.base.analytics.tracking.FirebaseTracker;
import com.fenvevo.base.analytics.tracking.MixpanelAnalyticsFlag;
import com.fenvevo.base.analytics.tracking.MixpanelAnalyticsProvider;

import g4.a_2;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

import toothpick.config.Module;

public final class ToothpickBaseAnalyticsModule extends Module {

    public ToothpickBaseAnalyticsModule(final Context context, final EventBus eventBus, final boolean isInternalBuild) {
        // Fails fast on a null context or event bus, before any provider captures them.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(eventBus, "eventBus");

        // The remote configuration gets the build flag and a notifier that wraps the shared event
        // bus.
        bind(RemoteConfig.class).toProviderInstance(new Provider<RemoteConfig>() {

            @Override
            public FirebaseRemoteConfiguration get() {
                return new FirebaseRemoteConfiguration(isInternalBuild,
                        new GreenRobotNotifier(eventBus));
            }
        }).providesSingletonInScope();

        bind(MixpanelAnalyticsFlag.class).l();

        // Built from the context passed to this constructor, not from anything in the scope.
        bind(a_2.class).toProviderInstance(new Provider<a_2>() {

            @Override
            public FirebaseTracker get() {
                return new FirebaseTracker(context);
            }
        }).providesSingletonInScope();

        bind(MixpanelAnalyticsProvider.class).l();

        bind(CrashTracker.class).to(CrashlyticsHelper.class).a();
    }
}
