// Stand-in for part of the iMachine terminal printer SDK (com.rt.printerlibrary), which no registry serves.
package com.rt.printerlibrary.observer;

import com.rt.printerlibrary.connect.PrinterInterface;

/** Told when a printer link changes state (PrinterObserverManager's STATE_ constants). */
public interface PrinterObserver {
    void printerObserverCallback(PrinterInterface printerInterface, int state);
}
