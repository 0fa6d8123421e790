/*
 * A chunked action that resolves an acquirer store id to a Store and acts as the ConfigureRenbeza
 * store callback. invoke first checks the request's owner and the id. It then asks GetStore.Caller
 * through the RenbezaConfigManager, and either passes the found Store to invoke(request, result)
 * or fails the request. applySizeHint sets the chunk range's size class before dispatching the
 * updated hint.
 */
package app.config2

import app.model.StoreEntry
import io.renbeza.client.ChunkedList
import io.renbeza.client.ClientUtil
import io.renbeza.client.Request
import io.renbeza.client.Tier
import io.renbeza.client.config.ConfigureRenbezaOnStoreCallback
import io.renbeza.client.config.GetStore
import io.renbeza.client.domain.Store
import app.client.AbstractRequest
import app.client.ChunkedAction
import app.client.Chunks
import app.client.ClientFailure
import kotlin.jvm.functions.Function7
import app.sizing.SizeHint
import app.sizing.SizeClass
import app.sizing.SizeOptions

class StoreLookupAction(request: AbstractRequest, chunk: ChunkedList.Chunk, callback: Function7<ChunkedAction<Store>, Request, SizeOptions, Store, SizeHint, Any?, Boolean, Int>) : ChunkedAction<Store>(StoreEntry::class.java, 220, timeout = 90_000L, request = request, chunk = chunk, callback = callback), ConfigureRenbezaOnStoreCallback {

    override fun applySizeHint(requestId: SizeHint, current: Chunks.ChunkRange): SizeHint {
        val it = current.let {
            val size = when {
                // Example: a part size of 3 falls in 0..5 and gives LARGE, while 6 or -1 gives
                // NORMAL.
                current.partSize in 0..5 -> SizeClass.LARGE
                else -> SizeClass.NORMAL
            }
            current.withSizeClass(size)
        }
        return dispatch(requestId.withSizeClass(it))
    }

    override fun invoke(request: Request, acquirerStoreId: String?): Boolean {
        // Only requests owned by a RenbezaConfigManager can look up stores; any other request
        // fails at once.
        val manager = (request as? AbstractRequest)?.manager as? RenbezaConfigManager ?: return fail(request, ClientFailure(code = 310, detail = 120, type = 180, message = "!$request"))

        if (ClientUtil.notAvailable(acquirerStoreId)) return fail(request, ERROR_MISSING_STORE_ID, "missing acquirer store id: '$acquirerStoreId'", Tier.LOCAL)

        return GetStore.Caller.call(manager, acquirerStoreId, requestCode = request.requestCode) { result, failure ->
            if (!(request as AbstractRequest).state.final) {
                when {
                    // A non-null result is tested first, so it wins even when a failure is also
                    // present.
                    result != null -> invoke(request, result)
                    failure != null -> fail(request, failure)
                    else -> fail(request, 2400, "no such store: '$acquirerStoreId'", Tier.LOCAL)
                }
            }
        }

    }

}
