// Stand-in for the printer SDK's older connection listener (net.posprinter), which no registry serves.
package net.posprinter;

/** Told about connection changes with the same codes as IConnectListener, without the address. */
public interface IPOSListener {
    void onStatus(int code, String message);
}
