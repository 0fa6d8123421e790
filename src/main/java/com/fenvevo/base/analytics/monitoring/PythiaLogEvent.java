/*
 * Carries one monitoring event as a log level, a message, a string tag map and a list of Metric
 * objects, and groups the string constants used as tag keys, tag values, messages and metric
 * names. PythiaLoggerHelper reads these events: logEvent passes each part to the Pythia Logger for
 * the level, and logReaderEvent may rebuild an event so that it carries one added metric.
 */
package com.fenvevo.base.analytics.monitoring;

import com.fenvevo.pythia.kit.Metric;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * An event that can be sent to Monitoring.
 */

public class PythiaLogEvent {

    /* Failed login step */
    public static final String PYTHIA_LOG_STEP_INIT = "initialization";
    public static final String PYTHIA_LOG_STEP_GET_HINT = "get_hint";
    public static final String PYTHIA_LOG_STEP_GET_DISCOVERY_CONFIG = "getDiscoveryConfig";
    public static final String PYTHIA_LOG_STEP_CUBE_LOGIN = "cubeLogin";
    public static final String PYTHIA_LOG_STEP_AUTH = "auth";
    public static final String PYTHIA_LOG_STEP_POST_MIGRATION = "post_migration";

    /* Error result */
    public static final String PYTHIA_LOG_ERROR_DOMAIN = "error_domain";
    public static final String PYTHIA_LOG_ERROR_REASON = "error_reason";
    public static final String PYTHIA_LOG_HTTP_STATUS_CODE = "http_status_code";

    /* Generic */
    public static final String PYTHIA_LOG_FAILED_STEP = "failed_step";
    public static final String PYTHIA_LOG_SUCCESS = "success";
    public static final String PYTHIA_LOG_LOGIN_VERSION = "login_version";
    public static final String PYTHIA_LOG_VALUE_TRUE = "true";
    public static final String PYTHIA_LOG_VALUE_FALSE = "false";
    public static final String PYTHIA_LOG_VALUE_CUBE = "cube";
    public static final String PYTHIA_LOG_VALUE_APP_AUTH = "app_auth";
    public static final String PYTHIA_LOG_VALUE_NOT_APPLICABLE = "n/a";

    /* Attributes */
    public static final String PYTHIA_MOBILE_LOGIN = "mobile_login";
    public static final String PYTHIA_MOBILE_CHECKOUT_RESULT = "mobile_checkout_result";
    public static final String PYTHIA_LOGIN_RESULT = "login_result";
    public static final String PYTHIA_CHECKOUT_READER_STATE = "checkout_reader_state";
    public static final String PYTHIA_LOGIN_REFACTOR = "login_refactor";
    public static final String PYTHIA_MIGRATION_FLOW = "preauth_flow";
    public static final String PYTHIA_CUBE_CALL_RESULT = "cube_call_result";
    public static final String PYTHIA_SIGNUP_FLOW = "signup_flow";

    /* Messages */
    public static final String PYTHIA_MESSAGE_MOBILE_CHECKOUT_RESULT = "Mobile Checkout Result";
    public static final String PYTHIA_MESSAGE_CUBE_CALL_RESULT = "Cube Call Result";

    /* Message for event */
    public static final String PYTHIA_MESSAGE_LOGIN_SUCCESS = "Login successful";
    public static final String PYTHIA_MESSAGE_LOGIN_FAIL = "Login failed";

    /* Attributes value for event */
    public static final String PYTHIA_LOG_METHOD = "method";
    public static final String PYTHIA_LOG_COUNTRY_CODE = "country_code";
    public static final String PYTHIA_LOG_APP_VERSION = "app_version";
    public static final String PYTHIA_LOG_AUTO_LOGIN = "auto_login";

    /* Action for event  */
    public static final String PYTHIA_LOGIN_FLOW = "login_flow";
    public static final String PYTHIA_ACTION_SIGNUP_AUTH_OK = "signup_auth_ok";
    public static final String PYTHIA_ACTION_SIGNUP_AUTO_START = "signup_auto_start";
    public static final String PYTHIA_ACTION_SIGNUP_AUTO_OK = "signup_auto_ok";
    public static final String PYTHIA_ACTION_SIGNUP_DASHBOARD_OK = "signup_dashboard_ok";
    public static final String PYTHIA_CHECKOUT_PAYMENT_TYPE = "payment_type";

    /**
     * These fields are set only in constructors, and the tag map is stored as passed rather than
     * copied, so later changes to the caller's map show up through getTags().
     */
    private final LogType mLogType;
    private final String mMessage;
    private final Map<String, String> mTags;
    private List<Metric> mMetrics;

    public PythiaLogEvent(LogType logType, String logText, Map<String, String> tags) {
        // Events built without metrics get an immutable empty list rather than null, so
        // getMetrics() callers need no null check.
        mMetrics = Collections.emptyList();

        mLogType = logType;
        mMessage = logText;
        mTags = tags;
    }

    public PythiaLogEvent(Metric... metrics) {
        // A metrics-only event logs at INFO with an empty message and an immutable empty tag map.
        this(LogType.INFO, "", Collections.<String, String>emptyMap(), metrics);
    }

    public PythiaLogEvent(LogType logType, String logText) {
        // Delegates to the three-argument form, so the event has no tags and no metrics.
        this(logType, logText, Collections.<String, String>emptyMap());
    }

    public PythiaLogEvent(LogType logType, String logText, Map<String, String> tags, Metric... metrics) {
        mLogType = logType;
        mMessage = logText;
        // Arrays.asList wraps the varargs array in a fixed-size list. A call such as (ERROR, "x",
        // tags) binds to the three-argument constructor rather than this one, because Java prefers
        // the non-varargs match.
        mMetrics = Arrays.asList(metrics);
        mTags = tags;
    }

    public LogType getLogType() {
        return mLogType;
    }

    public String getMessage() {
        return mMessage;
    }

    public List<Metric> getMetrics() {
        return mMetrics;
    }

    public Map<String, String> getTags() {
        return mTags;
    }
}
