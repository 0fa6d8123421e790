/*
 * Describes one kind of client action request: its module, message-id resolver, access flags, up
 * to five parameter descriptors, result options, timing limits and optional callbacks. The
 * MessageId constructor derives the module and resolver and forwards to the main constructor. The
 * main constructor also sets the internal and background flags from marker interfaces on the
 * action type. The callback map is built lazily on first read, from the initial values plus two
 * false processing entries for processing actions. Requests compare and hash by action type alone,
 * so two requests for the same action class are equal whatever their other settings.
 */
package app.client

import io.renbeza.client.Action
import io.renbeza.client.MustRemainInBackground
import io.renbeza.client.Privilege
import io.renbeza.client.Privileges
import io.renbeza.client.ProcessingAction
import io.renbeza.client.transaction.TransactionAction
import processing.ProcessingConstants
import protocol.MessageId
import protocol.Protocol
import kotlin.math.abs

internal class ActionRequest<A : Action<*>> {
    val module: Int
    val messageIdResolver: MessageIdResolver
    val internal: Boolean
    val background: Boolean
    val readOnly: Boolean
    /**
     * Nullable, so a caller may pass null instead of true or false; the default is true.
     */
    val authenticated: Boolean?
    val configured: Boolean
    val params: List<Param>
    val paramCount: Int
    val result: Options
    val timeout: Long?
    val durationLimit: Long
    val actionType: Class<out A>
    val privilegeResolver: ((PrivilegeContext<A>) -> Privileges)?
    val onResult: ((ActionResult) -> Unit)?
    val optionsCallback: ((ActionOptions) -> Unit)?

    private val callbacksLazy: Lazy<Map<MessageId, Any?>>

    /**
     * The first read runs the lazy builder; Kotlin's default lazy is synchronized, so the map is
     * built once.
     */
    val callbacks: Map<MessageId, Any?>
        get() = callbacksLazy.value

    /**
     * The defaults for configured and durationLimit are worked out here and passed on explicitly.
     * Timeout has no default and must be given, even if null. Arguments after the vararg must be
     * named.
     */
    constructor(
        actionType: Class<out A>,
        internal: Boolean,
        messageId: MessageId,
        readOnly: Boolean = true,
        authenticated: Boolean? = true,
        configured: Boolean = TransactionAction::class.java.isAssignableFrom(actionType) && !readOnly,
        param1: Param? = null,
        param2: Param? = null,
        param3: Param? = null,
        param4: Param? = null,
        param5: Param? = null,
        result: Options = Options.create(),
        timeout: Long?,
        durationLimit: Long = (timeout ?: 30000L) / 2,
        vararg initialValues: Pair<MessageId, Any?>,
        privilegeResolver: ((PrivilegeContext<A>) -> Privileges)? = null,
        onResult: ((ActionResult) -> Unit)? = null,
        optionsCallback: ((ActionOptions) -> Unit)? = null
    ) : this(messageId.module, actionType, internal, messageId.toMessageIdResolver(), readOnly, authenticated,
            configured, param1, param2, param3, param4, param5, result, timeout,
            durationLimit, *initialValues, privilegeResolver = privilegeResolver, onResult = onResult, optionsCallback = optionsCallback)

    /**
     * By default, configured is true only for a TransactionAction type that is not read-only.
     */
    constructor(
        module: Int,
        actionType: Class<out A>,
        internal: Boolean,
        messageIdResolver: MessageIdResolver,
        readOnly: Boolean = true,
        authenticated: Boolean? = true,
        configured: Boolean = TransactionAction::class.java.isAssignableFrom(actionType) && !readOnly,
        param1: Param? = null,
        param2: Param? = null,
        param3: Param? = null,
        param4: Param? = null,
        param5: Param? = null,
        result: Options = Options.create(),
        timeout: Long?,
        durationLimit: Long = (timeout ?: 30000L) / 2,
        vararg initialValues: Pair<MessageId, Any?>,
        privilegeResolver: ((PrivilegeContext<A>) -> Privileges)? = null,
        onResult: ((ActionResult) -> Unit)? = null,
        optionsCallback: ((ActionOptions) -> Unit)? = null
    ) {
        this.module = module
        this.actionType = actionType
        this.messageIdResolver = messageIdResolver
        // Any Interruptible action type is internal even when the caller passed false.
        this.internal = internal || Interruptible::class.java.isAssignableFrom(actionType)
        // This comes only from the MustRemainInBackground marker; no parameter can change it.
        this.background = MustRemainInBackground::class.java.isAssignableFrom(actionType)
        this.readOnly = readOnly
        this.authenticated = authenticated
        this.configured = configured
        // LinkedHashMap keeps the initial values in order, and a later duplicate key overwrites an
        // earlier one. The processing entries are written last, so they replace any initial value
        // under the same ids.
        this.callbacksLazy = lazy {
            val callbacks: MutableMap<MessageId, Any?> = initialValues.toMap(LinkedHashMap())

            val pa = ProcessingAction::class.java
            val constants = ProcessingConstants
            if (pa.isAssignableFrom(this.actionType)) {
                // Both processing ids are resolved in this request's module.
                callbacks[constants.processingFlagId().toMessageId(module = this.module)] = false
                callbacks[constants.processingStatusId().toMessageId(module = this.module)] = false
            }

            callbacks
        }
        this.result = result
        this.timeout = timeout
        this.durationLimit = durationLimit
        this.privilegeResolver = privilegeResolver
        this.onResult = onResult
        this.optionsCallback = optionsCallback

        // Null params are dropped, so positions are lost; passing only param2 and param4 gives a
        // list of two, with paramCount 2.
        this.params = listOfNotNull(param1, param2, param3, param4, param5)
        this.paramCount = this.params.size
    }

