/*
 * Supplies injectable IO and immediate-main coroutine dispatchers; the class and properties are
 * open so subclasses can substitute others.
 */
package com.fenvevo.base

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

open class CoroutinesDispatcherProvider @Inject constructor() {
    open val io: CoroutineDispatcher = Dispatchers.IO
    open val main: CoroutineDispatcher = Dispatchers.Main.immediate
}
