package com.fenvevo.base.analytics.observability.exporters.otel

/**
 * Supplies the attribute names excluded by OtelNetworkAttributesMapperImpl.
 */
internal object OtelNetworkAttributesMapperImplExcludedAttributes : () -> List<String> {
    /**
     * A new list is built on each call; it holds only "is_exception".
     */
    override fun invoke(): List<String> = listOf("is_exception")
}
