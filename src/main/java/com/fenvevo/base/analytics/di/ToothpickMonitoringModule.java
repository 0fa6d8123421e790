/*
 * Registers a provider for the monitoring logger and marks it singleton-in-scope, so the scope
 * builds one PythiaLoggerHelper from the captured context and configuration and hands that same
 * logger to every injection. PythiaTagsHelper is bound by class. The Companion holder carries no
 * members.
 */
package com.fenvevo.base.analytics.di;

import android.content.Context;

import com.fenvevo.base.analytics.model.AppConfiguration;
import com.fenvevo.base.analytics.monitoring.PythiaLoggerHelper;
import com.fenvevo.base.analytics.monitoring.PythiaMonitoringLogger;
import com.fenvevo.base.analytics.monitoring.PythiaTagsHelper;
import com.fenvevo.pythia.kit.PreferencesDeviceIdDao;

import java.util.UUID;

import javax.inject.Provider;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import toothpick.config.Module;

public final class ToothpickMonitoringModule extends Module {
    /**
     * Passed as the API key argument to each logger this module builds.
     */
    public static final String PYTHIA_API_KEY = "PYTHIA_API_KEY_PLACEHOLDER";
    public static final Companion Companion = new Companion(null);

    public ToothpickMonitoringModule(final Context context,
                                     final AppConfiguration appConfiguration) {
        // Both checks throw on null before the provider can capture the values.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appConfiguration, "appConfiguration");

        bind(PythiaMonitoringLogger.class).toProviderInstance(new Provider<PythiaMonitoringLogger>() {

            @Override
            public PythiaLoggerHelper get() {
                // Each get creates a logger whose device id store is seeded with a fresh random
                // UUID. The server environment stays empty until setServerEnvironment sets it.
                return new PythiaLoggerHelper(context,
                        PYTHIA_API_KEY,
                        new PreferencesDeviceIdDao(context, UUID.randomUUID().toString()),
                        Boolean.TRUE,
                        appConfiguration,
                        "");
            }
        }).providesSingletonInScope();
        bind(PythiaTagsHelper.class).l();
    }

    public static final class Companion {
        private Companion() {}

        /**
         * Used by the static Companion field with a null marker. It only delegates to the private
         * constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
