/*
 * Records login and sign-up attempts as traces, with one root span per attempt and child spans per
 * step. Each span is started and activated on the network tracing span controller. When it ends,
 * it gets a status_code parameter and is deactivated. The flow methods turn the sign-up, SSO and
 * auto-login flags into a type and a step, then call the lower-level start and finish methods. The
 * root span and the step map are kept in this singleton between calls, so a start call must come
 * before its matching finish call.
 */
package com.fenvevo.identity.auth.tracking

import com.fenvevo.base.analytics.observability.exporters.otel.span.NetworkTracingSpanController
import com.fenvevo.identity.auth.di.IdentityObservability
import com.fenvevo.observabilitylib.ObservabilityProvider
import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.tracking.trace.Span
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LoginTracerImpl @Inject constructor(
    @IdentityObservability private val observabilityProvider: ObservabilityProvider,
    private val networkTracingSpanController: NetworkTracingSpanController,
) : LoginTracer {
    /**
     * Root span of the current attempt. It is null before authenticationStarted and after
     * authenticationFinished, and step spans started while it is null get a null parent.
     */
    private var authSpan: Span? = null
    /**
     * Open step spans keyed by step, so at most one span per step is tracked at a time.
     */
    private var authStepSpans: MutableMap<AuthStep, Span> = mutableMapOf()

    override fun authenticationStarted(authType: AuthType) {
        observabilityProvider.tracer.createSpan(name = "auth.${authType.typeName}").apply {
            start()
            networkTracingSpanController.activate(this)
            authSpan = this
        }
    }

    override fun authenticationStepStarted(authStep: AuthStep) {
        observabilityProvider.tracer.createSpan(name = authStep.stepName, parent = authSpan).apply {
            start()
            networkTracingSpanController.activate(this)
            authStepSpans[authStep] = this
        }
    }

    override fun authenticationStepFinished(authStep: AuthStep, authResult: AuthResult) {
        // Finishing a step that was never started, or was already finished, does nothing.
        authStepSpans[authStep]?.let { authStepSpan ->
            endWithResult(span = authStepSpan, authResult = authResult)
            authStepSpans.remove(authStep)
        }
    }

    override fun authenticationFinished(authResult: AuthResult) {
        // Only CANCELLED ends and drops the step spans that are still open. On SUCCESS or ERROR
        // they stay in the map.
        when (authResult) {
            AuthResult.SUCCESS -> Unit
            AuthResult.ERROR -> Unit
            AuthResult.CANCELLED -> {
                authStepSpans.forEach { (_, span) ->
                    endWithResult(span = span, authResult = authResult)
                }
                authStepSpans.clear()
            }
        }

        // Ends the root span with the result code, then clears it so the next attempt starts a new
        // root.
        authSpan?.let { authSpan -> endWithResult(span = authSpan, authResult = authResult) }
        authSpan = null
    }

    override fun authenticationFlowStarted(isSignup: Boolean, isSSOEnabled: Boolean) {
        authenticationStarted(
            authType = if (isSignup) {
                AuthType.SIGN_UP
            } else {
                AuthType.LOGIN
            },
        )

        // Sign-up opens no step span. Login opens SSO when SSO is enabled and CUBE otherwise.
        if (!isSignup) {
            authenticationStepStarted(
                authStep = if (isSSOEnabled) {
                    AuthStep.SSO
                } else {
                    AuthStep.CUBE
                },
            )
        }
    }

    override fun authenticationFlowFinished(
        isSignup: Boolean,
        isSSOEnabled: Boolean,
        error: Throwable?,
        isAutoLogin: Boolean,
    ) {
        // Any non-null error counts as ERROR, and this path never produces CANCELLED.
        val authResult = if (error == null) {
            AuthResult.SUCCESS
        } else {
            AuthResult.ERROR
        }

        if (!isSignup) {
            // Auto-login picks CUBE even when SSO is enabled. For example, isSSOEnabled=true with
            // isAutoLogin=true gives CUBE, and with isAutoLogin=false gives SSO.
            authenticationStepFinished(
                authStep = if (isSSOEnabled && isAutoLogin.not()) {
                    AuthStep.SSO
                } else {
                    AuthStep.CUBE
                },
                authResult = authResult,
            )
        }
        authenticationFinished(authResult = authResult)
    }

    private fun endWithResult(span: Span, authResult: AuthResult) {
        // Adds status_code to the span's existing parameters rather than replacing them. The span
        // is ended before it is deactivated.
        span.parameters = span.parameters + mapOf(
            "status_code" to LogParameterValue.IntLiteral(authResult.statusCode),
        )
        span.end()
        networkTracingSpanController.deactivate(span)
    }
}
