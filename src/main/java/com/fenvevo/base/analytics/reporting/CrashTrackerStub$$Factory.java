/*
 * Toothpick factory that creates a new CrashTrackerStub for each request without using the scope.
 * It reports no singleton or scope annotation, so the factory itself caches nothing.
 */
package com.fenvevo.base.analytics.reporting;

import toothpick.Factory;
import toothpick.Scope;

public final class CrashTrackerStub$$Factory implements Factory<CrashTrackerStub> {
    public CrashTrackerStub createInstance(Scope scope) {
        return new CrashTrackerStub();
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
