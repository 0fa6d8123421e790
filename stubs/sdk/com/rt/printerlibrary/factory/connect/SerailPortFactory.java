// Stand-in for part of the iMachine terminal printer SDK (com.rt.printerlibrary), which no registry serves.
package com.rt.printerlibrary.factory.connect;

import com.rt.printerlibrary.connect.PrinterInterface;
import com.rt.printerlibrary.connect.SerialPortInterface;

public class SerailPortFactory {
    public PrinterInterface create() {
        return new SerialPortInterface();
    }
}
