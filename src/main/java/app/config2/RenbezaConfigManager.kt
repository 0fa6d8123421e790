/*
 * Handles configuration actions taken from a request queue. It maps each ConfigAction subtype to
 * its class, builds a privilege context from the unwrapped action's fields, and returns a per-type
 * request spec with its messages, parameters, timeout and privileges. Failures on action results
 * are remapped by their root-cause code into local failure codes, and any code it does not map
 * goes to the base class. Stores and store messages for ConfigureRenbeza, and credentials messages
 * for LoginRenbeza, are routed through binders attached to the ActionResult and through runnables
 * that call back into the action. Credentials pass through encryptCredentials before they reach
 * the update callback.
 */
package app.config2

import android.os.PersistableBundle
import app.client.ActionHandle
import app.client.ActionRequest
import app.client.ActionResult
import app.client.CallbackContext
import app.client.FailureCodes
import app.client.PrivilegeContext
import app.client.RequestFailure
import app.client.RequestHandlerBase
import app.client.RequestQueue
import app.client.RequestSpecs
import app.client.RenbezaKey
import app.domain.StoreRecord
import app.logging.LogEntry
import app.config2.ConfigMessageCodec
import app.protocol.MessageId
import app.protocol.MessageIdBase
import app.protocol.Protocol
import app.security.Secrets
import app.support.RequestProcessor
import app.support.Transports
import app.support.toFailureCode
import io.renbeza.client.Privileges
import io.renbeza.client.Request
import io.renbeza.client.RequestHandlerOnRequest
import io.renbeza.client.Tier
import io.renbeza.client.chunk
import io.renbeza.client.config.ConfigAction
import io.renbeza.client.config.ConfigManager
import io.renbeza.client.config.ConfigureAtRenbeza
import io.renbeza.client.config.ConfigureRenbeza
import io.renbeza.client.config.GetCapabilities
import io.renbeza.client.config.GetRuntime
import io.renbeza.client.config.GetRenbezaKey
import io.renbeza.client.config.GetStore
import io.renbeza.client.config.GetStores
import io.renbeza.client.config.LaunchRenbeza
import io.renbeza.client.config.LoginAtRenbeza
import io.renbeza.client.config.LoginRenbeza
import io.renbeza.client.domain.EncryptedPassword
import io.renbeza.client.domain.RenbezaCredentials
import io.renbeza.client.domain.Store
import io.renbeza.client.domain.UsernamePassword
import io.renbeza.client.domain.usernamePasswordOf
import io.renbeza.client.rootCause

/**
 * Runs on top of RequestHandlerBase over the given queue and implements ConfigManager. The
 * overridden hooks below supply classification, contexts, specs, failure mapping and message
 * routing for the ten config action types.
 */
class RenbezaConfigManager(requests: RequestQueue<ConfigAction<*>>) : RequestHandlerBase<ConfigAction<*>>(requests), ConfigManager {

    /**
     * Fixed at 20. It is returned by handlerPriority and is also passed as the leading argument of
     * the GetStore spec, which is the only spec built with it.
     */
    @JvmField
    val priority: Int = 20

    /**
     * Each is-check returns the exact class of the matched type, so a subclass of one of these
     * types resolves to its listed parent's class. Any other ConfigAction subtype yields null.
     */
    override fun typeOf(action: ConfigAction<*>): Class<out ConfigAction<*>>? {
        return when (action) {
            is GetStore -> GetStore::class.java
            is GetStores -> GetStores::class.java
            is GetCapabilities -> GetCapabilities::class.java
            is GetRuntime -> GetRuntime::class.java
            is GetRenbezaKey -> GetRenbezaKey::class.java
            is LaunchRenbeza -> LaunchRenbeza::class.java
            is LoginRenbeza -> LoginRenbeza::class.java
            is LoginAtRenbeza -> LoginAtRenbeza::class.java
            is ConfigureRenbeza -> ConfigureRenbeza::class.java
            is ConfigureAtRenbeza -> ConfigureAtRenbeza::class.java
            else -> null
        }
    }

    override fun handlerPriority(): Int {
        return priority
    }

