/*
 * Collects helpers for client integration. They rebuild an Integrator or its environment with a
 * looked-up Android id, check classes loosely, turn a block's result or exception into an Outcome,
 * and hand outcomes to caller callbacks. They also parse integers leniently and name environment
 * types and flag constants. Both callback helpers take the same path: resolve a callback id, get
 * the handler from CallbackContext, then run inline or inside runNamed. A disposed receiver is
 * logged and skipped; otherwise the id is marked pending, the callback is invoked, and stats and
 * errors are recorded.
 */
package app.client

import android.app.Application
import io.renbeza.client.Action
import io.renbeza.client.CallerCallback
import io.renbeza.client.ClientUtil
import io.renbeza.client.Entity
import io.renbeza.client.Failure
import io.renbeza.client.FailureException
import io.renbeza.client.Outcome
import io.renbeza.client.domain.DiscoveryEnvironment
import io.renbeza.client.domain.Integrator
import io.renbeza.client.domain.IntegratorEnvironment
import io.renbeza.client.domain.MauiEnvironment
import logging.LogEntry
import util.Adapter
import util.runNamed

/**
 * Returns a new Integrator rather than changing the one passed in; with no application, the
 * environment comes back as it was.
 */
fun withAndroidId(integrator: Integrator, application: Application? = null): Integrator =
    integrator.copyIntegratorWithAndroidId(application)

/**
 * Same as the Integrator overload, but only for the environment; it delegates to
 * replaceEnvironmentAppId.
 */
fun withAndroidId(environment: IntegratorEnvironment, application: Application? = null): IntegratorEnvironment =
    environment.replaceEnvironmentAppId(application)

/**
 * The secret is passed through copyOf, so the new Integrator does not hold the caller's secret
 * instance. Id, merchant and target are carried over as they are.
 */
fun Integrator.copyIntegratorWithAndroidId(application: Application?): Integrator =
    Integrator(id, merchant, secret.copyOf(), environment.replaceEnvironmentAppId(application), target)

/** Replaces the `androidId` placeholder app id with the id looked up for the application, if any. */
fun IntegratorEnvironment.replaceEnvironmentAppId(application: Application?): IntegratorEnvironment {
    // All three conditions must hold: a non-null application, the literal placeholder appId, and a
    // non-null lookup result. If any fails, the receiver is returned unchanged.
    if (application != null && appId == "androidId") {
        val androidId = androidIdOf(application)
        if (androidId != null) {
            // Each known subtype is rebuilt as the same subtype, keeping its description and
            // swapping only the id. Any other subtype becomes a DiscoveryEnvironment built from
            // the id alone, so its description is not carried over.
            return when (this) {
                is IntegratorEnvironment.KotlinEnvironment -> IntegratorEnvironment.KotlinEnvironment(description, androidId)
                is IntegratorEnvironment.JavaEnvironment -> IntegratorEnvironment.JavaEnvironment(description, androidId)
                is MauiEnvironment -> MauiEnvironment(description, androidId)
                is IntegratorEnvironment.XamarinEnvironment -> IntegratorEnvironment.XamarinEnvironment(description, androidId)
                else -> DiscoveryEnvironment(androidId)
            }
        }
    }
    // Reached when there is no application, the appId is not the placeholder, or the lookup
    // returned null.
    return this
}

/**
 * Treats the receiver as compatible with either member of its PrimitiveWrappers pair, so a type
 * check passes if either one accepts other.
 */
fun Class<*>.isAssignableLoosely(other: Class<*>?): Boolean {
    // A null class counts as assignable, in the same way that isInstanceLoosely accepts a null
    // object.
    if (other == null) return true
    // The second member of the pair may be null; in that case only the first member is checked.
    val (primitive, boxed) = PrimitiveWrappers.getWrapperPair(this)
    return primitive.isAssignableFrom(other) || (boxed != null && boxed.isAssignableFrom(other))
}

/**
 * The instance counterpart of isAssignableLoosely: obj passes if either class in the receiver's
 * pair accepts it.
 */
fun Class<*>.isInstanceLoosely(obj: Any?): Boolean {
    if (obj == null) return true
    val (primitive, boxed) = PrimitiveWrappers.getWrapperPair(this)
    return primitive.isInstance(obj) || (boxed != null && boxed.isInstance(obj))
}

