package com.fenvevo.base.analytics.monitoring

import java.util.Locale
import javax.inject.Inject

open class PythiaLabelsAndTagsHelper @Inject constructor() {

    /**
     * Creates a map with the information related to an error to report
     */
    fun createErrorTags(errorDomain: Throwable? = null): Map<String, String> =
        hashMapOf(
            "error_domain" to (errorDomain?.javaClass?.toString() ?: "n/a"),
            "error_reason" to (errorDomain?.cause?.toString() ?: "n/a"),
        )

    /**
     * Creates a map with tags to report the status of a step of the login flow
     */
    fun createMobileLoginStepMetricLabels(
        isAutoLogin: Boolean,
        step: String,
        country: String?,
        isSuccess: Boolean,
        isNewAuthLogin: Boolean,
    ): Map<String, String> = hashMapOf<String, String>().apply {
        // Selects the login_version label from whether the new auth login was used.
        put(
            "login_version",
            if (isNewAuthLogin) "app_auth" else "cube",
        )
        put("failed_step", step)
        put("auto_login", if (isAutoLogin) "true" else "false")
        // Falls back to the device default locale country when none is given, so the label is
        // never missing.
        put("country_code", country ?: Locale.getDefault().country)
        put("success", if (isSuccess) "true" else "false")
    }
}