    /**
     * Returns null when either unwrap or specOf gives nothing, so no context is built for an
     * unknown or unwrappable action. The unwrapped delegate, not the wrapper, is stored as the
     * context's action.
     */
    override fun contextOf(action: ConfigAction<*>): PrivilegeContext<ConfigAction<*>>? {

        // unwrap
        val actionDelegate = action.unwrap() ?: return null

        // get request spec
        val actionSanitizer = specOf(actionDelegate) ?: return null

        // create context
        return when (actionDelegate) {
            is GetStore -> {
                // GetStore carries both its acquirer store id and its target store id as the
                // parameters to check.
                PrivilegeContext(
                    action = actionDelegate,
                    sanitizer = actionSanitizer,
                    param2 = actionDelegate.acquirerStoreId,
                    param3 = actionDelegate.storeId
                )
            }
            is GetStores -> {
                // GetStores is checked on its query and its linked flag.
                PrivilegeContext(
                    action = actionDelegate,
                    sanitizer = actionSanitizer,
                    param2 = actionDelegate.query,
                    param3 = actionDelegate.linked
                )
            }
            is GetRenbezaKey -> {
                // GetRenbezaKey is checked on its key type only.
                PrivilegeContext(
                    action = actionDelegate,
                    sanitizer = actionSanitizer,
                    param2 = actionDelegate.type
                )
            }
            is LoginRenbeza -> {
                // Both login actions carry only their force flag.
                PrivilegeContext(
                    action = actionDelegate,
                    sanitizer = actionSanitizer,
                    param2 = actionDelegate.force
                )
            }
            is LoginAtRenbeza -> {
                PrivilegeContext(
                    action = actionDelegate,
                    sanitizer = actionSanitizer,
                    param2 = actionDelegate.force
                )
            }
            is ConfigureRenbeza -> {
                // ConfigureRenbeza is checked on its query.
                PrivilegeContext(
                    action = actionDelegate,
                    sanitizer = actionSanitizer,
                    param2 = actionDelegate.query
                )
            }
            else -> {
                // Every other type, including GetCapabilities, GetRuntime, LaunchRenbeza and
                // ConfigureAtRenbeza, gets a context with only the action and its sanitizer.
                PrivilegeContext(
                    action = actionDelegate,
                    sanitizer = actionSanitizer
                )
            }
        }
    }

    /**
     * Builds a failure from the reason first. A code already in the 2000 to 2999 range is returned
     * as is, so it is never translated a second time. Otherwise, for an ActionResult, the root
     * cause's code is looked up: for example, root code 10200 becomes failure code 2100. Unmapped
     * codes, and requests that are not an ActionResult, are handed to the base class with the
     * built failure as the reason.
     */
    override fun failureOf(reason: Any?, request: Request?, result: Any?, callbackId: Int?): RequestFailure {
        val failure0 = RequestFailure.from(reason, request)
        val code = failure0.code
        if (2000 <= code && code < 3000) {
            return failure0
        }
        if (request is ActionResult) {
            // remote failures are mapped by the code of their root cause
            val failure = failure0.rootCause()
            // Several remote codes can share one local code: 10110 and 10501 both become 2200, and
            // 10000 and 10500 both become 2300.
            val mapped: Int? = when (failure?.code) {
                10110, 10501 -> 2200
                10100 -> 2000
                10200 -> 2100
                10300 -> 700
                10000, 10500 -> 2300
                // Code 320 maps to 2400 only when its detailed code is 230. Any other detail falls
                // through to the base class.
                320 -> if (failure?.detailedCode == 230) 2400 else null
                else -> null
            }
            // The new failure is tagged REMOTE. It keeps the request's protocol and records the
            // root cause as its cause code.
            if (mapped != null) {
                val status = FailureCodes.of(mapped)
                val cause = failure?.toFailureCode()
                val protocol = request.protocol
                // The message and error prefer the root cause's values and fall back to the outer
                // failure's.
                val message = failure?.message ?: failure0.description
                val tier = Tier.REMOTE
                val error = failure?.error ?: failure0.error
                val failure1 = RequestFailure(
                    protocol = protocol,
                    failureCode = status,
                    causeCode = cause,
                    tier = tier,
                    message = message,
                    error = error
                )
                // The result is always attached. The callback id is set only when one is given, so
                // a null leaves the failure's default in place.
                failure1.result = result
                if (callbackId != null) {
                    failure1.callbackId = callbackId
                }
                return failure1
            }
        }
        return super.failureOf(failure0, request, result, callbackId)
    }

