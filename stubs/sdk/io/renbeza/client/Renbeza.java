// Stands in for the Renbeza payment client library (io.renbeza.client): the client entry point.
package io.renbeza.client;

import android.os.Handler;
import android.os.HandlerThread;

import io.renbeza.client.transaction.TransactionManager;

import java.util.concurrent.Callable;

/** One client per process; its callbacks run on the "renbeza-thread" handler thread. */
public final class Renbeza {
    private static Renbeza client;

    private final TransactionManager transactionManager;

    private Renbeza(ClientOptions options) {
        HandlerThread thread = new HandlerThread("renbeza-thread");
        thread.start();
        transactionManager = new TransactionManager(options, new Handler(thread.getLooper()));
    }

    /** Returns the process's client, creating it from the options only when none exists yet. */
    public static synchronized Renbeza clientOrNew(Callable<ClientOptions> options) {
        if (client == null) {
            try {
                client = new Renbeza(options.call());
            } catch (Exception e) {
                throw new IllegalStateException("Client options failed", e);
            }
        }
        return client;
    }

    public TransactionManager getTransactionManager() {
        return transactionManager;
    }
}
