package app.logging

import app.config.Backend
import app.config.Converter
import app.config.Leveler
import app.config.Levels
import app.config.Logger
import app.config.Message
import app.config.Scope
import app.config.Tag

/**
 * Logger built from a [LogTag], a [LevelerImpl], a [Printer2] and a shared [ScopeState].
 *
 * Derivation paths:
 * - [withLevel] with same level → returns `this`.
 * - [withTag] with same tag → returns `this`.
 * - [withTag] with different tag → creates shell sharing [scopeHolder], [leveler], [printer].
 * - [withConverters] → creates shell with its own scope state.
 */
@Suppress("MemberVisibilityCanBePrivate", "CanBeParameter", "unused")
class Logger2 : Logger {
    // ──────────────────────────── state ────────────────────────────

    private val logTag: LogTag
    val leveler: LevelerImpl

    /** Scope state shared by derived loggers — replaced under its lock in [swapScope]. */
    private val scopeHolder: ScopeHolder<ScopeState>

    private val printer: Printer2

    // ──────────────────────────── construction ────────────────────────────

    /**
     * Converter-derive path.
     * Copies configuration from [gp] but installs a scope augmented with [converters].
     */
    constructor(gp: Logger2, converters: Map<Class<out Any>, Converter>) {
        logTag = gp.logTag
        leveler = gp.leveler
        printer = gp.printer
        // Each converter-derived logger gets its own scope holder, so a later swapScope here is
        // not seen by the parent, and the parent's swaps are not seen here.
        scopeHolder = ScopeHolder<ScopeState>(
            ScopeState(
                gp.scope().converted(converters),
                this
            )
        )
    }

    /**
     * Tag-derive path.
     * Shares [scopeHolder], [printer]; uses the given [logTag] and [leveler].
     */
    constructor(logTag: LogTag, leveler: LevelerImpl, gp: Logger2) {
        this.logTag = logTag
        this.leveler = leveler
        // The holder is shared, not copied: a swapScope on any tag-derived or level-derived logger
        // replaces the scope state for all of them.
        scopeHolder = gp.scopeHolder
        printer = gp.printer
    }

    /**
     * Root path.
     * Wires printer, leveler, logTag from [delegate] options.
     */
    constructor(gp: Scope, rootTag: String, clazz: String, level: Int, delegate: Backend) {
        val options = delegate.options
        leveler = LevelerImpl(options.levels(), level)
        logTag = LogTag(
            options.tagMapper(),
            options.separator(),
            options.enrichTags(),
            options.timeProvider(),
            rootTag, clazz,
            options.poolSize()
        )
        printer = Printer2.wrap(delegate)
        // The state is built with this logger as its owner, so the first bind goes through the
        // same state type that swapScope later replaces.
        scopeHolder = ScopeHolder<ScopeState>(ScopeState(gp, this))
    }

    // ──────────────────────────── Logger interface ────────────────────────────

    /** Scope of the current scope state. */
    override fun scope(): Scope = scopeHolder.get().scope

    /** Returns this logger. */
    override fun getLog(): Logger = this

    /** Backend of the printer. */
    override fun getDelegate(): Backend = printer.delegate

    /**
     * Reports the scope leveler's level when the scope supplies one, so the result can differ from
     * the level given at construction.
     */
    override fun getLevel(): Int = effectiveLeveler.level

    override fun levels(): Levels = leveler.levels

    override fun tag(): String = logTag.fullTag

    /**
     * Read on every call rather than cached, so a scope swapped in by another logger sharing the
     * holder takes effect immediately.
     */
    val effectiveLeveler: Leveler
        /** Scope-level [Leveler] override, falling back to the logger's own leveler. */
        get() = scope().leveler ?: leveler

    override fun toString(): String {
        val identityHashCode = System.identityHashCode(this)
        // The level name always comes from this logger's own leveler, even when the level itself
        // comes from the scope override.
        val level = leveler.levelName(effectiveLeveler.level)
        return "Logger[$identityHashCode; tag: $logTag; level: $level; leveler: $leveler; $scopeHolder]"
    }

