/*
 * Adds custom span attributes to OkHttp client spans through the OpenTelemetry instrumentation's
 * AttributesExtractor hooks. onStart copies the mapper's attributes onto every span, and for URLs
 * that mention otp it records the URL without its query string. onEnd treats a call as JSON-RPC
 * when both the request and response bodies contain "jsonrpc". It parses both with Gson and
 * records the method, version, request id and any error code and message. Failures in onEnd are
 * swallowed, so tracing never breaks the request.
 */
package com.fenvevo.base.analytics.observability.exporters.otel

import com.google.gson.Gson
import com.google.gson.JsonObject
import io.opentelemetry.api.common.AttributesBuilder
import io.opentelemetry.context.Context
import io.opentelemetry.instrumentation.api.instrumenter.AttributesExtractor
import io.opentelemetry.semconv.trace.attributes.SemanticAttributes
import javax.inject.Inject
import okhttp3.Request
import okhttp3.Response
import okio.Buffer

/**
 * This class keeps the custom logic which we can use
 * to include custom information in our traces.
 */
class OtelHttpCustomAttributesExtractor @Inject constructor(
    private val otelNetworkAttributesMapper: OtelNetworkAttributesMapper,
    private val gson: Gson,
) : AttributesExtractor<Request, Response> {

    override fun onStart(
        attributes: AttributesBuilder,
        parentContext: Context,
        request: Request,
    ) {
        attributes.putAll(otelNetworkAttributesMapper.fromModifiersToAttributes())

        val url = request.url.toString()
        // Only URLs containing "otp=" or "otp_" are handled here, and other URLs get no HTTP_URL
        // attribute from this method. For example, a/b?otp=1&x=2 is recorded as a/b.
        if (!url.contains("otp=") && !url.contains("otp_")) return

        val urlWithoutParams = url.substringBefore("?")
        attributes.put(SemanticAttributes.HTTP_URL, urlWithoutParams)
    }

    override fun onEnd(
        attributes: AttributesBuilder,
        context: Context,
        request: Request,
        response: Response?,
        error: Throwable?,
    ) {
        try {
            val requestBodyBuffer = Buffer()
            // A null body leaves the buffer empty, so the string is empty and the method returns
            // at the next check.
            request.body?.writeTo(requestBodyBuffer)
            val requestBodyString = requestBodyBuffer.readUtf8()

            if (!requestBodyString.contains(JSONRPC_ATTR)) return
            val requestJson = gson.fromJson(requestBodyString, JsonObject::class.java)

            // peekBody copies the body without consuming it, so the caller can still read the
            // response. A null response, or a body lacking "jsonrpc", skips all RPC attributes.
            val responseBodyString = response
                ?.peekBody(Long.MAX_VALUE)
                ?.string()
                ?.takeIf { it.contains(JSONRPC_ATTR) }

            if (responseBodyString != null) {
                val responseJson = gson.fromJson(responseBodyString, JsonObject::class.java)

                attributes.put(SemanticAttributes.RPC_SYSTEM, JSONRPC_ATTR)
                attributes.put(SemanticAttributes.RPC_METHOD, requestJson.optString("method"))
                attributes.put(
                    SemanticAttributes.RPC_JSONRPC_VERSION,
                    responseJson.optString(JSONRPC_ATTR),
                )
                attributes.put(
                    SemanticAttributes.RPC_JSONRPC_REQUEST_ID,
                    requestJson.optString("id"),
                )

                // Trace: a request {"jsonrpc":"2.0","method":"m","id":7} with a response error
                // {"code":-32601,"message":"x"} gives method m, version 2.0, id "7", error code
                // -32601 and message x.
                val errorJson = responseJson["error"]?.asJsonObject
                if (errorJson != null) {
                    attributes.put(
                        SemanticAttributes.RPC_JSONRPC_ERROR_CODE,
                        errorJson.optLong("code"),
                    )
                    attributes.put(
                        SemanticAttributes.RPC_JSONRPC_ERROR_MESSAGE,
                        errorJson.optString("message"),
                    )
                }
            }
        } catch (_: Throwable) {
            // This is a best effort operation, don't crash the app
        }
    }

    /**
     * Missing fields fall back to "" and 0. A field that is not a primitive throws, which ends
     * onEnd through the catch and leaves only the attributes already put.
     */
    private fun JsonObject.optString(name: String): String = get(name)?.asString ?: ""
    private fun JsonObject.optLong(name: String): Long = get(name)?.asLong ?: 0

    private companion object {
        private const val JSONRPC_ATTR = "jsonrpc"
    }
}
