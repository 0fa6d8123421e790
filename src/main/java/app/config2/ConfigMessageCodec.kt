/*
 * Converts config actions and their replies to and from PersistableBundle messages. marshall first
 * lets dispatchAction write the action's own fields into a fresh bundle, then adds the payload for
 * the message type: a request, store, PIN, credentials, message id or ack. unmarshall works the
 * other way by message type, and for ack replies and unlisted types it falls back to
 * unmarshallResult, which decodes by the action's class. Every helper marshaller writes into the
 * shared data bundle, and the bundle it returns only signals, by being non-null, that a value was
 * present, so elvis chains can stop at the first field set. Capabilities and the current store
 * come from CapabilitiesProvider.
 */
package app.config2

import android.os.PersistableBundle

import app.logging.Logger

import app.store.StoreData

import io.renbeza.client.RenbezaKey
import io.renbeza.client.RenbezaKeyType
import io.renbeza.client.Tier
import io.renbeza.client.config.ConfigAction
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
import io.renbeza.client.domain.LateEncryptedPassword
import io.renbeza.client.domain.RenbezaCredentials
import io.renbeza.client.domain.Store
import io.renbeza.client.domain.UsernamePassword

import java.util.ArrayList

import app.client.ClientCapabilities
import app.client.Context2
import app.client.PrivilegeContext
import app.client.Request2
import app.client.RenbezaKeyData
import app.client.toException

import app.protocol.MessageId
import app.protocol.PageOrder
import app.protocol.PagedList
import app.protocol.Protocol
import app.protocol.RequestId
import app.protocol.UnmarshallException
import app.protocol.getBundleAt
import app.protocol.getTyped
import app.protocol.getValue
import app.protocol.marshallValue
import app.protocol.putValue
import app.protocol.requireValue
import app.protocol.toCode

import app.messaging.ActionCodec
import app.messaging.CapabilitiesProvider
import app.messaging.Enums
import app.messaging.emptyItems
import app.messaging.readStore

import app.messages.BundleKeys
import app.messages.BundleKeys.Common.RequestKeys
import app.messages.BundleKeys.Config.LoginKeys
import app.messages.BundleKeys.Config.MessageIdKeys
import app.messages.BundleKeys.Config.PageKeys
import app.messages.BundleKeys.Config.RenbezaKeyKeys
import app.messages.BundleKeys.Config.StoreKeys
import app.messages.MessageTypes

import app.secrets.encodeSecret

internal class ConfigMessageCodec(override val client : Request2, override val log : Logger?) : ActionCodec<ConfigAction<*>> {
    override val priority : Int = 20

    // Values are written into [data]; the returned bundle only tells whether a value was present.
    fun marshallQuery(query : String?, data : PersistableBundle, protocol : Protocol) : PersistableBundle? =
        query?.let { value -> PersistableBundle().also { data.putValue(StoreKeys.query, value) } }

    /**
     * Unlike the nullable helpers, force is always written, so both login actions always carry the
     * flag, even when it is false.
     */
    fun marshallForce(force : Boolean, data : PersistableBundle, protocol : Protocol) : PersistableBundle =
        PersistableBundle().also { data.putValue(LoginKeys.force, force) }

    /**
     * The key type goes over the wire as its toString form; unmarshallRenbezaKey reads it back
     * with Enums.parse.
     */
    fun marshallKeyType(type : RenbezaKeyType?, data : PersistableBundle, protocol : Protocol) : PersistableBundle? =
        type?.let { value -> PersistableBundle().also { data.putValue(RenbezaKeyKeys.type, value.toString()) } }

    fun marshallLinked(linked : Boolean?, data : PersistableBundle, protocol : Protocol) : PersistableBundle? =
        linked?.let { value -> PersistableBundle().also { data.putValue(StoreKeys.linked, value) } }

    fun marshallAcquirerStoreId(value : String?, data : PersistableBundle, protocol : Protocol) : PersistableBundle? =
        value?.let { id -> PersistableBundle().also { data.putValue(StoreKeys.acquirerStoreId, id) } }

    /**
     * The numeric store id is sent as a string, the same form marshallStore uses.
     */
    fun marshallStoreId(value : Long?, data : PersistableBundle, protocol : Protocol) : PersistableBundle? =
        value?.let { id -> PersistableBundle().also { data.putValue(StoreKeys.storeId, id.toString()) } }

