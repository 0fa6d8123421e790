/*
 * Toothpick factory that builds a new RemoteConfigurationStub on every call and ignores the scope.
 * Both annotation checks report false, so the factory itself caches nothing and ties the instance
 * to no other scope.
 */
package com.fenvevo.base.analytics.remoteconfig;

import toothpick.Factory;
import toothpick.Scope;

public final class RemoteConfigurationStub$$Factory implements Factory<RemoteConfigurationStub> {
    public RemoteConfigurationStub createInstance(Scope scope) {
        return new RemoteConfigurationStub();
    }

    
    public boolean hasProvidesSingletonInScopeAnnotation() {
        return false;
    }
    
    
    public boolean hasScopeAnnotation() {
        return false;
    }
    
    public Scope getTargetScope(Scope scope) {
        return scope;
    }
}
