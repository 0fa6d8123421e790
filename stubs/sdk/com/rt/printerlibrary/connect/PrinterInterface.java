// Stand-in for part of the iMachine terminal printer SDK (com.rt.printerlibrary), which no registry serves.
package com.rt.printerlibrary.connect;

import com.rt.printerlibrary.bean.SerialPortConfigBean;

import java.io.IOException;

/** A link to the printer. */
public interface PrinterInterface {
    void setConfigObject(SerialPortConfigBean config);

    void connect() throws IOException;

    void writeMsg(byte[] data) throws IOException;

    void disconnect();
}
