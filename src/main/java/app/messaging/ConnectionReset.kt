/*
 * Callable task that resets the ping builder it was given each time it runs.
 */
package app.messaging

internal class ConnectionReset(private val connectionInfo: PingManager.Builder) : () -> Unit {
    override fun invoke() {
        connectionInfo.reset()
    }
}