    /**
     * Wipes secrets in place through Secrets.clear. The username and password text are wiped only
     * for UsernamePassword, while the unlock token is wiped for every credential type. The same
     * object is returned.
     */
    override fun clobber(credentials: RenbezaCredentials): RenbezaCredentials {
        val password = credentials as? UsernamePassword
        if (password != null) {
            Secrets.clear(password.username)
            Secrets.clear(password.password.password)
        }
        Secrets.clear(credentials.unlockToken)
        val logger = this.logger
        // Logs at level 4 only when a logger exists and accepts that level. A LogEntry is written
        // directly, and any other non-null entry is written as a message. Both paths return the
        // credentials.
        if (logger != null && logger.isLoggable(4)) {
            val entry = logger.entry("Clobbered credentials: %s", arrayOf<Any?>(credentials))
            if (entry is LogEntry) {
                logger.write(logger.tag(), 4, entry)
                return credentials
            }
            if (entry != null) {
                logger.writeMessage(logger.tag(), 4, entry, emptyArray<Any?>())
            }
        }
        return credentials
    }

    /**
     * Pairs this handler with a ConfigExecutor built from the client context and logger.
     */
    override fun createProcessor(): RequestProcessor<ConfigAction<*>> {
        return RequestProcessor(this, ConfigExecutor(clientContext, logger))
    }

    /**
     * Delegates to handleRequest and passes null for its last argument.
     */
    override fun requestFor(action: ConfigAction<*>, timeout: Long?, request: RequestHandlerOnRequest): Boolean {
        return handleRequest(action, timeout, request, null)
    }