/**
 * Never throws for exceptions raised by block. Each one ends up as the failure side of the
 * returned Outcome, built for T's Java class.
 */
inline fun <reified T : Any> runForOutcome(unhandled: ((Throwable) -> ClientFailure?)? = null, block: () -> T): Outcome<T> {
    val failure: Failure = try {
        // The success outcome is returned straight from inside try. Because outcomeOf runs inside
        // the try, an exception thrown by outcomeOf itself is also turned into a failure below.
        return ClientUtil.outcomeOf(T::class.java, block(), null)
    } catch (err: FailureException) {
        // A FailureException already carries a Failure, which is used as it is.
        err.failure
    } catch (err: Throwable) {
        // The unhandled mapper may return null to decline. Then, or when no mapper is given, the
        // throwable is wrapped as a ClientFailure of kind UNHANDLED.
        unhandled?.invoke(err) ?: ClientFailure.create(ClientFailure.UNHANDLED, err)
    }
    // Only reached through a catch, so the outcome has a null result and the failure chosen above.
    return ClientUtil.outcomeOf(T::class.java, null, failure)
}

/** Returns true for a successful outcome; otherwise hands the failure to [callback] and returns false. */
fun <T> Outcome<*>.deliverCallback(callback: CallerCallback<in T>, callbackId: Int? = null, safe: Boolean = true): Boolean {
    // A success needs both a non-null result and a null failure. Then no callback runs. A null
    // result with no failure counts as a failure and goes to the callback.
    if (result != null && failure == null) {
        return true
    }
    // In safe mode, exceptions from the dispatch steps are caught at the end and logged instead of
    // reaching the caller. Unsafe mode runs the same steps without that catch.
    if (safe) {
        try {
            // The explicit callbackId wins, then CallbackContext's fallback id. With neither, an
            // IllegalStateException is thrown, which safe mode suppresses.
            val id = callbackId ?: CallbackContext.fallbackId() ?: throw IllegalStateException("!callback")
            val label = CallbackLabels.label(id, true)
            val handler = CallbackContext.handler()
            val isSameLooper = CallbackContext.isSameLooper(handler)
            // Goes into each ExecStat, marking a callback that ran off the handler's looper.
            val withinWorker = !isSameLooper
            val namedHandler = handler as? NamedHandler
            val actionResult = this as? ActionResult
            // A NamedHandler with threadNaming off runs the callback inline on the current thread.
            // Every other case, including a handler that is not a NamedHandler, goes through
            // runNamed.
            if (namedHandler != null && !namedHandler.threadNaming) {
                val disposable = this as? DisposableThing
                // A disposed receiver never reaches the callback. At most a warning at level 5 is
                // logged, and only if a logger exists and accepts that level.
                if (disposable != null && disposable.disposed) {
                    val logger = CallbackContext.logger()
                    if (logger != null && logger.isLoggable(5)) {
                        val entry = logger.entry(IllegalStateException("!dispatch: $label ~ $this"),
                                "Cannot dispatch, disposed: %s ~ %s", label, this)
                        // A LogEntry goes through log; any other non-null entry goes through
                        // logMessage; a null entry is dropped.
                        if (entry is LogEntry) {
                            logger.log(logger.tag(), 5, entry)
                        } else if (entry != null) {
                            logger.logMessage(logger.tag(), 5, entry)
                        }
                    }
                } else {
                    // The id stays in pendingIds only while the callback runs; the finally block
                    // removes it.
                    actionResult?.pendingIds?.add(id)
                    // Start time for the ExecStat, taken just before the invoke, so the stat's
                    // window covers the callback alone.
                    val start = System.currentTimeMillis()
                    try {
                        // Only the failure is passed; deliverCallback never hands a result to the
                        // callback.
                        callback.invoke(null, failure)
                    } catch (err: Throwable) {
                        // The callback's exception is stored in CallbackContext instead of being
                        // rethrown, so it never reaches the outer safe-mode catch.
                        CallbackContext.record(Pair(err, false))
                    } finally {
                        // execution stats are recorded whether or not the callback threw
                        val (error, pending) = CallbackContext.pendingError()
                        // pendingError is read here, after any record call in the catch above, and
                        // its values go into both the stat and appendLogError.
                        val stat = ExecStat(id, start, "exec", CallbackContext.hasPendingError(), withinWorker, error)
                        if (actionResult != null) {
                            actionResult.statsSink.add(stat)
                            actionResult.pendingIds.remove(id)
                        }
                        namedHandler.execStats.add(stat)
                        CallbackContext.appendLogError(id, error, pending)
                    }
                }
            } else {
                // Example: id 7 on an ActionResult whose tag() is "pay" gives the label "7-pay";
                // without an ActionResult it is just "7".
                val runLabel = if (actionResult == null) id.toString() else "$id-${actionResult.tag()}"
                val threadName = namedHandler?.name ?: "renbeza-thread"
                // "!" is added when the handler is not on the current looper. Example: no
                // NamedHandler and a different looper give "renbeza-thread!".
                runNamed(runLabel, threadName + (if (isSameLooper) "" else "!")) {
                    val disposable = this as? DisposableThing
                    if (disposable != null && disposable.disposed) {
                        val logger = CallbackContext.logger()
                        if (logger != null && logger.isLoggable(5)) {
                            val entry = logger.entry(IllegalStateException("!dispatch: $label ~ $this"),
                                    "Cannot dispatch, disposed: %s ~ %s", label, this)
                            if (entry is LogEntry) {
                                logger.log(logger.tag(), 5, entry)
                            } else if (entry != null) {
                                logger.logMessage(logger.tag(), 5, entry)
                            }
                        }
                        // Leaves only the runNamed block; execution continues after it and the
                        // method returns false.
                        return@runNamed
                    }
                    actionResult?.pendingIds?.add(id)
                    val start = System.currentTimeMillis()
                    try {
                        callback.invoke(null, failure)
                    } catch (err: Throwable) {
                        CallbackContext.record(Pair(err, false))
                    } finally {
                        val (error, pending) = CallbackContext.pendingError()
                        val stat = ExecStat(id, start, "exec", CallbackContext.hasPendingError(), withinWorker, error)
                        // In this branch the stat reaches the ActionResult through addExecStat,
                        // and remove(id) is called on whatever that returns.
                        actionResult?.addExecStat(stat)?.remove(id)
                        namedHandler?.execStats?.add(stat)
                        CallbackContext.appendLogError(id, error, pending)
                    }
                }
            }
        } catch (err: Throwable) {
            // Catches errors from the dispatch steps, such as a missing callback id. With no error
            // sink they are dropped silently.
            val errorSink = CallbackContext.errorSink()
            if (errorSink != null) {
                val idLabel = CallbackLabels.label(callbackId)
                // Logs at level 6 with the raw callbackId label, because the resolved id may not
                // exist when resolution itself failed.
                errorSink.log(6, err, "Suppressed %s callback exception: %s -> %s", Entity.POS, idLabel, this)
            }
        }
    } else {
        // Without the safe-mode catch, a missing id throws straight to the caller.
        val id = callbackId ?: CallbackContext.fallbackId() ?: throw IllegalStateException("!callback")
        val label = CallbackLabels.label(id, true)
        val handler = CallbackContext.handler()
        val isSameLooper = CallbackContext.isSameLooper(handler)
        val withinWorker = !isSameLooper
        val namedHandler = handler as? NamedHandler
        val actionResult = this as? ActionResult
        if (namedHandler != null && !namedHandler.threadNaming) {
            val disposable = this as? DisposableThing
            if (disposable != null && disposable.disposed) {
                val logger = CallbackContext.logger()
                if (logger != null && logger.isLoggable(5)) {
                    val entry = logger.entry(IllegalStateException("!dispatch: $label ~ $this"),
                            "Cannot dispatch, disposed: %s ~ %s", label, this)
                    if (entry is LogEntry) {
                        logger.log(logger.tag(), 5, entry)
                    } else if (entry != null) {
                        logger.logMessage(logger.tag(), 5, entry)
                    }
                }
            } else {
                actionResult?.pendingIds?.add(id)
                val start = System.currentTimeMillis()
                try {
                    callback.invoke(null, failure)
                } catch (err: Throwable) {
                    CallbackContext.record(Pair(err, false))
                } finally {
                    val (error, pending) = CallbackContext.pendingError()
                    val stat = ExecStat(id, start, "exec", CallbackContext.hasPendingError(), withinWorker, error)
                    actionResult?.addExecStat(stat)?.remove(id)
                    namedHandler.execStats.add(stat)
                    CallbackContext.appendLogError(id, error, pending)
                }
            }
        } else {
            val runLabel = if (actionResult == null) id.toString() else "$id-${actionResult.tag()}"
            val threadName = namedHandler?.name ?: "renbeza-thread"
            runNamed(runLabel, threadName + (if (isSameLooper) "" else "!")) {
                val disposable = this as? DisposableThing
                if (disposable != null && disposable.disposed) {
                    val logger = CallbackContext.logger()
                    if (logger != null && logger.isLoggable(5)) {
                        val entry = logger.entry(IllegalStateException("!dispatch: $label ~ $this"),
                                "Cannot dispatch, disposed: %s ~ %s", label, this)
                        if (entry is LogEntry) {
                            logger.log(logger.tag(), 5, entry)
                        } else if (entry != null) {
                            logger.logMessage(logger.tag(), 5, entry)
                        }
                    }
                    return@runNamed
                }
                actionResult?.pendingIds?.add(id)
                val start = System.currentTimeMillis()
                try {
                    callback.invoke(null, failure)
                } catch (err: Throwable) {
                    CallbackContext.record(Pair(err, false))
                } finally {
                    val (error, pending) = CallbackContext.pendingError()
                    val stat = ExecStat(id, start, "exec", CallbackContext.hasPendingError(), withinWorker, error)
                    actionResult?.addExecStat(stat)?.remove(id)
                    namedHandler?.execStats?.add(stat)
                    CallbackContext.appendLogError(id, error, pending)
                }
            }
        }
    }
    // Every path that does not return true, including a skipped disposed dispatch or a suppressed
    // error, ends here with false.
    return false
}

