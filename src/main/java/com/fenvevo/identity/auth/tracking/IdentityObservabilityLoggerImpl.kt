/*
 * Turns identity events into metrics, events and exceptions sent through the injected
 * observability provider. These cover login results, login steps, token refreshes, foreground
 * access-token checks and exceptions. Most methods build one label map and send it as a metric,
 * then send the same labels plus error details as an event. That event's level is ERROR when an
 * error is given and INFO otherwise. The discovery-config and auth failure methods just call
 * logLoginMobileSteps with fixed arguments. The companion constants are the label keys and values.
 */
package com.fenvevo.identity.auth.tracking

import com.fenvevo.android.logging.Log
import com.fenvevo.base.analytics.observability.observabilityStringValueOrEmpty
import com.fenvevo.base.common.util.LocaleUtils
import com.fenvevo.identity.auth.data.network.model.TokenError
import com.fenvevo.identity.auth.di.IdentityObservability
import com.fenvevo.observabilitylib.ObservabilityProvider
import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.tracking.event.LogEvent
import com.fenvevo.observabilitylib.tracking.event.LogLevel
import com.fenvevo.observabilitylib.tracking.exception.LogException
import com.fenvevo.observabilitylib.tracking.metric.LogMetric
import java.util.Locale
import javax.inject.Inject

