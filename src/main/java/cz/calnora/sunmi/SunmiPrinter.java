/*
 * Sends a prepared raw byte buffer to a bound printer service, once per instance. The constructor
 * stores the bytes, then starts and binds the service. Printing happens only when the connection
 * callback fires, so creating the object is the whole request. The callback object logs every
 * result and, when the service reports an exception, shows its message as a toast on the UI
 * thread.
 */
package cz.calnora.sunmi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

public class SunmiPrinter {

    private static final String TAG = "SunmiPrinter";

    private IWoyouService woyouService;
    private Context context;
    private byte[] data;

    public SunmiPrinter(Context context, byte[] data) {
        this.context = context;
        this.data = data;
        Intent intent = new Intent();
        intent.setPackage("woyou.aidlservice.jiuiv5");
        intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
        context.startService(intent);
        // Binding is asynchronous, so the bytes are kept in a field. print runs later from
        // onServiceConnected, not here.
        context.bindService(intent, connService, Context.BIND_AUTO_CREATE);
    }

    private ServiceConnection connService = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            woyouService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            woyouService = IWoyouService.Stub.asInterface(service);
            // Each connect, including one after the service reconnects, sends the stored bytes
            // again.
            print();
        }
    };

    private ICallback callback = new ICallback.Stub() {
        @Override
        public void onRunResult(boolean isSuccess) throws RemoteException {
            Log.d(TAG, "ICallback--->" + isSuccess);
        }

        @Override
        public void onReturnString(String result) throws RemoteException {
            Log.d(TAG, "ICallback--->" + result);
        }

        @Override
        public void onRaiseException(int code, String msg) throws RemoteException {
            Log.d(TAG, "onRaiseException--->" + msg);
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "Tiskárna hlásí chybu: " + msg, Toast.LENGTH_LONG).show();
                }
            });
        }

        @Override
        public void onPrintResult(int code, String msg) throws RemoteException {
            Log.d(TAG, "onPrintResult--->" + msg);
        }
    };


    private void print() {

        try {

            // Init is sent before the raw data, and both use the same callback. Any exception is
            // caught and only printed.
            woyouService.printerInit(callback);
            woyouService.sendRAWData(data, callback);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