    /**
     * Builds a spec only for the ten config types and returns null for any other class. Timeouts
     * are 35000 ms for the query types, 180000 ms (3 minutes) for the two login types and 900000
     * ms (15 minutes) for the two configure types.
     */
    override fun specFor(type: Class<out ConfigAction<*>>, internal: Boolean): ActionRequest<ConfigAction<*>>? {
        if (type == GetStore::class.java) {
            val transport = Transports.defaultTransport()
            // GetStore registers both the store message and the capabilities message on the same
            // default transport.
            val messages = RequestSpecs.messagesOf(transport, ConfigMessageCodec.getStoreMessage(),
                ConfigMessageCodec.getCapabilitiesMessage())
            val options = ActionRequest.Options.of(true)
            val requestParam = ActionRequest.Param.request(true, 1, 50, transport = Transports.defaultTransport())
            val resultParam = ActionRequest.Param.result(true, transport = Transports.defaultTransport())
            return ActionRequest(priority, type, internal, messages,
                requiresLogin = true,
                request = requestParam,
                result = resultParam,
                options = options,
                timeout = 35000L,
                privileges = { context: PrivilegeContext<ConfigAction<*>> ->
                    val params = context.params
                    // admin privileges only when a store is asked for
                    if (params[0] == null && params[1] == null) {
                        Privileges.CONFIG
                    } else {
                        // The admin privilege is chosen between its remote and local forms from
                        // the client context.
                        RequestSpecs.privilegeFor(clientContext, Privileges.CONFIG_ADMIN_REMOTE, Privileges.CONFIG_ADMIN)
                    }
                })
        }
        if (type == GetStores::class.java) {
            val message = ConfigMessageCodec.getStoresMessage()
            val options = ActionRequest.Options.of(true, true)
            val requestParam = ActionRequest.Param.request(true, 1, 50, transport = Transports.defaultTransport())
            val resultParam = ActionRequest.Param.result(true, transport = Transports.defaultTransport())
            // GetStores always needs admin privileges, unlike GetStore, which escalates only when
            // an id is present.
            val privileges = RequestSpecs.privilegesOf(client, Privileges.CONFIG_ADMIN_REMOTE, Privileges.CONFIG_ADMIN)
            return ActionRequest(type, internal, message,
                requiresLogin = true,
                request = requestParam,
                result = resultParam,
                options = options,
                timeout = 35000L,
                privileges = privileges)
        }
        if (type == GetCapabilities::class.java) {
            val message = ConfigMessageCodec.getCapabilitiesMessage()
            val options = ActionRequest.Options.of(false)
            // GetCapabilities accepts either CONFIG or LOGIN privileges, and GetRuntime sets no
            // privileges at all.
            val privileges = RequestSpecs.privilegesOf(client, Privileges.CONFIG, Privileges.LOGIN)
            return ActionRequest(type, internal, message,
                requiresLogin = true,
                options = options,
                timeout = 35000L,
                privileges = privileges)
        }
        if (type == GetRuntime::class.java) {
            val message = ConfigMessageCodec.getRuntimeMessage()
            val options = ActionRequest.Options.of(true)
            return ActionRequest(type, internal, message,
                requiresLogin = true,
                options = options,
                timeout = 35000L)
        }
        // GetRenbezaKey and LaunchRenbeza are the only query types that do not require login.
        if (type == GetRenbezaKey::class.java) {
            val message = ConfigMessageCodec.getRenbezaKeyMessage()
            val options = ActionRequest.Options.of(true)
            val requestParam = ActionRequest.Param.request(false, 4)
            val privileges = RequestSpecs.privilegesOf(client, Privileges.CONFIG, Privileges.LOGIN)
            return ActionRequest(type, internal, message,
                requiresLogin = false,
                request = requestParam,
                options = options,
                timeout = 35000L,
                privileges = privileges)
        }
        if (type == LaunchRenbeza::class.java) {
            val message = ConfigMessageCodec.launchRenbezaMessage()
            val options = ActionRequest.Options.of(true)
            val privileges = RequestSpecs.privilegesOf(client, Privileges.CONFIG, Privileges.LOGIN)
            return ActionRequest(type, internal, message,
                requiresLogin = false,
                options = options,
                timeout = 35000L,
                privileges = privileges)
        }
        // LoginRenbeza waits for a login credentials message as its single response. On cancel,
        // the shared CancelHandler cancels the action result.
        if (type == LoginRenbeza::class.java) {
            val message = ConfigMessageCodec.loginRenbezaMessage()
            val options = ActionRequest.Options.of(false)
            val requestParam = ActionRequest.Param.request(false)
            val responses = arrayOf(ConfigMessageCodec.loginCredentialsMessage() to ActionRequest.Param.response(false))
            return ActionRequest(type, internal, message, false, null,
                request = requestParam,
                options = options,
                timeout = 180000L,
                responses = responses,
                onCancel = CancelHandler.instance)
        }
        // LoginAtRenbeza has the same login timeout but declares no responses and no cancel
        // handler.
        if (type == LoginAtRenbeza::class.java) {
            val message = ConfigMessageCodec.loginAtRenbezaMessage()
            val options = ActionRequest.Options.of(false)
            val requestParam = ActionRequest.Param.request(false)
            return ActionRequest(type, internal, message, false, null,
                request = requestParam,
                options = options,
                timeout = 180000L)
        }
        // ConfigureRenbeza sends on the configure transport. It expects paged, chunked stores
        // messages, which end when LoginPredicate reports the last page, plus a single store
        // message.
        if (type == ConfigureRenbeza::class.java) {
            val message = ConfigMessageCodec.configureRenbezaMessage()
            val options = ActionRequest.Options.of(false)
            val requestParam = ActionRequest.Param.request(true, 1, 50, transport = Transports.configureTransport())
            val responses = arrayOf(
                ConfigMessageCodec.storesMessage() to ActionRequest.Param.chunked(LoginPredicate.instance, paged = true),
                ConfigMessageCodec.storeMessage() to ActionRequest.Param.response(false)
            )
            return ActionRequest(type, internal, message, false, true,
                request = requestParam,
                options = options,
                timeout = 900000L,
                responses = responses)
        }
        if (type == ConfigureAtRenbeza::class.java) {
            val message = ConfigMessageCodec.configureAtRenbezaMessage()
            val options = ActionRequest.Options.of(false)
            return ActionRequest(type, internal, message, false, true,
                options = options,
                timeout = 900000L)
        }
        return null
    }

    /**
     * Only a UsernamePassword whose password is not yet an EncryptedPassword is re-created, with
     * the password encrypted under the key and the username and unlock token kept. An already
     * encrypted password is returned unchanged even when its key name differs, which only logs a
     * level 5 message. Other credential types pass through untouched.
     */
    fun encryptCredentials(key: RenbezaKey, credentials: RenbezaCredentials): RenbezaCredentials {
        if (credentials is UsernamePassword) {
            if (credentials.password !is EncryptedPassword) {
                return usernamePasswordOf(credentials.username, key.encrypt(credentials.password.password, false), key,
                    unlockToken = credentials.unlockToken)
            }
            val encrypted = credentials.password as EncryptedPassword
            if (encrypted.name != key.name) {
                log.print(5, "Different key name: %s != %s", arrayOf<Any?>(encrypted.name, key.name))
            }
            return credentials
        }
        return credentials
    }

