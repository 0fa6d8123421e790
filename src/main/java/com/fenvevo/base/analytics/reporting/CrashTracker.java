/*
 * Declares one operation for reporting a non-fatal Throwable. CrashlyticsHelper implements it by
 * recording the exception with Firebase Crashlytics.
 */
package com.fenvevo.base.analytics.reporting;

import androidx.annotation.NonNull;

@kotlin.Deprecated(
   message = "Send non-fatal exceptions through your domain's ObservabilityProvider instead: https://docs.example/app_structure.md#observability"
)
public interface CrashTracker {
   void logException(@NonNull Throwable exception);
}
