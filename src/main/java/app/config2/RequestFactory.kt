/*
 * Publishes top-level helpers under the JVM class name RequestFactory. It defines error codes for
 * config requests, and an extension that sends an action through the RequestSupport bound to a
 * ConfigManager, with a default timeout of 30_000. The action must be both a RequestAction and a
 * ConfigAction of the same result type. It also defines a builder that wraps the queue's
 * ConfigAction found under "cfg" in a RenbezaConfigManager.
 */
@file:JvmName("RequestFactory")

package app.config2

import io.renbeza.client.Action
import io.renbeza.client.Request
import io.renbeza.client.RequestHandlerOnRequestOptions
import io.renbeza.client.config.ConfigAction
import io.renbeza.client.config.ConfigManager
import app.client.ActionQueue
import app.client.RequestAction
import app.client.RequestSupport

/**
 * StoreLookupAction fails a request with this code, at the LOCAL tier, when
 * ClientUtil.notAvailable rejects the acquirer store id.
 */
const val ERROR_MISSING_STORE_ID = 320
const val ERROR_UNKNOWN = 10_000
const val ERROR_CONFIG = 10_100
const val ERROR_CONFIG_RETRY = 10_110
const val ERROR_STORE_NOT_FOUND = 10_501
const val ERROR_CONFIG_LOOKUP = 10_200
const val ERROR_CONFIG_STORE = 10_300
const val ERROR_CONFIG_STORE_ID = 10_500
const val ERROR_CONFIG_KEY = 230

/**
 * Factory method for creating a new action request tied to the config manager and client.
 */
fun <A, R> ConfigManager.request(requestCode: Long?, process: Boolean?, action: A, timeout: Long = 30_000L, options: RequestHandlerOnRequestOptions? = null): Request where A : RequestAction<R>, A : ConfigAction<R> =
    RequestSupport.of(this).send(action, requestCode, process, timeout, options)

/**
 * Creates a config manager to use during requests.
 */
fun createManager(queue: ActionQueue<Action<*>>): ConfigManager = RenbezaConfigManager(queue.find(ConfigAction::class.java, "cfg"))
