/*
 * Handles one ping reply on the manager's runner. When the connection is closed, the stored
 * connection info is cleared. Replies for a builder that is no longer current are ignored. For the
 * current builder, a failure terminates a still-connected link, a reply with a different id is
 * only logged, and a matching reply schedules the next ping with the attempt count raised by one.
 */
package app.messaging

import android.util.Log
import io.renbeza.client.FailureException
import logging.debug

internal class PingReplyAction(private val manager: PingManager, private val connectionInfo: PingManager.Builder,
    private val expectedId: String, private val reply: Any?, private val failure: FailureException?) : () -> Unit {
    override fun invoke() {
        with(manager) {
            if (connection.closed) {
                log.debug("Ignoring ping reply, connection is busy: %s -> %s", reply ?: failure, connectionInfo)
                clearConnectionInfo()
            } else if (connectionInfo.isCurrent) {
                if (failure != null) {
                    if (connection.connected) {
                        connection.terminate(CODE_490, 80,
                            "connection invalid: $expectedId - " + failure.toString(),
                            immediate = false)
                    }
                } else if (expectedId != reply) {
                    log.log(Log.WARN, "Ignoring ping response with different id: %s != %s -> %s", expectedId, reply, connectionInfo)
                } else {
                    scheduleNextPing(connectionInfo.attempt + 1)
                }
            }
        }
    }
}
