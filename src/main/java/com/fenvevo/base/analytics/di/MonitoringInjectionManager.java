/*
 * Creates one Toothpick scope for monitoring, fills it with the monitoring module built from the
 * given context and configuration, and then serves lookups and field injection from that scope.
 * The constructor publishes itself as the static instance, so getInstance returns null until one
 * has been constructed and returns the most recently constructed one afterwards.
 */
package com.fenvevo.base.analytics.di;

import android.content.Context;

import com.fenvevo.android.logging.Log;
import com.fenvevo.base.analytics.model.AppConfiguration;

import toothpick.Scope;
import toothpick.Toothpick;
import toothpick.config.Module;

public class MonitoringInjectionManager {

    private static MonitoringInjectionManager sInstance;

    private final Context mContext;
    private AppConfiguration mAppConfiguration;
    private final Scope mScope;

    public MonitoringInjectionManager(Context context, AppConfiguration appConfiguration) {
        Log.v("MonitoringInjectionManager() called with: context = [" + context + "]");
        // Must come before the inject call at the end of the constructor, which reaches this
        // object through getInstance.
        sInstance = this;
        mContext = context.getApplicationContext();
        mAppConfiguration = appConfiguration;

        // Runs after both fields are assigned because getGraphModules reads them.
        mScope = createGraph();

        getInstance().inject(this);
    }

    public static MonitoringInjectionManager getInstance() {
        Log.v("getInstance() called");
        return sInstance;
    }

    public Scope createGraph() {
        Log.v("createGraph() called");
        Scope scope = Toothpick.openScope(BaseAnalyticsScope.class);
        scope.installModules(getGraphModules());
        return scope;
    }

    public <T> T get(Class<T> clazz) {
        return mScope.getInstance(clazz);
    }

    public Module[] getGraphModules() {
        return new Module[]{new ToothpickMonitoringModule(mContext, mAppConfiguration)};
    }


    public void inject(Object object) {
        Toothpick.inject(object, mScope);
    }

}
