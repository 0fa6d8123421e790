/*
 * Keeps at most one process-wide client in a singleton and runs a discovery flow that lets the
 * caller choose a client's options from the targets found. Creation, lookup and release all lock
 * the holder object, so createClient refuses a second client until releaseClient clears the slot.
 * discoverClient builds a client on a fresh handler, asks its manager for targets and hands them
 * to the caller's RenbezaOnTargets. The caller then answers through a one-shot TargetsCallback
 * that creates the chosen client. Answers reach the caller on a handler picked by HandlerSelector,
 * and the discovery handler is closed once the caller has been answered.
 */
package app.client

import android.content.Context
import android.os.Handler
import io.renbeza.client.CallerCallback
import io.renbeza.client.Client
import io.renbeza.client.ClientOptions
import io.renbeza.client.ClientUtil
import io.renbeza.client.Failure
import io.renbeza.client.FailureException
import io.renbeza.client.LogOptions
import io.renbeza.client.Outcome
import io.renbeza.client.Request
import io.renbeza.client.RenbezaOnTargets
import io.renbeza.client.RenbezaOnTargetsCallback
import io.renbeza.client.domain.DiscoveryEnvironment
import io.renbeza.client.domain.Integrator
import io.renbeza.client.domain.IntegratorEnvironment
import io.renbeza.client.domain.RenbezaTarget
import io.renbeza.client.Entity
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

internal object ClientHolder {

    /**
     * Set only by createClient and cleared only by releaseClient; the private setter keeps other
     * code from replacing it.
     */
    var currentClient: ClientImpl? = null
        private set

    /**
     * Raises a failure with code 110 instead of returning null when no client is held.
     */
    fun requireClient(): ClientImpl {
        synchronized(this) {
            return currentClient
                ?: ClientFailure(code = 110, message = "client does not exist").raiseFailureException()
        }
    }

    fun getOrCreateClient(options: ClientOptions): Client {
        synchronized(this) {
            val existing = currentClient
            // If withOptions returns null, control falls through to createClient, which raises
            // code 100 while currentClient is still set.
            val client = existing?.clientManager?.withOptions(options)

            return if (client != null) {
                client
            } else {
                createClient(options)
            }
        }
    }

    /**
     * The options lambda runs only when no client is held, so the options are not built when a
     * client already exists.
     */
    fun getOrCreateClientLazy(options: Function0<ClientOptions>): Client {
        synchronized(this) {

            var existing = currentClient

            return if (existing != null) {
                existing
            } else {
                existing = createClient(options())
                existing
            }
        }
    }

    /**
     * Calls release before clearing the slot. The slot is cleared only if this exact instance,
     * compared by identity, is still held, so releasing a stale client leaves a newer one in
     * place.
     */
    internal fun releaseClient(client: ClientImpl, closeables: Int): List<Request> {

        synchronized(this) {
            val releaseRequests = client.release(closeables)

            if (currentClient === client) {
                currentClient = null
            }

            return releaseRequests
        }
    }

    fun getClient(): ClientImpl? {
        synchronized(this) {
            return currentClient
        }
    }

    fun discoverClient(context: Context, existingOnTargets: RenbezaOnTargets, callback: CallerCallback<Client>) {
        // The environment is derived from the device's androidId, and its description names both
        // the handler and the integrator below.
        val environment: IntegratorEnvironment = DiscoveryEnvironment(context.androidId)
        val description = environment.description

        val handler = HandlerFactory.create(description, false)
        // Answers go to the held client's handler when one exists, otherwise to the discovery
        // handler.
        val handlerSelector = HandlerSelector(handler)
        // The discovery handler is closed once the caller has been answered
        val invokeCallback = CallerCallback<Client> { client, failure ->
            invokeAndClose(callback, handler, client, failure)
        }
        val clientOutcome = try {

            val integrator = Integrator(
                description,
                secret = intArrayOf(68, 73, 83, 67, 79, 86, 69, 82, 89),
                environment = environment
            )
            val logOptions = LogOptions(priority = 4)
            val client = createClient(
                ClientOptions(
                    context = context,
                    integrator = integrator,
                    logOptions = logOptions,
                    handler = handler
                )
            )
            ClientUtil.outcomeOf(ClientImpl::class.java, client, null)

        } catch (failure: FailureException) {
            // Both failure paths yield an outcome with a null result, so the code below only has
            // to check outcome.failure.
            ClientUtil.outcomeOf(ClientImpl::class.java, null, failure.failure)
        } catch (throwable: Throwable) {
            ClientUtil.outcomeOf(ClientImpl::class.java, null, ClientFailure.of(throwable))
        }

        val clientFailure = clientOutcome.failure
        if (clientFailure != null) {

            // On failure, the outcome is posted to the caller through invokeCallback, which also
            // closes the discovery handler. With no client held, the selector falls back to that
            // handler.
            CallbackDispatcher.post(
                handlerSelector.invoke(currentClient),
                5,
                block = TargetsCallbackOutcome(clientOutcome, invokeCallback)
            )

            return
        }

        // Reached only when the outcome carries no failure, so the result is read as non-null.
        val clientManager = clientOutcome.resultNonNull.clientManager
        clientManager.targets { targets: Map<String, RenbezaTarget> ->
            CallbackDispatcher.post(handler, 5) {
                // Failures of the caller's target selection are reported back through the callback
                CallbackDispatcher.callbackCatching(Entity.POS, ClientHolder) {
                    // The caller gets a TargetsCallback bound to exactly these targets and must
                    // answer through it.
                    existingOnTargets.onTargets(
                        context,
                        targets,
                        TargetsCallback(invokeCallback, handlerSelector, existingOnTargets, targets)
                    )
                }?.let { error ->
                    CallbackDispatcher.callback(ClientHolder) {
                        // A throwable caught from onTargets is wrapped with ClientFailure.of and
                        // delivered with a null client.
                        invokeCallback.invoke(null, ClientFailure.of(error))
                    }
                }
            }
        }
    }

