// Stand-in for the printer SDK's connection listener (net.posprinter), which no registry serves.
package net.posprinter;

/** Told about connection changes; the codes are POSConnect's CONNECT_SUCCESS, CONNECT_FAIL and DISCONNECT. */
public interface IConnectListener {
    void onStatus(int code, String connectInfo, String message);
}
