package com.fenvevo.base.analytics.di;

import a7.g_2;
import a7.i_2;

import android.content.Context;

import com.fenvevo.base.analytics.model.AppConfiguration;
import com.fenvevo.base.analytics.monitoring.PythiaLoggerHelper;
import com.fenvevo.base.analytics.monitoring.PythiaMonitoringLogger;
import com.fenvevo.base.analytics.monitoring.PythiaTagsHelper;
import com.fenvevo.pythia.kit.PreferencesDeviceIdDao;

import java.util.UUID;

import na.b_2;

import p6.a_2;

public final class ToothpickMonitoringModule extends b_2 {
    public static final String PYTHIA_API_KEY = "PYTHIA_API_KEY_PLACEHOLDER";
    public static final Companion Companion = new Companion(null);

    public ToothpickMonitoringModule(final Context context,
                                     final AppConfiguration appConfiguration) {
        i_2.c(context, "context");
        i_2.c(appConfiguration, "appConfiguration");

        bind(PythiaMonitoringLogger.class).o(new a_2<PythiaMonitoringLogger>() {

            @Override
            public PythiaLoggerHelper get() {
                // Each get creates a logger whose device id store is seeded with a fresh random
                // UUID.
                return new PythiaLoggerHelper(context,
                        PYTHIA_API_KEY,
                        new PreferencesDeviceIdDao(context, UUID.randomUUID().toString()),
                        Boolean.TRUE,
                        appConfiguration);
            }
        }).a();
        // Bound to itself, so the container constructs it directly.
        bind(PythiaTagsHelper.class).l();
    }

    public static final class Companion {
        private Companion() {}

        /**
         * The marker argument is ignored and exists only to reach the private constructor.
         */
        public Companion(g_2 marker) {
            this();
        }
    }
}
