// Stands in for the Renbeza payment client library (io.renbeza.client): a card payment and its callbacks.
package io.renbeza.client.transaction;

import io.renbeza.client.Failure;
import io.renbeza.client.Manager;
import io.renbeza.client.Request;
import io.renbeza.client.domain.Amount;
import io.renbeza.client.domain.Transaction;

/**
 * Callbacks run on the client's handler thread: onSuccess or onFailure first when getEarlyResult()
 * is true, then onResult.
 */
public abstract class PaymentTransaction {
    public abstract Amount getAmount();

    public void onSuccess(Request request, Transaction transaction) {
    }

    public void onFailure(Manager<?> manager, Request request, Failure failure) {
    }

    public boolean getEarlyResult() {
        return false;
    }

    public void onResult(Request request, Transaction transaction, Failure failure) {
    }
}
