package com.fenvevo.base.analytics.di;

import android.content.Context;

import com.fenvevo.base.analytics.model.AppConfiguration;

import i4.a_2;

import ma.i_2;

import na.b_2;

import toothpick.Scope;

public class MonitoringInjectionManager {

    private static MonitoringInjectionManager sInstance;

    private final Context mContext;
    private AppConfiguration mAppConfiguration;
    private final Scope mScope;

    public MonitoringInjectionManager(Context context, AppConfiguration appConfiguration) {
        a_2.p("MonitoringInjectionManager() called with: context = [" + context + "]");
        // The instance is published before the scope exists, so getInstance during construction
        // returns this object while mScope may still be null.
        sInstance = this;
        mContext = context.getApplicationContext();
        mAppConfiguration = appConfiguration;

        mScope = createGraph();

        // Injection must follow createGraph, since inject resolves from mScope.
        getInstance().inject(this);
    }

    public static MonitoringInjectionManager getInstance() {
        a_2.p("getInstance() called");
        return sInstance;
    }

    public Scope createGraph() {
        a_2.p("createGraph() called");
        // Each call builds a scope keyed on BaseAnalyticsScope and installs freshly built modules
        // from the current configuration.
        Scope scope = i_2.b(BaseAnalyticsScope.class);
        scope.b(getGraphModules());
        return scope;
    }

    public <T> T get(Class<T> clazz) {
        return mScope.a(clazz);
    }

    public b_2[] getGraphModules() {
        return new b_2[]{new ToothpickMonitoringModule(mContext, mAppConfiguration)};
    }


    public void inject(Object object) {
        i_2.a(object, mScope);
    }

}