    // ──────────────────────────── lifecycle ────────────────────────────

    /** Returns this logger. */
    fun self(): Logger2 = this

    /** Disposes the current scope. */
    override fun dispose() {
        // Disposes whatever scope is current at call time; all loggers sharing the holder see the
        // disposed scope, and logOnce then stops logging.
        scope().dispose()
    }

    // ──────────────────────────── leveler delegation ────────────────────────────

    override fun isLoggable(level: Int): Boolean = effectiveLeveler.isLoggable(level)

    override fun isEnabled(level: Int): Boolean = effectiveLeveler.isLoggable(level)

    override fun isLoggable(tag: Tag, level: Int): Boolean = effectiveLeveler.isLoggable(tag, level)

    override fun isLoggable(levels: Int, candidate: Int?): Boolean =
        effectiveLeveler.isLoggable(levels, candidate)

    /**
     * Comparison and distance always use the logger's own leveler, never the scope override,
     * unlike the loggable checks above.
     */
    override fun compare(a: Int, b: Int): Int = leveler.compare(a, b)

    override fun distance(a: Int, b: Int): Int = leveler.distance(a, b)

    // ──────────────────────────── derive ────────────────────────────


    /**
     * Derive child with extended tag.
     * - Same tag or already suffixed → returns `this` unchanged.
     * - Different tag → new shell sharing [scopeHolder], [leveler], [printer].
     */
    override fun withTag(tag: String?): Logger2 {
        val newTag = logTag.withTag(tag)
        // Tag equality decides reuse, so repeating withTag with the same suffix never grows the
        // chain of derived loggers.
        return if (logTag == newTag) this else Logger2(newTag, leveler, this)
    }

    override fun plus(tag: String?): Logger = withTag(tag)

    /**
     * Derive child with augmented converters.
     * Empty map → returns `this`.
     */
    override fun withConverters(converters: Map<Class<out Any>, Converter>): Logger2 {
        // A derived logger is built only for a non-empty map; each call with converters creates a
        // fresh scope holder.
        return if (converters.isEmpty()) this else Logger2(this, converters)
    }

    /**
     * Derive child with level incremented by 1.
     * When the level is [Levels.unspecified], the child gets [Levels.max].
     */
    override fun withLevelUp(): Logger2 {
        val levels = leveler.levels
        // Uses the logger's own level, not the scope override, so stepping is relative to the
        // configured level.
        val currentLevel = leveler.level
        val newLevel =
            if (currentLevel == levels.unspecified()) levels.max
            else currentLevel + 1

        return withLevel(newLevel)
    }

    /**
     * Derive child with level decremented by 1.
     * When the level is [Levels.unspecified], the child gets [Levels.min].
     */
    override fun withLevelDown(): Logger2 {
        val levels = leveler.levels
        val currentLevel = leveler.level
        val newLevel =
            if (currentLevel == levels.unspecified()) levels.min
            else currentLevel - 1

        return withLevel(newLevel)
    }

    /**
     * Derive child with explicit level.
     * No-op (returns `this`) when level is unchanged or null.
     */
    override fun withLevel(newLevel: Int?): Logger2 {
        // Null means keep the current level and never creates a new logger.
        if (newLevel == null) return this

        val leveler = leveler
        val currentLevel = leveler.level

        if (currentLevel != newLevel) {
            // The copied leveler carries the new level while the tag and the shared scope holder
            // are kept.
            return Logger2(logTag, leveler.copy(newLevel), this)
        }
        return this
    }

    override fun atLevel(level: Int?): Logger2 = withLevel(level)

    /** Returns `this` when [level] is loggable, otherwise `null`. */
    override fun ifLoggable(level: Int?): Logger? =
        if (level != null && effectiveLeveler.isLoggable(level)) this else null

    // ──────────────────────────── scope binding ────────────────────────────

    override fun bindScope(scope: Scope?) {
        swapScope(scope)
    }

