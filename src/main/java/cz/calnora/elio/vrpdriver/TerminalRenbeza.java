/*
 * Starts a card payment through the Renbeza client library, reports its outcome to an
 * OnDoneListener, and formats a finished transaction or a failure code as text. processPayment
 * picks sandbox or production integrator credentials from which apps are installed, gets a
 * TransactionManager from Renbeza.clientOrNew with a callable that builds the client options, then
 * submits a PaymentTransaction whose callbacks forward either the transaction or the failure.
 * createInfo and code2text are separate helpers for display.
 */
package cz.calnora.elio.vrpdriver;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import io.renbeza.client.ClientOptions;
import io.renbeza.client.Failure;
import io.renbeza.client.Manager;
import io.renbeza.client.Request;
import io.renbeza.client.Renbeza;
import io.renbeza.client.domain.Amount;
import io.renbeza.client.domain.Integrator;
import io.renbeza.client.domain.IntegratorEnvironment;
import io.renbeza.client.domain.RenbezaTarget;
import io.renbeza.client.domain.Transaction;
import io.renbeza.client.transaction.PaymentTransaction;
import io.renbeza.client.transaction.TransactionManager;

import java.util.concurrent.Callable;

public class TerminalRenbeza {
    public void processPayment(Application application, long amount, String currency, OnDoneListener onCompletion) {
        // Production wins when both packages are installed; with neither, the production
        // credentials are used.
        boolean useSandbox = !isPackageInstalled(application, "io.renbeza") && isPackageInstalled(application, "io.renbeza.sandbox");
        TransactionManager transactionManager = Renbeza.clientOrNew((Callable<ClientOptions>) () -> {
            String id = useSandbox ? "SANDBOX_INTEGRATOR_ID" : "PROD_INTEGRATOR_ID";
            // The id and key come from the same flag, so they always belong to the same
            // environment.
            char[] key = useSandbox ? "SANDBOX_INTEGRATOR_SECRET".toCharArray() : "PROD_INTEGRATOR_SECRET".toCharArray();
            Integrator integrator = new Integrator(id, "Example-integrator", key,
                    new IntegratorEnvironment.JavaEnvironment(), RenbezaTarget.ANY);
            return new ClientOptions(application, integrator);
        }).getTransactionManager();

        // Amount and currency are wrapped exactly as given; no unit conversion happens here.
        Amount tcAmount = new Amount(amount, currency);
        PaymentTransaction paymentTransaction = new PaymentTransaction() {
            @Override
            public Amount getAmount() {
                return tcAmount;
            }

            @Override
            public void onSuccess(Request request, Transaction transaction) {
                // Listener exceptions are caught and printed so they do not escape into the
                // library's callback.
                try {
                    onCompletion.onDone(transaction, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Manager<?> manager, Request request,
                                  Failure failure) {
                // On failure the listener gets a null transaction and the failure.
                try {
                    onCompletion.onDone(null, failure);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean getEarlyResult() {
                // Returns true; onResult below is empty, so only onSuccess and onFailure reach the
                // listener.
                return true;
            }

            @Override
            public void onResult(Request request, Transaction transaction, Failure failure) {
            }
        };
        // The callback logs the request details to standard output, then calls process() to run
        // it.
        transactionManager.requestFor(paymentTransaction, 1234L, request -> {
            System.out.format("Got request id for payment: (%s, %d) -> %s: %s",
                    request.getId(), request.getRequestCode(), paymentTransaction, request.getCapabilities());
            request.process();
        });
    }

    /**
     * Builds three lines: the AID name and partial PAN, then "Kód transakcie " with the batch
     * number, then "TID " with the terminal id.
     */
    public String createInfo(Context context, Transaction transaction) {
        StringBuilder sb = new StringBuilder();
        sb.append(transaction.getAid().getName()).append(" ");
        sb.append(transaction.getPartialPan()).append("\n");
        sb.append("Kód transakcie ").append(transaction.getBatchNumber()).append("\n");
        sb.append("TID ").append(transaction.getTerminalId());
        return sb.toString();
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which maps
     * to false.
     */
    private boolean isPackageInstalled(Context context, String name) {
        try {
            context.getPackageManager().getPackageInfo(name, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Maps a failure code to English text; unlisted codes come back as their decimal string, e.g.
     * 42 gives "42".
     */
    public static String code2text(int code) {
        switch (code) {
            case 1:
                return "Unknown error";

            case 10:
                return "Invalid Android version";

            case 100:
                return "Client exists";
            case 110:
                return "Client does not exist";
            case 120:
                return "Client invalid integrator";

            case 200:
                return "Unsupported version";
            case 250:
                return "Quarantined";

            case 300:
                return "Insufficient privileges";

            case 310:
                return "Invalid usage";
            case 315:
                return "Invalid thread";
            case 320:
                return "Invalid argument";
            case 330:
                return "Invalid stale";

            case 400:
                return "Renbeza no app";

            case 410:
                return "Renbeza cannot connect";
            case 420:
                return "Renbeza not ready";
            case 430:
                return "Renbeza busy";
            case 440:
                return "Renbeza connection lost";
            case 450:
                return "Renbeza error";
            case 460:
                return "Renbeza error module";
            case 470:
                return "Renbeza communication error";
            case 480:
                return "Renbeza connection error";
            case 490:
                return "Renbeza disconnect";

            case 500:
                return "No request ID";
            case 540:
                return "No connectivity";
            case 550:
                return "Network";
            case 600:
                return "Timeout";

            case 700:
                return "Attestation";

            case 800:
                return "Aborted";
            case 900:
                return "Canceled";

            case 1000:
                return "Transaction declined";
            case 1010:
                return "Transaction duplicated";
            case 1100:
                return "Transaction canceled";
            case 1200:
                return "Transaction failed";
            case 1300:
                return "Transaction incomplete";
            case 1400:
                return "Transaction loyalty unavailable";
            case 1410:
                return "Transaction loyalty not confirmed";
            case 1500:
                return "Transaction store card not supported";
            case 1510:
                return "Transaction sore card not confirmed";
            case 1550:
                return "Transaction store card failed";
            case 1600:
                return "Transaction surcharge not confirmed";
            case 1800:
                return "Transaction not found";
            case 1810:
                return "Transaction not cancelable";

            case 2000:
                return "Login invalid credentials";
            case 2100:
                return "Login locked";
            case 2200:
                return "Login incomplete";
            case 2300:
                return "Login failure";

            case 2900:
                return "Authentication required";
            case 2950:
                return "Configuration required";

            default:
                return code + "";
        }
    }

    /**
     * As called in this class, exactly one argument is non-null: the transaction on success, the
     * failure otherwise.
     */
    public interface OnDoneListener {
        void onDone(Transaction transaction, Failure failure);
    }
}
