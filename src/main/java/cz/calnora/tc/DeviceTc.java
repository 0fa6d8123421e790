/*
 * Prints a list of bitmaps and text strings through a bound printer service, using one shared
 * instance. printObjects stores the list, then prints at once if the service is already bound, or
 * binds first. onServiceConnected then initialises the printer and runs print on the stored list.
 * The stored list is shared state: a second call made before the connection completes replaces the
 * list that will be printed.
 */
package cz.calnora.tc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.iposprinter.iposprinterservice.IPosPrinterCallback;
import com.iposprinter.iposprinterservice.IPosPrinterService;

import java.util.List;

public class DeviceTc {

    private static final String TAG = "DeviceTC";
    private List<Object> printObjects;
    private IPosPrinterService mIPosPrinterService;

    private static DeviceTc instance;

    private DeviceTc() {
    }

    public static DeviceTc getInstance() {
        if (instance == null) {
            instance = new DeviceTc();
        }
        return instance;
    }

    private void print() {

        try {

            for (Object printObject : printObjects) {
                if (printObject instanceof Bitmap) {
                    Bitmap bmp = (Bitmap) printObject;
                    // Narrow images get a different second argument: a bitmap 80 px wide gets 2,
                    // one 384 px wide gets 9.
                    int lineDots = 9;
                    if (bmp.getWidth() < 100) {
                        lineDots = 2;
                    }
                    mIPosPrinterService.printBitmap(1, lineDots, bmp, callback);
                } else {
                    // Anything that is not a Bitmap is cast to String. Another type throws, the
                    // catch below ends the loop, and printerPerformPrint is skipped.
                    String s = (String) printObject;
                    mIPosPrinterService.setPrinterPrintAlignment(0, callback);
                    mIPosPrinterService.printText(s, callback);
                }
            }

            // This is called once after the whole list, not once per item.
            mIPosPrinterService.printerPerformPrint(100, callback);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void start(Context context) {
        Intent intent = new Intent();
        intent.setPackage("com.iposprinter.iposprinterservice");
        intent.setAction("com.iposprinter.iposprinterservice.IPosPrintService");
        context.bindService(intent, connectService, Context.BIND_AUTO_CREATE);
    }

    private ServiceConnection connectService = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the reference makes the next printObjects bind again instead of calling the
            // old service object.
            mIPosPrinterService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mIPosPrinterService = IPosPrinterService.Stub.asInterface(service);

            try {
                // printerInit is sent only here, on each connect. Later printObjects calls made
                // while bound go straight to print.
                mIPosPrinterService.printerInit(callback);
                print();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    private IPosPrinterCallback callback = new IPosPrinterCallback.Stub() {

        @Override
        public void onRunResult(boolean isSuccess) throws RemoteException {
            Log.i(TAG, "result:" + isSuccess + "\n");
        }

        @Override
        public void onReturnString(String result) throws RemoteException {
            Log.i(TAG, "result:" + result + "\n");
        }

    };

    public void printObjects(Context context, int size, List<Object> objects) {
        this.printObjects = objects;


        if (mIPosPrinterService == null) {
            start(context);
        } else {
            print();
        }
    }

}
