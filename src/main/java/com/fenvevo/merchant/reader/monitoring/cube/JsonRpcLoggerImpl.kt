/*
 * Reports the outcome of JSON-RPC calls as both a metric and an event named cube_call_result, but
 * only for URLs that contain the environment's triangle API URL. logCubeResultFromJsonResponse
 * takes an error code from the response's error object, then delegates to logCubeResult.
 * logCubeResult works out success, builds one parameter map and sends it to the provider's metric
 * and event loggers. login_version reads the identity toggle at the time of each call.
 */
package com.fenvevo.merchant.reader.monitoring.cube

import com.google.gson.Gson
import com.fenvevo.base.analytics.observability.observabilityStringValueOrEmpty
import com.fenvevo.base.common.environment.EnvironmentHandler
import com.fenvevo.merchant.reader.di.dagger.qualifiers.LegacyJavaCompatGson
import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginToggle
import com.fenvevo.merchant.reader.serverdriven.model.Error
import com.fenvevo.observabilitylib.ObservabilityProvider
import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.tracking.event.LogEvent
import com.fenvevo.observabilitylib.tracking.event.LogLevel
import com.fenvevo.observabilitylib.tracking.metric.LogMetric
import javax.inject.Inject
import org.json.JSONObject

class JsonRpcLoggerImpl @Inject constructor(
    @CubeObservability private val observabilityProvider: ObservabilityProvider,
    private val identityAuthLoginToggle: IdentityAuthLoginToggle,
    @LegacyJavaCompatGson private val gson: Gson,
    private val environmentHandler: EnvironmentHandler
) : JsonRpcLogger {

    /**
     * Uses a substring match. If getApiTriangleUrl returns B, then B followed by any path passes,
     * and any URL without B is skipped silently.
     */
    private fun shouldLogCubeCallResult(url: String): Boolean {
        return url.contains(environmentHandler.getApiTriangleUrl())
    }

    override fun logCubeResult(
        apiUrl: String,
        httpResponseCode: Int?,
        jsonRequest: JSONObject,
        errorDomain: Class<out Exception>?,
        errorReason: Int?,
    ) {
        if (!shouldLogCubeCallResult(apiUrl)) {
            return
        }

        // All four conditions must hold. For example, status 200 with errorReason 5 is a failure,
        // and a null status code is a failure even when both error fields are null.
        val success = httpResponseCode != null &&
            httpResponseCode == 200 &&
            errorDomain == null &&
            errorReason == null

        // The map always holds these six keys; nullable inputs go through
        // observabilityStringValueOrEmpty. The same map instance is passed to both loggers below.
        val parameters = mapOf(
            "method" to observabilityStringValueOrEmpty(jsonRequest.optString("method")),
            "success" to LogParameterValue.BooleanLiteral(success),
            "http_status_code" to observabilityStringValueOrEmpty(httpResponseCode?.toString()),
            "error_domain" to observabilityStringValueOrEmpty(errorDomain?.simpleName),
            "error_reason" to observabilityStringValueOrEmpty(errorReason?.toString()),
            "login_version" to LogParameterValue.StringLiteral(
                if (identityAuthLoginToggle.isEnabled) "app_auth" else "cube"
            )
        )

        observabilityProvider.metricLogger.logMetricSupport(
            LogMetric(
                "cube_call_result",
                parameters
            )
        )

        // The event level follows success: INFO when it succeeded, ERROR otherwise. The metric
        // carries success only as a parameter.
        observabilityProvider.eventLogger.logEventSupport(
            LogEvent(
                "cube_call_result",
                parameters,
                if (success) LogLevel.INFO else LogLevel.ERROR
            )
        )
    }

    override fun logCubeResultFromJsonResponse(
        apiUrl: String,
        httpResponseCode: Int?,
        jsonRequest: JSONObject,
        errorDomain: Class<out Exception>?,
        jsonResponse: JSONObject?,
    ) {
        if (!shouldLogCubeCallResult(apiUrl)) {
            return
        }

        // An error code is looked for only when the response has an error key. runCatching turns
        // any failure into a null errorReason, such as error not being a JSON object or Gson
        // failing to parse it. A parsed Error with a null code also gives null.
        val errorReason = if (jsonResponse != null && jsonResponse.has("error")) {
            runCatching {
                gson.fromJson(
                    jsonResponse.getJSONObject("error").toString(),
                    Error::class.java
                )?.code
            }.getOrNull()
        } else {
            null
        }

        // With a null errorReason, success depends only on the status code and errorDomain. So a
        // 200 response whose error object cannot be parsed is still logged as a success.
        logCubeResult(
            apiUrl = apiUrl,
            httpResponseCode = httpResponseCode,
            jsonRequest = jsonRequest,
            errorDomain = errorDomain,
            errorReason = errorReason
        )
    }

}
