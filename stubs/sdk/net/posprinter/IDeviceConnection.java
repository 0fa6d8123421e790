// Stand-in for the printer SDK's connection interface (net.posprinter), which no registry serves.
package net.posprinter;

import net.posprinter.posprinterface.IDataCallback;
import net.posprinter.posprinterface.IStatusCallback;

import java.util.List;

/** A link to one printer: connect to an address, send bytes, read the printer's answers, close. */
public interface IDeviceConnection {
    void sendData(byte[] data);

    void sendData(List<byte[]> data);

    void readData(int timeoutMs, IDataCallback callback);

    void readData(IDataCallback callback);

    byte[] readSync(int timeoutMs);

    void startReadLoop(IDataCallback callback);

    void isConnect(byte[] query, IStatusCallback callback);

    void setSendCallback(IStatusCallback callback);

    int sendSync(byte[] data);

    int getConnectType();

    void setConnectInfo(String info);

    String getConnectInfo();

    void connect(String info, IConnectListener listener);

    void connect(String info, IPOSListener listener);

    boolean connectSync(String info, IConnectListener listener);

    boolean connectSync(String info, IPOSListener listener);

    void close();

    void closeSync();

    boolean isConnect();
}