    /**
     * Bind a new [Scope] to this instance, replacing the current scope state.
     * Swaps the state of [scopeHolder] under its lock; loggers sharing [scopeHolder] see the new state.
     */
    fun swapScope(scope: Scope?): ScopeState {
        // The read-bind-write sequence must stay under the lock; otherwise two concurrent binds
        // could both read the same old state and one result would be lost.
        synchronized(scopeHolder.lock) {
            return scopeHolder.apply {
                // bind receives the old state and this logger and returns the replacement; the
                // replacement is what callers get back.
                val nextState = get().bind(scope, this@Logger2)
                set(nextState)
            }.get()
        }
    }

    // ──────────────────────────── companion ────────────────────────────

    companion object {
        @JvmStatic
        val nullPrinter: Printer = Printers.noopPrinter

        /** Creates a root logger. */
        fun create(scope: Scope, rootTag: String, clazz: String, level: Int, delegate: Backend): Logger2 {
            return Logger2(scope, rootTag, clazz, level, delegate)
        }
    }

    // ──────────────────────────── ops ────────────────────────────


    /** Log with default tag and explicit level. */
    override fun logAt(level: Int, o: Message): Logger2 {
        return logMessage(level, null, o)
    }

    /** Log with default tag. */
    override fun logAt2(level: Int, m: Message): Logger2 {
        return logMessage(level, null, m)
    }

    /** Log with custom tag and explicit level. */
    override fun logTagged(tag: String?, level: Int, m: Message): Logger2 {
        return logMessage(level, tag, m)
    }


    override fun logTagged2(tag: String?, level: Int, m: Message): Logger2 {
        return logMessage(level, tag, m)
    }

    override fun logAt(level: Int, message: Any?, vararg args: Any?): Logger2 {
        return log(level, null, null, message, *args)
    }

    override fun logAt2(level: Int, message: Any?, vararg args: Any?): Logger2 {
        return log(level, null, null, message, *args)
    }

    override fun logAt(level: Int, throwable: Throwable?, message: Any?, vararg args: Any?): Logger2 {
        return log(level, null, throwable, message, *args)
    }

    override fun logAt2(level: Int, throwable: Throwable?, message: Any?, vararg args: Any?): Logger2 {
        return log(level, null, throwable, message, *args)
    }

    override fun logTagged(tag: String?, level: Int, message: Any?, vararg args: Any?): Logger2 {
        return log(level, tag, null, message, *args)
    }

    override fun logTagged2(tag: String?, level: Int, message: Any?, vararg args: Any?): Logger2 {
        return log(level, tag, null, message, *args)
    }

    override fun logTagged(tag: String?, level: Int, throwable: Throwable?, message: Any?, vararg args: Any?): Logger2 {
        return log(level, tag, throwable, message, *args)
    }

    override fun logTagged2(tag: String?, level: Int, throwable: Throwable?, message: Any?, vararg args: Any?): Logger2 {
        return log(level, tag, throwable, message, *args)
    }

    /** Logs [message] at the default level of the backend options. */
    override fun println(message: String) {
        // The default level is read from the backend options on every call, not captured at
        // construction.
        println(printer.delegate.options.defaultLevel(), message)
    }

    /** Logs [message] unless it is null or blank. */
    override fun println(level: Int, message: String?) {
        // Null and whitespace-only messages are dropped before any level check or record is
        // created.
        if (message != null && message.isNotBlank()) {
            logMessage(level, null, ArgsMessage(message))
        }
    }

    /**
     * Runs [log] only the first time the hash of [message] is seen in the current scope state.
     * Once the scope is disposed, the seen hashes are cleared and nothing is logged.
     */
    fun logOnce(message: Any?, log: () -> Unit): Logger2 {
        // The state is read once, so the disposed check and the seen set always belong to the same
        // state even if another thread swaps the scope meanwhile.
        val state = scopeHolder.get()
        if (!state.scope.disposed) {

            var first: Boolean
            try {
                // Deduplication is by hash only: distinct messages with equal hashes are logged
                // once together, and null counts as hash 0.
                first = state.seen.add(message?.hashCode() ?: 0)
            } catch (e: Throwable) {
                // If the seen set cannot record the hash, the message is treated as new, so it is
                // logged rather than lost.
                first = true
            }

            if (first) log()

        } else state.seen.clear()
        return this
    }

