/*
 * Every lookup, cached or live, returns null for object results and false for boolean ones. fetch,
 * clearCache and setNotifier keep no state.
 */
package com.fenvevo.base.analytics.remoteconfig;

import com.fenvevo.analyticskit.RemoteConfig;

import javax.inject.Inject;

/**
 * Noop implementation of RemoteConfig
 */
public class RemoteConfigurationStub implements RemoteConfig {

    /**
     * RemoteConfigurationStub$$Factory calls this constructor to create instances.
     */
    @Inject
    public RemoteConfigurationStub() {
    }

    public void fetch(long timeoutSeconds) {
        // do nothing
    }

    /**
     * Returns null even after setNotifier, because the notifier passed there is not stored.
     */
    public RemoteConfig.a_2 getNotifier() {
        return null;
    }

    public void setNotifier(RemoteConfig.a_2 notifier) {
        // do nothing
    }

    public String cachedStringForIdentifier(String identifier) {
        return null;
    }

    public Double cachedDoubleForIdentifier(String identifier) {
        return null;
    }

    public Long cachedLongForIdentifier(String identifier) {
        return null;
    }

    /**
     * Callers cannot tell a missing flag from a false one, since both return false here.
     */
    @Override
    public boolean cachedBoolForIdentifier(String identifier) {
        return false;
    }

    public h4.a_2 cachedRemoteFeatureConfigurationForIdentifier(String identifier) {
        return null;
    }

    public void clearCache() {
        // do nothing
    }

    @Override
    public String stringForIdentifier(String identifier) {
        return null;
    }

    public Double doubleForIdentifier(String identifier) {
        return null;
    }

    public Long longForIdentifier(String identifier) {
        return null;
    }

    @Override
    public boolean boolForIdentifier(String identifier) {
        return false;
    }

    @Override
    public h4.a_2 remoteFeatureConfigurationForIdentifier(String identifier) {
        return null;
    }

}
