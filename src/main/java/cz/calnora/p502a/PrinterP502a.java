/*
 * Prints receipts on a POS printer reached by a device path or an address, through one shared
 * instance that holds the connection and the pending job. printObjects and printData store the
 * job, which is either a list of bitmaps, QR strings and text or a block of raw bytes. If already
 * connected they print at once; otherwise initAndPrint connects, and its listener prints the
 * stored job when the link reports connected. After each job a background thread closes the
 * connection 30 seconds later unless a new job interrupts it. bitmpapToData runs the library's
 * bitmap encoder against a connection that only collects bytes.
 */
package cz.calnora.p502a;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import net.posprinter.IConnectListener;
import net.posprinter.IDeviceConnection;
import net.posprinter.IPOSListener;
import net.posprinter.POSConnect;
import net.posprinter.POSPrinter;
import net.posprinter.posprinterface.IDataCallback;
import net.posprinter.posprinterface.IStatusCallback;

public class PrinterP502a {
    private static PrinterP502a instance = null;
    IDeviceConnection conn;
    boolean isConnected = false;
    /**
     * Raw job; when non-null, print sends it and ignores objects. Each public print method sets
     * one of data and objects and clears the other.
     */
    byte[] data;
    List<Object> objects;
    POSPrinter printer;
    private ByteArrayOutputStream os;

    private static final int SECONDS_TO_CLOSE = 30;
    private Thread autocloseThread;
    /**
     * Time of the command sent by init. 0 means init has not run yet, and -1 means the first print
     * after init has already used it.
     */
    static long lastPrintTime;


    private PrinterP502a() {
    }


    public static PrinterP502a getInstance() {
        if (instance == null) {
            instance = new PrinterP502a();
        }
        return instance;
    }


    // 1: connected, 4: disconnected
    IConnectListener connectListener = (code, msg, objs) -> {
        switch (code) {
            case 1:
                isConnected = true;
                // Prints the job stored before connect was started.
                print();
                break;

            case 4:
                isConnected = false;
                break;
        }
    };


    void initAndPrint(Context context, String printerUrl) {
        POSConnect.init(context);

        // a path (starting with "/") selects device type 1, anything else type 2
        if (printerUrl.startsWith("/")) {
            conn = POSConnect.createDevice(1);
        } else {
            conn = POSConnect.createDevice(2);
        }

        conn.connect(printerUrl, connectListener);

        // Built right after connect returns; the listener's print call uses this field.
        printer = new POSPrinter(conn);
    }


    private void print() {
        try {
            // Only the first print after init waits, because lastPrintTime is set to -1 here. The
            // wait keeps 3 seconds after init: printing 1200 ms after it sleeps 1800 ms, while a
            // negative delay or one of 3000 ms or more skips the sleep.
            if (lastPrintTime > 0) {
                long delay = System.currentTimeMillis() - lastPrintTime;
                lastPrintTime = -1;

                if (delay >= 0 && delay < 3000) {
                    Thread.sleep(3000-delay);
                }
            }

            // Interrupts a pending auto-close so it cannot close the link during this job; this is
            // done only while connected.
            stopCloseTimer();

            if (data != null) {
                conn.sendData(data);
                startCloseTimer();
                return;
            }

            // Each item is printed as its own block ending in a half cut. Bitmaps print at full
            // width, strings starting with "QR: " print as a QR code of the rest, and other
            // strings print as IBM852 text. An item of any other type fails the String cast, which
            // ends the job in the catch below with later items unprinted and no close timer
            // started.
            for (Object obj : objects) {
                if (obj instanceof Bitmap) {
                    Bitmap bitmap = (Bitmap) obj;
                    printer.initializePrinter()
                            .printBitmap(bitmap, 1, bitmap.getWidth())
                            .feedLine()
                            .cutHalfAndFeed(1);
                } else if (((String)obj).startsWith("QR: ")) {
                    // For example, "QR: abc\n" encodes "abc".
                    String qrData = ((String)obj).substring(4).replace("\n", "");
                    printer.initializePrinter()
                            .printQRCode(qrData)
                            .feedLine()
                            .cutHalfAndFeed(1);
                } else {
                    byte[] textData = ((String) obj).getBytes("IBM852");
                    printer.initializePrinter()
                            .selectCodePage(18)
                            .sendData(textData)
                            .cutHalfAndFeed(1);
                }
            }

            startCloseTimer();
        } catch (Exception ignored) {
        }
    }


