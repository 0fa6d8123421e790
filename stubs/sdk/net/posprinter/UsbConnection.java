// Stand-in for the printer SDK's USB link (net.posprinter), which no registry serves.
package net.posprinter;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.io.IOException;
import java.util.Arrays;

/** Bulk transfers to the printer class interface of a device named by its /dev/bus/usb/... path. */
class UsbConnection extends DeviceConnection {
    private static final int CHUNK = 4096;
    private static final int TIMEOUT_MS = 5000;

    private final Context context;
    private UsbDeviceConnection connection;
    private UsbInterface claimed;
    private UsbEndpoint out;
    private UsbEndpoint in;

    UsbConnection(Context context) {
        super(POSConnect.DEVICE_TYPE_USB);
        this.context = context;
    }

    @Override
    void open(String path) throws IOException {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        UsbDevice device = manager.getDeviceList().get(path);
        if (device == null)
            throw new IOException("no USB device " + path);
        if (!manager.hasPermission(device))
            throw new IOException("no permission for " + path);
        for (int i = 0; i < device.getInterfaceCount() && out == null; i++) {
            UsbInterface usbInterface = device.getInterface(i);
            in = null;
            for (int e = 0; e < usbInterface.getEndpointCount(); e++) {
                UsbEndpoint endpoint = usbInterface.getEndpoint(e);
                if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK)
                    continue;
                if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT)
                    out = endpoint;
                else
                    in = endpoint;
            }
            if (out != null)
                claimed = usbInterface;
        }
        if (out == null)
            throw new IOException("no bulk OUT endpoint on " + path);
        connection = manager.openDevice(device);
        if (connection == null || !connection.claimInterface(claimed, true))
            throw new IOException("cannot open " + path);
    }

    @Override
    void write(byte[] data) throws IOException {
        for (int offset = 0; offset < data.length; offset += CHUNK) {
            byte[] chunk = Arrays.copyOfRange(data, offset, Math.min(data.length, offset + CHUNK));
            if (connection.bulkTransfer(out, chunk, chunk.length, TIMEOUT_MS) < 0)
                throw new IOException("USB transfer failed");
        }
    }

    @Override
    byte[] read(int timeoutMs) {
        if (in == null)
            return new byte[0];
        byte[] buffer = new byte[in.getMaxPacketSize()];
        int count = connection.bulkTransfer(in, buffer, buffer.length, timeoutMs);
        return Arrays.copyOf(buffer, Math.max(0, count));
    }

    @Override
    void closeLink() {
        if (connection != null) {
            if (claimed != null)
                connection.releaseInterface(claimed);
            connection.close();
        }
        connection = null;
        claimed = null;
        out = null;
        in = null;
    }
}
