package com.fenvevo.identity.auth.tracking

/**
 * Tracer to be used as a listener log events of the authentication flow.
 */
interface LoginTracer {

    /**
     * Trace that the authentication flow has started.
     *
     * @param isSignup true if it is a flow from signup
     * @param isSSOEnabled true if SSO is enabled
     */
    fun authenticationFlowStarted(
        isSignup: Boolean,
        isSSOEnabled: Boolean,
    )

    /**
     * Trace that the authentication flow has finished.
     *
     * @param isSignup true if it is a flow from signup
     * @param isSSOEnabled true if SSO is enabled
     * @param error error, if there was any
     * @param isAutoLogin true if it is an automatic login
     */
    fun authenticationFlowFinished(
        isSignup: Boolean,
        isSSOEnabled: Boolean,
        error: Throwable?,
        isAutoLogin: Boolean,
    )

    /**
     * Trace that the authentication has started.
     *
     * @param authType type of the authentication
     */
    fun authenticationStarted(
        authType: AuthType,
    )

    /**
     * Trace that the authentication has finished.
     *
     * @param authResult [AuthResult] with the response of the authentication
     */
    fun authenticationFinished(
        authResult: AuthResult,
    )

    /**
     * Trace that the authentication step has started.
     *
     * @param authStep type of the step
     */
    fun authenticationStepStarted(
        authStep: AuthStep,
    )

    /**
     * Trace that the authentication step has finished.
     *
     * @param authStep type of the step
     * @param authResult [AuthResult] with the response of the step
     */
    fun authenticationStepFinished(
        authStep: AuthStep,
        authResult: AuthResult
    )
}
