/*
 * Sends data to Firebase Crashlytics. logException records a non-fatal throwable. Two static
 * setters attach custom keys only after checking each key against a fixed allow-list for its value
 * type. A key outside the list throws IllegalStateException before anything is logged or sent.
 */
package com.fenvevo.base.analytics.reporting;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenvevo.android.logging.Log;

import javax.inject.Inject;

public class CrashlyticsHelper implements CrashTracker {
   /**
    * These three constants form the whole allow-list: count and result_count take ints, and
    * is_cancelled takes a boolean.
    */
   public static final String CUSTOM_KEY_COUNT = "count";
   public static final String CUSTOM_KEY_RESULT_COUNT = "result_count";
   public static final String CUSTOM_KEY_IS_CANCELLED = "is_cancelled";

   @Inject
   public CrashlyticsHelper() {
   }

   public static void setCustomKeyBooleanValue(@NonNull final String key, final boolean value) {
      // Only is_cancelled passes this check. For example, "count" with a boolean throws even
      // though it is a valid int key. A null key throws NullPointerException from equals.
      if (!key.equals(CUSTOM_KEY_IS_CANCELLED)) {
         throw new IllegalStateException("Invalid Crashlytics custom key with boolean value: " + key + ". Do NOT add another key without public discussion, there is a limit of 64 keys and they cannot be deleted");
      }
      Log.d("Sending Crashlytics custom key: " + key + " with value: " + value);
      FirebaseCrashlytics.getInstance().setCustomKey(key, value);
   }

   public static void setCustomKeyIntValue(@NonNull final String key, final int value) {
      // Both int keys pass. Any other string, including is_cancelled, throws.
      if (!key.equals(CUSTOM_KEY_COUNT) && !key.equals(CUSTOM_KEY_RESULT_COUNT)) {
         throw new IllegalStateException("Invalid Crashlytics custom key with int value: " + key + ". Do NOT add another key without public discussion, there is a limit of 64 keys and they cannot be deleted");
      }
      Log.d("Sending Crashlytics custom key: " + key + " with value: " + value);
      FirebaseCrashlytics.getInstance().setCustomKey(key, value);
   }

   @Override
   public void logException(@NonNull final Throwable exception) {
      // Records the throwable as a non-fatal event; no custom keys are set here.
      FirebaseCrashlytics.getInstance().recordException(exception);
   }
}