    /**
     * Writes only the fields the action carries, and each elvis chain sends at most one of its two
     * alternatives: GetStore(acquirerStoreId = "A1", storeId = 7) writes only acquirerStoreId, and
     * storeId is written only when acquirerStoreId is null; GetStores sends linked only when query
     * is null. Capability, runtime, launch and configure-at actions add nothing here.
     */
    fun dispatchAction(info : PrivilegeContext<ConfigAction<*>>, data : PersistableBundle, protocol: Protocol) {
        when (val action = info.action) {
            // ---- empty data
            is GetCapabilities, is GetRuntime, is LaunchRenbeza, is ConfigureAtRenbeza -> Unit
            is ConfigureRenbeza -> marshallQuery(action.query, data, protocol)
            is GetStore -> marshallAcquirerStoreId(action.acquirerStoreId, data, protocol)
                ?: marshallStoreId(action.storeId, data, protocol)
            is GetStores -> marshallQuery(action.query, data, protocol)
                ?: marshallLinked(action.linked, data, protocol)
            is LoginRenbeza -> marshallForce(action.force, data, protocol)
            is LoginAtRenbeza -> marshallForce(action.force, data, protocol)
            is GetRenbezaKey -> marshallKeyType(action.type, data, protocol)
            else -> throw Context2(type = 310, code = 100,
                message = "!marshall: $this (${ConfigMessageCodec::class.qualifiedName})").toException()
        }
    }

    /**
     * Writes every store field: both ids become strings, the country goes as its two-letter code,
     * and a missing time zone puts null.
     */
    fun marshallStore(value : StoreData?, data : PersistableBundle, protocol : Protocol) : PersistableBundle? =
        value?.let { store -> PersistableBundle().also {
            data.putValue(StoreKeys.storeId, store.storeId.toString())
            data.putValue(StoreKeys.acquirerStoreId, store.acquirerStoreId.toString())
            data.putValue(StoreKeys.name, store.name)
            data.putValue(StoreKeys.address, store.address)
            data.putValue(StoreKeys.postalCode, store.postalCode)
            data.putValue(StoreKeys.city, store.city)
            data.putValue(StoreKeys.country, store.country.alpha2)
            data.putValue(StoreKeys.phone, store.phone)
            data.putValue(StoreKeys.email, store.email)
            data.putValue(StoreKeys.primary, store.primary)
            data.putValue(StoreKeys.timeZone, store.timeZone?.id)
        } }

    /**
     * The late-encrypted password check runs before anything is written, so that case leaves no
     * credential field in the bundle.
     */
    fun marshallCredentials(credentials : RenbezaCredentials?, data : PersistableBundle, protocol : Protocol) : PersistableBundle? {
        if (credentials is UsernamePassword && credentials.password is LateEncryptedPassword)
            throw Context2(type = 310, code = 40, tier = Tier.LOCAL).toException()

        // Credentials of any other type return an empty non-null bundle and write nothing.
        // Username, password and unlock token pass through encodeSecret, and the key name is set
        // only for an EncryptedPassword, null otherwise.
        return credentials?.let { PersistableBundle().also {
            if (credentials is UsernamePassword) {
                data.putValue(LoginKeys.username, encodeSecret(credentials.username, true))
                data.putValue(LoginKeys.password, encodeSecret(credentials.password.password, true))
                data.putValue(LoginKeys.unlockToken, credentials.unlockToken?.let { token -> encodeSecret(token, true) })
                data.putValue(RenbezaKeyKeys.name, (credentials.password as? EncryptedPassword)?.name)
            }
        } }
    }

    /**
     * Needs a non-empty bundle and a client identity; type, name, time and bytes are all
     * mandatory.
     */
    fun unmarshallRenbezaKey(data : PersistableBundle?, protocol : Protocol) : RenbezaKey {
        if (data == null || data.isEmpty) throw UnmarshallException(protocol, data, null, null)

        // Any read or parse failure is rethrown as UnmarshallException with the original cause
        // attached.
        val key = try {
            clientCapabilities()?.identity?.let { identity ->
                val type = Enums.parse(RenbezaKeyType::class.java, data.requireValue<String>(RenbezaKeyKeys.type, protocol))
                RenbezaKeyData(type, data.requireValue<String>(RenbezaKeyKeys.name, protocol), identity,
                    data.requireValue<Number>(RenbezaKeyKeys.time, protocol).toLong(),
                    data.requireValue<ByteArray>(RenbezaKeyKeys.bytes, protocol))
            }
        } catch (e : Throwable) {
            throw UnmarshallException(protocol, data, null, e)
        }
        // A null result means no capabilities or identity were available, and it is also reported
        // as UnmarshallException, but without a cause.
        return key ?: throw UnmarshallException(protocol, data, null, null)
    }

    /**
     * The message id is written as two keys, its category and its id.
     */
    fun marshallMessageId(value : MessageId?, data : PersistableBundle, protocol : Protocol) : PersistableBundle? =
        value?.let { id -> PersistableBundle().also {
            data.putValue(MessageIdKeys.category, id.category)
            data.putValue(MessageIdKeys.id, id.id)
        } }

    fun marshallPin(value : Int?, data : PersistableBundle, protocol : Protocol) : PersistableBundle? =
        value?.let { pin -> PersistableBundle().also { data.putValue(StoreKeys.pin, pin) } }