    override fun toString(): String {
        return toStringOrNull()
    }

    /**
     * Prefers the handler of the given client's manager and falls back to the handler it was built
     * with when the client or its manager is null.
     */
    private class HandlerSelector(private val clientHandler: Handler) : Function1<ClientImpl?, Handler> {
        override fun invoke(client: ClientImpl?): Handler = client?.clientManager?.handler ?: clientHandler
    }

    private class TargetsCallback(
        private val callback: CallerCallback<Client>,
        private val handlerSelector: Function1<ClientImpl?, Handler>,
        private val existingOnTargets: RenbezaOnTargets,
        private val targets: Map<String, RenbezaTarget>
    ) : RenbezaOnTargetsCallback {
        // A discovery may only be answered once
        private var ran = false

        /**
         * The first call sets ran under the ClientHolder lock, and any later call raises code 310.
         * Null options give an outcome with neither result nor failure, so the caller receives
         * (null, null).
         */
        override fun invoke(options: ClientOptions?) {
            synchronized(ClientHolder) {
                if (ran) {
                    ClientFailure(
                        code = 310,
                        detail = 126,
                        source = 80,
                        message = "already responded: $existingOnTargets - $options"
                    ).raiseFailureException()
                }
                ran = true
            }

            val clientOutcome = try {

                val newClient = options?.let { newOptions ->

                    val client = ClientHolder.createClient(newOptions)
                    val requestedIntegrator = client.clientOptions.integrator
                    val requestedTarget = requestedIntegrator.target

                    // A target missing from the discovered set is only logged at priority 6; the
                    // client is still returned.
                    if (!ClientUtil.byTargets(targets).containsKey(requestedTarget)) {
                        client.log.log(
                            6,
                            "Client target not discovered, potentially illegal integrator: %s != %s -> %s: %s",
                            requestedTarget,
                            targets,
                            requestedIntegrator,
                            client
                        )
                    }

                    client
                }

                ClientUtil.outcomeOf(ClientImpl::class.java, newClient, null)

            } catch (failure: FailureException) {
                ClientUtil.outcomeOf(ClientImpl::class.java, null, failure.failure)
            } catch (throwable: Throwable) {
                ClientUtil.outcomeOf(ClientImpl::class.java, null, ClientFailure.of(throwable))
            }

            // The newly created client's handler is used when there is one; otherwise the selector
            // falls back to its own handler.
            CallbackDispatcher.post(
                handlerSelector.invoke(clientOutcome.result),
                5,
                block = TargetsCallbackOutcome(clientOutcome, callback)
            )
        }
    }

    /**
     * Wraps a finished outcome so its delivery can be posted and run later on the chosen handler.
     */
    private class TargetsCallbackOutcome(private val outcome: Outcome<ClientImpl>, private val callback: CallerCallback<Client>) : Function0<Unit> {

        override fun invoke() {
            callback.invoke(outcome.result, outcome.failure)
        }
    }

    /**
     * The finally block closes the handler even if the callback throws, and the exception still
     * propagates.
     */
    private fun invokeAndClose(callback: CallerCallback<Client>, handler: Handler, client: Client?, failure: Failure?) {

        try {
            callback.invoke(client, failure)
        } finally {
            ClientUtil.close(handler)
        }
    }

    /**
     * A second call while a client is held logs at priority 6 on the existing client and raises
     * code 100. A new client is stored before it is logged.
     */
    fun createClient(options: ClientOptions): ClientImpl {
        synchronized(this) {

            val existing = currentClient
            if (existing != null) {
                val message = "Client already created: $existing"
                existing.log.log(6, message)
                ClientFailure(code = 100, message = message).raiseFailureException()
            }

            val client = ClientImpl(options)
            currentClient = client

            client.log?.i(
                "Created Renbeza client: %s -> %s: %s",
                client,
                client.clientManager.descriptor,
                client.clientOptions.integrator
            )

            return client
        }
    }

    /**
     * Returns "<null>" when no client is held. It reads currentClient without taking the lock.
     */
    private fun toStringOrNull(): String = currentClient?.toString() ?: "<null>"
}
