// Stand-in for part of the iMachine terminal printer SDK (com.rt.printerlibrary), which no registry serves.
package com.rt.printerlibrary.printer;

import com.rt.printerlibrary.bean.SerialPortConfigBean;
import com.rt.printerlibrary.connect.PrinterInterface;
import com.rt.printerlibrary.observer.PrinterObserverManager;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** A thermal printer behind a link: connects it and writes bytes in order on a background thread. */
public class RTPrinter {
    private final ExecutorService writer = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "RTPrinter");
        thread.setDaemon(true);
        return thread;
    });
    private PrinterInterface printerInterface;

    public void setPrinterInterface(PrinterInterface printerInterface) {
        this.printerInterface = printerInterface;
    }

    public void connect(SerialPortConfigBean config) throws IOException {
        printerInterface.setConfigObject(config);
        printerInterface.connect();
        PrinterObserverManager.getInstance().notifyObservers(printerInterface, PrinterObserverManager.STATE_CONNECTED);
    }

    public void writeMsgAsync(byte[] data) {
        PrinterInterface target = printerInterface;
        writer.execute(() -> {
            try {
                target.writeMsg(data);
            } catch (IOException e) {
                target.disconnect();
                PrinterObserverManager.getInstance().notifyObservers(target, PrinterObserverManager.STATE_DISCONNECTED);
            }
        });
    }
}
