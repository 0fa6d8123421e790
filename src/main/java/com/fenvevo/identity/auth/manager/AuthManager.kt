package com.fenvevo.identity.auth.manager

import android.app.Activity
import android.content.Intent

import com.fenvevo.base.network.model.ApiResponse
import com.fenvevo.identity.auth.data.migration.PreAuthResponse
import com.fenvevo.identity.auth.data.network.model.LoginFlowError

import java.util.UUID

/**
 * Entry point for auth feature
 */
interface AuthManager {

    /**
     * Launch user authorization flow
     *
     * @param activity Activity used to launch the flow
     * @param prefillEmail E-mail to prefill in the flow
     * @param uuid Optional identifier of the flow
     */
    suspend fun showAuthorization(
        activity: Activity,
        prefillEmail: String,
        uuid: UUID? = null,
    )

    /**
     * Launches separate user migration flow, different from authorization flow. For this to render
     * it requires migration hint of a user
     *
     * @param activity Activity used to launch the flow
     * @param hint Migration hint of a user (typically returned by [getMigrationHint])
     * @param uuid Optional identifier of the flow
     */
    suspend fun showMigration(
        activity: Activity,
        hint: String,
        uuid: UUID? = null,
    )

    /**
     * Launch sign up flow
     *
     * @param activity Activity used to launch the flow
     * @param uuid Optional identifier of the flow
     */
    suspend fun showSignUp(activity: Activity, uuid: UUID? = null)

    /**
     * Provide result data of the launched flow to manager
     *
     * @param data Result data of the launched flow
     * @param authorizationCallback Callback for handling result of authorization
     */
    fun finalizeAuthorization(
        data: Intent?,
        authorizationCallback: AuthorizationCallback,
    )

    /**
     * True when a usable auth state exists.
     */
    fun isAuthenticated(): Boolean

    /**
     * Clear auth state
     */
    fun clear()

    /**
     * Get latest cached access token
     */
    fun getCachedToken(): String

    /**
     * Get migration hint of a user
     *
     * @param legacyToken Legacy token
     * @param legacyEmail Legacy e-mail of a user
     * @param legacyPassword Legacy password of a user
     */
    suspend fun getMigrationHint(
        legacyToken: String,
        legacyEmail: String,
        legacyPassword: String,
    ): ApiResponse<PreAuthResponse>

    /**
     * @return True if the token needs refresh
     */
    fun needsTokenRefresh(): Boolean

    /**
     * Callback with the result of an authorization request
     */
    interface AuthorizationCallback {
        /**
         * Called with the access token obtained when authorization completes.
         */
        fun onSuccess(accessToken: String)
        /**
         * Called when the flow fails or its result cannot be turned into a token.
         */
        fun onError(error: LoginFlowError)
    }

    /**
     * Request codes for launching the flows; finalizeAuthorization is expected to get the result
     * data of a launch using these codes.
     */
    companion object {
        /**
         * Must differ from RC_MIGRATION and from other request codes used by the host activity, or
         * results get routed to the wrong flow.
         */
        const val RC_AUTH = 34
        const val RC_MIGRATION = 35
    }
}
