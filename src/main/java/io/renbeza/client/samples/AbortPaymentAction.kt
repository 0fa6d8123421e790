/*
 * Zero-argument action that aborts the held payment request with code 42, logging an attempted or
 * cannot-abort message from abort's result.
 */
package io.renbeza.client.samples

import io.renbeza.client.Logger
import io.renbeza.client.Request

internal class AbortPaymentAction(private val request: Request, private val logger: Logger) : () -> Unit {

  override fun invoke() {
    if (request.abort(42, "POS app abort")) {
      logger.invoke("Payment abort attempted: %s", request)
    } else {
      logger.invoke("Cannot abort payment: %s", request)
    }
  }

}
