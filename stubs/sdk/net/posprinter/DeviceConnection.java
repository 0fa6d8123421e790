// Stand-in for the printer SDK's connection classes (net.posprinter), which no registry serves:
// the part shared by the USB and Bluetooth links.
package net.posprinter;

import net.posprinter.posprinterface.IDataCallback;
import net.posprinter.posprinterface.IStatusCallback;

import java.io.IOException;
import java.util.List;

/** Connects on a background thread, reports to the listener and sends bytes over the opened link. */
abstract class DeviceConnection implements IDeviceConnection {
    private final int type;
    private String info;
    private volatile boolean connected;
    private IConnectListener listener;
    private IStatusCallback sendCallback;

    DeviceConnection(int type) {
        this.type = type;
    }

    /** Opens the link to the device named by info. */
    abstract void open(String info) throws IOException;

    abstract void write(byte[] data) throws IOException;

    /** Returns what the device sent within the timeout, or an empty array. */
    abstract byte[] read(int timeoutMs) throws IOException;

    abstract void closeLink();

    @Override
    public void sendData(byte[] data) {
        sendSync(data);
    }

    @Override
    public void sendData(List<byte[]> data) {
        for (byte[] part : data)
            sendSync(part);
    }

    @Override
    public synchronized int sendSync(byte[] data) {
        int result = connected ? data.length : -1;
        if (connected) {
            try {
                write(data);
            } catch (IOException | RuntimeException e) {
                result = -1;
                closeSync();
            }
        }
        if (sendCallback != null)
            sendCallback.receive(result < 0 ? 0 : 1);
        return result;
    }

    @Override
    public void setSendCallback(IStatusCallback callback) {
        sendCallback = callback;
    }

    @Override
    public byte[] readSync(int timeoutMs) {
        try {
            return connected ? read(timeoutMs) : new byte[0];
        } catch (IOException e) {
            return new byte[0];
        }
    }

    @Override
    public void readData(int timeoutMs, IDataCallback callback) {
        new Thread(() -> callback.receive(readSync(timeoutMs))).start();
    }

    @Override
    public void readData(IDataCallback callback) {
        readData(5000, callback);
    }

    @Override
    public void startReadLoop(IDataCallback callback) {
        new Thread(() -> {
            while (connected) {
                byte[] data = readSync(1000);
                if (data.length > 0)
                    callback.receive(data);
            }
        }).start();
    }

    /** Sends a status query and reports 1 when the printer answers, 0 when it does not. */
    @Override
    public void isConnect(byte[] query, IStatusCallback callback) {
        new Thread(() -> callback.receive(sendSync(query) > 0 && readSync(2000).length > 0 ? 1 : 0)).start();
    }

    @Override
    public int getConnectType() {
        return type;
    }

    @Override
    public void setConnectInfo(String info) {
        this.info = info;
    }

    @Override
    public String getConnectInfo() {
        return info;
    }

    @Override
    public void connect(String info, IConnectListener listener) {
        new Thread(() -> connectSync(info, listener)).start();
    }

    @Override
    public void connect(String info, IPOSListener listener) {
        connect(info, (code, connectInfo, message) -> listener.onStatus(code, message));
    }

    @Override
    public boolean connectSync(String info, IConnectListener listener) {
        this.info = info;
        this.listener = listener;
        try {
            open(info);
        } catch (IOException | RuntimeException e) {
            closeLink();
            listener.onStatus(POSConnect.CONNECT_FAIL, info, e.getMessage());
            return false;
        }
        connected = true;
        listener.onStatus(POSConnect.CONNECT_SUCCESS, info, "connected");
        return true;
    }

    @Override
    public boolean connectSync(String info, IPOSListener listener) {
        return connectSync(info, (code, connectInfo, message) -> listener.onStatus(code, message));
    }

    @Override
    public void close() {
        closeSync();
    }

    @Override
    public void closeSync() {
        boolean wasConnected = connected;
        connected = false;
        closeLink();
        if (wasConnected && listener != null)
            listener.onStatus(POSConnect.DISCONNECT, info, "disconnected");
    }

    @Override
    public boolean isConnect() {
        return connected;
    }
}
