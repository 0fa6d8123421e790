/*
 * Implements LoginTracer with empty methods. Started and finished calls for the flow, for each
 * authentication and for each step have no effect, so they can arrive in any order or unpaired.
 */
package com.fenvevo.merchant.reader.identitylib.stub

import com.fenvevo.identity.auth.tracking.AuthResult
import com.fenvevo.identity.auth.tracking.AuthStep
import com.fenvevo.identity.auth.tracking.AuthType
import com.fenvevo.identity.auth.tracking.LoginTracer
import javax.inject.Inject

internal class StubLoginTracer @Inject constructor() : LoginTracer {
    override fun authenticationFlowStarted(isSignup: Boolean, isSSOEnabled: Boolean) {}
    override fun authenticationFlowFinished(
        isSignup: Boolean,
        isSSOEnabled: Boolean,
        error: Throwable?,
        isAutoLogin: Boolean
    ) {}
    override fun authenticationStarted(authType: AuthType) {}
    override fun authenticationFinished(authResult: AuthResult) {}
    override fun authenticationStepStarted(authStep: AuthStep) {}
    /**
     * Nothing checks for a matching authenticationStepStarted, because no open steps are tracked.
     */
    override fun authenticationStepFinished(
        authStep: AuthStep,
        authResult: AuthResult
    ) {}
}
