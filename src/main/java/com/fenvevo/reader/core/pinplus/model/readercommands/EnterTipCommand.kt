/*
 * Builds the byte payload for a tip-entry reader command from a total amount and optional
 * calculated rates. The constructor checks the rates, encodes the total as a four-byte hex field,
 * picks one of two hex templates and converts the joined string to bytes once, so payload stays
 * fixed after construction. With rates, each is encoded like the total and spliced into its own
 * block; without them a constant block of fixed amounts is appended.
 */
package com.fenvevo.reader.core.pinplus.model.readercommands

import com.fenvevo.reader.core.model.ReaderCommandType
import com.fenvevo.reader.core.pinplus.OnReaderResponse
import com.fenvevo.reader.core.utils.HexUtils

internal class EnterTipCommand(
    totalAmount: Int,
    private val calculatedRates: IntArray?,
    callback: OnReaderResponse,
) : BaseReaderCommand(
    commandType = ReaderCommandType.Tip,
    callback = callback,
) {

    val payload: ByteArray

    init {
        // Rates must be null or exactly three entries, because the calculated template reads
        // indexes 0, 1 and 2 only; any other size throws IllegalStateException.
        check(calculatedRates == null || calculatedRates.size == 3) { "Only supporting fixed size of 3. Code edition necessary for more flexibility." }

        // Minimum and maximum lengths are both 4, so the total always becomes four bytes, eight
        // hex characters.
        val totalAmountHex = HexUtils.bsToString(
            HexUtils.intToBinaryBs(
                totalAmount,
                MAX_LENGTH_TOTAL,
                MIN_LENGTH_TOTAL,
                true,
            )
        )

        // Null rates fall through the elvis operator to the fixed-amount template.
        payload = HexUtils.stringToBytes(
            calculatedRates?.toCalculatedPayload(totalAmountHex)
                ?: getFixedAmountPayload(totalAmountHex)
        )
    }

    private fun getFixedAmountPayload(totalAmountHex: String) =
        "$MESSAGE_TYPE_AND_LENGTH_FOR_FIXED_AMOUNT$MODULE_ID$COMMAND_ID$TLV_DATA_LENGTH_FOR_FIXED_TIP_AMOUNT" +
                "$TOTAL_AMOUNT_TAG_AND_LENGTH$totalAmountHex$FIXED_TIP_AMOUNTS"

    private fun IntArray.toCalculatedPayload(totalAmountHex: String) =
        "$MESSAGE_TYPE_AND_LENGTH_FOR_CALCULATED_RATES$MODULE_ID$COMMAND_ID$TLV_DATA_LENGTH_FOR_CALCULATED_RATES" +
                "$TOTAL_AMOUNT_TAG_AND_LENGTH$totalAmountHex" +
                "E021" +
                "EA09C3010AC404${getCalculatedRateForIndex(0)}" +
                "EA09C3010FC404${getCalculatedRateForIndex(1)}" +
                "EA09C30114C404${getCalculatedRateForIndex(2)}"

    /**
     * The fallback to 0 is never reached from toCalculatedPayload, which only runs on non-null
     * rates.
     */
    private fun getCalculatedRateForIndex(index: Int) =
        HexUtils.bsToString(
            HexUtils.intToBinaryBs(
                calculatedRates?.get(index) ?: 0,
                MAX_LENGTH_TOTAL,
                MIN_LENGTH_TOTAL,
                true,
            )
        )

    internal companion object {
        private const val FIXED_TIP_AMOUNTS = "E112C50400000064C504000000C8C5040000012C"

        private const val TOTAL_AMOUNT_TAG_AND_LENGTH = "C004"

        // Each pair counts bytes: 0x2D = 45 covers module, command, length field, C004 plus total
        // (6), E021 (2) and three 11-byte rate blocks; the TLV length is 4 less.
        private const val MESSAGE_TYPE_AND_LENGTH_FOR_CALCULATED_RATES = "002D"
        private const val TLV_DATA_LENGTH_FOR_CALCULATED_RATES = "0029"

        private const val MESSAGE_TYPE_AND_LENGTH_FOR_FIXED_AMOUNT = "001E"
        private const val TLV_DATA_LENGTH_FOR_FIXED_TIP_AMOUNT = "001A"

        private const val PLACEHOLDER_SEQUENCE_NUMBER = "00"

        private const val MODULE_ID = "01"
        private const val COMMAND_ID = "1D"

        private const val TIMEOUT_ENTER_TIP_COMMAND_DEFAULT_MS = 60_000

        // Default timeout extended by a security buffer.
        const val TIMEOUT_ENTER_TIP_COMMAND_MS = TIMEOUT_ENTER_TIP_COMMAND_DEFAULT_MS +
                TIMEOUT_ENTER_TIP_COMMAND_SECURITY_BUFFER_MS

        // The minimum and maximum length for the total amount byte array.
        private const val MIN_LENGTH_TOTAL = 4
        private const val MAX_LENGTH_TOTAL = 4

        private const val TIMEOUT_ENTER_TIP_COMMAND_SECURITY_BUFFER_MS = 5_000
    }
}
