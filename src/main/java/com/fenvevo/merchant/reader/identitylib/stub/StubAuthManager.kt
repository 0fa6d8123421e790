/*
 * Provides an AuthManager that does nothing. Each method that would show sign-up, authorization or
 * migration returns Unit without using the activity, intent or UUID, and finalizeAuthorization
 * never calls its callback. Token queries report no cached token, not authenticated and no refresh
 * needed. The migration hint call succeeds with a fixed payload. No state is kept, so calls may
 * come in any order.
 */
package com.fenvevo.merchant.reader.identitylib.stub

import android.app.Activity
import android.content.Intent
import com.fenvevo.base.network.model.ApiResponse
import com.fenvevo.identity.auth.data.migration.PreAuthResponse
import com.fenvevo.identity.auth.manager.AuthManager
import java.util.UUID
import javax.inject.Inject

internal class StubAuthManager @Inject constructor() : AuthManager {
    override suspend fun showSignUp(activity: Activity?, uuid: UUID?) = Unit
    override suspend fun showAuthorization(
        activity: Activity?,
        prefillEmail: String?,
        uuid: UUID?
    ) = Unit
    override fun finalizeAuthorization(
        data: Intent,
        authorizationCallback: AuthManager.AuthorizationCallback
    ) = Unit
    override fun getCachedToken(): String? = null
    /**
     * Stays false even after showAuthorization or finalizeAuthorization, since none of these calls
     * records anything.
     */
    override fun isAuthenticated(): Boolean = false
    override fun needsTokenRefresh(): Boolean = false
    override fun clear() = Unit
    /**
     * Ignores all three legacy arguments, null or not, and returns the same Success payload every
     * time.
     */
    override suspend fun getMigrationHint(
        legacyToken: String?,
        legacyEmail: String?,
        legacyPassword: String?
    ): ApiResponse<PreAuthResponse> =
        ApiResponse.Success(PreAuthResponse("hint"))
    override suspend fun showMigration(activity: Activity?, hint: String?, uuid: UUID?) = Unit
}
