// Stand-in for the Sunmi terminal's printer service (another app), bound under the action
// woyou.aidlservice.jiuiv5.IWoyouService: keeps the raw bytes it is sent instead of printing them.
package woyou.aidlservice.jiuiv5;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import java.io.ByteArrayOutputStream;

public class WoyouServiceStandIn extends Service {
    /** Every raw byte sent so far, in order. */
    public final ByteArrayOutputStream received = new ByteArrayOutputStream();

    private final IWoyouService.Stub binder = new IWoyouService.Stub() {
        @Override
        public void printerInit(ICallback callback) throws RemoteException {
            if (callback != null)
                callback.onRunResult(true);
        }

        @Override
        public void sendRAWData(byte[] data, ICallback callback) throws RemoteException {
            received.write(data, 0, data.length);
            if (callback != null)
                callback.onRunResult(true);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
