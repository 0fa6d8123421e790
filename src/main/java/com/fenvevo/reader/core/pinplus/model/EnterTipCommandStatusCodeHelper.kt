/*
 * Turns a raw integer status into an EnterTipCommandStatusCode by fixed lookup; any value outside
 * the seven listed codes becomes GENERIC_ERROR.
 */
package com.fenvevo.reader.core.pinplus.model

import com.fenvevo.android.logging.Log

internal object EnterTipCommandStatusCodeHelper {

    fun getStatusCode(status: Int): EnterTipCommandStatusCode =
        when (status) {
            0x0000 -> EnterTipCommandStatusCode.OK
            0xFFFE -> EnterTipCommandStatusCode.TIMEOUT
            0xFF8E -> EnterTipCommandStatusCode.COMMAND_ABORTED
            0xFFAB ->  EnterTipCommandStatusCode.BAD_PARAM
            0xFF73 ->  EnterTipCommandStatusCode.NO_CONFIG
            0xFFF6 ->  EnterTipCommandStatusCode.NO_SPACE_LCD
            0xFFFA ->  EnterTipCommandStatusCode.BAD_COMMAND
            else -> EnterTipCommandStatusCode.GENERIC_ERROR.also {
                Log.w("Unable to retrieve status code. Falling back to $it")
            }
        }
}
