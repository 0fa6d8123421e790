// Stand-in for part of the iMachine terminal printer SDK (com.rt.printerlibrary), which no registry serves.
package com.rt.printerlibrary.observer;

import com.rt.printerlibrary.connect.PrinterInterface;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the observers and tells each of them about link state changes. */
public class PrinterObserverManager {
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTED = 1;

    private static final PrinterObserverManager instance = new PrinterObserverManager();
    private final List<PrinterObserver> observers = new CopyOnWriteArrayList<>();

    public static PrinterObserverManager getInstance() {
        return instance;
    }

    public void add(PrinterObserver observer) {
        observers.add(observer);
    }

    public void notifyObservers(PrinterInterface printerInterface, int state) {
        for (PrinterObserver observer : observers)
            observer.printerObserverCallback(printerInterface, state);
    }
}
