// Stand-in for the TC terminal's printer service (another app), bound under the action
// com.iposprinter.iposprinterservice.IPosPrintService: keeps what it is asked to print, in order.
package com.iposprinter.iposprinterservice;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class PosPrinterServiceStandIn extends Service {
    /** A feed of this many dot lines after a printed queue. */
    public static class Feed {
        public final int lines;

        Feed(int lines) {
            this.lines = lines;
        }
    }

    /** Texts (String), bitmaps (Bitmap) and feeds (Feed) in the order they were printed. */
    public final List<Object> printed = new ArrayList<>();
    private final List<Object> queue = new ArrayList<>();

    private final IPosPrinterService.Stub binder = new IPosPrinterService.Stub() {
        @Override
        public void printerInit(IPosPrinterCallback callback) throws RemoteException {
            queue.clear();
            done(callback);
        }

        @Override
        public void printBitmap(int alignment, int bitmapSize, Bitmap bitmap, IPosPrinterCallback callback) throws RemoteException {
            queue.add(bitmap);
            done(callback);
        }

        @Override
        public void setPrinterPrintAlignment(int alignment, IPosPrinterCallback callback) throws RemoteException {
            done(callback);
        }

        @Override
        public void printText(String text, IPosPrinterCallback callback) throws RemoteException {
            queue.add(text);
            done(callback);
        }

        @Override
        public void printerPerformPrint(int feedLines, IPosPrinterCallback callback) throws RemoteException {
            printed.addAll(queue);
            queue.clear();
            printed.add(new Feed(feedLines));
            done(callback);
        }

        private void done(IPosPrinterCallback callback) throws RemoteException {
            if (callback != null)
                callback.onRunResult(true);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
