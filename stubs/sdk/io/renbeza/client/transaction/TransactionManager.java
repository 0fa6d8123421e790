// Stands in for the Renbeza payment client library (io.renbeza.client): makes payment requests.
package io.renbeza.client.transaction;

import android.os.Handler;

import io.renbeza.client.ClientOptions;
import io.renbeza.client.Manager;
import io.renbeza.client.Request;
import io.renbeza.client.RequestHandlerOnRequest;

public final class TransactionManager implements Manager<PaymentTransaction> {
    private final ClientOptions options;
    private final Handler handler;

    public TransactionManager(ClientOptions options, Handler handler) {
        this.options = options;
        this.handler = handler;
    }

    /** Hands a new request for the payment to onRequest; the payment starts on its process(). */
    public void requestFor(PaymentTransaction transaction, long requestCode, RequestHandlerOnRequest onRequest) {
        onRequest.onRequest(new Request(this, options, handler, transaction, requestCode));
    }
}
