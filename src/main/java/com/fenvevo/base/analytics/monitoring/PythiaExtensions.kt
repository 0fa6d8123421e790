package com.fenvevo.base.analytics.monitoring

/**
 * Extension function to evaluate if a log event is reporting a result for a login action
 */
fun PythiaLogEvent.isReportingLoginResult(): Boolean =
    message.contains(
        "Login successful",
    ) ||
        message.contains(
            "Login failed",
        )

/**
 * Extension function to evaluate if a log event is reporting a result for a Cube Call
 */
fun PythiaLogEvent.isReportingCubeCallResult(): Boolean =
    message.contains(
        "Cube Call Result",
    )

/**
 * Extension function to evaluate if a log event is reporting a result for an identity flow
 */
fun PythiaLogEvent.isReportingIdentityFlow(): Boolean =
    message.contains("signup_flow") ||
        message.contains("login_flow") ||
        message.contains("preauth_flow") ||
        message.contains("login_refactor")