/**
 * Unlike deliverCallback, this delivers successes and failures alike, passing both result and
 * failure. It does nothing when the callback or the receiver is null.
 */
fun <T> Outcome<T>?.dispatchCallback(callback: CallerCallback<in T>?, callbackId: Int? = null, safe: Boolean = true) {
    if (callback != null) {
        if (safe) {
            if (this != null) {
                try {
                    val id = callbackId ?: CallbackContext.fallbackId() ?: throw IllegalStateException("!callback")
                    val label = CallbackLabels.label(id, true)
                    val handler = CallbackContext.handler()
                    val isSameLooper = CallbackContext.isSameLooper(handler)
                    val withinWorker = !isSameLooper
                    val namedHandler = handler as? NamedHandler
                    val actionResult = this as? ActionResult
                    // This is deliverCallback's condition negated, so the runNamed path comes
                    // first and the inline path follows. Each path returns on its own, leaving the
                    // disposed warning at the end.
                    if (namedHandler == null || namedHandler.threadNaming) {
                        val runLabel = if (actionResult == null) id.toString() else "$id-${actionResult.tag()}"
                        val threadName = namedHandler?.name ?: "renbeza-thread"
                        runNamed(runLabel, threadName + (if (isSameLooper) "" else "!")) {
                            val disposable = this as? DisposableThing
                            if (disposable != null && disposable.disposed) {
                                val logger = CallbackContext.logger()
                                if (logger != null && logger.isLoggable(5)) {
                                    val entry = logger.entry(IllegalStateException("!dispatch: $label ~ $this"),
                                            "Cannot dispatch, disposed: %s ~ %s", label, this)
                                    if (entry is LogEntry) {
                                        logger.log(logger.tag(), 5, entry)
                                    } else if (entry != null) {
                                        logger.logMessage(logger.tag(), 5, entry)
                                    }
                                }
                                return@runNamed
                            }
                            actionResult?.pendingIds?.add(id)
                            val start = System.currentTimeMillis()
                            try {
                                // Both sides of the outcome are passed, so the callback sees a
                                // result, a failure, or both as stored.
                                callback.invoke(this.result, this.failure)
                            } catch (err: Throwable) {
                                CallbackContext.record(Pair(err, false))
                            } finally {
                                // execution stats are recorded whether or not the callback threw
                                val (error, pending) = CallbackContext.pendingError()
                                val stat = ExecStat(id, start, "exec", CallbackContext.hasPendingError(), withinWorker, error)
                                actionResult?.addExecStat(stat)?.remove(id)
                                namedHandler?.execStats?.add(stat)
                                CallbackContext.appendLogError(id, error, pending)
                            }
                        }
                        // Returns right after runNamed, so the code below is reached only for a
                        // NamedHandler with threadNaming off.
                        return
                    }
                    // Reached only for a NamedHandler with threadNaming off. A receiver that is
                    // not disposed runs the callback inline; a disposed one falls through to the
                    // warning below.
                    val disposable = this as? DisposableThing
                    if (disposable == null || !disposable.disposed) {
                        actionResult?.pendingIds?.add(id)
                        val start = System.currentTimeMillis()
                        try {
                            callback.invoke(this.result, this.failure)
                        } catch (err: Throwable) {
                            CallbackContext.record(Pair(err, false))
                        } finally {
                            val (error, pending) = CallbackContext.pendingError()
                            val stat = ExecStat(id, start, "exec", CallbackContext.hasPendingError(), withinWorker, error)
                            if (actionResult != null) {
                                actionResult.statsSink.add(stat)
                                actionResult.pendingIds.remove(id)
                            }
                            // namedHandler is known to be non-null here, because the runNamed
                            // branch above handles the null case.
                            namedHandler.execStats.add(stat)
                            CallbackContext.appendLogError(id, error, pending)
                        }
                        return
                    }
                    // Reached only when the receiver is a disposed DisposableThing; the callback
                    // is skipped and only this warning is logged.
                    val logger = CallbackContext.logger()
                    if (logger != null && logger.isLoggable(5)) {
                        val entry = logger.entry(IllegalStateException("!dispatch: $label ~ $this"),
                                "Cannot dispatch, disposed: %s ~ %s", label, this)
                        if (entry is LogEntry) {
                            logger.log(logger.tag(), 5, entry)
                        } else if (entry != null) {
                            logger.logMessage(logger.tag(), 5, entry)
                        }
                    }
                } catch (err: Throwable) {
                    val errorSink = CallbackContext.errorSink()
                    if (errorSink != null) {
                        val idLabel = CallbackLabels.label(callbackId)
                        errorSink.log(6, err, "Suppressed %s callback exception: %s -> %s", Entity.POS, idLabel, this)
                    }
                }
            }
        } else if (this != null) {
            // This unsafe variant has no surrounding catch, so a missing id and any failure in the
            // dispatch steps reach the caller.
            val id = callbackId ?: CallbackContext.fallbackId() ?: throw IllegalStateException("!callback")
            val label = CallbackLabels.label(id, true)
            val handler = CallbackContext.handler()
            val isSameLooper = CallbackContext.isSameLooper(handler)
            val withinWorker = !isSameLooper
            val namedHandler = handler as? NamedHandler
            val actionResult = this as? ActionResult
            if (namedHandler == null || namedHandler.threadNaming) {
                val runLabel = if (actionResult == null) id.toString() else "$id-${actionResult.tag()}"
                val threadName = namedHandler?.name ?: "renbeza-thread"
                runNamed(runLabel, threadName + (if (isSameLooper) "" else "!")) {
                    val disposable = this as? DisposableThing
                    if (disposable != null && disposable.disposed) {
                        val logger = CallbackContext.logger()
                        if (logger != null && logger.isLoggable(5)) {
                            val entry = logger.entry(IllegalStateException("!dispatch: $label ~ $this"),
                                    "Cannot dispatch, disposed: %s ~ %s", label, this)
                            if (entry is LogEntry) {
                                logger.log(logger.tag(), 5, entry)
                            } else if (entry != null) {
                                logger.logMessage(logger.tag(), 5, entry)
                            }
                        }
                        return@runNamed
                    }
                    actionResult?.pendingIds?.add(id)
                    val start = System.currentTimeMillis()
                    try {
                        callback.invoke(this.result, this.failure)
                    } catch (err: Throwable) {
                        CallbackContext.record(Pair(err, false))
                    } finally {
                        val (error, pending) = CallbackContext.pendingError()
                        val stat = ExecStat(id, start, "exec", CallbackContext.hasPendingError(), withinWorker, error)
                        actionResult?.addExecStat(stat)?.remove(id)
                        namedHandler?.execStats?.add(stat)
                        CallbackContext.appendLogError(id, error, pending)
                    }
                }
                return
            }
            // Same inline rule as the safe branch: dispatch only when the receiver is not a
            // disposed DisposableThing.
            val disposable = this as? DisposableThing
            if (disposable == null || !disposable.disposed) {
                actionResult?.pendingIds?.add(id)
                val start = System.currentTimeMillis()
                try {
                    callback.invoke(this.result, this.failure)
                } catch (err: Throwable) {
                    CallbackContext.record(Pair(err, false))
                } finally {
                    val (error, pending) = CallbackContext.pendingError()
                    val stat = ExecStat(id, start, "exec", CallbackContext.hasPendingError(), withinWorker, error)
                    actionResult?.addExecStat(stat)?.remove(id)
                    namedHandler.execStats.add(stat)
                    CallbackContext.appendLogError(id, error, pending)
                }
                return
            }
            val logger = CallbackContext.logger()
            if (logger != null && logger.isLoggable(5)) {
                val entry = logger.entry(IllegalStateException("!dispatch: $label ~ $this"),
                        "Cannot dispatch, disposed: %s ~ %s", label, this)
                if (entry is LogEntry) {
                    logger.log(logger.tag(), 5, entry)
                } else if (entry != null) {
                    logger.logMessage(logger.tag(), 5, entry)
                }
            }
        }
    }
}