    /**
     * Attaches a LoginBinder to the action result to get a credentials handle. It then dispatches
     * a LoginRunnable, which hands that handle to the action's onCredentials.
     */
    fun requestCredentials(action: ActionResult, id: MessageId, status: LoginRenbeza.State, key: RenbezaKey,
        param: ActionRequest.Param,
        update: (Request, MessageId, Any?, ActionRequest.Param, PersistableBundle?, Any?, Boolean) -> Int?) {
        val pair = action.attach(LoginBinder(status, action, update, this, key, param))
        val r = LoginRunnable(action, status, key, pair, id)
        dispatchCallback(action, pair, r)
    }

    /**
     * Attaches a StoreBinder for the received records to get a lookup handle. It then dispatches a
     * StoreRunnable, which hands the records and handle to the action's onStore.
     */
    fun requestStore(action: ActionResult, id: MessageId, parts: List<StoreRecord>, chunks: ActionRequest.Param,
        callback: (Request, MessageId, Any?, ActionRequest.Param, PersistableBundle?, Any?, Boolean) -> Int?) {
        val handle = action.attach(StoreBinder(action, parts, callback, chunks))
        val r = StoreRunnable(action, handle, id, parts)
        dispatchCallback(action, handle, r)
    }

    /**
     * Only stores and store messages for ConfigureRenbeza, and credentials messages for
     * LoginRenbeza, are handled here. Anything unprocessed goes to the base class.
     */
    override fun onMessage(result: ActionResult, message: MessageId, parts: Any?,
        type: (Request, MessageId, Any?, ActionRequest.Param, PersistableBundle?, Any?, Boolean) -> Int?): Boolean? {
        val id = message.id
        val action = result.entry().action()
        val processed = if (action is ConfigureRenbeza) {
            when (id) {
                ConfigMessageCodec.storesMessage() -> {
                    // The parts are cast to a store list, and a payload of another type reaches
                    // dispatchResponse as null.
                    dispatchResponse(result, id, parts as? List<StoreRecord>, 220) { param: ActionRequest.Param, stores: List<StoreRecord> ->
                        requestStore(result, message, stores, param, type)
                    }
                }
                ConfigMessageCodec.storeMessage() -> {
                    // A single store record is answered through StoreCallback rather than a store
                    // lookup.
                    dispatchResponse(result, id, parts as? StoreRecord, -221, StoreCallback(type, result, message))
                }
                else -> {
                    false
                }
            }
        } else if (action is LoginRenbeza && id == ConfigMessageCodec.loginCredentialsMessage()) {
            // Credentials messages are expected to carry a pair of login state and key, which is
            // split and passed to requestCredentials.
            dispatchResponse(result, id, parts as? Pair<LoginRenbeza.State, RenbezaKey>, 210) { param: ActionRequest.Param, pair: Pair<LoginRenbeza.State, RenbezaKey> ->
                val (state, key) = pair
                requestCredentials(result, message, state, key, param, type)
            }
        } else false
        // A message that is not processed, including every message for other action types, goes to
        // the base class.
        if (processed) {
            return true
        }
        return super.onMessage(result, message, parts, type)
    }

    /**
     * Installed per credentials message. It receives any previous session and invalidates it only
     * when the new state is INVALID_CREDENTIALS. It always returns a fresh session whose function
     * encrypts credentials before calling update.
     */
    class LoginBinder(val status: LoginRenbeza.State, val request: ActionResult,
        val update: (Request, MessageId, Any?, ActionRequest.Param, PersistableBundle?, Any?, Boolean) -> Int?,
        val manager: RenbezaConfigManager, val key: RenbezaKey, val param: ActionRequest.Param) : (LoginSession?) -> LoginSession {
        override fun invoke(p1: LoginSession?): LoginSession {
            if (status == LoginRenbeza.State.INVALID_CREDENTIALS && p1 != null) {
                p1.invalidate()
            }
            return LoginSession(request, LoginFunction(update, manager, key, param))
        }

        class LoginFunction(val callback: (Request, MessageId, Any?, ActionRequest.Param, PersistableBundle?, Any?, Boolean) -> Int?,
            val manager: RenbezaConfigManager, val key: RenbezaKey,
            val param: ActionRequest.Param) : (ActionHandle<RenbezaCredentials>, Request, MessageId, RenbezaCredentials, Any?, Boolean) -> Int? {
            override fun invoke(result: ActionHandle<RenbezaCredentials>, request: Request, message: MessageId,
                action: RenbezaCredentials, data: Any?, resendPos: Boolean): Int? {
                // Encryption happens here, before the callback. The callback then gets the
                // encrypted credentials together with the request's posData and the resend flag.
                val clobbered = manager.encryptCredentials(key, action)
                return callback(request, message, clobbered, param, request.options.posData, data, resendPos)
            }
        }
    }

