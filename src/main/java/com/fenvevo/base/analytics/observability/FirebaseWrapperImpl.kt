/*
 * Tags Crashlytics crash reports with the given user identifier through the shared Crashlytics
 * instance.
 */
package com.fenvevo.base.analytics.observability

import com.google.firebase.crashlytics.FirebaseCrashlytics
import javax.inject.Inject

class FirebaseWrapperImpl @Inject constructor() : FirebaseWrapper {
    override fun setUserIdentifier(userIdentifier: String) {
        FirebaseCrashlytics.getInstance().setUserId(userIdentifier)
    }
}
