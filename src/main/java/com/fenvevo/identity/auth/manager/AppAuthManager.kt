/*
 * Runs an OpenID Connect login through AppAuth. Each show* method fetches the discovery
 * configuration for the environment's auth URL, persists a fresh AuthState built from it, and
 * launches the authorization intent for a result. The activity then hands the returned Intent to
 * finalizeAuthorization. That method records the response, exchanges the code for tokens and
 * reports the outcome through the callback. All state lives in the repository's AuthState, which
 * every step reads, mutates and writes back.
 */
package com.fenvevo.identity.auth.manager

import android.app.Activity
import android.content.Intent
import com.fenvevo.android.logging.Log
import com.fenvevo.base.common.environment.EnvironmentHandler
import com.fenvevo.base.network.model.ApiResponse
import com.fenvevo.identity.auth.data.AuthRepository
import com.fenvevo.identity.auth.data.migration.PreAuthResponse
import com.fenvevo.identity.auth.helper.AuthErrorHelper
import com.fenvevo.identity.auth.tracking.IdentityObservabilityLogger
import java.util.Locale
import java.util.UUID
import javax.inject.Inject
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.TokenResponse

class AppAuthManager @Inject constructor(
    private val authorizationService: AuthorizationService,
    private val repository: AuthRepository,
    private val identityObservabilityLogger: IdentityObservabilityLogger,
    private val authErrorHelper: AuthErrorHelper,
    private val authConfig: AuthConfig,
    private val environmentHandler: EnvironmentHandler
) : AuthManager {

    /**
     * Sent with every authorization request, whether it is a login, a sign-up or a migration.
     */
    private val scopes = listOf("openid", "offline", "classic")

    override fun isAuthenticated(): Boolean {
        Log.v("isAuthenticated() called")
        // Reads the persisted AuthState on each call instead of caching it, so the answer reflects
        // any later update or clear.
        return repository.getLatestAuthState().isAuthorized()
    }

    override fun needsTokenRefresh(): Boolean {
        Log.v("needsTokenRefresh() called")
        return repository.getLatestAuthState().needsTokenRefresh
    }

    override fun getCachedToken(): String? {
        Log.v("getCachedToken() called")
        return repository.getLatestAuthState().accessToken
    }

    override suspend fun getMigrationHint(
        legacyToken: String?,
        legacyEmail: String?,
        legacyPassword: String?
    ): ApiResponse<PreAuthResponse> {
        Log.v("getMigrationHint() called with: legacyEmail=$legacyEmail")
        return repository.getLoginMigrationHint(legacyToken, legacyEmail, legacyPassword)
    }

    override suspend fun showAuthorization(activity: Activity, prefillEmail: String?, uuid: UUID?) {
        Log.v("showAuthorization() called with: activity = $activity, prefillEmail = $prefillEmail")
        // The new AuthState replaces any earlier one before launch. This ensures that the update
        // in finalizeAuthorization applies to a state carrying this same configuration.
        val authConfiguration = repository.fetchConfiguration(environmentHandler.getAuthUrl())
        val authState = AuthState(authConfiguration)
        repository.persistAuthState(authState)

        startAuthorization(
            activity,
            getAuthorizationRequest(
                authConfiguration = authConfiguration,
                prefillEmail = prefillEmail,
                uuid = uuid
            )
        )
    }

    override suspend fun showMigration(activity: Activity, hint: String?, uuid: UUID) {
        Log.v("showMigration() called with: activity = $activity, hint = $hint")
        val authConfiguration = repository.fetchConfiguration(environmentHandler.getAuthUrl())
        val authState = AuthState(authConfiguration)
        repository.persistAuthState(authState)

        // Builds the intent here instead of using startAuthorization, so that migration gets its
        // own request code and sends the pre-auth hint with no email prefill.
        val migrationIntent = authorizationService
            .getAuthorizationRequestIntent(
                getAuthorizationRequest(
                    authConfiguration = authConfiguration,
                    prefillEmail = null,
                    preAuthHint = hint,
                    uuid = uuid
                )
            )
        // request code of the migration flow
        activity.startActivityForResult(migrationIntent, 35)
    }

    /**
     * Follows the same path as showAuthorization, but with prompt "create" and no login hint.
     */
    override suspend fun showSignUp(activity: Activity, uuid: UUID?) {
        Log.v("signUp() called with: activity = $activity")
        val authConfiguration = repository.fetchConfiguration(environmentHandler.getAuthUrl())
        val authState = AuthState(authConfiguration)
        repository.persistAuthState(authState)

        startAuthorization(
            activity,
            getAuthorizationRequest(
                authConfiguration = authConfiguration,
                prefillEmail = null,
                isSignUp = true,
                uuid = uuid
            )
        )
    }

    /**
     * The state is updated before branching, so a failure is stored in the AuthState as well. An
     * error takes precedence over a response. A response starts the asynchronous token exchange,
     * which reports later through the callback.
     */
    override fun finalizeAuthorization(
        data: Intent,
        authorizationCallback: AuthManager.AuthorizationCallback
    ) {
        Log.v("handleAuthorizationResult() called with: data = [$data]")

        val authResp = AuthorizationResponse.fromIntent(data)
        val error = AuthorizationException.fromIntent(data)
        Log.d("Authorization response=$authResp" + "exception=$error")
        updateAuthState(authResp, error)

        when {
            error != null -> {
                Log.e("Authentication failed, ex=$error")
                authorizationCallback.onError(authErrorHelper.getLoginFlowErrorFromException(error))
                identityObservabilityLogger.logFailedAuth(error)
            }
            authResp != null -> exchangeToken(authorizationService, authResp, authorizationCallback)
            else -> {
                Log.e("Authentication response is null")
                authorizationCallback.onError(authErrorHelper.getLoginFlowErrorFromException(null))
                identityObservabilityLogger.logFailedAuth()
            }
        }
    }

    override fun clear() {
        Log.v("clear() called")
        repository.clearAuthState()
    }

    /**
     * The lambda runs when AppAuth finishes the code-for-token request. The AuthState is updated
     * only when a token response arrives, and onSuccess then receives its access token. On
     * failure, the state stays as finalizeAuthorization last stored it.
     */
    private fun exchangeToken(
        authorizationService: AuthorizationService,
        authResp: AuthorizationResponse,
        authorizationCallback: AuthManager.AuthorizationCallback
    ) {
        Log.v(
            "exchangeToken() called with: authorizationService = $authorizationService, " +
                "authorizationResponse = $authResp, " +
                "authorizationCallback = $authorizationCallback"
        )
        val request = authResp.createTokenExchangeRequest()
        authorizationService.performTokenRequest(request) { tokenResp, ex ->
            when {
                tokenResp != null -> {
                    Log.d("Authorization token exchange succeeded")
                    updateAuthState(tokenResp, ex)
                    authorizationCallback.onSuccess(tokenResp.accessToken)
                }
                else -> {
                    Log.e("Authorization token exchange failed, ex=$ex")
                    authorizationCallback.onError(authErrorHelper.getLoginFlowErrorFromException(ex))
                    identityObservabilityLogger.logFailedAuth(ex)
                }
            }
        }
    }

    /**
     * Login and sign-up share request code 34, and migration uses 35, so the activity's result
     * handler can tell the flows apart.
     */
    private fun startAuthorization(activity: Activity, authorizationRequest: AuthorizationRequest) {
        Log.v("startAuthorization() called with: activity = $activity, authorizationRequest = $authorizationRequest")
        val authorizationRequestIntent = authorizationService.getAuthorizationRequestIntent(authorizationRequest)
        // request code of the login and sign up flows
        activity.startActivityForResult(authorizationRequestIntent, 34)
    }

    /**
     * @param preAuthHint only used for migration scenarios
     */
    private fun getAuthorizationRequest(
        authConfiguration: AuthorizationServiceConfiguration,
        prefillEmail: String?,
        isSignUp: Boolean = false,
        preAuthHint: String? = null,
        uuid: UUID? = null
    ): AuthorizationRequest {
        // Example: a sign-up with a UUID under locale en_US gives response type code, the three
        // scopes, prompt "create", and ui_locales=en_US, in_app=true and device_id set to the UUID
        // string. A migration with a non-null hint keeps prompt "login" and adds preauth_hint as
        // well.
        val builder = AuthorizationRequest.Builder(
            authConfiguration,
            authConfig.clientId,
            ResponseTypeValues.CODE,
            authConfig.getRedirectUri()
        )
            .setScopes(scopes)
            .setLoginHint(prefillEmail)
            .setPrompt(if (isSignUp) PROMPT_CREATE else PROMPT_LOGIN)

        // Additional parameters sent with the authorization request
        val additionalParameters: MutableMap<String, String> = mutableMapOf(
            "ui_locales" to Locale.getDefault().toString(),
            "in_app" to "true"
        )
        // Optional keys are added only when their value is non-null, because the map holds
        // non-null strings.
        preAuthHint?.let {
            additionalParameters[PARAM_PRE_AUTH_HINT] = preAuthHint
        }
        uuid?.let {
            additionalParameters[DEVICE_ID] = uuid.toString()
        }
        builder.setAdditionalParameters(additionalParameters)
        return builder.build()
    }

    /**
     * AuthState.update changes only the loaded object. Persisting it again is what makes the
     * change visible to later getLatestAuthState calls, such as the one in isAuthenticated.
     */
    private fun updateAuthState(tokenResp: TokenResponse?, ex: AuthorizationException?) {
        Log.v("updateAuthState() called with: tokenResp = $tokenResp, ex = $ex")
        val authState = repository.getLatestAuthState()
        authState.update(tokenResp, ex)
        repository.persistAuthState(authState)
    }

    /**
     * Used for the authorization-code response. AppAuth records either the response or the error
     * in the state.
     */
    private fun updateAuthState(
        authResp: AuthorizationResponse?,
        ex: AuthorizationException?
    ) {
        Log.v("updateAuthState() called with: authResp = $authResp, ex = $ex")
        val authState = repository.getLatestAuthState()
        authState.update(authResp, ex)
        repository.persistAuthState(authState)
    }

    /**
     * The two prompt values choose between the sign-in screen and the account-creation screen. The
     * other two constants are keys of extra request parameters.
     */
    companion object {
        private const val PROMPT_LOGIN = "login"
        private const val PROMPT_CREATE = "create"

        private const val DEVICE_ID = "device_id"
        private const val PARAM_PRE_AUTH_HINT = "preauth_hint"
    }
}
