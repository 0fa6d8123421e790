/*
 * Renames parameter keys from the dotted names in its table to their underscore replacements and
 * leaves every other key as it is. Values are never changed.
 */
package com.fenvevo.base.analytics.observability.exporters

import javax.inject.Inject

class PythiaExporterLogMapper @Inject constructor() {
    private val newToOldKeysDictionary = mapOf(
        "sumup.app.version" to "app_version",
        "sumup.app.id" to "app_identifier",
        "sumup.app.build_version" to "build_version",
        "service.name" to "service_name",
        "os.type" to "platform_name",
        "device.id" to "device_uuid",
        "device.model.identifier" to "device_model",
        "os.version" to "system_version",
        "device.manufacturer" to "device_manufacturer",
        "device.supported_abis" to "device_supported_abi",
        "sumup.device.kind" to "sumup_device_kind",
        "net.host.carrier.mcc" to "mobile_country_code",
        "net.host.carrier.mnc" to "mobile_network_code",
        "net.host.carrier.name" to "network_operator_name",
        "sumup.server.environment" to "server_environment",
        "sumup.merchant.code" to "merchant_code",
        "sumup.merchant.mcc" to "sumup_merchant_mcc",
        "sumup.merchant.country" to "merchant_country_code",
        "firebase.remote_config_last_fetch_time" to "remote_config_last_fetch_time",
        "locale.id" to "locale_id"
    )

    fun mapParams(params: Map<String, String>): Map<String, String> {
        return params.mapKeysTo(mutableMapOf()) {
            // Unknown keys fall back to themselves, so {"os.type": "14", "custom": "x"} becomes
            // {"platform_name": "14", "custom": "x"}. If two input keys end up with the same name,
            // such as "os.type" and "platform_name", the entry later in iteration order keeps its
            // value.
            newToOldKeysDictionary.getOrElse(it.key) { it.key }
        }
    }
}