class IdentityObservabilityLoggerImpl @Inject constructor(
    @IdentityObservability
    private val observabilityProvider: ObservabilityProvider,
    private val localeUtils: LocaleUtils,
) : IdentityObservabilityLogger {

    /**
     * Sends only a metric, with no event; the literal key "success" matches METRIC_PARAM_SUCCESS.
     */
    override fun logLoginResult(isSuccessful: Boolean) {
        observabilityProvider.metricLogger.logMetricSupport(LogMetric("mobile_login",
            hashMapOf("success" to LogParameterValue.BooleanLiteral(isSuccessful))))
    }

    override fun logLoginMobileSteps(
        isAutoLogin: Boolean,
        step: String,
        country: String?,
        isSuccess: Boolean,
        isNewAuthLogin: Boolean,
        error: Throwable?,
    ) {
        Log.d("logLoginMobileSteps() called with: isAutoLogin = $isAutoLogin, step = $step, country = $country, isSuccess = $isSuccess, isNewAuthLogin = $isNewAuthLogin")
        // A null country is replaced with the country of localeUtils' current locale before the
        // labels are built.
        val metricsLabels = createMobileLoginStepMetricLabels(
            isAutoLogin = isAutoLogin,
            step = step,
            country = country ?: localeUtils.currentLocale().country,
            isSuccess = isSuccess,
            isNewAuthLogin = isNewAuthLogin,
        )

        observabilityProvider.metricLogger.logMetricSupport(
            LogMetric(
                event = KEY_MOBILE_LOGIN_STEPS,
                labels = metricsLabels,
            )
        )
        // With no error, errorLabels is null and orEmpty keeps the map sum valid. With an error,
        // the event carries the six step labels plus error_domain and error_reason at level ERROR.
        val errorLabels = error?.let { createErrorParameters(it) }
        observabilityProvider.eventLogger.logEventSupport(LogEvent(
            event = KEY_MOBILE_LOGIN_STEPS,
            parameters = metricsLabels + errorLabels.orEmpty(),
            type = error?.let { LogLevel.ERROR } ?: LogLevel.INFO,
        ))
    }

    override fun logException(name: String, throwable: Throwable) {
        observabilityProvider.exceptionLogger.logExceptionSupport(
            LogException(
                type = name,
                exception = throwable,
            )
        )
    }

    /**
     * This overload labels every failure invalid_token, whatever errorDomain holds. The event
     * level follows errorDomain, not isSuccess, so isSuccess = false with a null errorDomain is
     * logged at INFO.
     */
    override fun logTokenRefreshResult(isSuccess: Boolean, errorDomain: Throwable?) {
        val metricsLabels = mapOf(
            METRIC_PARAM_SUCCESS to LogParameterValue.BooleanLiteral(isSuccess),
            METRIC_PARAM_ERROR_TYPE to (if (isSuccess) {
                LogParameterValue.Empty
            } else {
                LogParameterValue.StringLiteral(METRIC_ERROR_TYPE_INVALID_TOKEN)
            })
        )
        observabilityProvider.metricLogger.logMetricSupport(
            LogMetric(
                event = KEY_MOBILE_TOKEN_REFRESH,
                labels = metricsLabels,
            )
        )
        val errorLabels = errorDomain?.let { createErrorParameters(it) }
        observabilityProvider.eventLogger.logEventSupport(LogEvent(
            event = KEY_MOBILE_TOKEN_REFRESH,
            parameters = metricsLabels + errorLabels.orEmpty(),
            type = errorDomain?.let { LogLevel.ERROR } ?: LogLevel.INFO,
        ))
    }

    override fun logTokenRefreshResult(isSuccess: Boolean, tokenError: TokenError?) {
        // For example, NetworkError maps to "network" and a null error to "n/a". The mapped value
        // is used only when isSuccess is false.
        val metricErrorType = when (tokenError) {
            TokenError.NetworkError -> METRIC_ERROR_TYPE_NETWORK
            TokenError.UnrecoverableError -> METRIC_ERROR_TYPE_INVALID_TOKEN
            TokenError.GenericError -> METRIC_ERROR_TYPE_OTHER
            null -> EVENT_REASON_NOT_AVAILABLE
        }
        // On success, error_type is Empty even if a tokenError was passed.
        val metricsLabels = mapOf(
            METRIC_PARAM_SUCCESS to LogParameterValue.BooleanLiteral(isSuccess),
            METRIC_PARAM_ERROR_TYPE to (if (isSuccess) {
                LogParameterValue.Empty
            } else {
                LogParameterValue.StringLiteral(metricErrorType)
            }),
        )
        observabilityProvider.metricLogger.logMetricSupport(
            LogMetric(
                event = KEY_MOBILE_TOKEN_REFRESH,
                labels = metricsLabels,
            )
        )
        // The event always carries a "reason" key built from tokenError's message through
        // observabilityStringValueOrEmpty. Its level is ERROR whenever tokenError is non-null,
        // regardless of isSuccess.
        observabilityProvider.eventLogger.logEventSupport(LogEvent(
            event = KEY_MOBILE_TOKEN_REFRESH,
            parameters = metricsLabels + mapOf(EVENT_PARAM_TOKEN_ERROR_REASON to tokenError?.message.observabilityStringValueOrEmpty()),
            type = tokenError?.let { LogLevel.ERROR } ?: LogLevel.INFO,
        ))
    }

    /**
     * Records a failed, non-automatic "getDiscoveryConfig" step. Because isNewAuthLogin is true,
     * login_version becomes "app_auth", and a null country falls back to the current locale.
     */
    override fun logFailedGetDiscoveryConfig(errorDomain: Throwable?) {
        Log.d("logFailedGetDiscoveryConfig() called with: errorDomain = $errorDomain")
        logLoginMobileSteps(
            isAutoLogin = false,
            step = "getDiscoveryConfig",
            country = null,
            isSuccess = false,
            isNewAuthLogin = true,
            error = errorDomain)
    }

    /**
     * Same as the discovery-config failure, but with the step named "auth".
     */
    override fun logFailedAuth(errorDomain: Throwable?) {
        Log.d("logFailedAuth() called with: errorDomain = $errorDomain")
        logLoginMobileSteps(
            isAutoLogin = false,
            step = "auth",
            country = null,
            isSuccess = false,
            isNewAuthLogin = true,
            error = errorDomain)
    }

    /**
     * The event is sent before the metric, both with the single success label. The event is always
     * at INFO, even when isSuccessful is false.
     */
    override fun logAccessTokenCheck(isSuccessful: Boolean) {
        val metricLabels = hashMapOf("success" to LogParameterValue.BooleanLiteral(isSuccessful))
        observabilityProvider.eventLogger.logEventSupport(
            LogEvent(
                event = ACCESS_TOKEN_CHECK_EVENT_NAME,
                parameters = metricLabels,
                type = LogLevel.INFO,
            )
        )
        observabilityProvider.metricLogger.logMetricSupport(
            LogMetric(
                event = ACCESS_TOKEN_CHECK_EVENT_NAME,
                labels = metricLabels,
            )
        )
    }

    /**
     * error_domain holds the throwable's class as toString renders it, such as "class
     * java.io.IOException". error_reason holds the toString of its cause, not the throwable's own
     * message.
     */
    private fun createErrorParameters(error: Throwable?): Map<String, LogParameterValue> = mapOf(
        EVENT_PARAM_RESULT to error?.javaClass?.toString().observabilityStringValueOrEmpty(),
        EVENT_PARAM_REASON to error?.cause?.toString().observabilityStringValueOrEmpty(),
    )

    /**
     * Always yields six labels. failed_step carries the step even when isSuccess is true,
     * login_version is "app_auth" or "cube" depending on isNewAuthLogin, and logger is fixed.
     */
    private fun createMobileLoginStepMetricLabels(
        isAutoLogin: Boolean,
        step: String,
        country: String?,
        isSuccess: Boolean,
        isNewAuthLogin: Boolean,
    ): Map<String, LogParameterValue> = mapOf(
        METRIC_PARAM_LOGIN_VERSION to LogParameterValue.StringLiteral(input = if (isNewAuthLogin) NEW_AUTH_LOGIN_VERSION else CUBE_LOGIN_VERSION),
        METRIC_PARAM_FAILED_STEP to LogParameterValue.StringLiteral(step),
        METRIC_PARAM_AUTO_LOGIN to LogParameterValue.BooleanLiteral(isAutoLogin),
        METRIC_PARAM_COUNTRY_CODE to LogParameterValue.StringLiteral(country ?: Locale.getDefault().country),
        METRIC_PARAM_SUCCESS to LogParameterValue.BooleanLiteral(isSuccess),
        METRIC_PARAM_LOGGER to LogParameterValue.StringLiteral("observabilitykit"),
    )

    /**
     * Both token-refresh overloads share KEY_MOBILE_TOKEN_REFRESH and the invalid_token value, so
     * their metrics land under one event name.
     */
    private companion object {
        const val ACCESS_TOKEN_CHECK_EVENT_NAME = "ACCESSTOKEN: Check is valid when coming to foreground"
        const val NEW_AUTH_LOGIN_VERSION = "app_auth"
        const val CUBE_LOGIN_VERSION = "cube"
        const val EVENT_PARAM_REASON = "error_reason"
        const val EVENT_PARAM_RESULT = "error_domain"
        const val EVENT_PARAM_TOKEN_ERROR_REASON = "reason"
        const val EVENT_REASON_NOT_AVAILABLE = "n/a"
        const val KEY_MOBILE_LOGIN_STEPS = "mobile_login_steps"
        const val KEY_MOBILE_TOKEN_REFRESH = "mobile_identity_token_refresh"
        const val METRIC_ERROR_TYPE_INVALID_TOKEN = "invalid_token"
        const val METRIC_ERROR_TYPE_NETWORK = "network"
        const val METRIC_ERROR_TYPE_OTHER = "other"
        const val METRIC_PARAM_AUTO_LOGIN = "auto_login"
        const val METRIC_PARAM_COUNTRY_CODE = "country_code"
        const val METRIC_PARAM_ERROR_TYPE = "error_type"
        const val METRIC_PARAM_FAILED_STEP = "failed_step"
        const val METRIC_PARAM_LOGGER = "logger"
        const val METRIC_PARAM_LOGIN_VERSION = "login_version"
        const val METRIC_PARAM_SUCCESS = "success"
    }
}
