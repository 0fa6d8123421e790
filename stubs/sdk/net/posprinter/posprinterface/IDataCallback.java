// Stand-in for the printer SDK's callback type of the same name (net.posprinter), which no registry serves.
package net.posprinter.posprinterface;

/** Receives bytes read back from the printer. */
public interface IDataCallback {
    void receive(byte[] data);
}
