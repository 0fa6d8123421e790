// Stand-in for the printer SDK's Bluetooth link (net.posprinter), which no registry serves.
package net.posprinter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.UUID;

/** An RFCOMM (serial port profile) socket to a bonded device, named by its MAC address. */
class BluetoothConnection extends DeviceConnection {
    private static final UUID SERIAL_PORT_PROFILE = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final Context context;
    private BluetoothSocket socket;

    BluetoothConnection(Context context) {
        super(POSConnect.DEVICE_TYPE_BLUETOOTH);
        this.context = context;
    }

    @Override
    void open(String address) throws IOException {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        if (adapter == null || !adapter.isEnabled())
            throw new IOException("Bluetooth is off");
        BluetoothDevice device = null;
        for (BluetoothDevice bonded : adapter.getBondedDevices()) {
            if (bonded.getAddress().equalsIgnoreCase(address))
                device = bonded;
        }
        if (device == null)
            throw new IOException("no bonded device " + address);
        socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT_PROFILE);
        socket.connect();
    }

    @Override
    void write(byte[] data) throws IOException {
        socket.getOutputStream().write(data);
        socket.getOutputStream().flush();
    }

    @Override
    byte[] read(int timeoutMs) throws IOException {
        InputStream in = socket.getInputStream();
        long end = System.currentTimeMillis() + timeoutMs;
        while (in.available() == 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        byte[] buffer = new byte[in.available()];
        return Arrays.copyOf(buffer, Math.max(0, in.read(buffer)));
    }

    @Override
    void closeLink() {
        try {
            if (socket != null)
                socket.close();
        } catch (IOException ignored) {
        }
        socket = null;
    }
}
