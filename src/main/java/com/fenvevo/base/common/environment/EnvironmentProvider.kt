/*
 * Resolves the backend environment the app talks to, which is a named set of service URLs plus a
 * gRPC security flag, and exposes each value as a property. On construction, the key from
 * savedEnvironment is turned into an Environment by getEnvironment, and setUrls copies that
 * Environment into the lateinit fields. getEnvironment first looks in a map of custom environments
 * serialized into the cache directory. Otherwise it builds the Environment from Android string and
 * bool resources, whose names are assembled from the package name, the environment key and a tag.
 * setEnvironment repeats the resolve-and-copy path at runtime, persisting the key after resolving
 * it and before copying.
 */
package com.fenvevo.base.common.environment

import android.content.Context
import com.fenvevo.android.logging.Log
import com.fenvevo.base.common.config.ConfigProvider
import java.io.File
import java.io.FileInputStream
import java.io.ObjectInputStream
import javax.inject.Inject

class EnvironmentProvider @Inject constructor(
    private val context: Context,
    private val configProvider: ConfigProvider,
    private val environmentStorage: EnvironmentStorage,
) : EnvironmentHandler {

    /**
     * Computed on first access, which is the init block reading environment. After that it stays
     * fixed for the life of this instance, because setEnvironment updates storage and the fields
     * but not this value.
     */
    private val environmentKey: String by lazy { savedEnvironment }
    /**
     * Used only to seed the fields in init. setEnvironment resolves its own Environment and never
     * replaces this one.
     */
    private val environment: Environment by lazy { getEnvironment(environmentKey) }

    /**
     * These lateinit fields are assigned only in setUrls, all in one pass. Reading any of them
     * before init has run would throw UninitializedPropertyAccessException.
     */
    override lateinit var environmentName: String
    override lateinit var apiBaseUrl: String
    override lateinit var authUrl: String
    override lateinit var payPalUrl: String
    override lateinit var apiTriangleUrl: String
    override lateinit var apiDashboardUrl: String
    override lateinit var fleetBaseUrl: String
    override lateinit var cardHost: String
    override lateinit var apiGatewayUrl: String
    override lateinit var salesforceGatewayUrl: String
    override lateinit var paymentsRegistryUrl: String
    override lateinit var referralsUrl: String
    override lateinit var feesCalculatorUrl: String
    override lateinit var receiptsUrl: String
    override lateinit var autoReceiptsUrl: String
    override lateinit var marketplaceUrl: String
    override lateinit var supportApiUrl: String
    override lateinit var onlineStoreAdminApiUrl: String
    override lateinit var zReportsBffUrl: String
    override lateinit var payoutSettingsApiUrl: String
    override lateinit var websiteBackendApiUrl: String
    override lateinit var otelCollectorUrl: String

    override lateinit var payoutReportsUrl: String
    override lateinit var payoutSettingsEdgeUrl: String
    override lateinit var cookieAuthWhiteListedUrls: Array<String>

    /**
     * The false default is always overwritten by setUrls in init.
     */
    override var secureGrpcConnection: Boolean = false

    /**
     * This block must stay below the lazy properties. Initializers run in declaration order, so
     * placed earlier it would find their delegates not yet created.
     */
    init {
        setUrls(environment)
    }

    /**
     * Resources.getBoolean throws Resources.NotFoundException when the lookup returned 0, so a
     * missing bool resource for an environment fails here.
     */
    private fun getSettingForEnvironment(environment: String, setting: String): Boolean {
        val resId = getSettingResIdForEnvironment(environment, setting)
        return context.resources.getBoolean(resId)
    }

    /**
     * For example, package pkg, environment stage and setting grpc_connection_secure give the name
     * pkg:bool/stage_grpc_connection_secure. getIdentifier returns 0 when no such resource exists.
     */
    private fun getSettingResIdForEnvironment(environment: String, setting: String): Int {
        val identifier = String.format(
            "%s:%s/%s_%s",
            context.packageName,
            "bool",
            environment,
            setting,
        )
        return context.resources.getIdentifier(identifier, null, null)
    }

    /**
     * This works like the bool lookup, but the string name also carries the fixed prefix in the
     * format string. For example, key stage and tag api give pkg:string/<prefix>stage_api.
     */
    private fun getURLResIdForEnvironment(environment: String, urlTag: String): Int {
        val identifier = String.format(
            "%s:%s/sumup_url_%s_%s",
            context.packageName,
            "string",
            environment,
            urlTag,
        )
        return context.resources.getIdentifier(identifier, null, null)
    }

    /**
     * apiBaseUrl appends "api/0.1/" with no separator, so apiUrl is expected to end in a slash.
     * For example, x/ becomes x/api/0.1/.
     */
    private fun setUrls(environment: Environment) {
        Log.d("Using environment: $environment")

        val apiURL = environment.apiUrl
        environmentName = environment.name
        apiBaseUrl = "${apiURL}api/0.1/"
        apiTriangleUrl = apiURL
        apiDashboardUrl = environment.dashboardUrl

        fleetBaseUrl = environment.fleetBaseUrl
        cardHost = environment.cardHost
        secureGrpcConnection = environment.isGrpcSecureConnection

        apiGatewayUrl = environment.apiGatewayUrl
        salesforceGatewayUrl = environment.salesforceGatewayUrl
        paymentsRegistryUrl = environment.paymentsRegistryUrl
        referralsUrl = environment.referralsUrl
        feesCalculatorUrl = environment.feesCalculatorUrl

        receiptsUrl = environment.receiptsUrl
        autoReceiptsUrl = environment.autoReceiptsUrl
        marketplaceUrl = environment.marketplaceUrl

        supportApiUrl = environment.supportApiUrl
        onlineStoreAdminApiUrl = environment.onlineStoreAdminApiUrl
        zReportsBffUrl = environment.zReportsBffUrl
        payoutSettingsApiUrl = environment.payoutSettingsApiUrl
        otelCollectorUrl = environment.otelCollectorUrl

        authUrl = environment.authUrl
        payPalUrl = environment.payPalUrl

        websiteBackendApiUrl = environment.websiteBackendApiUrl

        payoutReportsUrl = environment.payoutReportsUrl
        payoutSettingsEdgeUrl = environment.payoutSettingsEdgeApiUrl

        // This is built from fields assigned above, so it has to stay after apiDashboardUrl and
        // feesCalculatorUrl are set.
        cookieAuthWhiteListedUrls = arrayOf(
            apiDashboardUrl,
            feesCalculatorUrl,
        )
    }

    /**
     * Returns the shop main website base URL
     */
    override val shopBaseUrl: String
        get() = apiDashboardUrl

    /**
     * context.getString throws Resources.NotFoundException when the id is 0. An unknown
     * environment or tag therefore fails instead of yielding an empty string.
     */
    override fun getAPIUrlForEnvironment(environment: String, apiType: String): String {
        val id = getURLResIdForEnvironment(environment, apiType)
        return context.getString(id)
    }

    /**
     * Returns null when the cache file is absent or when any read or cast step throws. The cast
     * only checks that the object is a Map; keys or values of another type surface later, where
     * they are used.
     */
    override fun getCustomEnvironments(): Map<String, Environment>? {
        val customEnvironmentsFile = File(context.cacheDir, CUSTOM_ENV_FILE)
        if (!customEnvironmentsFile.exists()) {
            return null
        }

        var fis: FileInputStream? = null
        var ois: ObjectInputStream? = null
        return try {
            fis = FileInputStream(customEnvironmentsFile.path)
            ois = ObjectInputStream(fis)

            @Suppress("UNCHECKED_CAST")
            ois.readObject() as Map<String, Environment>
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        } finally {
            // Each close has its own try, so a failure closing one stream does not skip closing
            // the other.
            try {
                fis?.close()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            try {
                ois?.close()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * A custom entry with the same key takes precedence over resources. The cache file is read
     * again on every call.
     */
    override fun getEnvironment(environmentKey: String): Environment {
        // Check for a custom environment stored in the cache directory
        val customEnvironments = getCustomEnvironments()
        if (customEnvironments != null && customEnvironments.containsKey(environmentKey)) {
            return customEnvironments.get(key = environmentKey)!!
        }

        // Resolve environment urls from resource file
        val apiUrl = getAPIUrlForEnvironment(environmentKey, "api")
        val dashboardUrl = getAPIUrlForEnvironment(environmentKey, "dashboard")
        val fleetBaseUrl = getAPIUrlForEnvironment(environmentKey, "fleet_base_url")
        val cardUrl = getAPIUrlForEnvironment(environmentKey, "card")
        // This is the only value taken from a bool resource; every other value comes from a string
        // resource.
        val secureGrpcConnection =
            getSettingForEnvironment(environmentKey, "grpc_connection_secure")
        val apiGatewayUrl = getAPIUrlForEnvironment(environmentKey, "api_gateway")
        val salesforceGatewayUrl =
            getAPIUrlForEnvironment(environmentKey, "salesforce_gateway")
        val paymentsRegistryUrl =
            getAPIUrlForEnvironment(environmentKey, "payments_registry")
        val referralsUrl = getAPIUrlForEnvironment(environmentKey, "referrals")
        val feesCalculatorUrl = getAPIUrlForEnvironment(environmentKey, "fees_calculator")
        val receiptsUrl = getAPIUrlForEnvironment(environmentKey, "receipts")
        val autoReceiptsUrl = getAPIUrlForEnvironment(environmentKey, "auto_receipts")
        val marketplaceUrl = getAPIUrlForEnvironment(environmentKey, "marketplace")
        val supportApiUrl: String =
            getAPIUrlForEnvironment(environmentKey, "support_api")
        val onlineStoreAdminApiUrl =
            getAPIUrlForEnvironment(environmentKey, "online_store_admin")
        val zReportsBffUrl = getAPIUrlForEnvironment(environmentKey, "z_reports_bff")
        val payoutSettingsApiUrl =
            getAPIUrlForEnvironment(environmentKey, "payout_settings")
        val otelCollectorUrl = getAPIUrlForEnvironment(environmentKey, "otel_collector")
        val authUrl = getAPIUrlForEnvironment(environmentKey, "auth")
        val payPalUrl = getAPIUrlForEnvironment(environmentKey, "paypal")
        val websiteBackendApiUrl =
            getAPIUrlForEnvironment(environmentKey, "website_backend")
        val payoutReportsUrl =
            getAPIUrlForEnvironment(environmentKey, "payout_reports")
        val payoutSettingsEdgeApiUrl =
            getAPIUrlForEnvironment(environmentKey, "payout_settings_edge")

        // Create a new Environment configuration with resolved urls
        return Environment(
            environmentKey,
            apiUrl,
            dashboardUrl,
            fleetBaseUrl,
            cardUrl,
            secureGrpcConnection,
            apiGatewayUrl,
            salesforceGatewayUrl,
            paymentsRegistryUrl,
            referralsUrl,
            feesCalculatorUrl,
            receiptsUrl,
            autoReceiptsUrl,
            marketplaceUrl,
            supportApiUrl,
            onlineStoreAdminApiUrl,
            zReportsBffUrl,
            payoutSettingsApiUrl,
            otelCollectorUrl,
            authUrl,
            payPalUrl,
            websiteBackendApiUrl,
            payoutReportsUrl,
            payoutSettingsEdgeApiUrl,
        )
    }

    /**
     * A stored name wins; when storage holds null, the configured default key is used.
     */
    override fun getSavedEnvironment(): String {
        val environmentName = environmentStorage.environmentName
        return environmentName ?: configProvider.defaultEnvironment
    }

    /**
     * check throws IllegalStateException with this message when changes are disallowed, before
     * anything is resolved or stored.
     */
    override fun setEnvironment(environmentKey: String) {
        check(configProvider.areEnvironmentChangesAllowed) {
            "Environment changes not allowed"
        }
        // The key is persisted only after it resolves, so an unresolvable key is never stored
        // or read back on the next start.
        val environment: Environment = getEnvironment(environmentKey)
        environmentStorage.environmentName = environmentKey
        // Only the exposed fields change here. The lazy environmentKey and environment keep their
        // startup values.
        setUrls(environment)
    }

    companion object {
        /**
         * The file name is resolved under context.cacheDir by getCustomEnvironments.
         */
        private const val CUSTOM_ENV_FILE = "custom_environments"
    }
}
