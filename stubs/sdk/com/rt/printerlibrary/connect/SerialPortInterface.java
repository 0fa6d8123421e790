// Stand-in for part of the iMachine terminal printer SDK (com.rt.printerlibrary), which no registry serves.
package com.rt.printerlibrary.connect;

import com.rt.printerlibrary.bean.SerialPortConfigBean;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Writes to the serial port's device file named by the config (the port's own settings are left as they are). */
public class SerialPortInterface implements PrinterInterface {
    private SerialPortConfigBean config;
    private OutputStream out;

    @Override
    public void setConfigObject(SerialPortConfigBean config) {
        this.config = config;
    }

    @Override
    public synchronized void connect() throws IOException {
        if (config == null || config.getSerialPortPath() == null)
            throw new IOException("no serial port configured");
        out = new FileOutputStream(config.getSerialPortPath(), true);
    }

    @Override
    public synchronized void writeMsg(byte[] data) throws IOException {
        if (out == null)
            throw new IOException("serial port not open");
        out.write(data);
        out.flush();
    }

    @Override
    public synchronized void disconnect() {
        try {
            if (out != null)
                out.close();
        } catch (IOException ignored) {
        }
        out = null;
    }
}