    /**
     * A null ack value is sent as false, so the key is always written and the returned bundle is
     * never null.
     */
    fun marshallAck(value : Any?, data : PersistableBundle, protocol : Protocol) : PersistableBundle =
        (value ?: false).let { ack -> PersistableBundle().also { data.putValue(BundleKeys.Config.value, ack) } }

    /**
     * Decodes a reply by the action's class rather than by message type.
     */
    fun ConfigAction<*>.unmarshallResult(requestId : RequestId, protocol : Protocol, data : PersistableBundle?) : Any? =
        when (this) {
            is GetStores -> {
                unmarshallStores(data, protocol)
            }
            is GetStore -> {
                // The current store is used as a fallback only when the request named no store.
                // Asking for a specific id that the reply does not contain yields null, not some
                // other store.
                readStore(data, protocol)
                    ?: if (acquirerStoreId != null || storeId != null) null else clientCapabilities()?.currentStore()
            }
            is ConfigureRenbeza, is ConfigureAtRenbeza -> {
                // Both configure actions always fall back to the current store when the reply
                // carries none.
                readStore(data, protocol) ?: clientCapabilities()?.currentStore()
            }
            is GetCapabilities -> {
                clientCapabilities()
            }
            is GetRenbezaKey -> {
                unmarshallRenbezaKey(data, protocol)
            }
            is LaunchRenbeza, is LoginRenbeza, is LoginAtRenbeza -> {
                // Only a value equal to Boolean true gives true. A missing bundle, a missing key
                // or any other value, such as the string "true", gives false.
                if (data != null) data.getValue<Any>(BundleKeys.Config.value) == true else false
            }
            is GetRuntime -> {
                // A value that is not an array is treated as absent.
                val values = data?.getValue<Any>(BundleKeys.Config.value) as? Array<*>
                var list : List<String>? = null
                if (values != null) {
                    val strings = ArrayList<String>(values.size)
                    // Entries that cannot be read are skipped.
                    for (i in 0..values.size) {
                        try {
                            // Each entry is stored in its toString form, so a null entry becomes
                            // the text "null".
                            strings.add(values[i].toString())
                        } catch (e : Throwable) {
                        }
                    }
                    // An empty result is returned as emptyItems, not as an empty ArrayList.
                    if (strings.isNotEmpty()) list = strings
                }
                list ?: emptyItems<String>()
            }
            else -> {
                throw Context2(type = 310, code = 100,
                    message = "!unmarshall: $this (${this::class.qualifiedName})").toException()
            }
        }

    fun unmarshallStores(data : PersistableBundle?, protocol : Protocol) : List<Store> {
        var list : List<Store>? = null
        if (data != null) {
            // The count comes from key "s", or from the bundle size when that key is missing, and
            // is clamped to 0..size. For example, "s" = 50 in a bundle of 12 entries clamps to 12,
            // and -3 clamps to 0.
            val count = (data.getTyped("s", Int::class.java) ?: data.size()).coerceIn(0, data.size())
            val stores = ArrayList<Store>(count)
            // Entries that cannot be read are skipped.
            for (i in 0..count) {
                try {
                    readStore(data.getBundleAt(i), protocol)?.let { stores.add(it) }
                } catch (e : Throwable) {
                }
            }

            // Without a page size the result is a plain list, and an empty one becomes emptyItems.
            val pageSize = data.getValue<Int>(PageKeys.pageSize)
            val page = if (pageSize != null) {
                val pageIndex = data.getValue<Int>(PageKeys.page) ?: 0
                val pageCount = data.getValue<Int>(PageKeys.pageCount)
                // When last is not sent it is derived: pageIndex 3 with pageCount 3 gives true,
                // pageIndex 1 gives false, and a missing pageCount always gives false.
                val last = data.getValue<Boolean>(PageKeys.last) ?: (pageCount != null && pageIndex >= pageCount)
                val truncated = data.getValue<Boolean>(PageKeys.truncated) ?: false
                val valid = data.getValue<Boolean>(PageKeys.valid) ?: true
                // The order is an ordinal into PageOrder; an out-of-range index gives null instead
                // of failing.
                val order = data.getValue<Int>(PageKeys.order)?.let {
                    try {
                        PageOrder.values()[it]
                    } catch (e : Exception) {
                        null
                    }
                }
                PagedList.Page(pageSize, pageIndex, pageCount, truncated, last, order, valid)
            } else {
                null
            }

            // A paged reply keeps its page info even when it holds no stores.
            list = if (page == null) {
                if (stores.isNotEmpty()) stores else null
            } else {
                PagedList(stores, page)
            }
        }
        return list ?: emptyItems<Store>()
    }

