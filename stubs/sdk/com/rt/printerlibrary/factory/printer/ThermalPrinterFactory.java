// Stand-in for part of the iMachine terminal printer SDK (com.rt.printerlibrary), which no registry serves.
package com.rt.printerlibrary.factory.printer;

import com.rt.printerlibrary.printer.RTPrinter;

public class ThermalPrinterFactory {
    public RTPrinter create() {
        return new RTPrinter();
    }
}
