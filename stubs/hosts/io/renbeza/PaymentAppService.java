// Stands in for the Renbeza payment app (package io.renbeza or io.renbeza.sandbox): its payment
// service, which approves a payment request and declines (code 1000) an amount of zero or less.
package io.renbeza;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import io.renbeza.client.Request;

public class PaymentAppService extends Service {
    private String terminalId;
    private int batchNumber;

    /** The sandbox app reports a sandbox terminal. */
    @Override
    public IBinder onBind(Intent intent) {
        terminalId = "io.renbeza.sandbox".equals(intent.getPackage()) ? "SANDBOX01" : "TERM0001";
        HandlerThread thread = new HandlerThread("payment-app");
        thread.start();
        return new Messenger(new Handler(thread.getLooper(), this::pay)).getBinder();
    }

    private boolean pay(Message request) {
        long amount = request.getData().getLong(Request.KEY_AMOUNT);
        Message reply = Message.obtain(null, Request.MSG_RESULT);
        Bundle data = reply.getData();
        if (amount <= 0) {
            data.putInt(Request.KEY_FAILURE_CODE, 1000);
        } else {
            data.putLong(Request.KEY_AMOUNT, amount);
            data.putString(Request.KEY_CURRENCY, request.getData().getString(Request.KEY_CURRENCY));
            data.putString(Request.KEY_AID_NAME, "VISA DEBIT");
            data.putString(Request.KEY_PARTIAL_PAN, "**** **** **** " + (1000 + amount % 9000));
            data.putString(Request.KEY_BATCH_NUMBER, String.valueOf(++batchNumber));
            data.putString(Request.KEY_TERMINAL_ID, terminalId);
        }
        try {
            request.replyTo.send(reply);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return true;
    }
}