    /**
     * Ignores any previous lookup and always builds a new one from the chunked records.
     */
    class StoreBinder(val request: ActionResult, val parts: List<StoreRecord>,
        val update: (Request, MessageId, Any?, ActionRequest.Param, PersistableBundle?, Any?, Boolean) -> Int?,
        val chunks: ActionRequest.Param) : (StoreLookupAction?) -> StoreLookupAction {
        override fun invoke(p1: StoreLookupAction?): StoreLookupAction {
            return StoreLookupAction(request, parts.chunk(), StoreFunction(update, chunks))
        }

        class StoreFunction(val callback: (Request, MessageId, Any?, ActionRequest.Param, PersistableBundle?, Any?, Boolean) -> Int?,
            val chunks: ActionRequest.Param) : (ActionHandle<Store>, Request, MessageId, Store?, Protocol?, Any?, Boolean) -> Int? {
            override fun invoke(result: ActionHandle<Store>, location: Request, message: MessageId, parts: Store?,
                store: Protocol?, data: Any?, resendPos: Boolean): Int? {
                // A non-null protocol value is forwarded in place of the store. For example, when
                // both are present, the callback receives the protocol.
                return callback(location, message, store ?: parts, chunks, location.options.posData, data, resendPos)
            }
        }
    }

    /**
     * Answers a single store message by calling update with 0 as the data, null extra data and
     * resend false. It does not forward the received record.
     */
    class StoreCallback(val update: (Request, MessageId, Any?, ActionRequest.Param, PersistableBundle?, Any?, Boolean) -> Int?,
        val request: ActionResult, val message: MessageId) : (ActionRequest.Param, StoreRecord?) -> Unit {
        override fun invoke(chunks: ActionRequest.Param, register: StoreRecord?) {
            update(request, message, 0, chunks, request.options.posData, null, false)
        }
    }

    /**
     * Runs a store lookup on the callback context.
     */
    class StoreRunnable(val request: ActionResult, val action: StoreLookupAction, val message: MessageId,
        val parts: List<StoreRecord>) : () -> Unit {
        override fun invoke() {
            // The cast holds because StoreRunnable is only created for store messages of a
            // ConfigureRenbeza action.
            val renbeza = request.entry().action() as ConfigureRenbeza
            CallbackContext.tryCall(request) {
                // The lookup is bound to the message before onStore sees it.
                action.bind(message)
                renbeza.onStore(request, parts, action)
            }
        }
    }

    /**
     * The field named manager holds the key passed on to onCredentials.
     */
    class LoginRunnable(val request: ActionResult, val status: LoginRenbeza.State, val manager: RenbezaKey,
        val pair: ActionHandle<RenbezaCredentials>, val id: MessageId) : () -> Unit {
        override fun invoke() {
            // The cast holds because LoginRunnable is only created for credentials messages of a
            // LoginRenbeza action.
            val renbeza = request.entry().action() as LoginRenbeza
            CallbackContext.tryCall(request) {
                // The credentials handle is bound to the message id as it is passed to the action.
                renbeza.onCredentials(request, status, manager, pair.bind(id))
            }
        }
    }

    /**
     * Ends the chunked stores stream. It returns true for any message that is not a MessageIdBase,
     * and for a MessageIdBase only when its page is the last one. For example, page 2 of 3 keeps
     * the stream open.
     */
    class LoginPredicate : (ActionResult, Any?) -> Boolean {
        companion object {
            val instance = LoginPredicate()
        }
        override fun invoke(request: ActionResult, message: Any?): Boolean {
            return message !is MessageIdBase || message.page.last
        }
    }

    /**
     * Shared stateless handler that cancels the action result when a LoginRenbeza request is
     * cancelled.
     */
    class CancelHandler : (ActionResult) -> Unit {
        companion object {
            val instance = CancelHandler()
        }
        override fun invoke(request: ActionResult) {
            request.cancel()
        }
    }

}