    /**
     * Maps the codes 0, 1 and 2 to their states, and any other value, including a missing key, to
     * INCOMPLETE. Codes are matched by equality with Int constants, so a Long 0 also gives
     * INCOMPLETE.
     */
    fun unmarshallLoginState(data : PersistableBundle?, protocol : Protocol) : LoginRenbeza.State {
        val log = log
        val state = if (data != null && !data.isEmpty) {
            try {
                when (data.getValue<Any>(BundleKeys.Config.value)) {
                    0 -> LoginRenbeza.State.ENTER_CREDENTIALS
                    1 -> LoginRenbeza.State.INVALID_CREDENTIALS
                    2 -> LoginRenbeza.State.RENBEZA_LOCKED
                    else -> LoginRenbeza.State.INCOMPLETE
                }
            } catch (e : Throwable) {
                // A read failure is logged with the bundle and the exception, then treated as no
                // state.
                log?.log(6, e,
                    "__36e1917b436a38ed97895f70c6558f36b8e0eab23f2bf2ccf9cc042047a3d37e__%s__0ac9a58383cf4c1e2ca3db35edf56e4f__%s",
                    data, e)
                null
            }
        } else {
            null
        }
        // No data, or a failed read, defaults to ENTER_CREDENTIALS.
        return state ?: LoginRenbeza.State.ENTER_CREDENTIALS
    }

    /**
     * Returns the capabilities CapabilitiesProvider reports as current, or null when none are
     * available.
     */
    fun clientCapabilities() : ClientCapabilities? {
        client.clientManager
        return CapabilitiesProvider.current()
    }

    /**
     * Action fields are written before the payload for the message type. A message id that matches
     * none of the branches yields only the action fields.
     */
    override fun marshall(messageId : MessageId?, requestId : RequestId, info : PrivilegeContext<ConfigAction<*>>, data : Any?, protocol : Protocol) : PersistableBundle {
        val bundle = PersistableBundle()
        dispatchAction(info, bundle, protocol)
        when (messageId) {
            MessageTypes.storeMessage() -> {
                // A RequestId payload is written field by field and returns at once, so
                // marshallStore is skipped; any other payload is tried as StoreData.
                val request = data as? RequestId
                if (request != null) {
                    bundle.putValue(RequestKeys.value, request.value)
                    bundle.putValue(RequestKeys.messageId, request.messageId?.toCode())
                    bundle.putValue(RequestKeys.reference, request.reference)
                    bundle.putValue(RequestKeys.source, request.source)
                    bundle.putValue(RequestKeys.timestamp, request.timestamp)
                    // Only the payload goes through marshallValue; flags and extras are put as
                    // they are.
                    bundle.putValue(RequestKeys.payload, request.payload.marshallValue(protocol))
                    bundle.putValue(RequestKeys.flags, request.flags)
                    bundle.putValue(RequestKeys.extras, request.extras)
                    return bundle
                }
                marshallStore(data as? StoreData, bundle, protocol)
            }
            MessageTypes.pinMessage() -> {
                // A payload that is not an Int is treated as absent and writes nothing.
                marshallPin(data as? Int, bundle, protocol)
            }
            MessageTypes.credentialsMessage() -> {
                marshallCredentials(data as? RenbezaCredentials, bundle, protocol)
            }
            MessageTypes.messageIdReply(), MessageTypes.messageIdRequest() -> {
                marshallMessageId(data as? MessageId, bundle, protocol)
            }
            MessageTypes.ackRequest(), MessageTypes.ackReply() -> {
                marshallAck(data, bundle, protocol)
            }
        }
        return bundle
    }

    /**
     * Only ack replies and unlisted message ids reach unmarshallResult; every other listed type is
     * decoded here by message id alone.
     */
    override fun unmarshall(messageId : MessageId?, requestId : RequestId, action : ConfigAction<*>, data : PersistableBundle?, failure : Context2?, posData : PersistableBundle?, protocol : Protocol) : Any? =
        when (messageId) {
            // A message id reply yields only its reference string, or null when there is no data.
            MessageTypes.messageIdReply() -> data?.getValue<String>(RequestKeys.reference)
            // Throws if the reply carries no valid renbeza key, even when the login state itself
            // could be read.
            MessageTypes.credentialsMessage() -> Pair(unmarshallLoginState(data, protocol), unmarshallRenbezaKey(data, protocol))
            // A store message is read as a store list, while a PIN message reads back a single
            // store.
            MessageTypes.storeMessage() -> unmarshallStores(data, protocol)
            MessageTypes.pinMessage() -> readStore(data, protocol)
            // For both ack types, a failure context takes precedence over any value in the data.
            MessageTypes.ackRequest() -> failure ?: data?.getValue<Any>(BundleKeys.Config.value)
            MessageTypes.ackReply() -> failure ?: action.unmarshallResult(requestId, protocol, data)
            else -> action.unmarshallResult(requestId, protocol, data)
        }
}
