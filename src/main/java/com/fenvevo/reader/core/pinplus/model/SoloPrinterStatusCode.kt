package com.fenvevo.reader.core.pinplus.model

/**
 * Maps solo printer status codes
 *
 * @property status The solo printer status code
 */
enum class SoloPrinterStatusCode(val status: Int) {
    /**
     * Values are compared with the endpoint status word; any other value maps to UNKNOWN.
     */
    OK(0x00),
    FAIL(0x01),
    OFFLINE(0x02),
    UNKNOWN(0x03)
}
