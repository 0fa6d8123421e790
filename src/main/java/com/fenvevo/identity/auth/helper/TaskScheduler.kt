package com.fenvevo.identity.auth.helper

import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Simplifies the way of scheduling tasks.
 *
 * @param executor provides the thread pool used to schedule the tasks
 */
class TaskScheduler(private val executor: ScheduledExecutorService) {

    /**
     * Schedules a new task to be executed after [delay] milliseconds
     *
     * @param delay the time to wait before executing the block (ms)
     * @param block the function to be scheduled and run after [delay] milliseconds
     */
    fun schedule(delay: Long, block: () -> Unit): ScheduledFuture<*> {
        // The block runs on the executor's thread, not the caller's, and the returned future can
        // cancel it before it fires.
        return executor.schedule(
            block,
            delay,
            TimeUnit.MILLISECONDS
        )
    }
}
