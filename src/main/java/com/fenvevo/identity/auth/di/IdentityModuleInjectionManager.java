/*
 * Holds a process-wide handle to the most recently constructed instance, so code without injection
 * can reach its InvalidTokenHandler.
 */
package com.fenvevo.identity.auth.di;

import android.content.Context;

import com.fenvevo.android.logging.Log;
import com.fenvevo.identity.auth.token.InvalidTokenHandler;

public class IdentityModuleInjectionManager {
  private static IdentityModuleInjectionManager sInstance;

  private final InvalidTokenHandler mInvalidTokenHandler;

  public IdentityModuleInjectionManager(
      Context context, InvalidTokenHandler invalidTokenHandler
  ) {
    // The context is only logged here and is never stored.
    Log.v("IdentityModuleInjectionManager() called with: context = ["
              + context + "], invalidTokenHandler = [" + invalidTokenHandler + "]");
    // Each construction overwrites sInstance, and getInstance() returns null until one exists.
    sInstance = this;
    mInvalidTokenHandler = invalidTokenHandler;
  }

  public static IdentityModuleInjectionManager getInstance() {
    Log.v("getInstance() called");
    return sInstance;
  }

  public InvalidTokenHandler getInvalidTokenHandler() {
    return mInvalidTokenHandler;
  }
}
