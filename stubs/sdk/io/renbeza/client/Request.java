// Stands in for the Renbeza payment client library (io.renbeza.client): one request to the payment
// app, which it reaches by binding its service and exchanging Messenger messages.
package io.renbeza.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import io.renbeza.client.domain.Integrator;
import io.renbeza.client.domain.Transaction;
import io.renbeza.client.transaction.PaymentTransaction;
import io.renbeza.client.transaction.TransactionManager;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class Request {
    /** The payment app's service answers this action. */
    public static final String ACTION_PAYMENT = "io.renbeza.action.PAYMENT";
    public static final int MSG_PAYMENT = 1;
    public static final int MSG_RESULT = 2;
    public static final String KEY_AMOUNT = "amount";
    public static final String KEY_CURRENCY = "currency";
    public static final String KEY_INTEGRATOR_ID = "integratorId";
    public static final String KEY_MERCHANT = "merchant";
    public static final String KEY_SECRET = "secret";
    public static final String KEY_FAILURE_CODE = "failureCode";
    public static final String KEY_AID_NAME = "aidName";
    public static final String KEY_PARTIAL_PAN = "partialPan";
    public static final String KEY_BATCH_NUMBER = "batchNumber";
    public static final String KEY_TERMINAL_ID = "terminalId";

    private static final String PACKAGE_PRODUCTION = "io.renbeza";
    private static final String PACKAGE_SANDBOX = "io.renbeza.sandbox";

    private final String id = UUID.randomUUID().toString();
    private final TransactionManager manager;
    private final ClientOptions options;
    private final Handler handler;
    private final PaymentTransaction transaction;
    private final long requestCode;
    private ServiceConnection connection;
    private boolean done;

    public Request(TransactionManager manager, ClientOptions options, Handler handler, PaymentTransaction transaction, long requestCode) {
        this.manager = manager;
        this.options = options;
        this.handler = handler;
        this.transaction = transaction;
        this.requestCode = requestCode;
    }

    public String getId() {
        return id;
    }

    public long getRequestCode() {
        return requestCode;
    }

    public List<String> getCapabilities() {
        return Collections.singletonList("payment");
    }

    /** Starts the payment; the outcome reaches the transaction's callbacks on the handler thread. */
    public void process() {
        handler.post(this::bind);
    }

    private void bind() {
        Context context = options.getApplication();
        String target = isInstalled(context, PACKAGE_PRODUCTION) ? PACKAGE_PRODUCTION
                : isInstalled(context, PACKAGE_SANDBOX) ? PACKAGE_SANDBOX : null;
        if (target == null) {
            finish(null, 400);
            return;
        }
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                handler.post(() -> send(new Messenger(service)));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                handler.post(() -> finish(null, 440));
            }
        };
        if (!context.bindService(new Intent(ACTION_PAYMENT).setPackage(target), connection, Context.BIND_AUTO_CREATE))
            finish(null, 410);
    }

    private void send(Messenger service) {
        if (done) return;
        Integrator integrator = options.getIntegrator();
        Message message = Message.obtain(null, MSG_PAYMENT);
        Bundle data = message.getData();
        data.putLong(KEY_AMOUNT, transaction.getAmount().getMinor());
        data.putString(KEY_CURRENCY, transaction.getAmount().getCurrency());
        data.putString(KEY_INTEGRATOR_ID, integrator.getId());
        data.putString(KEY_MERCHANT, integrator.getMerchant());
        data.putCharArray(KEY_SECRET, integrator.getSecret());
        message.replyTo = new Messenger(new Handler(handler.getLooper(), this::onReply));
        try {
            service.send(message);
        } catch (RemoteException e) {
            finish(null, 440);
        }
    }

    private boolean onReply(Message reply) {
        Bundle data = reply.getData();
        if (data.containsKey(KEY_FAILURE_CODE))
            finish(null, data.getInt(KEY_FAILURE_CODE));
        else
            finish(new Transaction(data.getString(KEY_AID_NAME), data.getString(KEY_PARTIAL_PAN),
                    data.getString(KEY_BATCH_NUMBER), data.getString(KEY_TERMINAL_ID)), 0);
        return true;
    }

    private void finish(Transaction result, int failureCode) {
        if (done) return;
        done = true;
        if (connection != null)
            options.getApplication().unbindService(connection);
        Failure failure = result == null ? new Failure(failureCode) : null;
        if (transaction.getEarlyResult() && result != null)
            transaction.onSuccess(this, result);
        else if (transaction.getEarlyResult())
            transaction.onFailure(manager, this, failure);
        transaction.onResult(this, result, failure);
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