    override fun logOnce(level: Int, message: Message): Logger2 =
        logOnce(message.message) { logMessage(level, null, message) }

    override fun logOnce(level: Int, message: Any?, vararg args: Any?): Logger2 =
        logOnce(message) { log(level, null, null, message, *args) }

    override fun logOnce(level: Int, throwable: Throwable?, message: Any?, vararg args: Any?): Logger2 =
        logOnce(message) { log(level, null, throwable, message, *args) }

    override fun logOnce(tag: String?, level: Int, message: Message): Logger2 =
        logOnce(message.message) { logMessage(level, tag, message) }

    override fun logOnce(tag: String?, level: Int, message: Any?, vararg args: Any?): Logger2 =
        logOnce(message) { log(level, tag, null, message, *args) }

    override fun logOnce(tag: String?, level: Int, throwable: Throwable?, message: Any?, vararg args: Any?): Logger2 =
        logOnce(message) { log(level, tag, throwable, message, *args) }


    /** Same as [withTag]. */
    fun tagged(tag: String?): Logger2 = withTag(tag)


    /**
     * Core log dispatch for pre-built [Message].
     *
     * @param level requested level.
     * @param tag optional override tag.
     * @param message pre-built message to print.
     * @return `this`.
     */
    fun logMessage(level: Int, tag: String?, message: Message): Logger2 {
        // The state is read once so the level decision and the printing use the same snapshot.
        val scopeState = scopeHolder.get()
        // levelFor returns the level to record, or null when the scope rejects the call; on null
        // nothing is built or printed.
        return scopeState.levelFor(level, leveler)?.let { target ->
            val logEvent2 = logTag.createRecord(tag, target)
            try {
                printer.print(scope(), logEvent2, message.message, message.throwable, *message.args)
            } finally {
                // The record is released even when printing throws, so pooled records are always
                // returned.
                logEvent2.release()
            }
        }.let { this }
    }

    /**
     * Vararg log dispatch.
     * Formats via scope printer, then dispatches to [printer].
     */
    fun log(
        level: Int,
        tag: String?,
        throwable: Throwable?,
        `object`: Any?,
        vararg args: Any?
    ): Logger2 {
        val scopeState = scopeHolder.get()
        return scopeState.levelFor(level, leveler)?.let { target ->
            val logEvent2 = logTag.createRecord(tag, target)
            try {
                // Formatting goes through the scope's printer, but output goes through this
                // logger's printer built from the backend.
                val message = scopeState.printer.format(logEvent2, `object`, throwable, *args)
                printer.print(scope(), logEvent2, message, throwable, *args)
            } finally {
                logEvent2.release()
            }
        }.let { this }
    }

    /**
     * Build a [Message] snapshot using the current scope printer.
     * Does NOT check scope level or dedup.
     */
    override fun createMessage(t: Throwable?, o: Any?, vararg args: Any?): Message {
        // The message is formatted at the effective level and full tag, not at any level the
        // caller plans to use later.
        val finalMassage = scopeHolder.get().printer.format(effectiveLeveler.level, logTag.fullTag, o, t, *args)
        return ArgsMessage(finalMassage, args, t)
    }

    override fun createMessage(o: Any?, vararg args: Any?): Message {
        return createMessage(null, o, *args)
    }


    /**
     * Create message only if the current scope state accepts it.
     * Returns `null` otherwise.
     */
    override fun messageIfLoggable(t: Throwable?, o: Any?, vararg args: Any?): Message? {
        val m = createMessage(t, o, *args)

        // The message is always built first, so formatting cost is paid even when the result is
        // rejected.
        return if (scopeHolder.get().isEnabled(m)) m else null
    }

    override fun messageIfLoggable(o: Any?, vararg args: Any?): Message? {
        return messageIfLoggable(null, o, *args)
    }
}
