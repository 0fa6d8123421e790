// Stand-in for part of the iMachine terminal printer SDK (com.rt.printerlibrary), which no registry serves.
package com.rt.printerlibrary.bean;

/** Names the serial port that the printer hangs on. */
public class SerialPortConfigBean {
    /** System property naming the default port, so that a run can point it at a file of its own. */
    public static final String PORT_PROPERTY = "com.rt.printerlibrary.serialPort";
    public static final String DEFAULT_PORT = "/dev/ttyS1";

    private String serialPortPath;

    public SerialPortConfigBean getDefaultConfig() {
        serialPortPath = System.getProperty(PORT_PROPERTY, DEFAULT_PORT);
        return this;
    }

    public String getSerialPortPath() {
        return serialPortPath;
    }
}
