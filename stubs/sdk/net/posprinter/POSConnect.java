// Stand-in for the printer SDK's entry point (net.posprinter), which no registry serves.
package net.posprinter;

import android.content.Context;

/** Creates connections to USB (a /dev/bus/usb/... device name) or Bluetooth (a MAC address) printers. */
public class POSConnect {
    public static final int DEVICE_TYPE_USB = 1;
    public static final int DEVICE_TYPE_BLUETOOTH = 2;

    public static final int CONNECT_SUCCESS = 1;
    public static final int CONNECT_FAIL = 2;
    public static final int DISCONNECT = 4;

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static IDeviceConnection createDevice(int type) {
        if (appContext == null)
            throw new IllegalStateException("POSConnect.init was not called");
        switch (type) {
            case DEVICE_TYPE_USB:
                return new UsbConnection(appContext);
            case DEVICE_TYPE_BLUETOOTH:
                return new BluetoothConnection(appContext);
            default:
                throw new IllegalArgumentException("unknown device type " + type);
        }
    }
}