    /**
     * Only actionType is compared, which matches hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is ActionRequest<*>) return false
        if (other === this) return true
        return this.actionType == other.actionType
    }

    override fun hashCode() = actionType.hashCode()

    /**
     * The description is built once, on first use, with no locking.
     */
    override fun toString() = description

    val description by lazy(LazyThreadSafetyMode.NONE) {
        "$messageIdResolver: $params: $result"
    }

    /**
     * Returns the first param whose type matches, or null. Params made without a type have type 0,
     * so findParam(0) finds them.
     */
    fun findParam(type: Int): Param? {
        for (param in params) {
            if (param.type == type) {
                return param
            }
        }
        return null
    }

    @Suppress("MemberVisibilityCanBePrivate")
    class Param(
            val ordinal: Int,
            type: Int? = null,
            val nullable: Boolean = true,
            val chunkable: Boolean = false,
            val done: ((ActionResult, Any?) -> Boolean)? = { _, _ -> false },
            val size: Int? = null,
            val privilege: Privilege? = null,
            val version: AppVersion? = null,
            val protocol: Protocol? = null
    ) {
        // A null type is stored as 0.
        val type: Int = type ?: 0

        override fun toString(): String {
            // A positive ordinal is printed as is; otherwise it prints "~" plus its absolute
            // value. For example, ordinal -1, type 3, not nullable, chunkable and size 8 give
            // "~1-3:false:?:<=8".
            return ((if (ordinal > 0) ordinal.toString() else "~${abs(ordinal)}") + "-$type:$nullable")
                    .let {
                        if (chunkable) "$it:?" else it
                    }
                    .let {
                        if (size != null) "$it:<=$size" else it
                    }
                    .let {
                        if (version != null) "$it:$version" else it
                    }
                    .let {
                        if (protocol != null) "$it:$protocol" else it
                    }
                    .let {
                        if (privilege != null) "$it:$privilege" else it
                    }
        }

        companion object ParamFactory {
            const val KIND_ZERO = 0
            const val KIND_ONE = 1
            const val KIND_TWO = 2
            const val KIND_THREE = 3
            const val KIND_FOUR = 4
            const val KIND_FIVE = 5

            /**
             * Sets ordinal -1 and no privilege. Nullable defaults to false here, unlike the
             * constructor's true.
             */
            fun newWithDone(done: (ActionResult, Any?) -> Boolean, nullable: Boolean = false, chunkable: Boolean = false, type: Int? = null, size: Int? = null, version: AppVersion? = null, protocol: Protocol? = null): Param {
                return Param(-1, type, nullable, chunkable, done, size, null, version, protocol)
            }

            /**
             * Sets ordinal 1 and keeps the constructor's done, which always returns false.
             */
            fun newWithPrivilege(nullable: Boolean, type: Int? = null, size: Int? = null, privilege: Privilege? = null, version: AppVersion? = null, protocol: Protocol? = null): Param {
                return Param(1, type, nullable, size = size, privilege = privilege, version = version, protocol = protocol)
            }

            /**
             * The done lambda ignores its arguments and returns the fixed flag; chunkable stays
             * false.
             */
            fun newWithConstantDone(done: Boolean = true, nullable: Boolean = false, type: Int? = null, size: Int? = null, version: AppVersion? = null, protocol: Protocol? = null): Param {
                return Param(-1, type, nullable, done = { _, _ -> done }, size = size, version = version, protocol = protocol)
            }

            /**
             * The ordinal is the matching KIND constant; done keeps its always-false default.
             */
            fun newKindTwo(nullable: Boolean, type: Int? = null, size: Int? = null, privilege: Privilege? = null, version: AppVersion? = null, protocol: Protocol? = null): Param {
                return Param(KIND_TWO, type, nullable, size = size, privilege = privilege, version = version, protocol = protocol)
            }

            fun newKindThree(nullable: Boolean, type: Int? = null, size: Int? = null, privilege: Privilege? = null, version: AppVersion? = null, protocol: Protocol? = null): Param {
                return Param(KIND_THREE, type, nullable, size = size, privilege = privilege, version = version, protocol = protocol)
            }

            fun newKindFour(nullable: Boolean, type: Int? = null, size: Int? = null, privilege: Privilege? = null, version: AppVersion? = null, protocol: Protocol? = null): Param {
                return Param(KIND_FOUR, type, nullable, size = size, privilege = privilege, version = version, protocol = protocol)
            }

            fun newKindFive(nullable: Boolean, type: Int? = null, size: Int? = null, privilege: Privilege? = null, version: AppVersion? = null, protocol: Protocol? = null): Param {
                return Param(KIND_FIVE, type, nullable, size = size, privilege = privilege, version = version, protocol = protocol)
            }
        }

    }

    /**
     * The constructor defaults nullable to true, but create defaults it to false, so the default
     * result options are not nullable. Chunkable adds ":?", as in "false:?".
     */
    class Options(val nullable: Boolean = true, val chunkable: Boolean = false) {

        override fun toString(): String {
            return if (chunkable) {
                "$nullable:?"
            } else {
                "$nullable"
            }
        }

        companion object OptionsFactory {

            fun create(nullable: Boolean = false, chunkable: Boolean = false) = Options(nullable, chunkable)

        }

    }

}