    public void printObjects(Context context, String printerUrl, List<Object> objs) {
        // Stored before connecting, because the connect listener reads it later.
        this.objects = objs;
        this.data = null;

        if (isConnected) {
            print();
            return;
        }

        // The job is printed by connectListener once the connection is up.
        initAndPrint(context, printerUrl);
    }


    public void printData(Context context, String printerUrl, byte[] data) {
        this.objects = null;
        this.data = data;

        if (isConnected) {
            print();
            return;
        }

        initAndPrint(context, printerUrl);
    }


    public void close() {
        if (conn != null) {
            conn.close();
            // stopCloseTimer only interrupts while isConnected is true, so it runs before the flag
            // is cleared.
            stopCloseTimer();
            isConnected = false;
        }
    }


    public byte[] bitmpapToData(Bitmap bitmap) {
        // connEmpty's sendData appends to os, and os is replaced on each call, so the result holds
        // only this bitmap's bytes.
        POSPrinter posPrinter = new POSPrinter(connEmpty);
        os = new ByteArrayOutputStream();
        posPrinter.printBitmap(bitmap, 1, bitmap.getWidth());
        return os.toByteArray();
    }


    // Connection that only collects the sent bytes into os
    IDeviceConnection connEmpty = new IDeviceConnection() {
        @Override
        public void sendData(byte[] bytes) {
            try {
                os.write(bytes);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public void sendData(List<byte[]> bytes) {
            try {
                for (byte[] data : bytes) {
                    os.write(data);
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public void readData(int i, IDataCallback iDataCallback) {

        }

        @Override
        public void readData(IDataCallback iDataCallback) {
        }

        @Override
        public byte[] readSync(int i) {
            return new byte[0];
        }

        @Override
        public void startReadLoop(IDataCallback iDataCallback) {
        }

        @Override
        public void isConnect(byte[] bytes, IStatusCallback iStatusCallback) {
        }

        @Override
        public void setSendCallback(IStatusCallback iStatusCallback) {
        }

        @Override
        public int sendSync(byte[] bytes) {
            return 0;
        }

        @Override
        public int getConnectType() {
            return 0;
        }

        @Override
        public void setConnectInfo(String address) {

        }

        @Override
        public String getConnectInfo() {
            return null;
        }

        @Override
        public void connect(String address, IConnectListener connectListener) {

        }

        @Override
        public void connect(String address, IPOSListener ipListener) {
        }

        @Override
        public boolean connectSync(String address, IConnectListener connectListener) {
            return false;
        }

        @Override
        public boolean connectSync(String address, IPOSListener ipListener) {
            return false;
        }

        @Override
        public void close() {

        }

        @Override
        public void closeSync() {

        }

        @Override
        public boolean isConnect() {
            return false;
        }
    };


    private void startCloseTimer() {
        // Makes 30 one-second sleeps; an interrupt from stopCloseTimer throws out of the sleep and
        // skips the close.
        autocloseThread = new Thread(() -> {
            try {
                for (int i = 0; i < SECONDS_TO_CLOSE; i++) {
                    Thread.sleep(1000);
                }

                conn.close();
                // After an auto-close, the next job reconnects through initAndPrint.
                isConnected = false;
            } catch (Exception ignored) {
            }
        });

        autocloseThread.start();
    }


    private void stopCloseTimer() {
        if (isConnected && autocloseThread != null) {
            autocloseThread.interrupt();
        }
    }


    public void init(Context context, String printerUrl) {
        // Runs once per process, because lastPrintTime is 0 only before the first init; later
        // calls do nothing. It sends a two-byte command as a raw job and stamps the time that
        // print waits against.
        if (lastPrintTime == 0L) {
            printData(context, printerUrl, new byte[]{27, 64});
            lastPrintTime = System.currentTimeMillis();
        }
    }
}