/**
 * Wraps the given action queue in a new RequestHandler on each call.
 */
fun newRequestHandler(requests: ActionQueue<Action<*>>): RequestHandler = RequestHandler(requests)

/**
 * Wraps the receiver in a new RequestAdapter on each call.
 */
fun Request.toAdapter(): Adapter = RequestAdapter(this)

/**
 * Runs block only when the receiver is false; true does nothing.
 */
fun Boolean.runUnless(block: () -> Unit) { if (!this) { block() } }

/**
 * Null, blank or unparseable text gives 0. Example: "99999999999" overflows in both radixes and
 * gives 0.
 */
fun parseIntOrZero(value: String?): Int = parseIntAuto(value) ?: 0

/**
 * Decimal is tried before hexadecimal, so digit-only text is always read as decimal. Example: "10"
 * gives 10, not 16, while "ff" gives 255 and "1a" gives 26.
 */
fun parseIntAuto(value: String?): Int? = parseIntRadix(value, 10) ?: parseIntRadix(value, 16)

/**
 * Returns null instead of throwing, for null input and for any Exception from the conversions,
 * including an invalid radix.
 */
fun parseIntRadix(value: String?, radix: Int): Int? {
    if (value != null) {
        try {
            // A leading sign is handled here directly. Example: "-5" in radix 10 gives -5 without
            // reaching the split fallback.
            return value.toInt(radix)
        } catch (err: Exception) {
            // falls back to the part before the first "-"
            try {
                // Example: "12-3" fails whole but gives 12. "ab-cd" in radix 16 gives 171. "-x"
                // splits to an empty first part, fails again and ends as null.
                return value.split("-")[0].toInt(radix)
            } catch (err: Exception) {
            }
        }
    }
    return null
}

