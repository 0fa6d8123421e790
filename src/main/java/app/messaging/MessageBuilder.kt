/*
 * Gathers the parts of one protocol message through chained setters: request, options, session id,
 * failure and payload. It turns them once into a keyed bundle map or a ProtocolMessage. A Builder
 * holds the marshallers and creates instances either for a new message id and protocol, or for a
 * received message whose request id it copies. build writes header, failure and POS sections. It
 * adds an info section made by the typed marshaller when a privilege context is set, or a plain
 * data bundle otherwise. Calling build a second time raises a failure.
 */
package app.messaging

import android.os.PersistableBundle
import app.client.ActionOptions
import client.ActionRequest
import app.client.Context2
import app.client.PrivilegeContext
import app.client.Request2
import io.renbeza.client.Action
import protocol.MessageId
import protocol.MessageKey
import protocol.MessageSource
import protocol.Protocol
import protocol.ProtocolMessage
import protocol.RequestId
import protocol.createMessage
import protocol.messageMapOf
import protocol.readMessage
import protocol.write
import schema.MessageIds
import schema.MessageKeys
import schema.MessageStatus
import schema.ProcessingConstants

class MessageBuilder<A : Action<*>> private constructor(
    private val headerMarshaller: HeaderMarshaller,
    private val failureMarshaller: FailureMarshaller,
    private val marshaller: Marshaller<A>?,
    private val messageId: MessageId,
    override val protocol: Protocol
) : MessageSource {

    class Builder<A : Action<*>> constructor(
        val headerMarshaller: HeaderMarshaller,
        val failureMarshaller: FailureMarshaller,
        private val marshaller: Marshaller<A>? = null
    ) {
        /**
         * One marshaller fills all three roles, so it must handle header, failure and info
         * marshalling.
         */
        constructor(marshaller: Marshaller<A>) : this(headerMarshaller = marshaller, failureMarshaller = marshaller, marshaller = marshaller)
        /**
         * Client-based builders have no typed marshaller, so an info section appears only for
         * plain data without a privilege context.
         */
        constructor(client: Request2) : this(headerMarshaller(client), failureMarshaller(client.log))

        fun with(
            messageId: MessageId,
            protocol: Protocol
        ): MessageBuilder<A> {
            return MessageBuilder(
                headerMarshaller = headerMarshaller,
                failureMarshaller = failureMarshaller,
                marshaller = marshaller,
                messageId = messageId,
                protocol = protocol)
        }

        /**
         * Keeps the received message so that build(connection) answers it through readMessage
         * instead of creating a new message.
         */
        fun with(message: ProtocolMessage): MessageBuilder<A> {
            return MessageBuilder(
                headerMarshaller = headerMarshaller,
                failureMarshaller = failureMarshaller,
                marshaller = marshaller,
                messageId = message.id,
                protocol = message.protocol)
                .also {
                    it.requestId = message.requestId
                    it.message = message
                }
        }
    }

    private var built = false

    private var posData: PersistableBundle? = null

    var message: ProtocolMessage? = null
        private set

    private var data: Any? = null

    private var requestId: RequestId? = null
    private var info: PrivilegeContext<A>? = null
    var request: ActionRequest? = null

    private var options: ActionOptions? = null
    private var failure: Context2? = null
    private var sessionId: String? = null
    /**
     * Resolved in this order: the id copied from a received message, then the request's id, then
     * the options' id.
     */
    val id: RequestId?
        get() = requestId ?: request?.requestId ?: options?.requestId

    /**
     * Synchronized so two concurrent callers cannot both pass the built check.
     */
    fun build(sessionId: String?): Map<MessageKey<PersistableBundle>, PersistableBundle?> = synchronized(this) {
        if (built) {
            // A builder produces one map only; a repeated call raises a failure tied to the
            // current request.
            Context2(code = 310, message = "already built").raiseFailureException(request)
        }
        // A null argument keeps any session id set earlier through setSessionId.
        this.sessionId = sessionId ?: this.sessionId
        built = true
        with(ProcessingConstants) {
            messageMapOf(
                req_or_error to headerMarshaller.headerData(
                    this@MessageBuilder.sessionId,
                    id,
                    request,
                    options,
                    status(messageId),
                    protocol
                ),
                required_options to failureMarshaller.failureData(failure, protocol),
                header_data to posData
            ).apply {
                // Copied into a local so the null check can smart-cast the mutable property.
                val info = info
                val bundle = if (info != null) {
                    marshaller?.infoData(messageId, id, info, data, protocol)
                } else {
                    // Without a privilege context, non-null data is wrapped alone under the
                    // payload data key; null data leaves out the info section.
                    data?.let { PersistableBundle().apply { write(MessageKeys.Payload.data, it) } }
                }
                if (bundle != null) {
                    put(info_data, bundle)
                }
            }
        }
    }

    override fun build(): Map<MessageKey<PersistableBundle>, PersistableBundle?> = build(null)

    /**
     * Any recorded failure wins. Otherwise the two ack ids map to ACK, and every other id,
     * including null, maps to SUCCEEDED.
     */
    fun status(messageId: MessageId? = null): MessageStatus {
        if (failure != null) {
            return MessageStatus.FAILED
        }
        return when (messageId?.code) {
            MessageIds.ack.code, MessageIds.ackReply.code -> MessageStatus.ACK
            else -> MessageStatus.SUCCEEDED
        }
    }

    /**
     * The info cast is unchecked, so a context for a different action type only fails later, where
     * it is used. The POS data is replaced by the options' POS data.
     */
    fun request(request: ActionRequest) = apply {
        this.request = request
        info = request.info as PrivilegeContext<A>?
        val options = request.options
        setOptions(options)
        posData = options.posData
    }

    fun posData(posData: PersistableBundle?) = apply {
        this.posData = posData
    }

    fun data(data: Any?) = apply {
        this.data = data
    }

    fun info(info: PrivilegeContext<A>, data: Any? = null) = apply {
        this.info = info
        // Null data keeps whatever data was set before instead of clearing it.
        if (data != null) {
            this.data = data
        }
    }

    fun failureResult(failure: Context2?) = apply {
        this.failure = failure
    }

    fun setOptions(options: ActionOptions?) = apply {
        // Stores a derived copy, not the caller's options instance; null clears the options.
        this.options = options?.derive(1, true)
    }

    fun setSessionId(sessionId: String?) = apply {
        this.sessionId = sessionId ?: this.sessionId
    }

    /**
     * Builds with the connection's session id. It then answers a received message through the
     * channel, or creates a new one for messageId.
     */
    fun build(connection: Connection): ProtocolMessage {
        val required = build(connection.session.id)
        return message?.let { connection.channel.readMessage(it, required) } ?: connection.channel.createMessage(messageId, required, protocol)
    }
}
