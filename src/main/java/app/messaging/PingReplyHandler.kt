package app.messaging

import io.renbeza.client.FailureException
import util.LockingTaskRunner
import util.dispatch

internal class PingReplyHandler(private val manager: PingManager, private val connectionInfo: PingManager.Builder,
    private val expectedId: String) : (Any?, FailureException?) -> Unit {
    override fun invoke(reply: Any?, failure: FailureException?) {
        val runner = manager.runner
        // Runners that expose their own lock are guarded by it, all others by themselves
        synchronized((runner as? LockingTaskRunner)?.lock ?: runner) {
            runner.dispatch(tag = null, block = PingReplyAction(manager, connectionInfo, expectedId, reply, failure))
        }
    }
}