/**
 * DiscoveryEnvironment is the only case that returns its own description instead of a fixed name;
 * an unmatched subtype gives "unknown".
 */
val IntegratorEnvironment.type: String get() = when (this) {
    is IntegratorEnvironment.KotlinEnvironment -> "kotlin"
    is IntegratorEnvironment.JavaEnvironment -> "java"
    is MauiEnvironment -> "maui"
    is IntegratorEnvironment.XamarinEnvironment -> "xamarin"
    is DiscoveryEnvironment -> description
    else -> "unknown"
}

/**
 * The reified T supplies the Class handed to ConstantNames, and names are spread into its vararg
 * in order.
 */
inline fun <reified T : Any> typedArrayOf(vararg names: Any?): ConstantNames<T> = ConstantNames<T>(T::class.java, *names)

/**
 * Equals 1|2|4|8|16|32 = 63, the union of the six single-bit flags below.
 */
const val FLAG_MASK = 0x3f

const val FLAG_1 = 0x1

const val FLAG_2 = 0x2

const val FLAG_4 = 0x4

const val FLAG_8 = 0x8

const val FLAG_16 = 0x10

const val FLAG_32 = 0x20

/**
 * Single-character markers, kept as String constants.
 */
const val UNKNOWN_MARK = "?"
const val FAILURE_MARK = "F"
const val BUSY_MARK = "B"
